/*
 * The settings screen: two rows open web pages (account safety, and phone change with the current
 * number passed along), and the log-out button asks for confirmation first. Log-out calls the
 * presenter, and only in its success callback does it clear local data, start the log-in screen in
 * a fresh task, and close both the main screen and this one.
 */
package com.company.project.tabfour.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.company.project.AppData;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.MyBaseActivity;
import com.company.project.common.constants.Constants;
import com.company.project.common.utils.AppNavigator;
import com.company.project.tabfour.presenter.SettingPresenter;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.view.LoginActivity;

/**
 * 设置
 */
public class SettingActivity extends MyBaseActivity implements View.OnClickListener {

    private SettingPresenter settingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");

        settingPresenter = new SettingPresenter(mContext);

        findViewById(R.id.accountSafetyLayout).setOnClickListener(this);
        findViewById(R.id.changePhoneLayout).setOnClickListener(this);
        findViewById(R.id.logoutBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountSafetyLayout://账号安全
                AppNavigator.openWebViewActivity(mContext, Constants.ACCOUNT_SAFETY);
                break;
            case R.id.changePhoneLayout://更换手机号，页面带上当前手机号
                User user = AppData.getInstance().getUser();
                // With no logged-in user, the page opens with a null number instead of failing
                // here.
                String tel = user != null ? user.tel : null;
                AppNavigator.openWebViewActivityWithContent(mContext, Constants.CHANGE_PHONE, tel);
                break;
            case R.id.logoutBtn:
                showSimpleDialog("确定退出登录吗？", new IOKClick() {
                    @Override
                    public void onOkClick() {
                        // Only the OK callback is supplied, so logging out always needs
                        // confirmation.
                        doLogout();
                    }
                });
                break;
        }
    }

    /**
     * The server session ends first; local data is cleared only after it answers.
     */
    private void doLogout() {
        settingPresenter.logout(new IBaseCallback2() {
            @Override
            public void onSucceed(Object response) {
                AppData.getInstance().logoutClearData();
                Intent intent = new Intent(mContext, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the
                // log-in screen cannot return to the signed-out screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The static main-screen reference is checked for null because that screen need
                // not exist at this point.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.finish();
                }
                finish();
            }
        });
    }
}
