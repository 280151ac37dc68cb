/*
 * Base RxJava Subscriber for API calls that drives a progress dialog and turns errors into toasts.
 * onStart unsubscribes with a toast when NetworkUtils reports no network, and otherwise posts
 * message 1 to ProgressDialogHandler. onCompleted and onError post message 2 and drop the handler.
 * An ApiException of type "9999" sends the user to LoginActivity; onCancelProgress is the
 * ProgressDialogListener callback. Subclasses supply onNext.
 */
package com.company.project.common.api;

import android.content.Context;
import android.content.Intent;

import com.company.project.common.utils.Tt;
import com.company.project.tabthree.view.LoginActivity;
import com.libray.basetools.utils.NetworkUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 控制progressDialog的显示与隐藏
 *
 */

public abstract class ProgressSubscriber<T> extends Subscriber<T> implements ProgressDialogListener {

    private ProgressDialogHandler mProgressDialogHandler;

    private Context context;
    /**
     * When false, neither dialog method ever posts a message.
     */
    private boolean showDialog = true;


    public ProgressSubscriber(Context context) {
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(false,this, context);
    }

    public ProgressSubscriber(Context context, boolean showdialog) {
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(false,this, context);
        this.showDialog = showdialog;
    }

    private void showProgressDialog() {
        if (showDialog && mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (showDialog && mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
            // Nulling the handler makes any later show or dismiss a no-op, so each instance drives
            // the dialog only once.
            mProgressDialogHandler = null;
        }
    }

    /**
     * 订阅开始时调用
     * 显示ProgressDialog
     */
    @Override
    public void onStart() {
        // In this branch the dialog is never shown, so nothing has to be dismissed.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Tt.showShort("网络中断，请检查您的网络状态");
            if (!this.isUnsubscribed()) {
                this.unsubscribe();
            }
        } else {
            showProgressDialog();
        }
    }

    /**
     * 完成，隐藏ProgressDialog
     */
    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    /**
     * 对错误进行统一处理
     * 隐藏ProgressDialog
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Only timeouts, connection failures and ApiException get a toast; any other Throwable is
        // only printed.
        if (e instanceof SocketTimeoutException) {//连接超时
            Tt.showShort("网络中断，请检查您的网络状态");
        } else if (e instanceof ConnectException) {//网络中断
            Tt.showShort("网络中断，请检查您的网络状态");
        } else if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            // type is the server result code set by HttpResultFuc.
            if (ae.type.equals("9999")) {
                Tt.showShort("请重新登录");
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK is required when context is not an Activity; CLEAR_TASK removes the
                // existing activities, so Back cannot return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } else {
                Tt.showShort(e.getMessage());
            }
        }
        // Runs for every error type, including those with no toast.
        dismissProgressDialog();
    }

    /**
     * 取消ProgressDialog的时候，取消对observable的订阅，同时也取消了http请求
     */
    @Override
    public void onCancelProgress() {
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
