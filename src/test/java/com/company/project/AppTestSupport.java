package com.company.project;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.company.project.common.api.URLs;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.utils.GaodeMap;
import com.company.project.common.utils.SharedPreferencesUtils;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.presenter.LoginPresenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import oaserver.OaServer;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * Test helper: one OA server stand-in per test JVM (RequestClient keeps the first base url it sees), and a wait
 * that runs the main looper until requests on RxJava's io threads have come back.
 */
public final class AppTestSupport {

    private static OaServer server;

    private AppTestSupport() {
    }

    /**
     * Resets RxJava's plugins and collects the errors that subscribers report to them instead of throwing; reset
     * them again when done.
     */
    public static List<Throwable> rxErrors() {
        final List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        return errors;
    }

    /**
     * Starts the server stand-in once, points the app at it, forgets any user kept in memory and drops the
     * location singleton that still holds an earlier test's application.
     */
    public static synchronized OaServer server() {
        if (server == null) {
            try {
                server = OaServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        URLs.ServerUrl = server.baseUrl();
        URLs.IMAGE_URL = server.baseUrl() + "img/";
        AppData.getInstance().logoutClearData();
        ReflectionHelpers.setStaticField(GaodeMap.class, "instance", null);
        SharedPreferencesUtils.sharedPreferences = null;
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the location device: the next fix and the street address the geocoder gives for it. */
    public static void playLocation(double longitude, double latitude, String street) {
        Context app = RuntimeEnvironment.getApplication();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, street);
        address.setLongitude(longitude);
        address.setLatitude(latitude);
        Geocoder geocoder = ReflectionHelpers.getField(GaodeMap.getInstance(app), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's own presenter and keeps the user as LoginActivity does. */
    public static User login(String userName, String password) {
        server();
        final User[] result = new User[1];
        new LoginPresenter(RuntimeEnvironment.getApplication())
                .loginCheck(userName, password, new IBaseCallback2<User>() {
                    @Override
                    public void onSucceed(User user) {
                        result[0] = user;
                    }
                });
        await(() -> result[0] != null);
        AppData.getInstance().setUser(result[0]);
        return result[0];
    }
}
