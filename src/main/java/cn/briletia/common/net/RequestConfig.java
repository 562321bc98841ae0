/*
 * Implemented by Api; RequestParams concatenates base URL and path, and ResponseInfo carries the
 * bean class.
 */
package cn.briletia.common.net;

import cn.briletia.common.json.JSONBean;

/**
 * What a request is built from: the server's base URL, the path and the bean the answer is read
 * into.
 */
public interface RequestConfig {

    String getBaseUrl();

    String getPath();

    Class<? extends JSONBean> getBeanClass();
}
