package com.company.project.common.base;

import static org.junit.Assert.assertEquals;

import com.company.project.AppData;
import com.company.project.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyBaseActivityTest {

    public static class Screen extends MyBaseMainActivity {
        int refreshed;

        @Override
        public void reloginToRefreshData() {
            refreshed++;
        }
    }

    public static class Part extends MyBaseFragment {
        int refreshed;

        @Override
        public void reloginToRefreshData() {
            refreshed++;
        }
    }

    @Test
    public void backLoggedInRefreshesOncePerLogin() {
        AppTestSupport.server();
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Part part = new Part();
        c.get().getSupportFragmentManager().beginTransaction().add(part, "part").commitNow();
        c.pause();
        AppTestSupport.login("E003", "654321");
        c.resume();
        c.pause().resume();
        assertEquals(1, c.get().refreshed);
        assertEquals(1, part.refreshed);

        c.pause();
        AppData.getInstance().logoutClearData();
        c.resume().pause();
        AppTestSupport.login("E003", "654321");
        c.resume();
        assertEquals(2, c.get().refreshed);
        assertEquals(2, part.refreshed);
    }
}
