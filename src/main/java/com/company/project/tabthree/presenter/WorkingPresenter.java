/*
 * Fetches the workflow menu list through mRequestClient and passes it to an optional callback from
 * ProgressSubscriber.onNext. Like getCurrentUser, it passes false to the two-argument
 * ProgressSubscriber constructor.
 */
package com.company.project.tabthree.presenter;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.BasePresenter;
import com.company.project.tabthree.model.Menu;

import java.util.List;

public class WorkingPresenter extends BasePresenter {

    public WorkingPresenter(Context context) {
        super(context);
    }

    /**
     * 工作流菜单
     */
    public void getWorkMenu(final IBaseCallback2<List<Menu>> callback2) {
        mRequestClient.workMenu()
                .subscribe(new ProgressSubscriber<List<Menu>>(mContext, false) {
                    @Override
                    public void onNext(List<Menu> menus) {
                        // With a null callback the menus are dropped, and error events never reach
                        // the callback.
                        if (callback2 != null) {
                            callback2.onSucceed(menus);
                        }
                    }
                });
    }
}
