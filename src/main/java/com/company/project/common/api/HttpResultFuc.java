/*
 * RxJava map step that unwraps a server HttpResult. Result code "0000" yields the data part,
 * Constants.STATUS_CODE_WEB passes the whole HttpResult on through an unchecked cast, and any
 * other code is thrown as ApiException so that it reaches the subscriber's onError.
 */
package com.company.project.common.api;

import com.company.project.common.constants.Constants;

import rx.functions.Func1;

/***
 * 用来统一处理Http的resultCode，
 * 并将HttpResult的Data部分剥离出来返回给subscriber
 *
 */
public class HttpResultFuc<T> implements Func1<HttpResult<T>, T> {

    @Override
    public T call(HttpResult<T> httpResult) {
        if ("0000".equals(httpResult.getResultCode())) {
            T t = httpResult.getResultData();
            return t;
        } else if (Constants.STATUS_CODE_WEB.equals(httpResult.getResultCode())) {
            // 返回整个结果对象
            return (T) httpResult;
        } else {
            throw new ApiException(httpResult.getResultCode(), httpResult.getResultMsg());
        }
    }
}
