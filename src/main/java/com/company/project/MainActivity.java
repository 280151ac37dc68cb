/*
 * Hosts the four bottom tabs in one content container and keeps the device location for other
 * screens. The RadioGroup listener turns a checked button id into a tab index and calls showTab,
 * which replaces the container's fragment under that index's tag. selectTab feeds an intent's
 * "tab_index" extra into the same path, either by checking a button or by calling showTab
 * directly. The shared GaodeMap instance reports a fix to onSuccess, which stores it in
 * deviceInfoMap and address and then stops updates. reloginToRefreshData restarts location and
 * asks each tab fragment still held by the manager to reload.
 */
package com.company.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.company.project.common.base.MyBaseFragment;
import com.company.project.common.base.MyBaseMainActivity;
import com.company.project.common.base.WebViewFragment;
import com.company.project.common.constants.Constants;
import com.company.project.common.utils.GaodeMap;
import com.company.project.tabfour.view.MeFragment;
import com.company.project.tabsecond.view.ContactsFragment;
import com.company.project.tabthree.view.WorkingFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：底部四个tab(首页/通讯录/工作/我)
 * The extra "tab_index" (0..3) picks the tab, both on start and through onNewIntent.
 */
public class MainActivity extends MyBaseMainActivity implements GaodeMap.ILocationCallback {

    /**
     * Points at the newest main screen; onDestroy compares against it so an older instance leaves
     * the location listener alone.
     */
    public static MainActivity mainActivity;

    private static final String TAB_INDEX = "tab_index";
    /**
     * Tags share positions with TAB_IDS; reloginToRefreshData finds fragments by these, and tabs
     * already replaced are no longer in the manager.
     */
    private static final String[] TAB_TAGS = {"tab_home", "tab_contacts", "tab_work", "tab_me"};
    /**
     * A button's position here is the tab index used by createTab, TAB_TAGS and the intent extra.
     */
    private static final int[] TAB_IDS = {R.id.rb_tab_home, R.id.rb_tab_contacts, R.id.rb_tab_work, R.id.rb_tab_me};

    /**
     * 设备信息，"location" = "经度,纬度"
     */
    public Map<String, String> deviceInfoMap = new HashMap<String, String>();
    /**
     * 当前地理位置
     */
    public String address;

    private GaodeMap gaodeMap;
    private RadioGroup tabGroup;
    /**
     * Starts at -1 so the first showTab, even for index 0, is not skipped as a repeat.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        setContentView(R.layout.activity_main);
        // A new main screen loads everything anyway.
        ApplicationContext.isFreshData = false;

        tabGroup = (RadioGroup) findViewById(R.id.rg_main_tab);
        // Ids not in TAB_IDS, such as -1 from clearing the group, match nothing and leave the tab
        // unchanged.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                        break;
                    }
                }
            }
        });
        // The listener has to be set first, because checking an unchecked button relies on it to
        // show the tab.
        selectTab(getIntent());

        startLocation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see its extra.
        setIntent(intent);
        selectTab(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reloginToRefreshData clears the flag, so a refresh already done by the base class is
        // not repeated here.
        if (ApplicationContext.isFreshData && userIsLogin()) {
            reloginToRefreshData();
        }
    }

    @Override
    public void reloginToRefreshData() {
        // Cleared first so onResume does not run this refresh a second time.
        ApplicationContext.isFreshData = false;
        startLocation();
        FragmentManager fm = getSupportFragmentManager();
        for (String tag : TAB_TAGS) {
            Fragment fragment = fm.findFragmentByTag(tag);
            // instanceof is false for null, so a tag with no fragment is skipped.
            if (fragment instanceof MyBaseFragment) {
                ((MyBaseFragment) fragment).reloginToRefreshData();
            }
        }
    }

    private void selectTab(Intent intent) {
        // A null intent, a missing extra or an out-of-range value all give 0; for example, 5
        // becomes 0.
        int index = intent != null ? intent.getIntExtra(TAB_INDEX, 0) : 0;
        if (index < 0 || index >= TAB_IDS.length) {
            index = 0;
        }
        RadioButton rb = (RadioButton) findViewById(TAB_IDS[index]);
        // setChecked(true) on a checked button fires no change, so the tab is shown here; for
        // example, home checked by the layout while currentIndex is still -1.
        if (rb.isChecked()) {
            showTab(index);
        } else {
            // The checked-change listener shows the tab.
            rb.setChecked(true);
        }
    }

    /**
     * A tab gets a new fragment each time it is shown, so a tab that comes back loads afresh.
     */
    private void showTab(int index) {
        // Reselecting the visible tab keeps its fragment.
        if (index == currentIndex) {
            return;
        }
        // commitAllowingStateLoss lets a switch made after state was saved, for example from
        // onNewIntent, go through without throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_content, createTab(index), TAB_TAGS[index])
                .commitAllowingStateLoss();
        currentIndex = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new ContactsFragment();
            case 2:
                return new WorkingFragment();
            case 3:
                return new MeFragment();
            default:
                // Index 0 and any other value outside 1..3 give the home web page.
                return WebViewFragment.getFragmentInstance(Constants.INDEX);
        }
    }

    private void startLocation() {
        if (gaodeMap == null) {
            gaodeMap = GaodeMap.getInstance(getApplicationContext());
        }
        // GaodeMap only registers for updates when it is not already running, so a repeat call
        // just swaps in this listener.
        gaodeMap.setListener(this);
    }

    @Override
    public void onSuccess(double longitude, double latitude, String address) {
        // Longitude comes first, for example "116.397128,39.916527".
        deviceInfoMap.put("location", longitude + "," + latitude);
        this.address = address;
        // One fix is enough for the home page's clock data.
        gaodeMap.stopLocation();
    }

    @Override
    protected void onDestroy() {
        // A newer main screen (see WebViewActivity.againLogin) may already own the location
        // listener; only the current one stops it.
        if (gaodeMap != null && mainActivity == this) {
            gaodeMap.setListener(null);
            gaodeMap.stopLocation();
        }
        super.onDestroy();
    }
}
