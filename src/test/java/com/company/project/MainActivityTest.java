/*
 * Drives MainActivity against the test server, step by step. It logs in and opens the screen on a
 * tab chosen by an intent extra. It then switches tabs through a new intent and through tab button
 * clicks, and finally plays a location fix. Each switch is waited for with AppTestSupport.await,
 * because fragment changes and server answers only arrive once the main looper runs and RxJava's
 * io threads have answered.
 */
package com.company.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.company.project.common.base.WebViewFragment;
import com.company.project.tabfour.view.MeFragment;
import com.company.project.tabsecond.view.ContactsFragment;
import com.company.project.tabthree.view.WorkingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the last visible fragment the manager holds, or null if none is visible. Null
     * entries in the fragment list are skipped.
     */
    private static Fragment shown(MainActivity a) {
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsFollowTabIndexAndLocationFillsDeviceInfo() {
        // Takes the third menu record the server serves, before logging in, so the test can enable
        // it later and restore it. The getField chain reaches the server's data object by field
        // name.
        Object oldReport = ((List<?>) getField(getField(AppTestSupport.server(), "data"), "menus")).get(2);
        AppTestSupport.login("E001", "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab_index", 2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity a = c.get();
        assertSame(a, MainActivity.mainActivity);
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.rg_main_tab);
        String texts = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            texts += ((TextView) tabs.getChildAt(i)).getText() + " ";
        }
        assertEquals("首页 通讯录 工作 我 ", texts);
        AppTestSupport.await(() -> shown(a) instanceof WorkingFragment);

        // startToMainActivity only starts an intent. Handing that intent to newIntent makes the
        // same activity instance switch to tab index 3.
        a.startToMainActivity(3);
        c.newIntent(shadowOf(a).getNextStartedActivity());
        AppTestSupport.await(() -> shown(a) instanceof MeFragment);
        a.findViewById(R.id.rb_tab_contacts).performClick();
        AppTestSupport.await(() -> shown(a) instanceof ContactsFragment);
        a.findViewById(R.id.rb_tab_home).performClick();
        AppTestSupport.await(() -> shown(a) instanceof WebViewFragment);
        assertEquals("index", shown(a).getArguments().getString("menu_key"));

        // A tab that comes back asks the server again: the work grid picks up a menu enabled meanwhile.
        setField(oldReport, "isEnabled", "1");
        try {
            a.findViewById(R.id.rb_tab_work).performClick();
            AppTestSupport.await(() -> shown(a) instanceof WorkingFragment);
            AppTestSupport.await(() -> ((GridView) a.findViewById(R.id.gv_layout)).getCount() == 4);
        } finally {
            // Restored in finally because the server is created once per JVM, so a failed wait
            // must not leave the menu enabled for later tests.
            setField(oldReport, "isEnabled", "0");
        }

        // Longitude comes first. deviceInfoMap stores "longitude,latitude", here "113.54,22.19",
        // and address takes the geocoder's first address line.
        AppTestSupport.playLocation(113.54, 22.19, "示例路 1 号");
        assertEquals("113.54,22.19", a.deviceInfoMap.get("location"));
        assertEquals("示例路 1 号", a.address);
    }
}
