/*
 * Callback for a successful request, given its result of type T.
 */
package com.company.project.common.api.callback;

/**
 * 请求成功的回调(带数据)
 */
public interface IBaseCallback2<T> {
    void onSucceed(T t);
}
