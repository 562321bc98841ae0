/*
 * Mutable result filled field by field by HttpManager; statusCode is the real status even for
 * errors, and body may be empty or null.
 */
package cn.briletia.common.net;

import java.util.Map;
import java.util.TreeMap;

/**
 * An HTTP answer: status, body text and the first value of each header.
 */
public class HttpResponse {

    public int statusCode;

    public String body;

    /** Header names are matched without regard to case. */
    public Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public String getHeader(String name) {
        return headers.get(name);
    }
}
