/*
 * Generic envelope for each server reply, holding a result code, a message and a payload of type
 * T.
 */
package com.company.project.common.api;

/**
 * 服务器返回的统一结构: {"resultCode":"0000","resultMsg":"...","resultData":...}
 */
public class HttpResult<T> {

    /**
     * Gson fills these by field name, so renaming one breaks its mapping to the JSON key.
     */
    private String resultCode;
    private String resultMsg;
    private T resultData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getResultData() {
        return resultData;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }
}
