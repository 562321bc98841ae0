/*
 * Collects parameters and options, then builds an HttpRequest on demand: buildQuery joins the
 * parameters as key=value pairs with '&', and getHttpRequest puts that text in the URL for GET or
 * in the body for POST. Nothing is cached, so each build reflects the current state.
 */
package cn.briletia.common.net;

import cn.briletia.common.json.JSONBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request with parameters kept in the order they were added. GET sends them as the query
 * string, POST as a form body.
 */
public class RequestParams<T extends JSONBean> implements Request<T> {

    private final RequestConfig config;
    private final RequestOptions options = new RequestOptions();
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestParams(RequestConfig group) {
        this.config = group;
    }

    public void setMethod(int method) {
        options.setMethod(method);
    }

    public void addHeader(String name, String value) {
        options.addHeader(name, value);
    }

    /**
     * Adds or replaces a parameter; a null value is sent empty.
     */
    public void addParam(String key, Object value) {
        // Replacing a key keeps its original position in the order.
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    @Override
    public RequestOptions getOptions() {
        return options;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(config.getBeanClass());
    }

    @Override
    public String buildUrl(boolean withQuery, boolean encode) {
        String url = config.getBaseUrl() + config.getPath();
        String query = buildQuery(encode);
        // With no parameters no '?' is added.
        return withQuery && query.length() > 0 ? url + "?" + query : url;
    }

    @Override
    public HttpRequest getHttpRequest() {
        boolean get = options.getMethod() == 0;
        // Example: base "h/", path "x", params a=1 and b="p q": GET gives URL "h/x?a=1&b=p+q" and
        // a null body; POST gives "h/x" with body "a=1&b=p+q". Headers are copied so later
        // addHeader calls leave a built request unchanged.
        return new HttpRequest(options.getMethod(), buildUrl(get, true),
                new LinkedHashMap<String, String>(options.getHeaders()), get ? null : buildQuery(true));
    }

    private String buildQuery(boolean encode) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Only values are encoded; keys go in as given.
            query.append(param.getKey()).append('=').append(encode ? encode(param.getValue()) : param.getValue());
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}
