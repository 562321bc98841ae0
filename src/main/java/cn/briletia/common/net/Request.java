/*
 * Implemented by RequestParams; getHttpRequest builds a new request on each call, so later
 * parameter or header changes show up in the next one.
 */
package cn.briletia.common.net;

import cn.briletia.common.json.JSONBean;

/**
 * A request for an answer of bean type T.
 */
public interface Request<T extends JSONBean> {

    /**
     * The request as it is sent now, with the current parameters and headers.
     */
    HttpRequest getHttpRequest();

    ResponseInfo getResponseInfo();

    RequestOptions getOptions();

    /**
     * The URL, with the query string when withQuery is set, its values URL-encoded when encode is
     * set.
     */
    String buildUrl(boolean withQuery, boolean encode);
}
