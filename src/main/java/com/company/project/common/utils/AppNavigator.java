/*
 * Starts WebViewActivity from the given Context and packs what the screen should show into Intent
 * extras. The three variants carry a menu key alone, a direct URL with a title, or a menu key with
 * content text. Each one also sets is_show_title_back to true and calls startActivity on the
 * passed Context right away.
 */
package com.company.project.common.utils;

import android.content.Context;
import android.content.Intent;

import com.company.project.common.base.WebViewActivity;

/**
 * App导航跳转工具类
 */
public class AppNavigator {
    /**
     * 打开
     * @param context
     */
    public static void openWebViewActivity(Context context, String menu_key) {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("menu_key",menu_key);
        intent.putExtra("is_show_title_back",true);
        context.startActivity(intent);
    }


    public static void openWebViewActivityAutoUrl(Context context, String autoUrl,String title) {
        Intent intent = new Intent(context,WebViewActivity.class);
        // The URL itself goes under auto_url here instead of a menu key, and the title text is
        // sent along with it.
        intent.putExtra("auto_url",autoUrl);
        intent.putExtra("is_show_title_back",true);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**
     * 打开
     * @param context
     */
    public static void openWebViewActivityWithContent(Context context, String menu_key,String content) {
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("menu_key",menu_key);
        intent.putExtra("content",content);
        intent.putExtra("is_show_title_back",true);
        context.startActivity(intent);
    }
}
