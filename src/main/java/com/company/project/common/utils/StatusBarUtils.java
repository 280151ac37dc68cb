/*
 * Colors the status bar of an Activity's window on Lollipop and later, and does nothing on older
 * systems or when given a context that is not an Activity.
 */
package com.company.project.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色（5.0 及以上，context 须是 Activity）
     */
    public static void setWindowStatusBarColor(Context context, int colorResId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        // The translucent flag is cleared and the draw-bar-backgrounds flag added because the
        // window paints the status bar color only under those two conditions.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, colorResId));
    }
}
