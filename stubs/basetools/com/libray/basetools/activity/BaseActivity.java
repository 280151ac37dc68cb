// Stand-in for the missing base library com.libray.basetools (its BaseActivity); only the members the app calls.
package com.libray.basetools.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 所有界面的基础类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The activity itself.
     */
    protected Context mContext = this;

    public void startTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The library knows no user; the app overrides both userIsLogin methods with its own check.
     */
    public boolean userIsLogin() {
        return userIsLogin(false);
    }

    public boolean userIsLogin(boolean toLogin) {
        return false;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the view holds only blank text.
     */
    public boolean isNull(TextView tv) {
        return TextUtils.isEmpty(getText(tv));
    }

    /**
     * The view's text, trimmed.
     */
    public String getText(TextView tv) {
        return tv.getText().toString().trim();
    }
}
