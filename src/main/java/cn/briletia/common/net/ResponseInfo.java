/*
 * Wraps the bean class from a RequestConfig; RequestParams creates a new one on every
 * getResponseInfo call.
 */
package cn.briletia.common.net;

import cn.briletia.common.json.JSONBean;

/**
 * What the answer of a request is read into.
 */
public class ResponseInfo {

    private final Class<? extends JSONBean> beanClass;

    public ResponseInfo(Class<? extends JSONBean> beanClass) {
        this.beanClass = beanClass;
    }

    public Class<? extends JSONBean> getBeanClass() {
        return beanClass;
    }
}
