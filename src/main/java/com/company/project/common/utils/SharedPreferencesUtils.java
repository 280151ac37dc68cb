/*
 * Reads and writes single typed values in the app's default SharedPreferences. Every method first
 * calls getSharedPreference, which fills the shared static field on first use, so later calls
 * reuse that instance whatever Context they pass. Writes use commit, so they finish synchronously
 * on the calling thread before the method returns.
 */
package com.company.project.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {


    /**
     * 获取本地模式下的SharePreferences实例
     */
    public static SharedPreferences sharedPreferences;

    /**
     * 更新本地存储SharePrefrences
     *
     * @param context
     * @param key
     * @param update
     *
     * @return true 移除成功，其余情况 false
     */
    public static boolean setMemorySP(Context context, String key, Object update) {
        // A supported value is committed but leaves result false; only a null update, which
        // removes the key, returns true.
        boolean result = false;
        getSharedPreference(context);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        try {
            // A null key skips both editing and commit, and the method returns false.
            if (key != null) {
                if (update != null) {
                    if (update instanceof Boolean) {
                        mEditor.putBoolean(key, (Boolean) update);
                    } else if (update instanceof Float) {
                        mEditor.putFloat(key, (Float) update);
                    } else if (update instanceof Integer) {
                        mEditor.putInt(key, (Integer) update);
                    } else if (update instanceof Long) {
                        mEditor.putLong(key, (Long) update);
                    } else if (update instanceof String) {
                        mEditor.putString(key, (String) update);
                    } else {
                        // Any other type, such as Double, returns here before commit, so nothing
                        // is written.
                        return result;
                    }
                } else {
                    // 值为null时移除条目
                    mEditor.remove(key);
                    result = true;
                }
                // 提交修改
                mEditor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取本地存储SharePrefrences中的值
     *
     * @param context
     * @param key
     * @param value
     * @param clazz
     *
     * @return 按clazz类型读取的值
     */
    @SuppressWarnings("unchecked") public static <T> T getMemorySP(Context context, String key, Object value, Class<T> clazz) {
        getSharedPreference(context);

        if (key != null) {
            Object returnValue = null;

            // In the Boolean, Float, Integer and Long branches the default value is cast and
            // unboxed, so it must be non-null and of exactly the type clazz names.
            if (Boolean.class.equals(clazz)) {
                returnValue = sharedPreferences.getBoolean(key, (Boolean) value);
            } else if (String.class.equals(clazz)) {
                returnValue = sharedPreferences.getString(key, (String) value);
            } else if (Float.class.equals(clazz)) {
                returnValue = sharedPreferences.getFloat(key, (Float) value);
            } else if (Integer.class.equals(clazz)) {
                returnValue = sharedPreferences.getInt(key, (Integer) value);
            } else if (Long.class.equals(clazz)) {
                returnValue = sharedPreferences.getLong(key, (Long) value);
            } else {
                // Any other clazz throws before anything is read, even when the key is absent.
                throw new RuntimeException("只支持基本类型");
            }
            // Null can come back only from the String branch, when the key is missing and the
            // default is null. A null key also leads to null.
            if (returnValue != null) {
                return (T) returnValue;
            }
        }
        return null;
    }


    public static SharedPreferences getSharedPreference(Context context) {
        if (sharedPreferences == null) {
            // The instance is created once, from the first Context that reaches here, and is kept
            // for the life of the process.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sharedPreferences;
    }

    public static void deleteSharePreferenceValue(Context context, String key) {
        getSharedPreference(context);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.remove(key);
        mEditor.commit();
    }
}
