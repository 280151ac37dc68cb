/*
 * Upload response, holding the address of the saved file.
 */
package com.company.project.common.upload;

/**
 * 文件上传的返回: 保存后的文件地址
 */
public class UploadFile {
    public String url;
}
