/*
 * Checks that the logged-in user saved by AppData is read back by a brand-new AppData instance,
 * and that logoutClearData removes it both at once and after such a restart.
 */
package com.company.project;

import static org.junit.Assert.*;

import com.company.project.tabthree.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private static AppData restart() {
        // Nulling the static instance makes getInstance build a new AppData, as if the process had
        // restarted, so what it returns cannot be the object still held in memory.
        ReflectionHelpers.setStaticField(AppData.class, "appData", null);
        return AppData.getInstance();
    }

    @Test
    public void savedUserSurvivesRestartUntilLogout() {
        User saved = AppTestSupport.login("E001", "123456");
        User back = restart().getUser();
        assertNotSame(saved, back);
        assertEquals(saved.name, back.name);
        assertEquals(saved.id, restart().getUserId());
        assertTrue(restart().isLogin());

        AppData.getInstance().logoutClearData();
        assertNull(AppData.getInstance().getUser());
        assertNull(restart().getUser());
    }
}
