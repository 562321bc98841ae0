/*
 * Performs one blocking HTTP exchange: opens a connection through NetUtils, copies the method,
 * headers and optional body from an HttpRequest, then fills an HttpResponse with status, headers
 * and body text. Every failure before an answer arrives becomes CustomException(-1), and the
 * connection is disconnected in every case.
 */
package cn.briletia.common.net;

import android.content.Context;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.io.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Sends requests over HttpURLConnection.
 */
public class HttpManager {

    /**
     * The application context; the application sets it before the first request.
     */
    public static Context context;

    /**
     * Sends the request on the calling thread and returns the answer whatever its status. Throws
     * CustomException(-1) when no answer came.
     */
    public static HttpResponse execute(HttpRequest request) throws CustomException {
        HttpURLConnection connection = null;
        try {
            connection = NetUtils.openConnection(context, new URL(request.getUrl()));
            // Method 0 is GET; every other value is sent as POST.
            connection.setRequestMethod(request.getMethod() == 0 ? "GET" : "POST");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // RequestParams leaves the body null only for GET, so a POST always writes one,
            // possibly empty.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody().getBytes("UTF-8"));
                out.close();
            }
            HttpResponse response = new HttpResponse();
            response.statusCode = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The entry with a null key is the status line; of repeated header values only the
                // first is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    response.headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // For statuses of 400 and up getInputStream throws, so the error stream is read
            // instead; a null stream gives an empty body and a failed read a null one.
            InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.body = in == null ? "" : StreamUtils.readString(in);
            return response;
        } catch (Exception e) {
            throw new CustomException(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
