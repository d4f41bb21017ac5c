package com.mitenor.employee.utils;

import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request addresses for Volley.
 */
public class VolleyUtils {

    /**
     * For GET, the url with the params appended as a UTF-8 encoded query (after "&" when the url
     * already has a "?"); params without a value are left out. Other methods get the url unchanged.
     */
    public static String getGetParams(int method, String url, Map<String, String> params) {
        if (method != Request.Method.GET || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // For example "/a?x=1" with b = "c d" gives "/a?x=1&b=c+d"; URLEncoder writes a space as
        // "+".
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A skipped pair leaves no separator behind, since the separator only turns to "&"
                // after a pair is written.
                if (entry.getValue() == null) {
                    continue;
                }
                // Pairs come in the map's iteration order.
                sb.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
