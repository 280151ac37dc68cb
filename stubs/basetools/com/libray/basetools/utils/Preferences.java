// Stand-in for the missing base library com.libray.basetools (its Preferences); only the members the app calls.
package com.libray.basetools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the app. The Application calls init(Context) in onCreate.
 */
public class Preferences {

    private static final String NAME = "preferences";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static SharedPreferences sp() {
        if (appContext == null) {
            throw new IllegalStateException("Preferences.init(Context) was not called");
        }
        return appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    /**
     * The stored value, or "" when there is none.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void removeKey(String key) {
        sp().edit().remove(key).commit();
    }
}
