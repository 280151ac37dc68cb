/*
 * A title-less message dialog with OK and Cancel buttons whose texts and shared click listener the
 * caller can replace. The constructor installs a listener that only dismisses, so both buttons
 * close the dialog even if the caller sets nothing; a later setOnClickListener replaces it on both
 * buttons, and from then on the caller's listener has to dismiss the dialog itself.
 */
package com.company.project.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.company.project.R;

/**
 * 简单提示对话框：一条消息，确定（btn_ok）和取消（btn_cancel）两个按钮
 */
public class SimpleMsgDialog extends Dialog {

    private TextView mTvMsg;
    private TextView mBtnOk;
    private TextView mBtnCancel;

    public SimpleMsgDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple_msg);
        mTvMsg = (TextView) findViewById(R.id.tv_dialog_msg);
        mBtnOk = (TextView) findViewById(R.id.btn_ok);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        // 没有设置监听时，按钮只关闭对话框
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMsg(String msg) {
        mTvMsg.setText(msg);
    }

    public void setOkText(String text) {
        mBtnOk.setText(text);
    }

    public void setCancelText(String text) {
        mBtnCancel.setText(text);
    }

    /**
     * 同一个监听设在确定和取消按钮上，用 v.getId() 区分
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mBtnOk.setOnClickListener(onClickListener);
        mBtnCancel.setOnClickListener(onClickListener);
    }
}
