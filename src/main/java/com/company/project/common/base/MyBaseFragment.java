/*
 * Provides the same login tracking and UI helpers as the camera variant, for fragments built on
 * BaseFragment. onResume compares the current login check with the stored state. It calls
 * reloginToRefreshData only when the state moves from 0 to 1, and the first resume only records
 * the state. logout sets state to 0 before opening LoginActivity, so a later successful login is
 * noticed on return. The remaining methods wrap view lookup, dialogs, toasts and navigation to
 * MainActivity.
 */
package com.company.project.common.base;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.company.project.AppData;
import com.company.project.ApplicationContext;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.view.dialog.SimpleMsgDialog;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.view.LoginActivity;
import com.libray.basetools.fragment.BaseFragment;

public class MyBaseFragment extends BaseFragment {

    /**
     * Written only by onResume and logout. While it is -1, no transition can be detected.
     */
    private int state = -1;//登录状态(-1未设置,0未登录,1登录)
    /**
     * Holds the latest request code passed through startActivityForResult here.
     */
    protected int mRequestCode;

    @Override public void onResume() {
        super.onResume();
        boolean nowUserIsLogin = userIsLogin();
        // Example: logged in at the first resume stores 1. If the user logs out through another
        // screen, the next resume stores 0 and calls nothing. A later login then gives 0 to 1 and
        // a refresh.
        if (state == -1) {
            state = nowUserIsLogin ? 1 : 0;
        } else {
            if (state == 0 && nowUserIsLogin) {//由未登录->登录,刷新数据
                reloginToRefreshData();
            } else if (state == 1 && !nowUserIsLogin) {//由登录->未登录
            }
            // Updated on every later resume, so each login transition triggers at most one
            // refresh.
            state = nowUserIsLogin ? 1 : 0;
        }
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Empty by default; subclasses override this to reload data after a new login.
     */
    public void reloginToRefreshData() {
    }

    public void setTitle(String title) {
        View v = findViewById(R.id.ab_title);
        if (v != null) {
            TextView ab_title = (TextView) v;
            ab_title.setText(title);
        }
    }
    /**
     * Failures, such as fragmentView not yet being set, are printed and turned into a null result
     * instead of being thrown.
     */
    @Override protected View findViewById(int Id) {
        View view = null;
        try {
            view = fragmentView.findViewById(Id);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
    public String getUserId() {
        return AppData.getInstance().getUserId();
    }

    @Override public boolean userIsLogin() {
        return userIsLogin(false);
    }

    /**
     * Login depends only on whether AppData has a user. When the user is absent and startToLogin
     * is true, it also starts LoginActivity and sets ApplicationContext.isFreshData.
     */
    @Override public boolean userIsLogin(boolean startToLogin) {
        boolean isLogin = true;
        User user = AppData.getInstance().getUser();
        if (user == null) {
            if (startToLogin) {
                startTo(LoginActivity.class);
                ApplicationContext.isFreshData = true;
            }
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Displays the trimmed length and the limit, for example "3/50" for " abc" with maxLength 50.
     * The limit is not enforced. If either view is null, no watcher is added.
     */
    protected void setTextChangeListener(TextView originTextView, final TextView showTextView, final int maxLength) {
        if (originTextView != null && showTextView != null) {
            originTextView.addTextChangedListener(new TextWatcher() {
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    int textLength = text.length();
                    String showText = textLength + "/" + maxLength;
                    showTextView.setText(showText);
                }
            });
        }
    }

    /**
     * Records the request code after delegating to the base class.
     */
    @Override public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.mRequestCode = requestCode;
    }

    /**
     * Brings MainActivity to the top with CLEAR_TOP and passes the tab as the "tab_index" extra.
     */
    public void startToMainActivity(int tabIndex) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab_index", tabIndex);
        startActivity(intent);
    }
    /**
     * Every click closes the dialog, and the callback runs only for btn_ok when it is non-null.
     */
    public void showSimpleDialog(String msg, final IOKClick click) {
        final SimpleMsgDialog dialog = new SimpleMsgDialog(mContext);
        dialog.setMsg(msg);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok) {
                    if (click != null) {
                        click.onOkClick();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public interface IOKClick {
        public void onOkClick();
    }
    public void logout() {
        AppData.getInstance().logoutClearData();
        // Resetting to 0 makes the next logged-in resume call reloginToRefreshData.
        state = 0;
        startTo(LoginActivity.class);
        ApplicationContext.isFreshData = true;
    }

    /**
     * Needs an attached fragment, because getActivity() supplies the toast context.
     */
    @Override public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
