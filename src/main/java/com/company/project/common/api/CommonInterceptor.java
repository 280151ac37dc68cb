/*
 * Adds appVersion and platform headers to each request passing through the chain; header()
 * replaces any value already set under those names.
 */
package com.company.project.common.api;

import com.company.project.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求共有的请求头
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("appVersion", BuildConfig.VERSION_NAME)
                .header("platform", "android")
                .build();
        return chain.proceed(request);
    }
}
