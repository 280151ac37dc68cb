/*
 * Sends login and current-user requests through mRequestClient and delivers the resulting User to
 * an optional callback from ProgressSubscriber.onNext. Error events are not forwarded to the
 * callback.
 */
package com.company.project.tabthree.presenter;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.BasePresenter;
import com.company.project.tabthree.model.User;

public class LoginPresenter extends BasePresenter {

    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * 登录验证
     */
    public void loginCheck(String userName, String password, final IBaseCallback2<User> callback2) {
        // Credentials go to the request unchanged; no validation happens here.
        mRequestClient.login(userName, password)
                .subscribe(new ProgressSubscriber<User>(mContext) {
                    @Override
                    public void onNext(User user) {
                        // With a null callback the User is dropped.
                        if (callback2 != null) {
                            callback2.onSucceed(user);
                        }
                    }
                });
    }

    /**
     * 获取当前登录用户信息
     */
    public void getCurrentUser(final IBaseCallback2<User> callback2) {
        // Passes false to ProgressSubscriber, unlike loginCheck, which uses the one-argument form.
        mRequestClient.getCurrentUser()
                .subscribe(new ProgressSubscriber<User>(mContext, false) {
                    @Override
                    public void onNext(User user) {
                        if (callback2 != null) {
                            callback2.onSucceed(user);
                        }
                    }
                });
    }
}
