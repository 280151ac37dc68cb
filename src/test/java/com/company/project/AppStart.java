/*
 * A Robolectric test that prints instead of asserting: start builds and drives the activities, and
 * print walks the resulting view tree. The only state passed between steps is the activity
 * variable, which is replaced by the next activity if the launcher started one.
 */
package com.company.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way its host does (README: "Start"), not part of the test run: the OA server stand-in on a
 * free loopback port, the launcher activity, the manifest's permissions, a location fix, the splash's 3 s, then
 * prints the activity in front with the texts of its visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("OA server stand-in at " + AppTestSupport.server().baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Every permission the package requests is granted, so no runtime prompt stops the flow.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Activity activity = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        AppTestSupport.playLocation(113.54, 22.19, "示例路 1 号");
        // 3100 ms runs the main looper a little past the 3 s splash, so its delayed start has
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        // getNextStartedActivity only records the intent; Robolectric does not create that
        // activity, so it is built and set up here by class name.
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            AppTestSupport.await(() -> true);
        }
        System.out.println("In front: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden view ends the walk for its whole subtree, since children of a view that is not
        // shown are not seen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint, so empty input fields still show what they ask
            // for.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(indent + tv.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
