/*
 * Wraps the system LocationManager as one shared instance. A non-null setListener starts updates
 * from the GPS and network providers on the main Looper and at once passes on the newest
 * last-known fix. Each fix is reverse-geocoded and given to the current listener with longitude
 * first. The started flag keeps registration to one run, and fixes that arrive after stopLocation
 * are dropped. A new listener can be set at any time, and only the latest one gets fixes.
 */
package com.company.project.common.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * 定位：用系统的 LocationManager（GPS 和网络）取位置，Geocoder 取地址，
 * 结果交给 ILocationCallback.onSuccess(经度, 纬度, 地址)。
 * 全局一个实例；设置监听时开始定位，stopLocation 停止。
 */
public class GaodeMap implements LocationListener {

    private static final String TAG = "GaodeMap";
    /**
     * Minimum time between updates in milliseconds; the distance argument is 0.
     */
    private static final long INTERVAL = 2000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * Holds only the application context, never an activity.
     */
    private static GaodeMap instance;

    private Context context;
    private LocationManager locationManager;
    /**
     * One Geocoder for the instance (a test can reach it as the field "geocoder" to feed addresses).
     */
    private Geocoder geocoder;
    private ILocationCallback listener;
    private boolean started;

    public interface ILocationCallback {
        void onSuccess(double longitude, double latitude, String address);
    }

    private GaodeMap(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized GaodeMap getInstance(Context context) {
        if (instance == null) {
            instance = new GaodeMap(context);
        }
        return instance;
    }

    /**
     * 设置监听；不为 null 时开始定位（已知的最近位置会先交给监听）
     */
    public void setListener(ILocationCallback listener) {
        this.listener = listener;
        // A null listener does not stop updates; later fixes are ignored until stopLocation is
        // called.
        if (listener != null) {
            startLocation();
        }
    }

    private void startLocation() {
        // A running session just keeps going, so setting a new listener does not register twice.
        if (started || locationManager == null) {
            return;
        }
        // Set before the loop so the onLocationChanged(last) call below passes its started check.
        started = true;
        Location last = null;
        List<String> all = locationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            // Providers the device lacks are skipped.
            if (!all.contains(provider)) {
                continue;
            }
            try {
                // This object is registered for both providers, so fixes from each arrive in
                // onLocationChanged.
                locationManager.requestLocationUpdates(provider, INTERVAL, 0, this, Looper.getMainLooper());
                Location location = locationManager.getLastKnownLocation(provider);
                // The newer fix wins; for example, a GPS fix at time 1000 and a network fix at
                // 5000 give the network one.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission for " + provider, e);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "provider " + provider + " unavailable", e);
            }
        }
        if (last != null) {
            // This runs inside setListener, so a callback that stops on the first fix, as
            // MainActivity.onSuccess does, ends the run before setListener returns.
            onLocationChanged(last);
        }
    }

    public void stopLocation() {
        // Calling this when not running does nothing.
        if (!started) {
            return;
        }
        // Cleared before removeUpdates so a fix already queued is dropped by the started check.
        started = false;
        try {
            locationManager.removeUpdates(this);
        } catch (SecurityException e) {
            Log.w(TAG, "removeUpdates", e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The listener is read once, so a setListener(null) in between cannot null it after the
        // check.
        ILocationCallback callback = listener;
        if (callback == null || location == null || !started) {
            return;
        }
        // getAddress blocks the calling thread, which is the main thread for registered updates.
        callback.onSuccess(location.getLongitude(), location.getLatitude(), getAddress(location));
    }

    /**
     * 经纬度转地址，取不到时返回 ""
     */
    private String getAddress(Location location) {
        // Without a geocoding backend on the device, the address is "".
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            // Takes latitude first, the reverse of the callback's order.
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return "";
            }
            Address address = list.get(0);
            // With address lines present, they are joined with no separator.
            if (address.getMaxAddressLineIndex() >= 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i));
                }
                return sb.toString();
            }
            // Otherwise the parts are joined from province down to feature, and null parts are
            // skipped.
            StringBuilder sb = new StringBuilder();
            appendPart(sb, address.getAdminArea());
            appendPart(sb, address.getLocality());
            appendPart(sb, address.getSubLocality());
            appendPart(sb, address.getThoroughfare());
            appendPart(sb, address.getFeatureName());
            return sb.toString();
        } catch (Exception e) {
            Log.w(TAG, "geocoder failed", e);
            // Lookup failures, such as a network error, give "".
            return "";
        }
    }

    private void appendPart(StringBuilder sb, String part) {
        if (part != null) {
            sb.append(part);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
