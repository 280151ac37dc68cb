/*
 * Exercises MainActivity's profile tab (tab_index 3) with native graphics, so the avatar bitmap's
 * pixels can be read. The test logs in, stores a stale name and checks that it shows before
 * resume. After resume the name must refresh from the server, the avatar must render round, and
 * each entry row must open the expected screen. Last, it checks that a late answer arriving after
 * the tab was left only updates the stored user and raises no Rx errors.
 */
package com.company.project.tabfour.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.project.AppData;
import com.company.project.AppTestSupport;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.base.WebViewActivity;
import com.company.project.tabthree.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeFragmentTest {

    @Test
    public void showsProfileAvatarAndOpensEntries() {
        User user = AppTestSupport.login("E001", "123456");
        // The stale name is stored before the activity exists, so the first render uses the cached
        // user and the server's answer can be told apart later.
        user.name = "旧名";
        AppData.getInstance().setUser(user);
        // Created and started but not resumed: the cached name shows already, and the refresh only
        // starts after resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab_index", 3)).create().start();
        final MainActivity activity = controller.get();
        final TextView name = (TextView) activity.findViewById(R.id.tvUserName);
        assertEquals("旧名", name.getText().toString());

        controller.resume().visible();
        AppTestSupport.await(() -> "张三".equals(name.getText().toString()));
        assertEquals("张三", AppData.getInstance().getUser().name);
        assertEquals("员工编号：E001", ((TextView) activity.findViewById(R.id.tvPositionNo)).getText().toString());
        final ImageView avatar = (ImageView) activity.findViewById(R.id.ivUserAvatar);
        AppTestSupport.await(() -> avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        Bitmap round = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(64, round.getWidth());
        // The shift by 24 keeps the alpha byte: the corner must be fully transparent and the
        // centre (32,32) opaque, which shows the image is clipped to a circle.
        assertEquals(0, round.getPixel(0, 0) >>> 24);
        assertEquals(0xff, round.getPixel(32, 32) >>> 24);

        // ids and opened are parallel arrays; for WebViewActivity targets the opened page's title
        // is compared instead of a class name.
        int[] ids = {R.id.myPickCardLayout, R.id.ll_perfect_data, R.id.ll_attendece_report,
                R.id.ll_commission_report, R.id.settingLayout};
        String[] opened = {"MyCardActivity", "完善资料", "考勤报表", "提成报表", "SettingActivity"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            String cls = next.getComponent().getClassName();
            if (cls.equals(WebViewActivity.class.getName())) {
                WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
                cls = ((TextView) page.findViewById(R.id.ab_title)).getText().toString();
            }
            // The text after the last '.' gives the simple class name; a title has no dot, so
            // lastIndexOf returns -1 and the whole title is kept.
            assertEquals(opened[i], cls.substring(cls.lastIndexOf('.') + 1));
        }

        // An answer that comes after the tab was left only stores the user.
        Fragment me = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        // Switches to another tab while me still holds the profile fragment from before.
        activity.findViewById(R.id.rb_tab_contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resets the stored user to the stale name so the await below can only pass on the fresh
        // answer.
        AppData.getInstance().setUser(user);
        // Errors raised while the late answer is handled would be collected here.
        List<Throwable> errors = AppTestSupport.rxErrors();
        try {
            // Calls the fragment's requestData by reflection, after the fragment has left the
            // screen.
            ReflectionHelpers.callInstanceMethod(me, "requestData");
            AppTestSupport.await(() -> "张三".equals(AppData.getInstance().getUser().name));
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Resets the Rx hooks so the error collector does not leak into other tests.
            RxJavaPlugins.getInstance().reset();
        }
    }
}
