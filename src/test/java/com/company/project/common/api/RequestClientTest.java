/*
 * Exercises RequestClient against the test server and a MockWebServer. It covers successful calls
 * that need no screen and error handling through ProgressSubscriber: toasts, a login redirect when
 * the session is gone, and no request when offline. It also covers cookies, headers, log masking
 * and malformed answers. Each test gets the shared server, the client singleton and a bare
 * Activity for dialogs and started intents. The end helper turns an Observable into a blocking
 * result by pumping the main looper until it terminates.
 */
package com.company.project.common.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.company.project.AppTestSupport;
import com.company.project.BuildConfig;
import com.company.project.common.upload.UploadFile;
import com.company.project.main.model.AppVersion;
import com.company.project.tabthree.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import oaserver.OaServer;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

    private OaServer server;
    private RequestClient client;
    private Activity activity;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        client = RequestClient.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the last onNext value, or the Throwable on error. r[1] marks termination, so a null
     * result can be told apart from an unfinished call. Completing without onNext yields null.
     */
    static Object end(Observable<?> o) {
        final Object[] r = {null, null};
        o.subscribe(new Subscriber<Object>() {
            public void onNext(Object t) { r[0] = t; }
            public void onCompleted() { r[1] = true; }
            public void onError(Throwable e) { r[0] = e; r[1] = true; }
        });
        AppTestSupport.await(() -> r[1] != null);
        return r[0];
    }

    /**
     * Writes the text as UTF-8 into the activity's cache dir and returns the file, for the upload
     * calls.
     */
    private File file(String name, String text) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    @Test
    public void callsNoScreenUsesRoundTrip() throws Exception {
        AppTestSupport.login("E003", "654321");
        AppVersion v = (AppVersion) end(client.checkVersion(1, "1"));
        assertEquals("1", v.vAppType);
        assertTrue(v.vUrl.startsWith(server.baseUrl()));

        // Counts recorded devices first, so the new entry is found by index whatever earlier tests
        // left on the shared server. userId must be present although only deviceId was sent.
        int devices = server.devices().size();
        assertNull(end(client.sysAppDevice(Collections.singletonMap("deviceId", "dev-9"))));
        Map<String, String> dev = server.devices().get(devices);
        assertEquals("dev-9", dev.get("deviceId"));
        assertNotNull(dev.get("userId"));

        assertEquals(2, ((List<?>) end(client.findDailyClockCheckRules())).size());

        List<?> files = (List<?>) end(client.uploadFile(activity, Arrays.asList(file("a.txt", "A"), file("b.txt", "B"))));
        assertEquals(2, files.size());
        assertTrue(((UploadFile) files.get(1)).url.startsWith(server.baseUrl() + "upload/"));

        // getWebUrlAll yields an HttpResult with result code 1212 whose message carries the raw
        // page text.
        HttpResult page = (HttpResult) end(client.getWebUrlAll(server.baseUrl() + "web/register.html"));
        assertEquals("1212", page.getResultCode());
        assertTrue(page.getResultMsg().contains("<html>"));

        // Pins the server clock to a fixed instant so the automatic clock-in check sees a
        // predictable time. finally restores the system clock for other tests on the shared
        // server.
        server.setClock(Clock.fixed(Instant.parse("2030-01-02T03:00:00Z"), ZoneId.systemDefault()));
        try {
            assertEquals(1, ((List<?>) end(client.doDailyClockCheckAuto(1, "addr", "mac", "1,2", "wifi", "d"))).size());
        } finally {
            server.setClock(Clock.systemDefaultZone());
        }
    }

    /**
     * ProgressSubscriber handles errors and the progress dialog itself. This subclass only records
     * onNext, so tests can prove onNext was never reached.
     */
    private static ProgressSubscriber<Object> subscriber(Context c, final Object[] next) {
        return new ProgressSubscriber<Object>(c) {
            public void onNext(Object o) { next[0] = o; }
        };
    }

    @Test
    public void errorsAreToastedNoSessionOpensLoginNoNetworkSendsNothing() throws Exception {
        Object[] next = {null};
        // An empty device map makes the server answer with an error whose message is toasted. The
        // progress dialog must be dismissed afterwards.
        client.sysAppDevice(Collections.<String, String>emptyMap()).subscribe(subscriber(activity, next));
        AppTestSupport.await(() -> "设备信息为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without a login the current-user call fails on the session. The subscriber toasts, opens
        // LoginActivity with new-task and clear-task flags, and never delivers onNext.
        client.getCurrentUser().subscribe(subscriber(activity, next));
        AppTestSupport.await(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(next[0]);

        // With no active network the offline toast appears synchronously on subscribe. After a
        // short wait the device count is unchanged, so no request reached the server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int devices = server.devices().size();
        client.sysAppDevice(Collections.singletonMap("deviceId", "x")).subscribe(subscriber(activity, next));
        assertEquals("网络中断，请检查您的网络状态", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(devices, server.devices().size());
        assertNull(next[0]);
    }

    @Test
    public void cookiesHeadersLoggingAndMalformedAnswers() throws Exception {
        AppTestSupport.login("E002", "123456");
        Set<String> cookies = activity.getSharedPreferences("cookies", Context.MODE_PRIVATE)
                .getStringSet("CookieSet", null);
        // Login stores the session cookie under CookieSet. Its entry is the full cookie text,
        // starting with sid= and carrying attributes after a semicolon.
        String sid = cookies.iterator().next();
        assertTrue(sid.startsWith("sid="));
        // Request logging must mask the password value.
        String log = ShadowLog.getLogsForTag("RequestClient").toString();
        assertTrue(log.contains("password=***"));
        assertFalse(log.contains("password=123456"));

        MockWebServer mock = new MockWebServer();
        mock.enqueue(new MockResponse().setBody("{\"resultMsg\":\"x\"}"));
        mock.enqueue(new MockResponse().setBody("{}").setHeadersDelay(1, TimeUnit.SECONDS));
        // A client on the mock server's url replays two canned answers: first a body without a
        // result code, then an empty body whose headers are delayed by one second.
        RequestClient other = RequestClient.getRequestClientFullUrl(mock.url("/oa/").toString());
        Object missing = end(other.checkVersion(1, "1"));
        // A reply missing its result code surfaces as a plain RuntimeException, not an
        // ApiException. The request still carries only the name=value part of the stored cookie,
        // plus the app version header.
        assertTrue(missing instanceof RuntimeException && !(missing instanceof ApiException));
        RecordedRequest req = mock.takeRequest();
        assertEquals(sid.substring(0, sid.indexOf(';')), req.getHeader("Cookie"));
        assertEquals(BuildConfig.VERSION_NAME, req.getHeader("appVersion"));

        Object[] next = {null};
        Subscription sub = other.checkVersion(1, "1").subscribe(subscriber(activity, next));
        // Runs one main-looper task so the progress dialog shows while the delayed answer is still
        // pending.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(pd.isShowing());
        // Cancelling the dialog unsubscribes the call. Waiting past the one-second delay then
        // proves the late answer never reaches onNext.
        pd.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sub.isUnsubscribed());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next[0]);
        mock.shutdown();
    }
}
