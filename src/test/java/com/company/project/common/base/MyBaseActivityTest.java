/*
 * Tests behaviour shared by the base screens. It checks that returning to the foreground after a
 * login calls reloginToRefreshData once per login, on both activity and fragment. It also checks
 * the helpers a concrete SettingActivity inherits: title bar, confirm dialog, date dialog, pop-up
 * menus, text counter, subscription cleanup and back button.
 */
package com.company.project.common.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.company.project.AppData;
import com.company.project.AppTestSupport;
import com.company.project.R;
import com.company.project.common.utils.DateUtil;
import com.company.project.common.view.popwindow.TopbarMenuItem;
import com.company.project.tabfour.view.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class MyBaseActivityTest {

    /**
     * Minimal subclasses that only count refresh calls, so the test can tell how often the base
     * code asked for one.
     */
    public static class Screen extends MyBaseMainActivity {
        int refreshed;

        @Override
        public void reloginToRefreshData() {
            refreshed++;
        }
    }

    public static class Part extends MyBaseFragment {
        int refreshed;

        @Override
        public void reloginToRefreshData() {
            refreshed++;
        }
    }

    @Test
    public void backLoggedInRefreshesOncePerLogin() {
        AppTestSupport.server();
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Part part = new Part();
        c.get().getSupportFragmentManager().beginTransaction().add(part, "part").commitNow();
        // Logging in while paused and then resuming triggers one refresh. A second pause and
        // resume with the same login must not refresh again.
        c.pause();
        AppTestSupport.login("E003", "654321");
        c.resume();
        c.pause().resume();
        assertEquals(1, c.get().refreshed);
        assertEquals(1, part.refreshed);

        // After a logout and a resume while logged out, the next login counts as new. The
        // following resume refreshes once more, bringing both counts to 2.
        c.pause();
        AppData.getInstance().logoutClearData();
        c.resume().pause();
        AppTestSupport.login("E003", "654321");
        c.resume();
        assertEquals(2, c.get().refreshed);
        assertEquals(2, part.refreshed);
    }

    @Test
    public void helpersOfTheBaseScreen() {
        AppTestSupport.server();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        final MyBaseActivity a = c.get();
        assertEquals("设置", ((TextView) a.findViewById(R.id.ab_title)).getText().toString());

        final List<String> got = new ArrayList<>();
        MyBaseActivity.IOKClick ok = new MyBaseActivity.IOKClick() {
            public void onOkClick() { got.add("ok"); }
        };
        // Cancel first, then OK. Each click closes the dialog, but only OK runs the callback, so
        // got holds a single "ok".
        for (int button : new int[]{R.id.btn_cancel, R.id.btn_ok}) {
            a.showSimpleDialog("msg", ok);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("msg", ((TextView) d.findViewById(R.id.tv_dialog_msg)).getText().toString());
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals(Arrays.asList("ok"), got);

        TextView date = new TextView(a);
        // With empty text the date dialog starts on today, so OK writes today's date in DateUtil's
        // short format.
        a.showDateDialog(date, null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals(DateUtil.getStringDateShort(), date.getText().toString());
        date.setText("2024-03-07");
        a.showDateDialog(date, null);
        DatePicker p = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        // Packs year, month and day into one number. DatePicker months count from 0, so 2024-03-07
        // gives 2024*10000 + 2*100 + 7.
        assertEquals(2024 * 10000 + 200 + 7, p.getYear() * 10000 + p.getMonth() * 100 + p.getDayOfMonth());
        // Month 0 is January, so OK writes 2025-01-05.
        p.updateDate(2025, 0, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("2025-01-05", date.getText().toString());

        List<TopbarMenuItem> items = Arrays.asList(new TopbarMenuItem(R.mipmap.wddk_icon, "扫一扫"),
                new TopbarMenuItem(R.mipmap.yhsq_icon, "新建"));
        AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                got.add(((TextView) view.findViewById(R.id.tv_menu_title)).getText().toString());
            }
        };
        View anchor = a.findViewById(R.id.ab_title);
        // Both pop-up helpers must list two items and close after a pick. The listener reads the
        // clicked row's title, so picking 1 and then 0 appends 新建 and then 扫一扫.
        a.showMenuPopWindow(anchor, items, l);
        pick(1);
        a.showMenuPop(anchor, items, l);
        pick(0);
        assertEquals(Arrays.asList("ok", "新建", "扫一扫"), got);

        EditText in = new EditText(a);
        TextView count = new TextView(a);
        a.setTextChangeListener(in, count, 50);
        // The counter ignores leading and trailing spaces: "  ab " counts as 2 against the limit
        // of 50.
        in.setText("  ab ");
        assertEquals("2/50", count.getText().toString());

        // A never-ending subscription handed to post must be unsubscribed once the activity is
        // destroyed.
        Subscription s = Observable.never().subscribe();
        a.post(s);
        a.findViewById(R.id.ab_back).performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertTrue(s.isUnsubscribed());
    }

    /**
     * Clicks a row in the latest pop-up window using the row view its adapter builds, then checks
     * that the window closed.
     */
    private static void pick(int position) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        ListView lv = (ListView) w.getContentView().findViewById(R.id.lv_popwindow);
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
        assertFalse(w.isShowing());
    }
}
