/*
 * Tests SettingActivity for a logged-in user. Two rows start the web page with their menu keys,
 * and the change-phone row also passes the user's phone as content. Logout asks through a dialog,
 * then clears the session and opens LoginActivity in a cleared task; the presenter's
 * getCurrentUser then finds no user and sends the app back to login.
 */
package com.company.project.tabfour.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.company.project.AppData;
import com.company.project.AppTestSupport;
import com.company.project.R;
import com.company.project.tabthree.presenter.LoginPresenter;
import com.company.project.tabthree.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity a;

    @Before
    public void setUp() {
        AppTestSupport.login("E002", "123456");
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Returns the intent that the click started and removes it from the queue; it is null if
     * nothing started.
     */
    private Intent click(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void accountSafetyAndChangePhonePages() {
        assertEquals("account_safety", click(R.id.accountSafetyLayout).getStringExtra("menu_key"));
        Intent phone = click(R.id.changePhoneLayout);
        assertEquals("replace_phone", phone.getStringExtra("menu_key"));
        assertEquals("13800000002", phone.getStringExtra("content"));
    }

    @Test
    public void logoutAsksThenEndsSessionAndClearsUser() {
        // Cancel in the dialog keeps the user.
        click(R.id.logoutBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertNotNull(AppData.getInstance().getUser());
        click(R.id.logoutBtn);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_ok).performClick();
        // Logout finishes asynchronously, so peek waits without taking the intent.
        AppTestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Drops the AppData singleton so getInstance() builds a new one, whose user must also be
        // null.
        ReflectionHelpers.setStaticField(AppData.class, "appData", null);
        assertNull(AppData.getInstance().getUser());

        // With no current user, the presenter toasts and starts LoginActivity; null is passed as
        // the argument.
        new LoginPresenter(a).getCurrentUser(null);
        AppTestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
