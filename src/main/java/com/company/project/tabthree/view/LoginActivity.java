/*
 * The log-in screen: it fills in the last user name, checks that both fields are filled, and sends
 * them to the presenter; on success it stores the user and the name, flags data for refresh, and
 * replaces itself with the main screen. Register and forgotten-password open web pages. The static
 * reference to the live instance is set in onCreate and cleared in onDestroy so that other code
 * can close the screen.
 */
package com.company.project.tabthree.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.company.project.AppData;
import com.company.project.ApplicationContext;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.MyBaseActivity;
import com.company.project.common.constants.Constants;
import com.company.project.common.constants.PreKey;
import com.company.project.common.utils.AppNavigator;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.presenter.LoginPresenter;
import com.libray.basetools.utils.Preferences;
import com.libray.basetools.utils.StringUtils;

/**
 * 登录
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * The open log-in screen, or null; a web page's againLogin finishes it.
     */
    public static LoginActivity loginActivity;

    private EditText usernameEt;
    private EditText passwordEt;

    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set first thing, so the reference exists as soon as the screen does; a newer
        // instance simply overwrites an older one.
        loginActivity = this;
        setContentView(R.layout.activity_login);
        setTitle("登录");
        // The log-in screen is the root of its task: nothing to go back to.
        findViewById(R.id.ab_back).setVisibility(View.GONE);

        loginPresenter = new LoginPresenter(mContext);

        usernameEt = (EditText) findViewById(R.id.usernameEt);
        passwordEt = (EditText) findViewById(R.id.passwordEt);
        findViewById(R.id.loginBtn).setOnClickListener(this);
        findViewById(R.id.registerTv).setOnClickListener(this);
        findViewById(R.id.forgetPasswordTv).setOnClickListener(this);

        // 填入上次登录的用户名
        String lastName = Preferences.getString(PreKey.USER_NAME);
        if (!StringUtils.isBlank(lastName)) {
            usernameEt.setText(lastName);
            usernameEt.setSelection(lastName.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                login();
                break;
            case R.id.registerTv:
                AppNavigator.openWebViewActivity(mContext, Constants.REGISTER);
                break;
            case R.id.forgetPasswordTv:
                AppNavigator.openWebViewActivity(mContext, Constants.FORGET_PASSWORD);
                break;
        }
    }

    private void login() {
        if (isNull(usernameEt)) {
            showToast("请输入用户名");
            return;
        }
        if (isNull(passwordEt)) {
            showToast("请输入密码");
            return;
        }
        // username is final because the success callback stores it as the last-used name.
        final String username = getText(usernameEt);
        // The password is sent as typed (not trimmed).
        String password = passwordEt.getText().toString();
        loginPresenter.loginCheck(username, password, new IBaseCallback2<User>() {
            @Override
            public void onSucceed(User user) {
                AppData.getInstance().setUser(user);
                // The name is saved only after a successful log-in, so a failed attempt does not
                // change what is filled in next time.
                Preferences.putString(PreKey.USER_NAME, username);
                // A main screen still open below (session expired) refreshes when it resumes.
                ApplicationContext.isFreshData = true;
                startActivity(new Intent(mContext, MainActivity.class));
                // finish removes the log-in screen, so back from the main screen does not return
                // to it.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only the instance still referenced clears the field: if a newer log-in screen has
        // already replaced it, the older one's onDestroy must not null out the newer reference.
        if (loginActivity == this) {
            loginActivity = null;
        }
        super.onDestroy();
    }
}
