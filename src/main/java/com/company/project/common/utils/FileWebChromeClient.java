/*
 * Lets a page's file input pick an image from the gallery or take a photo. Both WebView entry
 * points answer any pending callback with null, store the new one and show a two-item dialog. The
 * choice starts an activity with REQUEST_GALLERY or REQUEST_CAMERA. The hosting Activity must pass
 * the result to whichever callback field is set. A path that ends without a result calls
 * cancelCallbacks, which answers null and clears both fields.
 */
package com.company.project.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

/**
 * 网页选择文件：从相册选图（请求码 1）或拍照（请求码 273，照片存到 imageUri）。
 * 结果由 Activity 的 onActivityResult 交回 mFilePathCallback / mFilePathCallbacks。
 */
public class FileWebChromeClient extends WebChromeClient {

    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 273;

    /**
     * 拍照时照片的保存位置
     */
    public static Uri imageUri;

    /**
     * 4.1-4.4 的单文件回调
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * 5.0 及以上的回调
     */
    public ValueCallback<Uri[]> mFilePathCallbacks;

    private Activity activity;

    public FileWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * 4.1-4.4 的 WebView 调用（隐藏接口）
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // An earlier request left unanswered would be dropped, so it gets null first.
        cancelCallbacks();
        mFilePathCallback = uploadMsg;
        showChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        cancelCallbacks();
        mFilePathCallbacks = filePathCallback;
        showChooser();
        // Returning true tells the WebView that this client will answer filePathCallback.
        return true;
    }

    private void showChooser() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the gallery; any other item opens the camera.
                        if (which == 0) {
                            openGallery();
                        } else {
                            openCamera();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 不选时也要回调 null，否则网页不会再次触发选择
                        cancelCallbacks();
                    }
                })
                .show();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_GALLERY);
    }

    /**
     * 照片位置先在 MediaStore 里登记一条（content:// 地址，相机可直接写入）；
     * 登记不成时退回到应用目录下的文件。
     */
    private void openCamera() {
        // The current time in milliseconds keeps each photo name distinct.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // Reset so a location left from an earlier photo is never reused.
        imageUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            imageUri = null;
        }
        if (imageUri == null) {
            // getExternalFilesDir gives null when external storage is unavailable, so internal
            // storage is used instead.
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            dir.mkdirs();
            imageUri = Uri.fromFile(new File(dir, name));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Grants the camera app access to write the photo to imageUri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            cancelCallbacks();
        }
    }

    private void cancelCallbacks() {
        if (mFilePathCallback != null) {
            // The value is null, meaning no file was picked.
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mFilePathCallbacks != null) {
            mFilePathCallbacks.onReceiveValue(null);
            mFilePathCallbacks = null;
        }
    }
}
