/*
 * Two helpers for a WebView: one turns on script, DOM storage, UTF-8 text and wide-viewport
 * layout, the other routes the back key through the page history first.
 */
package com.company.project.common.utils;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 的通用设置
 */
public class WebViewUtils {

    /**
     * 开启 JavaScript 和 DOM storage，页面内的链接在本 WebView 中打开
     */
    public static void setViewBaseSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Setting a WebViewClient, even this plain one, keeps navigations inside this WebView
        // instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * 返回键先在页面里后退，不能后退时交给 Activity
     */
    public static void setWebViewGoBack(final WebView webView) {
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    // While there is history, both the down and up events of back are consumed so
                    // the Activity sees neither, but the page goes back only once, on the up
                    // event; with no history, false lets the Activity handle back.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
