/*
 * Keeps the signed-in User as a lazily created process-wide singleton and mirrors it into
 * Preferences under the key "user" as a Base64 string made by CryptionUtil. setUser writes both
 * the field and the stored string, getUser falls back to decoding the stored string when the field
 * is empty, and logoutClearData clears both. isLogin and getUserId read through getUser, so they
 * also restore a user saved by an earlier process.
 */
package com.company.project;

import android.text.TextUtils;

import com.company.project.common.security.CryptionUtil;
import com.company.project.tabthree.model.User;
import com.libray.basetools.utils.Preferences;

/**
 * 缓存AppData
 **/
public class AppData {

    private  static volatile AppData appData;

    private AppData() {

    }

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static AppData getInstance() {
        if (appData == null) {
            synchronized (AppData.class) {
                if (appData == null) {
                    appData = new AppData();
                }
            }
        }
        return appData;
    }

    private User user;

    /**
     * A null argument is ignored, so this cannot clear the user; logoutClearData does that.
     */
    public void setUser(User user) {
        if (user != null) {
            String objStr = CryptionUtil.objectToBase64(user);
            Preferences.putString("user", objStr);
            this.user = user;
        }
    }

    public void logoutClearData() {
        user = null;
        Preferences.removeKey("user");
    }

    public User getUser() {
        if (user != null) {
            return user;
        }
        String str = Preferences.getString("user");
        if (!TextUtils.isEmpty(str)) {
            Object obj = CryptionUtil.base64ToObject(str);
            User user = obj != null ? (User) obj : null;
            if (user != null && !TextUtils.isEmpty(user.id)) {
                this.user = user;
            }
        }
        // This names the field, not the user declared inside the block above, so a stored record
        // whose id is empty yields null.
        return user;
    }


    public boolean isLogin() {
        User user = getUser();
        return user != null && !TextUtils.isEmpty(user.id);
    }

    public String getUserId() {
        User user = getUser();
        return user != null ? user.id : null;
    }

}
