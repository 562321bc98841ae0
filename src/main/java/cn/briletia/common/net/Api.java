/*
 * Immutable RequestConfig; RequestParams joins baseUrl and path by plain concatenation, so one of
 * them must supply the slash between, as "h/" with "api/x" gives "h/api/x".
 */
package cn.briletia.common.net;

import cn.briletia.common.json.JSONBean;

/**
 * One endpoint: its URL is the base URL followed by the path.
 */
public class Api implements RequestConfig {

    private final String baseUrl;
    private final String path;
    /**
     * Handed on to ResponseInfo as the type the answer is read into.
     */
    private final Class<? extends JSONBean> beanClass;

    public Api(String baseUrl, String path, Class<? extends JSONBean> beanClass) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.beanClass = beanClass;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Class<? extends JSONBean> getBeanClass() {
        return beanClass;
    }
}
