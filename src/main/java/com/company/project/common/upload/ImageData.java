/*
 * One image to upload: a local file path, or the address of an image already uploaded.
 */
package com.company.project.common.upload;

import android.text.TextUtils;

import java.io.File;

/**
 * 待上传的图片: 本地文件路径或已上传的网络地址
 */
public class ImageData {

    /**
     * 本地图片路径
     */
    public String fileName;
    /**
     * 网络图片地址
     */
    public String imgUrl;

    public boolean localFileExist() {
        // True only for a non-empty path naming an existing regular file; a directory gives false.
        return !TextUtils.isEmpty(fileName) && new File(fileName).isFile();
    }

    public boolean hasRemoteImgUrl() {
        return !TextUtils.isEmpty(imgUrl);
    }
}
