/*
 * Shows one shift's sign-in and sign-out state: the planned times, the recorded times and places,
 * the late or early-leave status, and two buttons that forward clicks to an ISignCallback. Callers
 * set the shift name and times with setParams and then pass a SignRecord to one of two refresh
 * methods. refreshData enables whichever button is due and keeps earlier state.
 * refreshDataInMyCardActivity first resets the view and leaves both buttons disabled. Each returns
 * whether the record counts as fully signed under its own rule, and hidSignBtn hides the buttons.
 */
package com.company.project.tabthree.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.project.R;
import com.company.project.common.utils.DateUtil;
import com.company.project.tabthree.model.SignRecord;

public class SignView extends LinearLayout implements View.OnClickListener {

    private Button signInBtn, signOutBtn;
    protected Context context;
    protected View mRootView; //布局
    private ISignCallback signCallback;
    private View signInStateImg, signOutStateImg, signInLocationLayout, signOutLocationLayout;
    private TextView signInLocationTv, signOutLocationTv, signInTipTv, signOutTipTv;
    private TextView banciNameTv, signInTimeTv, signOutTimeTv, signInStateText, signOutStateText;

    public SignView(Context context) {
        super(context);
        // context is stored before initView because initDisable reads colours through it.
        this.context = context;
        initView(context);
    }


    private View findView(int id) {

        return mRootView.findViewById(id);
    }

    private void initView(Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // mRootView is this SignView itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.activity_work_view, this);
        banciNameTv = (TextView) findView(R.id.banciNameTv);
        signInStateImg = findView(R.id.signInStateImg);
        signInTimeTv = (TextView) findView(R.id.signInTimeTv);
        signInTipTv = (TextView) findView(R.id.signInTipTv);
        signInStateText = (TextView) findView(R.id.signInStateText);
        signInLocationTv = (TextView) findView(R.id.signInLocationTv);
        signOutStateImg = findView(R.id.signOutStateImg);
        signOutTimeTv = (TextView) findView(R.id.signOutTimeTv);
        signOutTipTv = (TextView) findView(R.id.signOutTipTv);
        signOutStateText = (TextView) findView(R.id.signOutStateText);
        signOutLocationTv = (TextView) findView(R.id.signOutLocationTv);
        signInLocationLayout = findView(R.id.signInLocationLayout);
        signOutLocationLayout = findView(R.id.signOutLocationLayout);
        signInBtn = (Button) findView(R.id.signInBtn);
        signInBtn.setOnClickListener(this);
        signOutBtn = (Button) findView(R.id.signOutBtn);
        signOutBtn.setOnClickListener(this);
        // The view starts gray with both buttons disabled until a record arrives.
        initDisable();
    }

    /**
     * Resets the icons, buttons, status texts and tip colours to the not-signed look. It leaves
     * the time texts, their visibility and the button labels as they are.
     */
    private void initDisable() {
        signInStateImg.setBackgroundResource(R.drawable.circle_gray);
        signOutStateImg.setBackgroundResource(R.drawable.circle_gray);
        signInLocationLayout.setVisibility(GONE);
        signOutLocationLayout.setVisibility(GONE);
        signInBtn.setEnabled(false);
        signOutBtn.setEnabled(false);
        signInBtn.setBackgroundResource(R.drawable.frame8_gray);
        signOutBtn.setBackgroundResource(R.drawable.frame8_gray);
        signInStateText.setText("");
        signOutStateText.setText("");
        signInTipTv.setTextColor(context.getResources().getColor(R.color.font_gray));
        signOutTipTv.setTextColor(context.getResources().getColor(R.color.font_gray));
    }

    /**
     * Only visibility changes here, and enable still switches the enabled state and background of
     * the hidden buttons.
     */
    public void hidSignBtn(){
        signInBtn.setVisibility(GONE);
        signOutBtn.setVisibility(GONE);
    }

    /**
     * The refresh methods overwrite the time texts with recorded times, so setParams called
     * afterwards replaces those recorded times with the given ones.
     */
    public void setParams(String banciName, String signInTime, String signOutTime) {
        banciNameTv.setText(banciName);
        signInTimeTv.setText(signInTime);
        signOutTimeTv.setText(signOutTime);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no callback has been set.
        switch (v.getId()) {
            case R.id.signInBtn:
                if(signCallback != null)
                    signCallback.onSignIn();
                break;
            case R.id.signOutBtn:
                if(signCallback != null)
                    signCallback.onSignOut();
                break;
        }
    }


    public interface ISignCallback {
        void onSignIn();
        void onSignOut();
    }

    public void setSignCallback(ISignCallback callback) {
        this.signCallback = callback;
    }

    /**
     * Type 1 enables only sign-in and type 2 only sign-out. Any other value disables both, as
     * enable(0) does once a day is complete.
     */
    public void enable(int type) {
        if(type == 1) {
            signInBtn.setEnabled(true);
            signInBtn.setBackgroundResource(R.drawable.frame8_blue);
            signOutBtn.setEnabled(false);
            signOutBtn.setBackgroundResource(R.drawable.frame8_gray);
        }else if(type == 2) {
            signInBtn.setEnabled(false);
            signInBtn.setBackgroundResource(R.drawable.frame8_gray);
            signOutBtn.setEnabled(true);
            signOutBtn.setBackgroundResource(R.drawable.frame8_blue);
        }else{
            signInBtn.setEnabled(false);
            signInBtn.setBackgroundResource(R.drawable.frame8_gray);
            signOutBtn.setEnabled(false);
            signOutBtn.setBackgroundResource(R.drawable.frame8_gray);
        }
    }

    /**
     * The branch depends on which times are 0, meaning not recorded. A null record changes
     * nothing, no sign-in enables the sign-in button, sign-in alone enables sign-out and shows the
     * sign-in details, and both times recorded shows everything and disables both buttons. Only
     * the last case returns true. Nothing is reset first, so views set by an earlier call stay
     * unless the chosen branch rewrites them.
     */
    public boolean refreshData(SignRecord sign) {
        boolean isAllSign = false;
        if(sign == null) {

        }else if(0 == sign.signTime) {
            enable(1);
        }else if(0 == sign.signOutTime) {
            enable(2);
            signInLocationLayout.setVisibility(View.VISIBLE);
            signInTimeTv.setText(DateUtil.getDataShort(sign.signTime));
            signInLocationTv.setText(sign.signPlace);
            signInStateImg.setBackgroundResource(R.drawable.circle_blue);
            // Values other than "0" or "1" leave the previous status text.
            if(sign.isComeLate.equals("0")) {
                signInStateText.setText("正常");
                signInStateText.setTextColor(getResources().getColor(R.color.font_blue));
            }else if(sign.isComeLate.equals("1")){
                signInStateText.setText("迟到");
                signInStateText.setTextColor(getResources().getColor(R.color.font_red));
            }
            signInTipTv.setTextColor(context.getResources().getColor(R.color.font_black));
        }else{
            signInLocationLayout.setVisibility(View.VISIBLE);
            signInTimeTv.setText(DateUtil.getDataShort(sign.signTime));
            signInLocationTv.setText(sign.signPlace);
            signInStateImg.setBackgroundResource(R.drawable.circle_blue);
            // isComeLate, and isLeftEarly below, call equals on themselves, so each must be
            // non-null once its matching time is recorded.
            if(sign.isComeLate.equals("0")) {
                signInStateText.setText("正常");
                signInStateText.setTextColor(getResources().getColor(R.color.font_blue));
            }else if(sign.isComeLate.equals("1")){
                signInStateText.setText("迟到");
                signInStateText.setTextColor(getResources().getColor(R.color.font_red));
            }else{
                // Unlike the branch where sign-out is still pending, other values clear the status
                // text here.
                signInStateText.setText("");
            }
            signInTipTv.setTextColor(context.getResources().getColor(R.color.font_black));
            signOutLocationLayout.setVisibility(View.VISIBLE);
            signOutTimeTv.setText(DateUtil.getDataShort(sign.signOutTime));
            signOutLocationTv.setText(sign.signOutPlace);
            signOutStateImg.setBackgroundResource(R.drawable.circle_yellow);
            if(sign.isLeftEarly.equals("0")) {
                signOutStateText.setText("正常");
                signOutStateText.setTextColor(getResources().getColor(R.color.font_blue));
            }else if(sign.isLeftEarly.equals("1")){
                signOutStateText.setText("早退");
                signOutStateText.setTextColor(getResources().getColor(R.color.font_red));
            }else{
                signOutStateText.setText("");
            }
            signOutTipTv.setTextColor(context.getResources().getColor(R.color.font_black));
            // This runs after the texts are filled, turning both buttons gray and disabled before
            // their labels change to the signed-in and signed-out wording.
            enable(0);
            signInBtn.setText("已签到");
            signOutBtn.setText("已签退");
            isAllSign = true;
        }
        return isAllSign;
    }


    /**
     * initDisable runs first, so each call starts from the same gray state, and no branch enables
     * a button. It returns false only for a null record or a 0 signTime, so a record with a
     * sign-in but no sign-out returns true. An unrecorded side shows the green not-clocked text,
     * and its time text is set to 00:00:00 but made invisible, so it keeps its space in the
     * layout.
     */
    public boolean refreshDataInMyCardActivity(SignRecord sign) {
        boolean isAllSign = true;
        initDisable();
        if(sign == null || 0 == sign.signTime) {
            signInStateText.setText("未打卡");
            signInStateText.setVisibility(View.VISIBLE);
            signInTimeTv.setText("00:00:00");
            signInTimeTv.setVisibility(View.INVISIBLE);
            signInStateText.setTextColor(getResources().getColor(R.color.green));
            signOutStateText.setText("未打卡");
            signOutStateText.setVisibility(View.VISIBLE);
            signOutTimeTv.setText("00:00:00");
            signOutTimeTv.setVisibility(View.INVISIBLE);
            signOutStateText.setTextColor(getResources().getColor(R.color.green));
            isAllSign = false;
        }else if(0 == sign.signOutTime) {
            signInLocationLayout.setVisibility(View.VISIBLE);
            signInTimeTv.setText(DateUtil.getDataShort(sign.signTime));
            // The time texts are made visible again because an earlier call may have hidden them,
            // and initDisable does not restore visibility.
            signInTimeTv.setVisibility(View.VISIBLE);
            signInLocationTv.setText(sign.signPlace);
            signInStateImg.setBackgroundResource(R.drawable.circle_blue);
            if(sign.isComeLate.equals("0")) {
                signInStateText.setText("正常");
                signInStateText.setTextColor(getResources().getColor(R.color.font_blue));
            }else if(sign.isComeLate.equals("1")){
                signInStateText.setText("迟到");
                signInStateText.setTextColor(getResources().getColor(R.color.font_red));
            }
            // Other isComeLate values keep the empty status text that initDisable left.
            signInTipTv.setTextColor(context.getResources().getColor(R.color.font_black));
            // While sign-out is unrecorded, its side shows the same not-clocked state as in the
            // first branch.
            signOutStateText.setText("未打卡");
            signOutStateText.setVisibility(View.VISIBLE);
            signOutTimeTv.setText("00:00:00");
            signOutTimeTv.setVisibility(View.INVISIBLE);
            signOutStateText.setTextColor(getResources().getColor(R.color.green));
        }else{
            signInLocationLayout.setVisibility(View.VISIBLE);
            signInTimeTv.setText(DateUtil.getDataShort(sign.signTime));
            signInTimeTv.setVisibility(View.VISIBLE);
            signInLocationTv.setText(sign.signPlace);
            signInStateImg.setBackgroundResource(R.drawable.circle_blue);
            if(sign.isComeLate.equals("0")) {
                signInStateText.setText("正常");
                signInStateText.setTextColor(getResources().getColor(R.color.font_blue));
            }else if(sign.isComeLate.equals("1")){
                signInStateText.setText("迟到");
                signInStateText.setTextColor(getResources().getColor(R.color.font_red));
            }else{
                signInStateText.setText("");
            }
            signInTipTv.setTextColor(context.getResources().getColor(R.color.font_black));
            signOutLocationLayout.setVisibility(View.VISIBLE);
            signOutTimeTv.setText(DateUtil.getDataShort(sign.signOutTime));
            signOutTimeTv.setVisibility(View.VISIBLE);
            signOutLocationTv.setText(sign.signOutPlace);
            signOutStateImg.setBackgroundResource(R.drawable.circle_yellow);
            if(sign.isLeftEarly.equals("0")) {
                signOutStateText.setText("正常");
                signOutStateText.setTextColor(getResources().getColor(R.color.font_blue));
            }else if(sign.isLeftEarly.equals("1")){
                signOutStateText.setText("早退");
                signOutStateText.setTextColor(getResources().getColor(R.color.font_red));
            }else{
                signOutStateText.setText("");
            }
            signOutTipTv.setTextColor(context.getResources().getColor(R.color.font_black));
            // The button labels are set only here and initDisable does not restore them, so after
            // a fully signed record they keep these labels on later calls.
            signInBtn.setText("已签到");
            signOutBtn.setText("已签退");
        }
        return isAllSign;
    }

}
