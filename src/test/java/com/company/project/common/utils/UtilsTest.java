/*
 * Robolectric tests for the common helpers: image loading through ImageManager, the JSON parsing
 * helpers, the memory preference helper, the thread pool, the toast helper, and AppNavigator's
 * intents into WebViewActivity. setUp takes the test server's base URL and a bare Activity that
 * serves as context. The image and navigator tests fetch from that server and read their results
 * back through Robolectric shadows.
 */
package com.company.project.common.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.project.AppTestSupport;
import com.company.project.R;
import com.company.project.common.base.WebViewActivity;
import com.company.project.tabthree.model.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Base URL of AppTestSupport's server; image paths and pages are built against it.
     */
    private String base;
    /**
     * Plain activity used as context and as the starter whose outgoing intents are inspected.
     */
    private Activity a;

    @Before
    public void setUp() {
        base = AppTestSupport.server().baseUrl();
        a = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void imageManagerLoadsResourceServerPathLocalFileAndCircle() throws Exception {
        ImageView empty = new ImageView(a);
        // An empty path falls back to the placeholder resource, and that is already shown when the
        // call returns.
        ImageManager.Load("", R.mipmap.wddk_icon, empty);
        assertEquals(R.mipmap.wddk_icon, shadowOf(empty.getDrawable()).getCreatedFromResId());

        // Writes the server's image to the cache dir so the local-file branch has a real file to
        // decode.
        File f = new File(a.getCacheDir(), "local.img");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new OkHttpClient().newCall(new Request.Builder().url(base + "img/x.png").build())
                    .execute().body().bytes());
        }
        final ImageView relative = new ImageView(a), local = new ImageView(a), circle = new ImageView(a);
        // A bare file name, expected to resolve against the server.
        ImageManager.Load("y.png", relative);
        ImageManager.Load(f.getPath(), R.mipmap.wddk_icon, local);
        ImageManager.displayNetworkImgToCircle("z.png", circle);
        for (final ImageView v : new ImageView[]{relative, local, circle}) {
            AppTestSupport.await(() -> {
                // Picasso delivers on the main looper, so each poll advances it by 300 ms until a
                // PicassoDrawable appears.
                shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
                return v.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
            });
            Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
            assertEquals(64, b.getWidth());
            // The relative and local images must have an opaque corner pixel, while the circle's
            // corner must be 0 because it lies outside the circle.
            assertEquals(v != circle, b.getPixel(0, 0) != 0);
        }
    }

    @Test
    public void jsonPrefsThreadPoolAndToasts() throws Exception {
        assertEquals("x", JSONParseUtils.getString("{\"a\":\"x\"}", "a"));
        // Unparseable input yields "" instead of an exception.
        assertEquals("", JSONParseUtils.getString("not json", "a"));
        assertEquals(3, JSONParseUtils.getInt("{\"n\":3}", "n"));
        // A missing key gives 0, while unparseable input gives -1.
        assertEquals(0, JSONParseUtils.getInt("{}", "n"));
        assertEquals(-1, JSONParseUtils.getInt("[", "n"));
        // parseUser reads the user from the "returnMap" object.
        assertEquals("7", JSONParseUtils.parseUser("{\"returnMap\":{\"id\":\"7\"}}").id);
        List<User> users = JSONParseUtils.fromJsonArray("[{\"name\":\"a\"},{\"name\":\"b\"}]", User.class);
        assertEquals("b", users.get(1).name);
        // Empty input yields null, not an empty list.
        assertNull(JSONParseUtils.fromJsonArray("", User.class));
        // type 1 counts as success; any other type fails and toasts the response's msg.
        assertTrue(JSONParseUtils.isSuccessRequest(a, new JSONObject("{\"type\":1}")));
        assertFalse(JSONParseUtils.isSuccessRequest(a, new JSONObject("{\"type\":0,\"msg\":\"bad\"}")));
        assertEquals("bad", ShadowToast.getTextOfLatestToast());

        // The setter returns false when storing 5 and true when given null. After null, the getter
        // returns its default "d", even with a different value type.
        assertFalse(SharedPreferencesUtils.setMemorySP(a, "k", 5));
        assertEquals(Integer.valueOf(5), SharedPreferencesUtils.getMemorySP(a, "k", 0, Integer.class));
        assertTrue(SharedPreferencesUtils.setMemorySP(a, "k", null));
        assertEquals("d", SharedPreferencesUtils.getMemorySP(a, "k", "d", String.class));

        // A one-element array lets the anonymous Runnable pass the thread name back, and the latch
        // bounds the wait to 5 s.
        final String[] thread = {null};
        final CountDownLatch done = new CountDownLatch(1);
        ThreadPoolUtils.execute(new Runnable() {
            public void run() {
                thread[0] = Thread.currentThread().getName();
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Pool threads are named with the "MyThread number" prefix.
        assertTrue(thread[0].startsWith("MyThread number"));

        // Clears Tt's cached toast so this test does not depend on toasts left by earlier tests.
        ReflectionHelpers.setStaticField(Tt.class, "sToast", null);
        Tt.showLong("long");
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        Tt.showShort("short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds WebViewActivity from the intent that a last started; getNextStartedActivity also
     * removes it from the queue.
     */
    private WebViewActivity open() {
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    private static String loaded(Activity w) {
        return shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String title(Activity w) {
        return ((TextView) w.findViewById(R.id.ab_title)).getText().toString();
    }

    @Test
    public void appNavigatorExtrasReachWebViewActivity() {
        String page = base + "web/register.html";
        AppNavigator.openWebViewActivityAutoUrl(a, page, "注册页");
        final WebViewActivity w = open();
        assertEquals("注册页", title(w));
        AppTestSupport.await(() -> loaded(w) != null);
        // The navigator appends a UUID query parameter to the given page.
        assertTrue(loaded(w).startsWith(page + "?UUID="));

        // With a key and content, the title comes from the key, and the content is added as a tel
        // parameter after the existing query.
        AppNavigator.openWebViewActivityWithContent(a, "register", "13800000000");
        WebViewActivity r = open();
        assertEquals("注册", title(r));
        assertTrue(loaded(r).endsWith("&tel=13800000000"));
    }
}
