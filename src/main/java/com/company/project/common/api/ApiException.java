/*
 * Unchecked exception carrying the server's result code in type and its text as the message.
 */
package com.company.project.common.api;

/**
 * 自定义异常类
 * 服务器返回的数据解析正常，但resultCode不是成功状态时抛出
 */

public class ApiException extends RuntimeException {
    public String type;

    public ApiException(String type, String detailMessage) {
        super(detailMessage);
        this.type = type;
    }
}
