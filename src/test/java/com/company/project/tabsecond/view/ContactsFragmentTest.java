/*
 * Drives the contacts tab of MainActivity under Robolectric against the test server. After logging
 * in, it opens tab index 1 and waits for seven contacts to load. It then checks their order, live
 * filtering from the search box by pinyin or by Chinese characters, and that tapping a contact
 * opens a dialog whose call button starts a dial intent with that contact's number.
 */
package com.company.project.tabsecond.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.company.project.AppTestSupport;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.tabsecond.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    /**
     * Joins the name of each adapter item with single spaces, so a whole list can be compared with
     * one string. The cast expects the adapter to hold Contact items.
     */
    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(((Contact) list.getAdapter().getItem(i)).name).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void listsSortedFiltersAndDials() {
        AppTestSupport.login("E002", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab_index", 1)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Contacts load asynchronously, so the test waits until all seven are in the adapter
        // before reading it.
        AppTestSupport.await(() -> list.getAdapter().getCount() == 7);
        assertEquals("通讯录", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());
        assertEquals("安娜 陈七 李四 欧阳明 王五 张三 赵六", names(list));

        EditText search = (EditText) activity.findViewById(R.id.searchEt);
        // The assertion follows setText with no wait, so filtering must update the adapter at
        // once.
        search.setText("wang");
        assertEquals("王五", names(list));
        search.setText("三");
        assertEquals("张三", names(list));

        // After filtering for "三", position 0 is the only row left, so the click lands on 张三.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张三", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        TextView call = (TextView) dialog.findViewById(R.id.callPhoneTv);
        assertEquals("呼叫 13800000001", call.getText().toString());
        call.performClick();
        // The shadow only records the dial intent and does not run it, so the test reads the
        // intent back.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }
}
