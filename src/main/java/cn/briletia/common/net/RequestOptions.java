/*
 * Mutable settings owned by one RequestParams; the method defaults to 0, GET, and HttpManager
 * sends any other value as POST.
 */
package cn.briletia.common.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The method (0 GET, 1 POST) and the headers of a request.
 */
public class RequestOptions {

    private int method;
    /**
     * Insertion-ordered; adding a name again replaces its value in place. getHeaders hands out
     * this live map.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "RequestOptions [method=" + method + ", headers=" + headers + "]";
    }
}
