package com.company.project;

import android.app.Application;
import android.content.Context;

import com.libray.basetools.utils.Preferences;

/**
 * 应用入口，保存全局Context
 */
public class ApplicationContext extends Application {

    /**
     * The application context, set in onCreate before any activity starts.
     */
    public static Context appContext;

    /**
     * Set to true when a screen sends the user to log in again; MainActivity refreshes its data
     * on the next resume and sets it back to false.
     */
    public static boolean isFreshData = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        isFreshData = false;
        // AppData keeps the logged-in user through Preferences, so it needs the context first.
        Preferences.init(this);
    }
}
