/*
 * Exercises DiscountsActivity, the discount approval list, against the test server under
 * Robolectric. Each test logs in, opens the activity and waits for the first page of ten rows.
 * Helpers scroll a position into view to read its row, advance the main looper, and drive the
 * approve/reject dialog. The tests cover row display and status colours, single-row expansion, the
 * detail dialog, paging and pull modes, debounced search, and how approvals are stored on the
 * server and clash between two open activities.
 */
package com.company.project.tabthree.view;

import static com.company.project.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.company.project.AppTestSupport;
import com.company.project.R;
import com.company.project.common.utils.DateUtil;
import com.company.project.common.view.dialog.SimpleMsgDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DiscountsActivityTest {

    /**
     * The activity opened before each test. Tests that need a second view of the same server data
     * start another one with start().
     */
    private DiscountsActivity a;

    @Before
    public void open() {
        AppTestSupport.login("E002", "123456");
        a = start();
    }

    /**
     * Builds and sets up a new activity, then waits until its adapter holds the first page of ten
     * records, so callers can read rows right away.
     */
    private static DiscountsActivity start() {
        final DiscountsActivity d = Robolectric.buildActivity(DiscountsActivity.class).setup().get();
        await(() -> d.adapter.getCount() == 10);
        return d;
    }

    /**
     * Returns the on-screen view for an adapter position. The list has header views, so the
     * position is shifted by their count, scrolled to, and laid out by idling the looper. It is
     * then offset by the first visible position to index the children. For example, if the first
     * visible position becomes 5, position 4 with one header is child 0.
     */
    private static View row(DiscountsActivity d, int pos) {
        ListView lv = d.refreshListview.getRefreshableView();
        lv.setSelection(pos + lv.getHeaderViewsCount());
        idle(0);
        return lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Runs main-looper tasks due within the given delay, moving the shadow clock forward. idle(0)
     * runs only tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Types a search key, advances one second so the delayed search fires, and then waits for the
     * adapter to reach the expected row count.
     */
    private static void search(final DiscountsActivity d, String key, final int rows) {
        d.searchEt.setText(key);
        idle(1000);
        await(() -> d.adapter.getCount() == rows);
    }

    /** The first pending row of 赵六 from the end (no one logs in as 赵六, so his approvals touch no report). */
    private static int pending(DiscountsActivity d) {
        // Scans backward so that the match found first is the last pending row. Fails the test if
        // no row of 赵六 is pending.
        for (int i = d.adapter.getCount() - 1; i >= 0; i--) {
            if ("0".equals(d.adapter.getItem(i).getStatus()) && "赵六".equals(d.adapter.getItem(i).getMarketerName())) {
                return i;
            }
        }
        throw new AssertionError("no pending row");
    }

    private static int colour(View r, int id) {
        return ((TextView) r.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Opens the audit dialog from the row's audit area and checks its two button labels. It then
     * presses btn_ok to approve or btn_cancel to reject; either button must close the dialog.
     */
    private static void audit(DiscountsActivity d, int pos, int button) {
        row(d, pos).findViewById(R.id.auditLayout).performClick();
        SimpleMsgDialog dialog = (SimpleMsgDialog) ShadowDialog.getLatestDialog();
        View v = dialog.getWindow().getDecorView();
        assertEquals("同意", text(v, R.id.btn_ok));
        assertEquals("不同意", text(v, R.id.btn_cancel));
        dialog.findViewById(button).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void listExpandsOneRowShowsDetailAndApproves() {
        assertEquals("优惠授权", text(a.findViewById(R.id.layout_ab), R.id.ab_title));
        View r = row(a, 0);
        assertEquals("张三", text(r, R.id.nameTv));
        // Row 0 is dated today, in the format DateUtil gives.
        assertEquals(DateUtil.getStringDateShort(), text(r, R.id.dateTv));
        // The fact price is the origin price minus the discount: 1100.0 − 21.00 = 1079.0.
        assertEquals("优惠：21.00", text(r, R.id.discountsTv));
        assertEquals("1100.0元", text(r, R.id.orginPriceTv));
        assertEquals("1079.0元", text(r, R.id.factPriceTv));
        assertEquals("待审核", text(r, R.id.stateTv));
        // Each status code has its own colour resource. Here it is checked on different text views
        // of rows 0, 4 and 6.
        assertEquals(a.getResources().getColor(R.color.audit_status_0), colour(r, R.id.nameTv));
        assertEquals(View.VISIBLE, r.findViewById(R.id.auditLayout).getVisibility());
        r = row(a, 4);
        assertEquals("通过", text(r, R.id.stateTv));
        assertEquals(a.getResources().getColor(R.color.audit_status_1), colour(r, R.id.dateTv));
        assertEquals(View.GONE, r.findViewById(R.id.auditLayout).getVisibility());
        r = row(a, 6);
        assertEquals("未通过", text(r, R.id.stateTv));
        assertEquals(a.getResources().getColor(R.color.audit_status_2), colour(r, R.id.discountsTv));

        // Expanding row 0 and then tapping row 1 must collapse row 0, so at most one row's detail
        // is open at a time.
        row(a, 0).findViewById(R.id.arrowIv).performClick();
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.detailContentLayout).getVisibility());
        row(a, 1).findViewById(R.id.contentView).performClick();
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.detailContentLayout).getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.detailContentLayout).getVisibility());

        // id 4: two sales and an old-gold change
        row(a, 3).findViewById(R.id.detailLayout).performClick();
        // The detail dialog appears only after a server fetch, so the test waits until it is the
        // latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof DiscountDetailDialog);
        Dialog detail = ShadowDialog.getLatestDialog();
        ListView items = (ListView) detail.findViewById(R.id.listview);
        idle(0);
        assertEquals(3, items.getCount());
        // Child 2 is the change group. Its nested list starts hidden and shows four lines once the
        // group's content view is tapped.
        View change = items.getChildAt(2);
        assertEquals("调换", text(change, R.id.titleTv));
        assertEquals("300.00元", text(change, R.id.moneyTv));
        ListView rows = (ListView) change.findViewById(R.id.listView);
        assertEquals(View.GONE, rows.getVisibility());
        change.findViewById(R.id.contentView).performClick();
        idle(0);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(4, rows.getChildCount());
        assertEquals("旧金调换", text(rows.getChildAt(0), R.id.tv_value1));
        // Opening group 0 by its arrow hides group 2's list, so the detail dialog also keeps only
        // one group open at a time.
        items.getChildAt(0).findViewById(R.id.arrowIv).performClick();
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.VISIBLE, items.getChildAt(0).findViewById(R.id.listView).getVisibility());
        assertEquals("销售", text(items.getChildAt(0), R.id.titleTv));
        // Asks the adapter to bind position 1 into the view now showing the open position 0,
        // imitating view recycling. The rebound view must show position 1 collapsed.
        View reused = items.getAdapter().getView(1, items.getChildAt(0), items);
        assertEquals(View.GONE, reused.findViewById(R.id.listView).getVisibility());
        // The last opened row's holder now shows this row: opening it must not close it again.
        reused.findViewById(R.id.contentView).performClick();
        assertEquals(View.VISIBLE, reused.findViewById(R.id.listView).getVisibility());
        detail.findViewById(R.id.closeIv).performClick();
        assertTrue(!detail.isShowing());

        // A dialog built with null data shows the empty-state layout and hides the list.
        Dialog none = new DiscountDetailDialog(null, a);
        assertEquals(View.VISIBLE, none.findViewById(R.id.noDataLayout).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.listview).getVisibility());

        // Approves a pending row, then checks the result both in this activity and in a freshly
        // started one. This shows the server stored the change and the row kept its position.
        final int p = pending(a);
        final String id = a.adapter.getItem(p).getId();
        audit(a, p, R.id.btn_ok);
        await(() -> "通过".equals(text(row(a, p), R.id.stateTv)));
        assertEquals(View.GONE, row(a, p).findViewById(R.id.auditLayout).getVisibility());
        DiscountsActivity later = start();
        assertEquals(id, later.adapter.getItem(p).getId());
        assertEquals("通过", text(row(later, p), R.id.stateTv));
    }

    @Test
    public void pagesUntilTheLastAndAnEmptyPageChangesNothing() {
        // While more pages remain, the list allows both pull directions. Page two brings the count
        // to 20. Page three adds only 5, less than a full page, so pull-up is turned off and
        // pageNumber moves on to 3.
        assertEquals(Mode.BOTH, a.refreshListview.getMode());
        a.onPullUpToRefresh(a.refreshListview);
        await(() -> a.adapter.getCount() == 20);
        assertEquals(Mode.BOTH, a.refreshListview.getMode());
        a.onPullUpToRefresh(a.refreshListview);
        await(() -> a.adapter.getCount() == 25);
        assertEquals(Mode.PULL_FROM_START, a.refreshListview.getMode());
        assertEquals(3, (int) ReflectionHelpers.getField(a, "pageNumber"));
        assertEquals("25", a.adapter.getItem(24).getId());

        // Forcing pageNumber to 4 asks for an empty page. Once its progress dialog closes, the
        // rows, the mode and the page number must all be unchanged.
        ReflectionHelpers.setField(a, "pageNumber", 4);
        a.onPullUpToRefresh(a.refreshListview);
        idle(0);
        final Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertEquals(25, a.adapter.getCount());
        assertEquals(Mode.PULL_FROM_START, a.refreshListview.getMode());
        assertEquals(4, (int) ReflectionHelpers.getField(a, "pageNumber"));

        // Pull-down reloads the first page and restores both pull directions. pageNumber becomes
        // 2, the next page to fetch.
        a.onPullDownToRefresh(a.refreshListview);
        await(() -> a.adapter.getCount() == 10);
        assertEquals(Mode.BOTH, a.refreshListview.getMode());
        assertEquals(2, (int) ReflectionHelpers.getField(a, "pageNumber"));
    }

    @Test
    public void searchWaitsForAQuietSecondAndClearingReturnsToPages() throws Exception {
        // The search fires only after a quiet second on the looper clock. The second key, typed
        // 500 ms after the first, restarts the wait. 600 ms later (the real 300 ms sleep does not
        // move that clock), ten rows are still shown. Another 400 ms completes the second, and six
        // rows of 赵六 arrive.
        a.searchEt.setText("赵");
        idle(500);
        a.searchEt.setText("赵六");
        idle(600);
        Thread.sleep(300);
        idle(0);
        assertEquals(10, a.adapter.getCount());
        idle(400);
        await(() -> a.adapter.getCount() == 6);
        for (int i = 0; i < 6; i++) {
            assertEquals("赵六", a.adapter.getItem(i).getMarketerName());
        }
        // Search results come as one block with pull-up off. Clearing the key goes back to page
        // one with both directions.
        assertEquals(Mode.PULL_FROM_START, a.refreshListview.getMode());
        search(a, "", 10);
        assertEquals(Mode.BOTH, a.refreshListview.getMode());
        assertEquals("1", a.adapter.getItem(0).getId());
    }

    @Test
    public void rejectIsKeptAndAStaleAuditLeavesTheRow() {
        // Both activities show the same six rows. a rejects a pending row, and then b, which still
        // shows that row as pending, tries to approve it.
        search(a, "赵六", 6);
        DiscountsActivity b = start();
        search(b, "赵六", 6);
        final int p = pending(a);
        audit(a, p, R.id.btn_cancel);
        await(() -> "未通过".equals(text(row(a, p), R.id.stateTv)));
        assertEquals(a.getResources().getColor(R.color.audit_status_2), colour(row(a, p), R.id.nameTv));

        audit(b, p, R.id.btn_ok);
        // The server refuses b's audit with a toast. b's row stays pending until a pull-down
        // refresh shows status 2, with the row count unchanged.
        await(() -> "该记录已审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待审核", text(row(b, p), R.id.stateTv));
        b.onPullDownToRefresh(b.refreshListview);
        await(() -> "2".equals(b.adapter.getItem(p).getStatus()));
        assertEquals(6, b.adapter.getCount());
    }
}
