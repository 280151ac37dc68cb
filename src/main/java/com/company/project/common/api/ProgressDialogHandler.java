/*
 * Shows and hides one loading dialog in response to messages. Because it runs on the main Looper,
 * SHOW and DISMISS sent from any thread are handled on the UI thread in the order they were sent.
 * SHOW builds the dialog once and shows it. DISMISS hides it and drops it, so the next SHOW builds
 * a fresh one. Cancelling a cancelable dialog calls onCancelProgress on the listener.
 */
package com.company.project.common.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 显示/隐藏请求进度框: what 1 显示, what 2 隐藏
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog pd;
    private Context context;
    private boolean cancelable;
    private ProgressDialogListener mProgressDialogListener;

    public ProgressDialogHandler(boolean cancelable, ProgressDialogListener mProgressDialogListener, Context context) {
        // Binding to the main Looper keeps dialog work on the UI thread.
        super(Looper.getMainLooper());
        this.cancelable = cancelable;
        this.mProgressDialogListener = mProgressDialogListener;
        this.context = context;
    }

    private void initProgressDialog() {
        // A dialog needs a live activity window.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setMessage("加载中...");
            pd.setCancelable(cancelable);
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mProgressDialogListener != null) {
                        mProgressDialogListener.onCancelProgress();
                    }
                }
            });
        }
        // A second SHOW while visible does not stack dialogs.
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            if (pd.isShowing()) {
                try {
                    // Dismissing after the activity window is detached throws
                    // IllegalArgumentException, which is swallowed.
                    pd.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window is already gone
                }
            }
            // Dropped even when it was not showing, so the next SHOW starts fresh.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
