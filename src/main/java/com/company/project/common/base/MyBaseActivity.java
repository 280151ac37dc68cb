/*
 * Base activity for the app's screens, bundling title-bar wiring, login tracking, common dialogs
 * and popups, and subscription cleanup. Text sizing is pinned: every getResources call resets the
 * configuration to defaults, and onCreate and onRestart set scaledDensity to density. Layouts must
 * be set through setContentView so the back button and the status bar colour get set up. onResume
 * compares the current login state with the last one and calls the reloginToRefreshData hook on a
 * change from logged out to logged in. onDestroy unsubscribes everything registered through post.
 */
package com.company.project.common.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.company.project.AppData;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.utils.DateUtil;
import com.company.project.common.utils.StatusBarUtils;
import com.company.project.common.view.dialog.DatePickerDialog;
import com.company.project.common.view.dialog.SimpleMsgDialog;
import com.company.project.common.view.popwindow.MenuPopwindow;
import com.company.project.common.view.popwindow.TopbarMenuItem;
import com.company.project.common.view.popwindow.TopbarMenuPopwindow;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.view.LoginActivity;
import com.libray.basetools.activity.BaseActivity;
import com.libray.basetools.utils.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * view层的基础类
 */

public class MyBaseActivity extends BaseActivity {

    /**
     * Title bar root, looked up in initBase; it is null when the layout has no layout_ab.
     */
    public View mTitleBar;
    /**
     * Last seen login state: -1 before the first onResume, 0 for logged out, 1 for logged in.
     */
    private int state = -1;
    /**
     * Kept as a field so the item listener built in showMenuPop can dismiss the popup it belongs
     * to.
     */
    MenuPopwindow popwindow = null;

    /**
     * Subscriptions registered through post; onDestroy unsubscribes any that are still active.
     */
    List<Subscription> subscriptionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Setting scaledDensity equal to density makes sp sizes scale like dp, ignoring the user's
        // font scale.
        metrics.scaledDensity = metrics.density;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Repeats the onCreate adjustment when the activity comes back from being stopped.
        metrics.scaledDensity = metrics.density;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // A default Configuration is pushed into the resources on every call, which resets values
        // such as the font scale before any caller reads them.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 设置透明状态栏
     */
    protected void setStatusBarTransfer() {
        // Below Lollipop nothing changes. Otherwise the content is laid out behind the status and
        // navigation bars and the status bar is drawn transparent, so the layout must leave room
        // for the bars itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.
                    FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // initBase runs after the layout is inflated because it looks up the title-bar views in
        // it.
        initBase();
        StatusBarUtils.setWindowStatusBarColor(mContext,R.color.actionbar_color);
    }

    /**
     * 此方法主要是为了刷新数据使用
     * 在这个声明周期中进行判断用户登陆状态 发生改变时刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        boolean isLogin = userIsLogin();
        // Example: the first resume while logged out stores 0. A later resume after login sees
        // state 0 with isLogin true, calls reloginToRefreshData and stores 1. Logging out only
        // stores 0, with no callback.
        if (state == -1) {
            state = isLogin ? 1 : 0;
        } else {
            if (state == 0 && isLogin) {//未登录 => 登录
                reloginToRefreshData();
                state = 1;
            } else if (state == 1 && !isLogin) {//登录 => 未登录
                state = 0;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Empty hook that subclasses override to reload their data after a login that happened while
     * this screen was not in front.
     */
    public void reloginToRefreshData() {
    }

    private void initBase() {
        mTitleBar = findViewById(R.id.layout_ab);
        // Both lookups find ab_back, so clicks reach onBackClick either way; layouts without that
        // view are skipped.
        View view = findViewById(R.id.ab_back);
        if(view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(v);
                }
            });
        }
        View flBack = findViewById(R.id.ab_back);
        if (flBack != null) {
            flBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(v);
                }
            });
        }
        findViewById(R.id.ab_title);

    }

    public void showMenu() {

    }

    /**
     * 一般没必要重写方法，如果需要，也应该重写onBackPress(),而别去改View.OnClickListener();
     */
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Does nothing when the layout has no ab_title; the view found there must be a TextView.
     */
    public void setTitle(String title){
        View view = findViewById(R.id.ab_title);
        if(view!=null){
            TextView tv_title = (TextView)view;
            tv_title.setText(title);
        }

    }
    /**
     * 判断当前操作是不是点在了输入框中
     *
     * @return true 需要隐藏软键盘
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A null view or a view that is not an EditText never asks for the keyboard to hide.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are exclusive and compare the view's window coordinates with the event's
            // own coordinates. Example: an EditText at (100, 200) sized 300×50 keeps the keyboard
            // for 100 < x < 400 and 200 < y < 250, while a touch exactly on an edge hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点在了输入框
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves on screen a keyboard that the user opened explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean userIsLogin() {
        return userIsLogin(false);
    }

    @Override
    public boolean userIsLogin(boolean toLogin) {
        User user = AppData.getInstance().getUser();
        if (null == user) {
            if (toLogin) {
                startTo(LoginActivity.class);
            }
            return false;
        }
        return true;
    }

    public String getUserId_2() {
        return AppData.getInstance().getUserId();
    }


    /**
     * editText输入内容时处理这个数字
     */
    protected void setTextChangeListener(final TextView originTextView, final TextView showTextView, final int maxLength) {
        if (originTextView == null || showTextView == null) return;
        originTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length against maxLength and does not cut the
                // text: "  ab " with maxLength 20 shows "2/20".
                String str = s.toString().trim();
                int size = str.length();
                String text = size + "/" + maxLength;
                showTextView.setText(text);
            }
        });
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * 弹出顶部bar的menu列表
     */
    public void showMenuPopWindow(View view, List<TopbarMenuItem> items, AdapterView.OnItemClickListener onItemClickListener){
        TopbarMenuPopwindow topbarMenuPop = new TopbarMenuPopwindow(mContext,items,onItemClickListener);
        // showAsDropDown adds an x offset of DeviceUtils.getWidthMaxPx minus the popup width to
        // the anchor's left edge.
        topbarMenuPop.showAsDropDown(view, DeviceUtils.getWidthMaxPx(mContext) - topbarMenuPop.getWidth(), 0);
    }

    /*
    简单提示dialog
     */

    public void showSimpleDialog(String msg, final IOKClick click) {
        // Defaults to a dialog that can be cancelled by the back key or by a touch outside it.
        showSimpleDialog(msg, true, click);
    }

    public void showSimpleDialog(String msg, final boolean cancelAble, final IOKClick click) {
        final SimpleMsgDialog si = new SimpleMsgDialog(mContext);
        si.setMsg(msg);
        si.setCanceledOnTouchOutside(cancelAble);
        si.setCancelable(cancelAble);
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button click closes the dialog, but the callback fires only for btn_ok and
                // only when one was given.
                if (v.getId() == R.id.btn_ok && click != null) {
                    click.onOkClick();
                }
                si.dismiss();
            }
        });
        si.show();
    }

    public void showMenuPop(View view, List<TopbarMenuItem> mMenuItems, final AdapterView.OnItemClickListener onItemClickListener) {
        popwindow = new MenuPopwindow(mContext, mMenuItems, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Closes the popup before forwarding the selection, so the given listener sees it
                // already dismissed; that listener must not be null.
                popwindow.dismiss();

                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        // The popup gets the anchor's width and is shown at the anchor's left screen x, directly
        // below its bottom edge.
        popwindow.setWidth(view.getWidth());
        //主动为视图计算出偏移位置
        int[] loca = new int[2];
        view.getLocationOnScreen(loca);
        popwindow.showAtLocation(view, Gravity.NO_GRAVITY, loca[0]
                , loca[1] + view.getHeight());
    }

    public void showDateDialog(final TextView dateTv, final DatePickerDialog.IOnClick onClick) {
        String date = DateUtil.getStringDateShort();
        String dateTxt = dateTv.getText().toString().trim();
        // The dialog opens on the date already in the text view, or on DateUtil's current date
        // when the view is empty.
        if (!TextUtils.isEmpty(dateTxt)) {
            date = dateTxt;
        }
        DatePickerDialog dlg = new DatePickerDialog(mContext, date);
        dlg.setOnClick(new DatePickerDialog.IOnClick() {
            @Override
            public void onClick(int year, int month, int day) {
                String newDate = year + "-";
                // Month and day are zero-padded to two digits: year Y, month 3 and day 7 become
                // "Y-03-07".
                newDate += (month >= 10 ? month : "0" + month) + "-";
                newDate += day >= 10 ? day : "0" + day;
                dateTv.setText(newDate);
                if (onClick != null) {
                    onClick.onClick(year, month, day);
                }
            }
        });
        dlg.show();
    }



    public interface IOKClick {
        void onOkClick();
    }

    public void logout() {
        // Login data is cleared first, so LoginActivity starts with no user.
        AppData.getInstance().logoutClearData();
        startTo(LoginActivity.class);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 动态跳转到首页
     */
    public void startToMainActivity(int index) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, and
        // tab_index tells it which tab to show.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab_index", index);
        startActivity(intent);
    }


    /**
     * Subscriptions passed here are tied to this activity's lifetime.
     */
    public void post(Subscription subscription) {
        subscriptionList.add(subscription);
    }


    @Override
    protected void onDestroy() {
        // Entries that are already unsubscribed are skipped, and the cleanup runs before
        // super.onDestroy.
        for (Subscription subscription : subscriptionList) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();

    }
}
