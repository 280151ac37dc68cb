/*
 * Sends discount authorization requests through the inherited mRequestClient and hands each result
 * to an optional callback. Each call subscribes a ProgressSubscriber bound to mContext and
 * overrides only onNext. Error and completion events therefore use that subscriber's own handling
 * and never reach the callback. The detail call reshapes its response into ProductDetailItem rows
 * before delivery.
 */
package com.company.project.tabthree.presenter;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.BasePresenter;
import com.company.project.tabthree.model.DiscountData;
import com.company.project.tabthree.model.DiscountDetail;
import com.company.project.tabthree.model.ProductDetailItem;

import java.util.List;

public class DiscountsPresenter extends BasePresenter {


    public DiscountsPresenter(Context context) {
        super(context);
    }

    /**
     * 查询优惠授权记录
     */
    public void findAuthorize(String pageNumber, String searchCode, boolean showDialog, final IBaseCallback2<DiscountData> callback2) {
        // pageNumber and searchCode go to the request as given; showDialog is the only
        // caller-chosen flag passed to ProgressSubscriber in this class.
        mRequestClient.findAuthorize(pageNumber, searchCode)
                .subscribe(new ProgressSubscriber<DiscountData>(mContext, showDialog) {
                    @Override
                    public void onNext(DiscountData data) {
                        // With a null callback the request is still sent, but its result is
                        // dropped.
                        if (callback2 != null) {
                            callback2.onSucceed(data);
                        }
                    }
                });
    }

    /**
     * 查询优惠授权详细
     */
    public void findAuthorizeDetail(String id, final IBaseCallback2<List<ProductDetailItem>> callback2) {
        mRequestClient.findDetail(id)
                .subscribe(new ProgressSubscriber<DiscountDetail>(mContext) {
                    @Override
                    public void onNext(final DiscountDetail discountDetail) {
                        if (callback2 != null) {
                            // getProductDetailList never returns null, so the callback always gets
                            // a list, empty when the detail has no items.
                            callback2.onSucceed(discountDetail.getProductDetailList());
                        }
                    }
                });
    }

    /**
     * 审核
     */
    public void audit(String id, String status, final IBaseCallback2<Object> callback2) {
        // The response body is passed on untyped, as Object.
        mRequestClient.audit(id, status)
                .subscribe(new ProgressSubscriber<Object>(mContext) {
                    @Override
                    public void onNext(Object object) {
                        if (callback2 != null) {
                            callback2.onSucceed(object);
                        }
                    }
                });
    }


}
