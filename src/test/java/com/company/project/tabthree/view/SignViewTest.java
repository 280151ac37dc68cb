/*
 * Tests SignView, the sign-in/sign-out panel, with SignRecord values built in the test.
 * refreshData enables the next action a record allows. In the cases checked it returns false for a
 * record without times and true once a sign-in time is set. refreshDataInMyCardActivity redraws
 * one day's record: it hides times and places when there is no record and marks late sign-ins in
 * red.
 */
package com.company.project.tabthree.view;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.company.project.R;
import com.company.project.common.utils.DateUtil;
import com.company.project.tabthree.model.SignRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignViewTest {
    /**
     * Epoch milliseconds for sign-in, with sign-out one hour (3 600 000 ms) later.
     */
    private static final long IN = 1700000000000L, OUT = IN + 3600000;
    /**
     * A single view on the application context, reused for several records in each test, so each
     * call must override what the previous one showed.
     */
    private final SignView view = new SignView(RuntimeEnvironment.getApplication());

    /**
     * A time of 0 means no sign. Both flags set to "0" mean neither late nor early, which the view
     * shows as 正常.
     */
    private static SignRecord record(long in, long out) {
        SignRecord r = new SignRecord();
        r.signTime = in;
        r.signOutTime = out;
        r.signPlace = "门店";
        r.signOutPlace = "仓库";
        r.isComeLate = "0";
        r.isLeftEarly = "0";
        return r;
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean on(int id) {
        return view.findViewById(id).isEnabled();
    }

    private int shown(int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void refreshOpensTheNextSign() {
        // Before any data is given, both buttons are disabled.
        assertFalse(on(R.id.signInBtn) || on(R.id.signOutBtn));
        // A record with no times enables sign-in only.
        assertFalse(view.refreshData(record(0, 0)));
        assertTrue(on(R.id.signInBtn));
        assertFalse(on(R.id.signOutBtn));

        // With both times set, nothing is left to do: both buttons are disabled and the sign-in
        // button reads 已签到.
        assertTrue(view.refreshData(record(IN, OUT)));
        assertFalse(on(R.id.signInBtn) || on(R.id.signOutBtn));
        assertEquals(DateUtil.getDataShort(OUT), text(R.id.signOutTimeTv));
        assertEquals("仓库", text(R.id.signOutLocationTv));
        assertEquals("正常", text(R.id.signInStateText));
        assertEquals("正常", text(R.id.signOutStateText));
        assertEquals("已签到", text(R.id.signInBtn));
    }

    @Test
    public void myCardVariantStartsOverForEachDay() {
        assertTrue(view.refreshDataInMyCardActivity(record(IN, OUT)));
        assertEquals(View.VISIBLE, shown(R.id.signOutLocationLayout));

        // null stands for a day with no record. Both states read 未打卡, and the sign-in time is
        // hidden but keeps its space (INVISIBLE), while the place row is removed (GONE).
        assertFalse(view.refreshDataInMyCardActivity(null));
        assertEquals("未打卡", text(R.id.signInStateText));
        assertEquals("未打卡", text(R.id.signOutStateText));
        assertEquals(View.INVISIBLE, shown(R.id.signInTimeTv));
        assertEquals(View.GONE, shown(R.id.signInLocationLayout));

        // A late sign-in with no sign-out: the time shows again after the null case, the state
        // turns red, and the sign-out place is hidden.
        SignRecord late = record(IN, 0);
        late.isComeLate = "1";
        assertTrue(view.refreshDataInMyCardActivity(late));
        assertEquals(View.VISIBLE, shown(R.id.signInTimeTv));
        assertEquals("迟到", text(R.id.signInStateText));
        assertEquals(view.getResources().getColor(R.color.font_red),
                ((TextView) view.findViewById(R.id.signInStateText)).getCurrentTextColor());
        assertEquals(View.GONE, shown(R.id.signOutLocationLayout));
    }
}
