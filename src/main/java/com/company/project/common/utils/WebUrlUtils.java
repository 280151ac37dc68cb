/*
 * Maps menu key names to URLs using a MenuKey object fetched from the server and cached as JSON in
 * SharedPreferences under "menu_key". getUrlFromNet requests it, hands it to the caller's callback
 * and then stores it. getUrlByKey reads the cached copy, decodes it with Gson and picks the field
 * that matches the key; when nothing is cached it starts a fetch instead.
 */
package com.company.project.common.utils;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.RequestClient;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.main.model.MenuKey;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.libray.basetools.utils.StringUtils;

public class WebUrlUtils {

    private Context mContext;
    private Gson gson = new Gson();

    public WebUrlUtils(Context context) {
        mContext = context;
    }

    /**
     * 从服务器获取MenuKey并缓存到本地
     *
     * @param callback2
     */
    public void getUrlFromNet(final IBaseCallback2 callback2) {
        // Only onNext is overridden here, so handling of errors and progress is left to
        // ProgressSubscriber.
        RequestClient.getInstance().getMenuKey().subscribe(new ProgressSubscriber<MenuKey>(mContext, false) {
            @Override
            public void onNext(MenuKey menuKey) {
                // The caller is told about the MenuKey before setMenuKey2SP serializes it and
                // commits it to preferences.
                callback2.onSucceed(menuKey);
                setMenuKey2SP(menuKey);
            }
        });
    }

    /**
     * 根据key获取对应的URL
     *
     * @return
     */
    public String getUrlByKey(final String key) {
        String keyUrl = "";
        if (!StringUtils.isBlank(key)) {
            // An absent entry comes back as the "" default and counts as blank.
            String str_menuKey = getMenuKeyFromSP();
            if (!StringUtils.isBlank(str_menuKey)) {
                MenuKey menuKey = gson.fromJson(str_menuKey, new TypeToken<MenuKey>() {
                }.getType());
                if (menuKey != null) {
                    keyUrl = getMenuUrlByKey(menuKey, key);
                }
            } else {
                // When nothing is cached, this call returns "" while the fetch runs on its own; on
                // success the callback calls getUrlByKey again with the same key.
                getUrlFromNet(new IBaseCallback2() {
                    @Override
                    public void onSucceed(Object response) {
                        if (response != null && response instanceof MenuKey) {
                            getUrlByKey(key);
                        }
                    }
                });
            }
        }
        return keyUrl;
    }

    public String getMenuUrlByKey(MenuKey menuKey, String key) {
        String value = "";
        // Keys that match no case give "". The "account_safety" key reads the edit_pwd field.
        switch (key) {
            case "index":
                value = menuKey.getIndex();
                break;
            case "commission_report":
                value = menuKey.getCommission_report();
                break;
            case "attendance_report":
                value = menuKey.getAttendance_report();
                break;
            case "forget_password":
                value = menuKey.getForget_password();
                break;
            case "account_safety":
                value = menuKey.getEdit_pwd();
                break;
            case "register":
                value = menuKey.getRegister();
                break;
            case "perfect_data":
                value = menuKey.getPerfect_data();
                break;
            case "replace_phone":
                value = menuKey.getReplace_phone();
                break;
            default:
                break;
        }
        return value;
    }

    public String getMenuKeyFromSP() {
        String account = SharedPreferencesUtils.getMemorySP(mContext, "menu_key", "", String.class);
        return account;
    }

    public void setMenuKey2SP(MenuKey menuKey) {
        String str_menuKey = gson.toJson(menuKey);
        // The whole MenuKey is stored as one JSON string, which getUrlByKey later decodes with
        // Gson.
        SharedPreferencesUtils.setMemorySP(mContext, "menu_key", str_menuKey);
    }
}
