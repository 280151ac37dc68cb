/*
 * Turns a Retrofit response body into the caller's result type, and lets server-side failures
 * through as an HttpResult instead of as an exception. The body is read once as text. HTML pages,
 * and JSON whose resultCode is not "0000", become an HttpResult that carries a code and a message.
 * Only "0000" responses are parsed by Gson into mType.
 */
package com.company.project.common.api.callback;

import android.util.Log;

import com.company.project.common.api.HttpResult;
import com.company.project.common.constants.Constants;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class CustomResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private TypeAdapter<T> adapter;
    private Type mType;

    CustomResponseConverter(Gson gson, TypeAdapter<T> adapter, Type mType) {
        this.gson = gson;
        this.adapter = adapter;
        this.mType = mType;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response = value.string();
            // Any body containing the "<html>" marker is treated as a web page, so the caller gets
            // STATUS_CODE_WEB with the raw page as the message.
            if (response.contains("<html>")) {
                HttpResult httpResult = new HttpResult();
                httpResult.setResultCode(Constants.STATUS_CODE_WEB);
                httpResult.setResultMsg(response);
                return (T) httpResult;
            } else {
                JSONObject jsonObject = new JSONObject(response);
                Log.e("json", "convert: " + response);
                String result_code =  jsonObject.getString("resultCode");
                String result_msg = jsonObject.getString("resultMsg");
                if(result_code.equals("0000")){
                    return gson.fromJson(response, mType);
                }else {
                    HttpResult httpResult = new HttpResult();
                    httpResult.setResultCode(result_code);
                    httpResult.setResultMsg(result_msg);
                    return (T) httpResult;
                }
            }
        } catch (Exception e) {
            // Malformed JSON and a missing resultCode or resultMsg key all end here, where only
            // the message survives. The body is still closed in finally.
            throw new RuntimeException(e.getMessage());
        }finally {
            value.close();
        }
    }
}
