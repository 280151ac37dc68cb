/*
 * Tests WebViewActivity. It checks which pages load at once and which only after a session check,
 * and the UUID query and session cookie sent with a page. It also covers back navigation, the
 * JavaScript bridge registered as androidWeb (scan, log out, log in again, close) and the file
 * chooser's gallery and camera paths. setUp has the web menu urls fetched from the test server
 * before each test. The static helpers open the activity from key and value extras and read the
 * shadow WebView, the bridge, the title and the next started activity.
 */
package com.company.project.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.company.project.AppData;
import com.company.project.AppTestSupport;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.api.URLs;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.utils.FileWebChromeClient;
import com.company.project.common.utils.WebUrlUtils;
import com.company.project.tabthree.view.LoginActivity;
import com.libray.basetools.zxing.ZxingCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Application context set in setUp and used by the static helpers.
     */
    static Context app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        final boolean[] done = {false};
        new WebUrlUtils(app).getUrlFromNet(new IBaseCallback2() {
            @Override public void onSucceed(Object o) {
                done[0] = true;
            }
        });
        AppTestSupport.await(() -> done[0]);
    }

    /**
     * Extras must be given as key, value pairs. Each pair becomes one string extra on the intent.
     */
    static WebViewActivity open(String... extras) {
        Intent i = new Intent(app, WebViewActivity.class);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
    }

    static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    /**
     * Returns the bridge object the activity registered on its WebView under the name androidWeb.
     */
    static WebViewActivity.JsInteration js(Activity a) {
        return (WebViewActivity.JsInteration) web(a).getJavascriptInterface("androidWeb");
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.ab_title)).getText().toString();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void keyPageIsCheckedThenLoadedWithUuidTelAndSessionCookie() {
        AppTestSupport.login("E002", "123456");
        // Expected url: the key's url plus the UUID query, with tel taken from the content extra.
        String page = new WebUrlUtils(app).getUrlByKey("replace_phone") + "?UUID=YOUR_APP_UUID&tel=139";
        WebViewActivity a = open("menu_key", "replace_phone", "content", "139");
        assertEquals("更换手机", title(a));
        AppTestSupport.await(() -> web(a).getLastLoadedUrl() != null);
        assertEquals(page, web(a).getLastLoadedUrl());
        // The page loads with the session cookie in a Cookie header. The same sid is also set in
        // CookieManager for the page url.
        String sid = web(a).getLastAdditionalHttpHeaders().get("Cookie").split(";")[0];
        assertTrue(sid.matches("sid=.+"));
        assertTrue(CookieManager.getInstance().getCookie(page).contains(sid));

        // With two history entries, back goes back inside the WebView instead of finishing. The
        // title bar's back button finishes either way.
        web(a).pushEntryToHistory(page);
        web(a).pushEntryToHistory(page + "#next");
        a.onBackPressed();
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.ab_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerAndForgetLoadAtOnceOtherPagesOnlyAfterTheCheck() {
        // Register and forget-password pages load straight away, with the UUID query and no
        // session check.
        WebViewActivity reg = open("menu_key", "register");
        assertEquals("注册", title(reg));
        assertEquals(new WebUrlUtils(app).getUrlByKey("register") + "?UUID=YOUR_APP_UUID", web(reg).getLastLoadedUrl());
        WebViewActivity fp = open("menu_key", "forget_password");
        assertEquals("忘记密码", title(fp));
        assertTrue(web(fp).getLastLoadedUrl().contains("forget_password.html?UUID="));

        // perfect_data without a login gets the relogin toast, loads nothing and opens
        // LoginActivity.
        WebViewActivity member = open("menu_key", "perfect_data");
        AppTestSupport.await(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(web(member).getLastLoadedUrl());
        assertEquals(LoginActivity.class.getName(), started(member));
    }

    @Test
    public void bridgesScanQuotedAndLogOut() {
        AppTestSupport.login("E001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity a = open("menu_key", "perfect_data");
        AppTestSupport.await(() -> web(a).getLastLoadedUrl() != null);

        // scanCode starts the scanner for a result. The text typed there comes back and is passed
        // to checkScanCallBack as a JavaScript string literal, with quotes, backslashes and the
        // slash of </ escaped.
        js(a).scanCode();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        ZxingCodeActivity z = Robolectric.buildActivity(ZxingCodeActivity.class, scan).setup().get();
        ((EditText) z.findViewById(android.R.id.edit)).setText("a\"b</p>\\");
        z.findViewById(android.R.id.button1).performClick();
        shadowOf(a).receiveResult(scan, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());
        assertEquals("javascript:checkScanCallBack(\"a\\\"b<\\/p>\\\\\")", web(a).getLastLoadedUrl());

        // loginOut clears the user, opens LoginActivity and finishes both this page and the main
        // screen.
        js(a).loginOut();
        AppTestSupport.await(() -> AppData.getInstance().getUser() == null);
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing() && main.isFinishing());
    }

    @Test
    public void againLoginAfterLogoutOnKeyPageDirectlyOnUrlPageAndFinishWeb() {
        // With no main screen registered, againLogin from a key page must still log in, start
        // MainActivity and finish the page.
        MainActivity.mainActivity = null;
        WebViewActivity reg = open("menu_key", "register");
        js(reg).againLogin("E003", "654321");
        AppTestSupport.await(() -> AppData.getInstance().getUser() != null);
        assertEquals("E003", AppData.getInstance().getUser().code);
        assertEquals(MainActivity.class.getName(), started(reg));
        assertTrue(reg.isFinishing());

        // An open LoginActivity lets the test check that a login from a url page finishes it too.
        // The auto_url page takes its title from the title extra and gets the UUID query appended.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String notice = URLs.ServerUrl + "web/notice.html";
        WebViewActivity w = open("auto_url", notice, "title", "公告通知");
        assertEquals("公告通知", title(w));
        AppTestSupport.await(() -> web(w).getLastLoadedUrl() != null);
        assertEquals(notice + "?UUID=YOUR_APP_UUID", web(w).getLastLoadedUrl());
        js(w).againLogin("E002", "123456");
        AppTestSupport.await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("E002", AppData.getInstance().getUser().code);
        assertEquals(MainActivity.class.getName(), started(w));
        assertTrue(w.isFinishing() && login.isFinishing());

        // finishWeb closes the page directly.
        WebViewActivity fp = open("menu_key", "forget_password");
        js(fp).finishWeb();
        assertTrue(fp.isFinishing());
    }

    @Test
    public void loginOutFromAPageOpenedAtLogInNeedsNoMainScreen() {
        // Logs out from a page opened while logged in, with no main screen. rxErrors collects
        // errors RxJava would otherwise report, so the list must stay empty. The plugins are reset
        // in finally.
        MainActivity.mainActivity = null;
        AppTestSupport.login("E002", "123456");
        List<Throwable> errors = AppTestSupport.rxErrors();
        try {
            WebViewActivity reg = open("menu_key", "register");
            js(reg).loginOut();
            AppTestSupport.await(() -> AppData.getInstance().getUser() == null);
            assertEquals(LoginActivity.class.getName(), started(reg));
            assertTrue(reg.isFinishing());
            assertEquals(Collections.emptyList(), errors);
        } finally {
            RxJavaPlugins.getInstance().reset();
        }
    }

    @Test
    public void fileChooserHandsGalleryAndCameraUrisAndNullOnCancel() {
        WebViewActivity a = open("menu_key", "register");
        WebView wv = (WebView) a.findViewById(R.id.webview);
        WebChromeClient c = web(a).getWebChromeClient();
        ShadowActivity sa = shadowOf(a);
        final List<Uri> got = new ArrayList<>();
        // Records the first Uri of each answer, or null when the chooser answers with null.
        android.webkit.ValueCallback<Uri[]> cb = v -> got.add(v == null ? null : v[0]);
        Uri picked = Uri.parse("content://media/external/images/media/7");

        // Choice 0 opens the gallery with request code 1 and delivers the picked data Uri.
        c.onShowFileChooser(wv, cb, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult gallery = sa.getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        sa.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        c.onShowFileChooser(wv, cb, null);
        // Choice 1 starts the camera with request code 273 and imageUri as EXTRA_OUTPUT. A null
        // result intent still delivers imageUri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        assertEquals(273, camera.requestCode);
        assertNotNull(FileWebChromeClient.imageUri);
        assertEquals(FileWebChromeClient.imageUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        sa.receiveResult(camera.intent, Activity.RESULT_OK, null);

        // A cancelled gallery result and a cancelled choice dialog each deliver null. The four
        // chooser calls therefore yield exactly four answers.
        c.onShowFileChooser(wv, cb, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        c.onShowFileChooser(wv, cb, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(picked, FileWebChromeClient.imageUri, null, null), got);
    }
}
