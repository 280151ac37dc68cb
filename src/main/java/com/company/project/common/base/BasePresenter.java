/*
 * Base for presenters: holds the given Context and the shared RequestClient for subclasses to send
 * requests.
 */
package com.company.project.common.base;

import android.content.Context;

import com.company.project.common.api.RequestClient;

/**
 * 业务逻辑层的基础类
 */
public class BasePresenter {

    protected Context mContext;
    protected RequestClient mRequestClient;

    public BasePresenter(Context context) {
        this.mContext = context;
        this.mRequestClient = RequestClient.getInstance();
    }
}
