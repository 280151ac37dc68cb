/*
 * Tests LoginActivity against the test server. A correct login saves the user in AppData, starts
 * MainActivity, finishes itself and fills in the trimmed user name on the next launch. Blank
 * fields are refused with a toast, a wrong password is refused by the server, and the register and
 * forgot-password links open WebViewActivity with their menu keys.
 */
package com.company.project.tabthree.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.company.project.AppData;
import com.company.project.AppTestSupport;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.base.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity a;

    @Before
    public void setUp() {
        // Only starts the server; unlike the other activity tests, no user is logged in here.
        AppTestSupport.server();
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and taps the login button, whose handler reads the fields itself.
     */
    private void login(String name, String pw) {
        ((TextView) a.findViewById(R.id.usernameEt)).setText(name);
        ((TextView) a.findViewById(R.id.passwordEt)).setText(pw);
        a.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void rightPasswordSavesUserOpensMainAndKeepsName() {
        // The spaces around the name must be trimmed: the name filled in on the next launch is
        // "E001".
        login(" E001 ", "123456");
        AppTestSupport.await(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", AppData.getInstance().getUser().name);
        // The password goes in the form body, not the URL, and the log masks it.
        for (ShadowLog.LogItem sent : ShadowLog.getLogsForTag("RequestClient")) {
            assertFalse(sent.msg, sent.msg.contains("loginSubmit.do?") || sent.msg.contains("123456"));
        }
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("E001", ((TextView) next.findViewById(R.id.usernameEt)).getText().toString());
    }

    @Test
    public void blankFieldsAndWrongPasswordAreRefused() {
        login(" ", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login("E003", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither blank case has shown a dialog; each refusal is the toast alone.
        assertNull(ShadowDialog.getLatestDialog());
        login("E003", "123456");
        // Waits for the server's refusal toast. After it, nothing is started, the activity stays
        // open and no user is stored.
        AppTestSupport.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertNull(AppData.getInstance().getUser());
    }

    @Test
    public void registerAndForgetPasswordOpenTheirPages() {
        int[] links = {R.id.registerTv, R.id.forgetPasswordTv};
        String[] keys = {"register", "forget_password"};
        // Both links are checked the same way, pairing each view id with the menu key its page
        // must receive.
        for (int i = 0; i < 2; i++) {
            a.findViewById(links[i]).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(keys[i], page.getStringExtra("menu_key"));
            assertTrue(page.getBooleanExtra("is_show_title_back", false));
        }
    }
}
