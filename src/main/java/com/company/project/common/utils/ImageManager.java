/*
 * Loads images into ImageView widgets through Picasso and falls back to a drawable resource when
 * needed. Most overloads only fill in defaults and pass the call on to three core Load methods:
 * plain, sized, and with a Callback. Each core method sets the resource directly when the URL is
 * null or empty. Otherwise it turns the URL into a full one with appendImgHead. It then asks
 * Picasso, using the application context, to load that URL with the same resource as placeholder
 * and error image, and crops it to a circle when requested.
 */
package com.company.project.common.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.company.project.ApplicationContext;
import com.company.project.R;
import com.company.project.common.api.URLs;
import com.company.project.common.view.transform.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 图片管理器，封装图片的加载
 */
public class ImageManager {

    /**
     * These fields are public and not final, so reassigning this one changes the fallback used by
     * every overload that takes no resource id.
     */
    public static int IMAGE_DEFAULT = R.drawable.image_default_rectangle;
    public static int IMAGE_ERROR = R.drawable.image_default_rectangle;
    public static int DEFAULT_HEAD_ICON_CIRCLE = R.mipmap.contact_default_logo;

    /**
     * 加载immgUrl的图片（支持网络图片和icon）到ImageView
     *
     * @param imgUrl
     * @param imageView 记得传的是ImageView，非null
     */
    public static void Load(String imgUrl, ImageView imageView) {
        Load(imgUrl, IMAGE_DEFAULT, imageView);
    }

    /**
     * 用户图片view的大小
     * @param imgUrl
     * @param imageView
     * @param wigth
     * @param height
     */
    public static void Load(String imgUrl, ImageView imageView,int wigth,int height) {
        Load(imgUrl, IMAGE_DEFAULT, imageView,wigth,height);
    }

    public static void Load(String imgUrl, ImageView imageView, Callback callback) {
        Load(imgUrl, IMAGE_DEFAULT, imageView, callback);
    }

    /**
     * 根据默认图imgResId加载图片（图片可以是网络图片、icon，但是imgResId必须是icon）
     *
     * @param imgUrl
     * @param imgResId
     * @param imageView
     */
    public static void Load(String imgUrl, int imgResId, ImageView imageView) {
        Load(imgUrl, imgResId, false, imageView);
    }

    public static void Load(String imgUrl, int imgResId, ImageView imageView,int wigth,int height) {
        Load(imgUrl, imgResId, false, imageView,wigth,height);
    }

    public static void Load(String imgUrl, int imgResId, ImageView imageView, Callback callback) {
        Load(imgUrl, imgResId, false, imageView, callback);
    }

    /**
     * 加载图片
     *
     * @param imgUrl
     * @param imgResId
     * @param isCircle 是否显示圆形图片
     * @param imageView
     */
    public static void Load(String imgUrl, int imgResId, boolean isCircle, ImageView imageView) {
        // An empty URL skips Picasso and sets the fallback at once, so no network or placeholder
        // handling happens for it.
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageResource(imgResId);
        } else {
            String fullImgUrl = appendImgHead(imgUrl);
            if(isCircle){
                Picasso.with(ApplicationContext.appContext).load(fullImgUrl).transform(new CircleTransform()).placeholder(imgResId).error(imgResId).into(imageView);
            }else{
                Picasso.with(ApplicationContext.appContext).load(fullImgUrl).placeholder(imgResId).error(imgResId).into(imageView);
            }
        }
    }

    public static void Load(String imgUrl, int imgResId, boolean isCircle, ImageView imageView,int wigth,int height) {
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageResource(imgResId);
        } else {
            String fullImgUrl = appendImgHead(imgUrl);
            if (isCircle) {
                Picasso.with(ApplicationContext.appContext).load(fullImgUrl).transform(new CircleTransform()).placeholder(imgResId).error(imgResId).into(imageView);
            } else {
                // The width and height reach Picasso only on this non-circle path: resize followed
                // by centerCrop scales the image to cover the whole box and cuts off the overflow.
                // The circle path above ignores both values.
                Picasso.with(ApplicationContext.appContext).load(fullImgUrl).resize(wigth, height).centerCrop().placeholder(imgResId).error(imgResId).into(imageView);
            }
        }
    }

    /**
     * 加载图片
     *
     * @param imgUrl
     * @param imgResId
     * @param isCircle 是否显示圆形图片
     * @param imageView
     */
    public static void Load(String imgUrl, int imgResId, boolean isCircle, ImageView imageView, Callback callback) {
        // When the URL is empty the resource is set directly and the callback is never invoked;
        // only the Picasso paths report success or error to it.
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageResource(imgResId);
        } else {
            String fullImgUrl = appendImgHead(imgUrl);
            if(isCircle){
                Picasso.with(ApplicationContext.appContext).load(fullImgUrl).transform(new CircleTransform()).placeholder(imgResId).error(imgResId).into(imageView,callback);
            }else{
                Picasso.with(ApplicationContext.appContext).load(fullImgUrl).placeholder(imgResId).error(imgResId).into(imageView,callback);
            }
        }
    }

    /**
     * @param imgUrl
     * @param errorResId
     * @param target
     */
    public static void displayNetworkImgToCircle(String imgUrl, int errorResId, ImageView target) {
        Load(imgUrl, errorResId, true, target);
    }

    public static void displayNetworkImgToCircle(String imgUrl, ImageView target) {
        Load(imgUrl, DEFAULT_HEAD_ICON_CIRCLE, true, target);
    }

    /**
     * 加载头像
     *
     * @param imgUrl
     * @param imageView
     */
    public static void LoadHeadIcon(String imgUrl, ImageView imageView) {
        // This uses the circle default icon but passes isCircle as false, so the head picture is
        // not cropped to a circle.
        Load(imgUrl, DEFAULT_HEAD_ICON_CIRCLE, imageView);
    }

    /**
     * 如果是一个完整的URL就返回原值，如果不是完整URL按规约加上前缀生成一个完整URL
     *
     * @param relativeUrl
     * @return
     */
    private static String appendImgHead(String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl)) {
            return "";
        } else {
            // Prefixes are compared as plain text, so "http" on its own already matches "https"
            // and any other value that starts with those four letters, and all such values come
            // back unchanged.
            String[] heads = {"http", "https", "file://", "content://", "assets://", "drawable://"};
            if (urlStartsWith(relativeUrl, heads)) {
                return relativeUrl;
            } else {
                File f = new File(relativeUrl);
                if (f.exists()) {
                    return "file://" + relativeUrl;
                } else {
                    return URLs.IMAGE_URL + relativeUrl;
                }
            }
        }
    }

    /**
     * 判断URL是不是以headArray中某个字符串开头
     *
     * @param url
     * @param headArray
     * @return
     */
    private static boolean urlStartsWith(String url, String[] headArray) {
        // Returns false for a null URL or a null array, and true on the first prefix that matches.
        if (url == null || headArray == null) {
            return false;
        }
        for (String head : headArray) {
            if (url.startsWith(head)) {
                return true;
            }
        }
        return false;
    }
}
