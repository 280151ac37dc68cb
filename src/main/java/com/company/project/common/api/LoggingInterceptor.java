/*
 * OkHttp interceptor that logs each request and its response under the tag RequestClient. It
 * builds a log line from the URL with any password query parameter masked, and for POST it appends
 * the form fields after an "&" with password values masked. It then proceeds with the request,
 * logs that same line with the peeked response body, and returns the response unchanged.
 */
package com.company.project.common.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();//请求发起的时间
        String method = request.method();
        String postUrl;
        // 日志中隐藏密码参数
        HttpUrl logUrl = request.url();
        // Only the logged copy is masked; chain.proceed still gets the original request with the
        // real value.
        if (logUrl.queryParameter("password") != null) {
            logUrl = logUrl.newBuilder().setQueryParameter("password", "***").build();
        }
        if ("POST".equals(method)) {
            StringBuilder sb = new StringBuilder();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    // Names and values stay URL-encoded; fields user=a and password=b log as
                    // "user=a&password=***".
                    sb.append(body.encodedName(i) + "=" + ("password".equals(body.encodedName(i)) ? "***" : body.encodedValue(i)) + "&");
                }
                if (sb.length() > 0) {
                    // Drops the "&" appended after the last field.
                    sb.delete(sb.length() - 1, sb.length());
                }
                postUrl = String.format("%s&%s", logUrl, sb.toString());
                Log.d("RequestClient", "发送请求 " + postUrl);
            } else {
                postUrl = String.format("%s&%s", logUrl, sb.toString());
                Log.d("RequestClient", "发送请求 " + postUrl);
            }
        } else {
            postUrl = String.format("%s", logUrl);
            Log.d("RequestClient", "发送请求 " + postUrl);
        }

        // RequestClient adds this as a network interceptor, so it sees the request after the
        // application interceptors have changed it.
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();//收到响应的时间

        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭，所以用peekBody读取副本
        ResponseBody responseBody = response.peekBody(1024 * 1024);

        // The body is the peeked copy, capped at 1024 * 1024 bytes; the caller still reads the
        // full original stream.
        Log.d("RequestClient", String.format("接收响应: [%s] %n返回json:【%s】",
                postUrl, responseBody.string()));

        return response;
    }
}
