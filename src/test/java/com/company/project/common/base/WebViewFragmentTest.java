/*
 * Robolectric tests for the web page fragment, which runs both inside FragmentInActivity and as
 * MainActivity's index tab. Each test starts logged in, opens a host activity with intent extras
 * and waits until the WebView shadow records a loaded URL. It then calls the page's WebViewClient
 * by hand and uses the JavaScript bridge registered as "androidWeb". The checks cover the title
 * and back-button rules, the URL built from the menu key, the daily clock JSON, which the bridge
 * serves only while a page from the index URL's origin is showing, reload on resume, and logout.
 */
package com.company.project.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.company.project.AppData;
import com.company.project.AppTestSupport;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.utils.WebUrlUtils;
import com.company.project.tabthree.view.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Before
    public void setUp() {
        // Reuses WebViewActivityTest's setup, because open() builds its intent from
        // WebViewActivityTest.app; the login then gives every page a current user.
        new WebViewActivityTest().setUp();
        AppTestSupport.login("E001", "123456");
    }

    /**
     * Gives access to the last loaded URL, the installed WebViewClient and the registered
     * JavaScript interfaces of the activity's R.id.webview.
     */
    static ShadowWebView web(android.app.Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    /**
     * Extras are read as key/value pairs: extras[k] is the key and extras[k + 1] its value, so an
     * odd count throws at the last key. For example, open(true, "menu_key", "perfect_data",
     * "title", ...) adds two string extras next to the boolean back flag.
     */
    static FragmentInActivity open(boolean back, String... extras) {
        Intent i = new Intent(WebViewActivityTest.app, FragmentInActivity.class).putExtra("is_show_title_back", back);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(FragmentInActivity.class, i).setup().get();
    }

    @Test
    public void fragmentInActivityShowsKeyPageWithTitleAndBackRules() {
        // With no title extra, the title is expected to follow from the menu key; back=false keeps
        // the back button hidden.
        FragmentInActivity a = open(false, "menu_key", "attendance_report");
        assertEquals("考勤报表", WebViewActivityTest.title(a));
        assertEquals(View.GONE, a.findViewById(R.id.ab_back).getVisibility());
        // The page loads asynchronously, so the test polls for it; the expected URL is the key's
        // URL plus a UUID query parameter.
        AppTestSupport.await(() -> web(a).getLastLoadedUrl() != null);
        assertEquals(new WebUrlUtils(a).getUrlByKey("attendance_report") + "?UUID=YOUR_UUID",
                web(a).getLastLoadedUrl());

        // A title extra overrides the key's title, and back=true makes the back button finish the
        // activity.
        FragmentInActivity b = open(true, "menu_key", "perfect_data", "title", "资料");
        assertEquals("资料", WebViewActivityTest.title(b));
        b.findViewById(R.id.ab_back).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void fragmentInActivityShowsOnlyItsOwnTitleAndItsIndexPageGetsTheMainScreensClockData() throws Exception {
        // The main screen and a location fix are set up first, because the clock data asserted
        // below is expected to come from the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.playLocation(113.3, 23.1, "天河路1号");
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_ab).getVisibility());
        FragmentInActivity a = open(false, "menu_key", "index");
        // Only the host's bar shows: the fragment's own layout_ab inside ll_all is gone, while
        // MainActivity's bar stays visible.
        assertEquals(View.GONE, a.findViewById(R.id.ll_all).findViewById(R.id.layout_ab).getVisibility());
        AppTestSupport.await(() -> web(a).getLastLoadedUrl() != null);
        // The shadow WebView does not call its client, so onPageStarted is invoked directly with
        // the loaded URL to mark the index page as current.
        web(a).getWebViewClient().onPageStarted((WebView) a.findViewById(R.id.webview), web(a).getLastLoadedUrl(), null);
        String json = ((WebViewFragment.JsInteration) web(a).getJavascriptInterface("androidWeb")).getDailyClockJson();
        // location is "longitude,latitude" in the order passed to playLocation, so 113.3, 23.1
        // gives "113.3,23.1".
        assertEquals("天河路1号 113.3,23.1", new JSONObject(json).getString("locAddress") + " "
                + new JSONObject(json).getString("location"));
    }

    @Test
    public void indexTabReloadsOnResumeAndBridgesServeOnlyItsOrigin() throws Exception {
        // The controller is kept to drive pause and resume later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        AppTestSupport.playLocation(113.3, 23.1, "天河路1号");
        WebView wv = (WebView) main.findViewById(R.id.webview);
        ShadowWebView w = shadowOf(wv);
        AppTestSupport.await(() -> w.getLastLoadedUrl() != null);
        String page = w.getLastLoadedUrl();
        assertEquals(new WebUrlUtils(main).getUrlByKey("index") + "?UUID=YOUR_UUID", page);
        WebViewFragment.JsInteration js = (WebViewFragment.JsInteration) w.getJavascriptInterface("androidWeb");
        // Before any onPageStarted call the bridge returns an empty string, not JSON.
        assertEquals("", js.getDailyClockJson());

        WebViewClient client = w.getWebViewClient();
        client.onPageStarted(wv, page, null);
        JSONObject json = new JSONObject(js.getDailyClockJson());
        assertEquals("113.3,23.1", json.getString("location"));
        assertEquals("天河路1号", json.getString("locAddress"));
        assertNotNull(json.getString("deviceUUID"));

        String other = page.replaceFirst(":\\d+/", ":1/");
        client.onPageStarted(wv, other, null);
        // Once another origin's page has started, the clock JSON is withheld again.
        assertEquals("", js.getDailyClockJson());
        // loginOut from the foreign origin must not log out; the check after resume confirms the
        // user is still set.
        js.loginOut();
        wv.loadUrl(other);
        // Resuming the tab reloads the index URL in place of the foreign page.
        c.pause().resume();
        AppTestSupport.await(() -> page.equals(w.getLastLoadedUrl()));
        assertNotNull(AppData.getInstance().getUser());

        // Back on the index origin, loginOut clears the user asynchronously, starts LoginActivity
        // in a cleared new task and finishes the main activity.
        w.getWebViewClient().onPageStarted(wv, page, null);
        js.loginOut();
        AppTestSupport.await(() -> AppData.getInstance().getUser() == null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(main.isFinishing());
    }
}
