/*
 * Turns Volley errors into a message string for the user. Timeouts, network failures and
 * unrecognised errors all give the same network-failure message; only server or auth failures
 * carrying a 401, 404 or 422 response read the response body for a server-supplied message.
 */
package com.mitenor.employee.volley.change;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley自定义错误
 */
public class VolleyErrorHelper {

    /**
     * Takes any object; one that is not a timeout, server, auth or network error falls through to
     * the default message.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络不给力,请检查网络！";
        } else if (isServerProblem(error)) {
            // The cast inside is sound here because ServerError and AuthFailureError are both
            // VolleyError subclasses.
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return "网络不给力,请检查网络！";
        }
        return "网络不给力,请检查网络！";
    }
    
    /**
     * Every path returns the same network-failure message whatever the error type or status; error
     * must be non-null or the field read throws.
     */
    public static String getError(VolleyError error) {

        if (error instanceof TimeoutError) {
            return "网络不给力,请检查网络！";
        } else if (error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
            }
        } else if (isNetworkProblem(error)) {
            return "网络不给力,请检查网络！";
        }
        return "网络不给力,请检查网络！";
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object err, Context context) {
        VolleyError error = (VolleyError) err;
        String result = "";
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        Gson g = new Gson();
                        // The body is decoded with the platform default charset and parsed as a
                        // flat string map; a body that is not such an object throws and is caught
                        // below.
                        Map<String, String> resultMap = g.fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());
                        if (resultMap != null) {
                            if (resultMap.containsKey("error")) {
                                result = resultMap.get("error");
                                // Leaves the switch with the server's text, skipping the fallback,
                                // e.g. a 401 with body {"error":"bad token"} returns "bad token".
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the body has no "error" key or failed to parse; the exception's
                    // own message may be null.
                    result = error.getMessage();
                    break;
                default:
                    result = "网络不给力,请检查网络！";
                    break;
            }
        } else {
            result = "网络不给力,请检查网络！";
        }
        return result;
    }

}
