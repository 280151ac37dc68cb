/*
 * Wraps an HTML fragment in a full UTF-8 page with a device-width viewport and CSS that breaks
 * long words and scales images down to the page width; a null fragment gives an empty body.
 */
package com.company.project.common.utils;

/**
 * 把 html 片段包成完整页面：适配屏幕宽度，图片不超过屏宽
 */
public class WebViewUtil {

    public static String initWebViewFor19(String html) {
        return "<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>body{margin:8px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>"
                + (html == null ? "" : html)
                + "</body></html>";
    }
}
