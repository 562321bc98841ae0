/*
 * Immutable holder read by HttpManager: method 0 is GET and any other value POST, the URL already
 * carries any query string, and the body is null for GET.
 */
package cn.briletia.common.net;

import java.util.Map;

/**
 * A request ready to send: method, full URL, headers and, for POST, the form body.
 */
public class HttpRequest {

    private final int method;
    private final String url;
    /**
     * Stored as given; RequestParams passes in a fresh copy.
     */
    private final Map<String, String> headers;
    private final String body;

    public HttpRequest(int method, String url, Map<String, String> headers, String body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
