/*
 * Drives MyCardActivity's monthly clock-in calendar against a server seeded through
 * WorkCheckActivityTest.today. The helpers read shift rows under signContentView, page the
 * calendar back until the month label matches, and map a date to its grid cell. The test checks
 * both shifts on the first day, the status marks for today and the three days before, that
 * returning to a loaded month shows no new loading dialog, and that tapping a day loads its
 * records.
 */
package com.company.project.tabfour.view;

import static com.company.project.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.company.project.AppTestSupport;
import com.company.project.R;
import com.company.project.tabfour.view.dateview.MyCardData;
import com.company.project.tabthree.view.WorkCheckActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {
    /**
     * Set at the start of the test, before any helper runs.
     */
    private MyCardActivity a;
    private GridView grid;

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Row i under signContentView holds one shift's sign-in and sign-out views.
     */
    private View shift(int i) {
        return ((ViewGroup) a.findViewById(R.id.signContentView)).getChildAt(i);
    }

    /**
     * Builds the header text, for example 2026-03-15 gives "3月2026".
     */
    private static String label(LocalDate d) {
        return d.getMonthValue() + "月" + d.getYear();
    }

    /**
     * Only pages backwards, so d must not be after the shown month. After each click it waits
     * until the month's data, keyed as in "2026-03", is loaded.
     */
    private void show(LocalDate d) {
        while (!label(d).equals(text(a.getWindow().getDecorView(), R.id.curDateTv))) {
            a.findViewById(R.id.lastMonthIv).performClick();
            final String key = String.format("%d-%02d", d.getYear(), d.getMonthValue());
            await(() -> MyCardData.getInstance().hasMonthData(key));
        }
    }

    /** The week header starts on Monday. */
    private int pos(LocalDate d) {
        // Example: on 2026-03-15, 1 March is a Sunday (value 7), giving 6 + 14 = 20.
        return d.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + d.getDayOfMonth() - 1;
    }

    /**
     * Builds the cell from the adapter, checks its day number and returns the visible background's
     * resource id, or 0 when none shows.
     */
    private int mark(LocalDate d) {
        View cell = grid.getAdapter().getView(pos(d), null, grid);
        assertEquals(String.valueOf(d.getDayOfMonth()), text(cell, R.id.date));
        View bg = cell.findViewById(R.id.today_background);
        return bg.getVisibility() == View.VISIBLE ? shadowOf(bg.getBackground()).getCreatedFromResId() : 0;
    }

    @Test
    public void monthStatusesStepsAndDayRecords() {
        WorkCheckActivityTest.today(AppTestSupport.server(), "1", true);
        AppTestSupport.login("E001", "123456");
        a = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        grid = (GridView) a.findViewById(R.id.dateGridView);
        // shift(1) is the second row; its sign-in text appearing means the day's data has arrived.
        await(() -> "未打卡".equals(text(shift(1), R.id.signInStateText)));
        assertEquals("未打卡", text(shift(0), R.id.signOutStateText));
        assertEquals(View.GONE, shift(0).findViewById(R.id.signInBtn).getVisibility());

        LocalDate today = LocalDate.now();
        // Expected marks for today and 1, 2 and 3 days ago, where 0 means no visible background.
        int[] marks = {R.drawable.view_today_background, 0, R.drawable.view_chidao_background,
                R.drawable.view_queka_background};
        for (int i = 0; i < marks.length; i++) {
            // Each date's month is shown first, because these days may cross a month boundary.
            show(today.minusDays(i));
            assertEquals(marks[i], mark(today.minusDays(i)));
        }

        LocalDate day = today.minusDays(3);
        // Steps one month forward from the month of day, the last one shown.
        a.findViewById(R.id.nextMonthIv).performClick();
        assertEquals(label(day.plusMonths(1)), text(a.getWindow().getDecorView(), R.id.curDateTv));
        shadowOf(Looper.getMainLooper()).idle();
        // After the loading dialog closes, the dialog count is taken; going back must not raise
        // it, because that month is already loaded.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.lastMonthIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // The position doubles as the item id.
        grid.performItemClick(null, pos(day), pos(day));
        // Waits for the tapped day's records to replace the current day's.
        await(() -> "08:50:00".equals(text(shift(0), R.id.signInTimeTv)));
        assertEquals("正常", text(shift(0), R.id.signInStateText));
        assertEquals("未打卡", text(shift(0), R.id.signOutStateText));
        assertEquals("未打卡", text(shift(1), R.id.signInStateText));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(pos(day), null, grid)
                .findViewById(R.id.selected_background).getVisibility());
    }
}
