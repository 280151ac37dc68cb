/*
 * Splash screen that shows a full-screen layout and starts a WebUrlUtils network fetch. After 3000
 * ms it opens LoginActivity or MainActivity, depending on whether AppData has a stored user, and
 * then finishes itself. An instance that is not the root of its task finishes at once and does
 * none of this.
 */
package com.company.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.utils.WebUrlUtils;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.view.LoginActivity;

/**
 * 启动界面
 *
 */

public class StartActivity extends AppCompatActivity {

    private WebUrlUtils webUrlUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        webUrlUtils = new WebUrlUtils(this);
        if (!isTaskRoot()) {
            finish();
        } else {
            webUrlUtils.getUrlFromNet(new IBaseCallback2() {
                @Override
                public void onSucceed(Object o) {

                }
            });
            sleep(3000, new ISleepOver() {
                @Override
                public void sleepOver() {
                    // A user is null also when the stored record lacks an id, and that case goes
                    // to login.
                    User user = AppData.getInstance().getUser();
                    if (user == null) {
                        startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    } else {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));

                    }
                    // Finishing removes the splash from the back stack, so Back on the next screen
                    // does not return here.
                    finish();
                }
            });

        }
    }

    public void sleep(long sleep, final ISleepOver iSleepOver) {
        // new Handler() binds to the calling thread's Looper; called from onCreate that is the
        // main thread, so sleepOver runs on the UI thread after the given milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (iSleepOver != null) {
                    iSleepOver.sleepOver();
                }
            }
        }, sleep);
    }

    public interface ISleepOver {
        public void sleepOver();
    }
}
