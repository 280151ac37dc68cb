/*
 * Fetches clock-in records for a month or for one day through the inherited mRequestClient,
 * subscribing with a ProgressSubscriber bound to mContext. Each method overrides only onNext and
 * hands the list to the callback's onSucceed. Errors and completion are left to
 * ProgressSubscriber, so the callback hears nothing when a request fails. A null callback just
 * drops the result.
 */
package com.company.project.tabfour.presenter;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.BasePresenter;
import com.company.project.tabfour.view.dateview.ClockData;
import com.company.project.tabthree.model.SignRecord;

import java.util.List;

/**
 * 打卡
 */

public class MyCardPresenter extends BasePresenter {
    public MyCardPresenter(Context context) {
        super(context);
    }

    /**
     * 获取某月数据
     *
     * @param queryYmd
     * @param callback2
     */
    public void findMonthClock(String queryYmd, final IBaseCallback2<List<ClockData>> callback2) {
        mRequestClient.findMonthClock(queryYmd).subscribe(new ProgressSubscriber<List<ClockData>>(mContext) {
            @Override
            public void onNext(List<ClockData> list) {
                if (callback2 != null) {
                    callback2.onSucceed(list);
                }
            }
        });
    }

    /**
     * 获取某天数据
     *
     * @param queryYmd
     * @param callback2
     */
    public void findClock(String queryYmd, final IBaseCallback2 callback2) {
        // The raw IBaseCallback2 lets the List<SignRecord> pass unchecked to whatever type the
        // caller's callback declares.
        mRequestClient.findClock(queryYmd).subscribe(new ProgressSubscriber<List<SignRecord>>(mContext) {
            @Override
            public void onNext(List<SignRecord> list) {
                if (callback2 != null) {
                    callback2.onSucceed(list);
                }
            }
        });
    }

}
