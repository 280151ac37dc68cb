/*
 * After each response, merges its Set-Cookie headers into the saved set. A stored entry is matched
 * by the name before '='. Each whole header, attributes included, is kept.
 */
package com.company.project.common.api.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.company.project.ApplicationContext;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 保存返回的cookie: SharedPreferences "cookies" 中的字符串集合 "CookieSet"
 * (WebViewActivity/WebViewFragment从这里读取). A new value replaces the stored cookie of the
 * same name.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Proceeds first, because the cookies come from the response.
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        // Responses without Set-Cookie leave the stored set untouched.
        if (!setCookies.isEmpty()) {
            SharedPreferences sp = ApplicationContext.appContext
                    .getSharedPreferences("cookies", Context.MODE_PRIVATE);
            // Copied because the set returned by getStringSet must not be modified in place.
            HashSet<String> cookies = new HashSet<>(sp.getStringSet("CookieSet", new HashSet<String>()));
            for (String header : setCookies) {
                String name = cookieName(header);
                // Loops over a copy so entries can be removed without a
                // ConcurrentModificationException.
                for (String old : new HashSet<>(cookies)) {
                    if (cookieName(old).equals(name)) {
                        cookies.remove(old);
                    }
                }
                cookies.add(header);
            }
            // commit writes synchronously, so the next request already sees these cookies.
            sp.edit().putStringSet("CookieSet", cookies).commit();
        }
        return response;
    }

    private static String cookieName(String cookie) {
        // For example, "sid=abc; Path=/" gives "sid"; text with no '=' is used whole, trimmed.
        int eq = cookie.indexOf('=');
        return (eq < 0 ? cookie : cookie.substring(0, eq)).trim();
    }
}
