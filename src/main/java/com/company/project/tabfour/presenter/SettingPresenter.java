/*
 * Asks the server to log out through the inherited mRequestClient. When onNext fires, it calls the
 * callback's onSucceed with null and discards the response. A null callback is skipped, and
 * failures never reach the callback.
 */
package com.company.project.tabfour.presenter;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.BasePresenter;

/**
 * 用户相关的业务逻辑处理类
 */
public class SettingPresenter extends BasePresenter {


    public SettingPresenter(Context context) {
        super(context);
    }

    /**
     * 退出登录
     *
     * @param callback2
     */
    public void logout(final IBaseCallback2 callback2) {
        mRequestClient.logout().subscribe(new ProgressSubscriber<Object>(mContext) {
            @Override
            public void onNext(Object user) {
                if (callback2 != null) {
                    callback2.onSucceed(null);
                }
            }
        });
    }
}
