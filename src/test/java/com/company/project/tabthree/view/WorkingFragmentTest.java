/*
 * Opens MainActivity on tab index 2 as user E002 and checks the work grid. It checks the three
 * cells, their names and the first two icons. It also checks that clicking each cell opens the
 * attendance screen, the discount screen, or a WebViewActivity pointed at the server's notice page
 * with its title.
 */
package com.company.project.tabthree.view;

import static com.company.project.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.company.project.AppTestSupport;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.base.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkingFragmentTest {

    @Test
    public void gridOpensAttendanceDiscountsAndMenuPages() {
        // The server's base URL is kept to build the expected notice address.
        String base = AppTestSupport.server().baseUrl();
        AppTestSupport.login("E002", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab_index", 2)).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.gv_layout);
        // The grid gets its adapter only after loading, so the test waits for it.
        await(() -> grid.getAdapter() != null);
        String[] names = {"考勤", "优惠授权", "公告通知"};
        int[] icons = {R.mipmap.wddk_icon, R.mipmap.yhsq_icon};
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
            // Only the first two cells have expected icons; the third is checked by name alone.
            if (i < icons.length) {
                assertEquals(icons[i], shadowOf(cell.findViewById(R.id.img_work).getBackground()).getCreatedFromResId());
            }
        }

        Class<?>[] opened = {WorkCheckActivity.class, DiscountsActivity.class, WebViewActivity.class};
        for (int i = 0; i < opened.length; i++) {
            // The click passes a null view, so the grid's item handler must choose the target from
            // the position alone.
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            if (i == 2) {
                assertEquals(base + "web/notice.html", next.getStringExtra("auto_url"));
                assertEquals("公告通知", next.getStringExtra("title"));
            }
        }
    }
}
