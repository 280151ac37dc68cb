/*
 * Sends the cookies saved by ReceivedCookiesInterceptor as a single Cookie header, keeping only
 * each stored value's name=value part.
 */
package com.company.project.common.api.callback;

import android.content.Context;

import com.company.project.ApplicationContext;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求时带上ReceivedCookiesInterceptor保存的cookie
 */
public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Requires appContext, set in ApplicationContext.onCreate, before the first request.
        Set<String> cookies = ApplicationContext.appContext
                .getSharedPreferences("cookies", Context.MODE_PRIVATE)
                .getStringSet("CookieSet", new HashSet<String>());
        // One Cookie header, each stored Set-Cookie value sent as its "name=value" part only.
        StringBuilder sb = new StringBuilder();
        for (String cookie : cookies) {
            int end = cookie.indexOf(';');
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // For example, "sid=abc; Path=/" and "lang=zh" give "sid=abc; lang=zh", in the set's
            // iteration order.
            sb.append((end < 0 ? cookie : cookie.substring(0, end)).trim());
        }
        // With nothing stored, no header is added, so the request keeps any Cookie header it
        // already had.
        if (sb.length() > 0) {
            builder.header("Cookie", sb.toString());
        }
        return chain.proceed(builder.build());
    }
}
