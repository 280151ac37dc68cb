/*
 * Shows a dialog without a title bar that holds a message text and one clickable text, both looked
 * up once in the constructor so every setter can rely on them. The caller's click handler reaches
 * that text through setOnClickListener, which also keeps it in a public field. dismiss performs
 * the real dismissal at most once per instance.
 */
package com.company.project.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.company.project.R;

/**
 * 呼叫电话的对话框
 */
public class CallPhoneDialog extends Dialog {

    private TextView mTvMsg;

    private TextView mBtnCancel;


    private String mMsg;

    public View.OnClickListener onClickListener;

    boolean isDismiss = false;


    public CallPhoneDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_phone);
        initView();
    }

    private void initView() {
        mTvMsg = (TextView) findViewById(R.id.tv_dialog_msg);
        // mBtnCancel is the view with id callPhoneTv, and setCancelText and hideCancelBtn both act
        // on that view.
        mBtnCancel = (TextView) findViewById(R.id.callPhoneTv);
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        mBtnCancel.setOnClickListener(onClickListener);
    }



    public void setMsg(String msg) {
        mTvMsg.setText(msg);
    }

    /**
     * 设置电话按钮文字
     * @param msg
     */
    public void setCancelText(String msg) {
        mBtnCancel.setText(msg);
    }

    public void hideCancelBtn() {
        findViewById(R.id.line).setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
    }


    @Override
    public void dismiss() {
        try {
            if (!isDismiss) {
                super.dismiss();
                // Set only after super.dismiss returns, so a call that throws leaves it false and
                // the next call tries again.
                isDismiss = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
