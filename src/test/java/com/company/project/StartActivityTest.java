/*
 * Checks the launcher screen. Without a stored user it shows the app name, fetches the web menu
 * keys and, after its delay, opens LoginActivity and finishes. With a saved user it opens
 * MainActivity instead. Time is moved forward with idleFor on the main looper rather than with
 * real sleeps, so the delay is checked exactly.
 */
package com.company.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;


import com.company.project.common.utils.WebUrlUtils;
import com.company.project.tabthree.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherShowsSplashThenOpensLoginWithoutUser() {
        AppTestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launch intent must resolve to StartActivity.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<StartActivity> controller =
                Robolectric.buildActivity(StartActivity.class, launch).setup();
        StartActivity activity = controller.get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals(context.getString(R.string.app_name),
                ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        final WebUrlUtils urls = new WebUrlUtils(activity);
        // Menu keys come from the server asynchronously. Once they are stored, the register url
        // must be built on the test server's base url.
        AppTestSupport.await(() -> !urls.getMenuKeyFromSP().isEmpty());
        assertTrue(urls.getUrlByKey("register").startsWith(AppTestSupport.server().baseUrl()));

        // At 2900 ms nothing has been started yet, and 200 ms later (3100 in total) the login
        // screen has been. The hand-off therefore falls between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedUserOpensMainAfterRestart() {
        AppTestSupport.login("E002", "123456");
        // Dropping the AppData singleton forces it to be rebuilt on next use. The user seen
        // afterwards therefore has to be reloaded rather than taken from memory, as after a
        // restart.
        ReflectionHelpers.setStaticField(AppData.class, "appData", null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("E002", AppData.getInstance().getUser().code);
    }
}
