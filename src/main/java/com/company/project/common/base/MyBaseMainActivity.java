/*
 * Base activity for main screens. It pins font scaling to screen density on create and on restart,
 * so sp sizes ignore the system font-size setting. It tints the status bar after each
 * setContentView and, on Lollipop and later, draws the layout under a transparent status bar. It
 * also reports each resume and pause to Umeng analytics and checks login through AppData's user.
 */
package com.company.project.common.base;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.company.project.AppData;
import com.company.project.R;
import com.company.project.common.utils.StatusBarUtils;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.view.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public class MyBaseMainActivity extends MyBaseActivity {


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //关闭字体随系统变化
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Example: with density 3.0 and a system font scale of 1.3, scaledDensity would be 3.9.
        // Resetting it to 3.0 makes 14sp draw as 42px instead of about 55px.
        dm.scaledDensity = dm.density;
    }

    @Override protected void onRestart() {
        super.onRestart();
        //关闭字体随系统变化
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Applied again on restart, so the override holds even if the metrics were recomputed
        // while the activity was stopped.
        dm.scaledDensity = dm.density;
    }

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super, so every layout set through this method gets the action bar color.
        StatusBarUtils.setWindowStatusBarColor(mContext, R.color.actionbar_color);
    }

    @Override protected void setStatusBarTransfer() {
        // Below Lollipop this override does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏和导航栏下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The value 0 is fully transparent. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
            // this color to apply.
            window.setStatusBarColor(0);
        }
    }

    @Override public boolean userIsLogin() {
        return userIsLogin(false);
    }

    /**
     * Unlike the fragment bases, a missing user here only opens LoginActivity and does not set
     * ApplicationContext.isFreshData.
     */
    @Override public boolean userIsLogin(boolean startToLogin) {
        boolean isLogin = true;
        User user = AppData.getInstance().getUser();
        if (user == null) {
            if (startToLogin) {
                startTo(LoginActivity.class);
            }
            isLogin = false;
        }
        return isLogin;
    }

    @Override protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so analytics can measure each visible session.
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Empty override, so main screens do nothing on relogin unless a subclass overrides it.
     */
    @Override public void reloginToRefreshData() {
    }
}
