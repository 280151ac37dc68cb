/*
 * Helpers for the server's JSON replies: org.json reads single fields and Gson maps text to model
 * classes. Most parse steps catch their own failure and hand back a fallback value ("", null, -1
 * or a partial list) instead of throwing, but GsonToBean lets Gson errors through.
 * isSuccessRequest decides success from the type field and may show a Toast, so it needs a
 * Context. parseUser and getReturnMap both read the returnMap field through getString.
 */
package com.company.project.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.company.project.tabthree.model.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.libray.basetools.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class JSONParseUtils {

    private static final String TAG = "JSONParseUtils";

    /**
     * String == null 或者 object不存在, 返回 ""
     *
     * @param str
     * @param key
     * @return
     */
    public static String getString(String str, String key) {
        // The value starts as "", so text that fails to parse also yields "". For a missing key
        // optString itself gives "", and for a non-string value it gives that value's text form.
        String object = "";
        try {
            JSONObject jsonObj = new JSONObject(str);
            object = jsonObj.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * JSONObject == null 或者 object不存在, 返回 null
     *
     * @param jsonObj
     * @param key
     * @return
     */
    public static String getString(JSONObject jsonObj, String key) {
        // A null jsonObj throws NullPointerException inside the try; it is caught, and the initial
        // null is returned.
        String object = null;
        try {
            object = jsonObj.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * key 不存在默认返回 0，解析失败返回 -1
     *
     * @param str
     * @param key
     * @return
     */
    public static int getInt(String str, String key) {
        // The -1 survives only when parsing throws JSONException. A parsed object without the key,
        // or with a non-numeric value, gets 0 from optInt.
        int object = -1;
        try {
            JSONObject jsonObj = new JSONObject(str);
            object = jsonObj.optInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String getResponseMsg(JSONObject obj) {
        String msg = getString(obj, "msg");
        return msg;
    }

    /**
     * 请求返回值是否成功
     */
    public static boolean isSuccessRequest(Context context, JSONObject obj) {
        return isSuccessRequest(context, true, obj);
    }

    /**
     * 请求返回值是否成功
     *
     * @param showErrorMsg 请求是否失败直接显示Msg
     * @return true 请求成功  false 请求失败
     */
    public static boolean isSuccessRequest(Context context, boolean showErrorMsg, JSONObject obj) {
        boolean succeed = false;
        // A null reply always shows the network-error toast, even when showErrorMsg is false.
        if (obj == null) { // 请求异常
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            // A missing type reads as 0 and counts as failure. For example, {"type":1} returns
            // true, {"type":-100,"msg":"x"} returns false with no toast, and {"type":2,"msg":"x"}
            // returns false and shows x when showErrorMsg is true.
            int type = obj.optInt("type");
            if (type != 1) {// 主体请求失败
                String msg = obj.optString("msg");

                switch (type) {
                    case -100:// 不提示错误信息
                        break;
                    default:// 其它请求操作失败
                        if (showErrorMsg) {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            } else { // 请求成功
                succeed = true;
            }
        }
        return succeed;
    }

    /**
     * 将String转换成 JSONObject
     *
     * @param json
     * @return
     */
    public static JSONObject getJSONObject(String json) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        Gson gson = new Gson();
        // Unlike fromJson, this method does not catch Gson exceptions, so malformed input throws
        // to the caller.
        T t = gson.fromJson(gsonString, cls);
        return t;
    }

    /**
     * 从json获取集合类
     *
     * @param data
     * @param clazz
     * @return
     */
    public static <T> ArrayList<T> fromJsonArray(String data, Class<T> clazz) {
        // Null or "" input gives null rather than an empty list.
        if (data == null || "".equals(data)) {
            return null;
        }
        ArrayList<T> list = new ArrayList<T>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element must be a JSON object. getJSONObject throws on any other element,
                // and the catch then returns the items converted so far.
                JSONObject o = jsonArray.getJSONObject(i);
                // Each element is turned back into text and passed through fromJson, so an element
                // Gson cannot map becomes a null entry instead of ending the loop.
                T t = fromJson(o.toString(), clazz);
                list.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T obj = null;
        if (StringUtils.isBlank(json)) {
            return obj;
        }
        final GsonBuilder builder = new GsonBuilder();
        final Gson gson = builder.create();
        try {
            obj = gson.fromJson(json, clazz);
        } catch (Exception ex) {
            // A failed conversion is logged with the JSON text itself as the log tag, and null is
            // returned.
            Log.e(json + " 无法转换为 " + clazz.getName() + " 对象!", ex.getMessage());
        }
        return obj;
    }

    /**
     * 解析用户数据，取 returnMap 字段
     *
     * @param str
     * @return
     */
    public static User parseUser(String str) {
        // returnMap is read as text through optString, so a nested object goes through its text
        // form before Gson parses it. A missing field gives "" and therefore null.
        String json = getString(str, "returnMap");
        return JSONParseUtils.fromJson(json, User.class);
    }

    public static String getReturnMap(String str) {
        return getString(str, "returnMap");
    }
}
