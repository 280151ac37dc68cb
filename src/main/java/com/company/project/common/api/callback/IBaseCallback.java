/*
 * Callback for a request that succeeds with no data.
 */
package com.company.project.common.api.callback;

/**
 * 请求成功的回调(无数据)
 */
public interface IBaseCallback {
    void onSucceed();
}
