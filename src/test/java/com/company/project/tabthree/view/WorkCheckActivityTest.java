/*
 * Tests WorkCheckActivity, the attendance screen, against the test server as user E003, whose
 * records carry user id "3". Each test starts with that user's records for today removed, and the
 * server clock is reset afterward. open() plays a fixed location and waits for the first shift's
 * sign-in button. The tests then set the network type and server time, sign in and out, and read
 * back what the server stored. This includes the device and Wi-Fi fields and the late and early
 * states the server derives from its clock.
 */
package com.company.project.tabthree.view;

import static com.company.project.AppTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.company.project.AppTestSupport;
import com.company.project.R;
import com.company.project.tabthree.presenter.WorkCheckPresenter;
import com.libray.basetools.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import oaserver.OaServer;

@RunWith(RobolectricTestRunner.class)
public class WorkCheckActivityTest {
    private static final String ADDR = "上海市黄浦区人民广场";
    /**
     * The test server, whose clock a test may fix; tearDown resets it so later tests see real
     * time.
     */
    private OaServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.login("E003", "654321");
        today(server, "3", true);
    }

    @After
    public void tearDown() {
        server.setClock(Clock.systemDefaultZone());
    }

    /** The server's records of the user for today; purge drops them. */
    public static List<Object> today(OaServer server, String userId, boolean purge) {
        // Reads the server's sign list by reflection through its data field. The list is live, so
        // removing from it changes what the server holds.
        List<Object> all = getField(getField(server, "data"), "signs"), mine = new ArrayList<>();
        for (Object r : all) {
            // A record belongs to today when its user id matches and its day equals the local
            // date.
            if (userId.equals(getField(r, "userId")) && LocalDate.now().equals(getField(r, "day"))) {
                mine.add(r);
            }
        }
        if (purge) {
            all.removeAll(mine);
        }
        return mine;
    }

    /**
     * Makes the connectivity shadow report a connected network of the given type, which the
     * activity reads when signing.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Fixes the server clock at the given time today in the default zone, so its late/early
     * decision is repeatable. In these tests, 9:30 yields a late sign-in and 14:00 an early
     * sign-out.
     */
    private void clockAt(int hour, int minute) {
        ZoneId zone = ZoneId.systemDefault();
        server.setClock(Clock.fixed(LocalDate.now().atTime(hour, minute).atZone(zone).toInstant(), zone));
    }

    /**
     * The device map stored with the first record of user "3" today. Fails if there is no such
     * record.
     */
    private Map<String, String> sent() {
        return getField(today(server, "3", false).get(0), "signInDevice");
    }

    /**
     * Each child of signContentView is one shift's panel, with shift 0 first.
     */
    private static View btn(WorkCheckActivity a, int shift, int id) {
        return ((ViewGroup) a.findViewById(R.id.signContentView)).getChildAt(shift).findViewById(id);
    }

    private static String text(WorkCheckActivity a, int shift, int id) {
        return ((TextView) btn(a, shift, id)).getText().toString();
    }

    private WorkCheckActivity open() {
        final WorkCheckActivity a = Robolectric.buildActivity(WorkCheckActivity.class).setup().get();
        AppTestSupport.playLocation(121.47, 31.23, ADDR);
        // Advances the looper one second so the played location and what follows from it are
        // handled before waiting.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        await(() -> btn(a, 0, R.id.signInBtn).isEnabled());
        return a;
    }

    @Test
    public void signInThenOutOnWifiSendsPlaceWifiAndDevice() {
        network(ConnectivityManager.TYPE_WIFI);
        final WorkCheckActivity a = open();
        // The Wi-Fi details are set after opening, so they must be read when signing rather than
        // at start.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Office");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) a.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals(ADDR, ((TextView) a.findViewById(R.id.addressTv)).getText().toString());
        AMap map = ((MapView) a.findViewById(R.id.mMapView)).getMap();
        LatLng target = map.getCameraPosition().target;
        // Coordinates are rounded to four decimals before comparing, to absorb floating-point
        // error. The camera target gives latitude first, while the sent location is longitude
        // first.
        assertEquals("31.23,121.47", Math.round(target.latitude * 1e4) / 1e4 + "," + Math.round(target.longitude * 1e4) / 1e4);
        assertEquals(ADDR, map.getMapScreenMarkers().get(0).getTitle());
        // Only the first shift's sign-in is enabled. Its sign-out and the second shift stay
        // disabled until the earlier steps are done.
        assertFalse(btn(a, 0, R.id.signOutBtn).isEnabled());
        assertFalse(btn(a, 1, R.id.signInBtn).isEnabled());

        clockAt(9, 30);
        btn(a, 0, R.id.signInBtn).performClick();
        await(() -> btn(a, 0, R.id.signOutBtn).isEnabled());
        assertFalse(btn(a, 0, R.id.signInBtn).isEnabled());
        assertEquals("09:30:00", text(a, 0, R.id.signInTimeTv));
        assertEquals("迟到", text(a, 0, R.id.signInStateText));
        assertEquals(ADDR, text(a, 0, R.id.signInLocationTv));
        // The stored map holds the address, the BSSID as macAddress, the location as
        // longitude,latitude, the SSID as wifiName, and the device id.
        assertEquals("{locAddress=" + ADDR + ", macAddress=aa:bb:cc:dd:ee:ff, location=121.47,31.23, wifiName=Office,"
                + " deviceUUID=" + DeviceUtils.getDeviceId(a) + "}", sent().toString());

        clockAt(14, 0);
        btn(a, 0, R.id.signOutBtn).performClick();
        // Signing out of shift 0 is what enables shift 1's sign-in.
        await(() -> btn(a, 1, R.id.signInBtn).isEnabled());
        assertEquals("早退", text(a, 0, R.id.signOutStateText));
        assertFalse(btn(a, 0, R.id.signOutBtn).isEnabled());
        assertEquals("已签退", text(a, 0, R.id.signOutBtn));
    }

    @Test
    public void mobileDataAsksFirstAndSendsNothingWithoutOk() {
        network(ConnectivityManager.TYPE_MOBILE);
        final WorkCheckActivity a = open();
        btn(a, 0, R.id.signInBtn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // On mobile data the activity asks before signing. Cancelling must open no further dialog
        // and leave no record on the server.
        assertEquals("网络处于3G/4G，你是否继续打卡签到？", ((TextView) ask.findViewById(R.id.tv_dialog_msg)).getText().toString());
        ask.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertTrue(today(server, "3", false).isEmpty());

        btn(a, 0, R.id.signInBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> btn(a, 0, R.id.signOutBtn).isEnabled());
        // Over mobile data both the Wi-Fi name and the mac address are stored as empty strings, so
        // together they form "".
        assertEquals("", sent().get("wifiName") + sent().get("macAddress"));
    }

    @Test
    public void shiftRulesReachTheCallback() {
        final List<Object> got = new ArrayList<>();
        // Calls the presenter directly with a callback that collects results. The test server
        // supplies a list of two shift rules.
        new WorkCheckPresenter(RuntimeEnvironment.getApplication()).findDailyClockCheckRules(got::add);
        await(() -> !got.isEmpty());
        assertEquals(2, ((List<?>) got.get(0)).size());
    }
}
