/*
 * Hosts one WebViewFragment, chosen by the "menu_key" intent extra, under the shared title bar.
 * onCreate reads the extras and falls back to a title looked up from the key when no "title" extra
 * is given. It hides the back button unless "is_show_title_back" is true, then places the fragment
 * into ll_all.
 */
package com.company.project.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.company.project.R;
import com.libray.basetools.utils.StringUtils;

/**
 * 只包括一个自定义Fragment的Activity
 * 方便界面统一管理
 */

public class FragmentInActivity extends MyBaseActivity {

    private String str_menukey;
    private boolean isShowTitleBack = false;
    public String h5Url;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the view lookups below, because the parent setContentView inflates
        // the layout and wires the back button.
        setContentView(R.layout.ac_fragment_in_ac);
        str_menukey = getIntent().getStringExtra("menu_key");
        isShowTitleBack = getIntent().getBooleanExtra("is_show_title_back",false);
        String title = getIntent().getStringExtra("title");
        h5Url = getIntent().getStringExtra("auto_url");
        if (StringUtils.isBlank(title)){
            title = getTitleByKey();
        }
        setTitle(title);
        if (!isShowTitleBack){
            findViewById(R.id.ab_back).setVisibility(View.GONE);
        }
        WebViewFragment webViewFragment =WebViewFragment.getFragmentInstance(str_menukey);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_all,webViewFragment).commitAllowingStateLoss();
    }

    /**
     * 根据menu_key 获取title
     */
    private String getTitleByKey() {
        String tilte = "";
        // A switch on a null String throws NullPointerException, so a blank title with no menu_key
        // fails here. Unknown keys leave the title empty.
        switch (str_menukey) {
            case "register":
                tilte = "注册";
                break;
            case "forget_password":
                tilte = "忘记密码";
                break;
            case "perfect_data":
                tilte = "完善资料";
                break;
            case "index":
                tilte = "首页";
                break;
            case "attendance_report":
                tilte = "考勤报表";
                break;
            case "commission_report":
                tilte = "提成报表";
                break;
        }
        return tilte;
    }

}
