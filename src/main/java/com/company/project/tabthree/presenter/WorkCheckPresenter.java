/*
 * Handles attendance clock-in: it fetches the rules and the day's records, reads the current Wi-Fi
 * connection, and sends manual or automatic clock-ins. Each request goes through the inherited
 * mRequestClient and a ProgressSubscriber on mContext, and only onNext results reach an optional
 * callback. The Wi-Fi helpers read the current connection from WifiManager. The clock-in calls
 * take a wifiName and a macAddress among their parameters.
 */
package com.company.project.tabthree.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.callback.IBaseCallback;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.BasePresenter;
import com.company.project.tabthree.model.SignRecord;

import java.util.List;

import rx.Subscription;

public class WorkCheckPresenter extends BasePresenter {

    public WorkCheckPresenter(Context context) {
        super(context);
    }

    /**
     * 获取考勤打卡设置规则
     */
    public void findDailyClockCheckRules(final IBaseCallback2<Object> callback2) {
        // The rules arrive untyped and are forwarded as Object.
        mRequestClient.findDailyClockCheckRules()
                .subscribe(new ProgressSubscriber<Object>(mContext) {
                    @Override
                    public void onNext(Object menus) {
                        if (callback2 != null) {
                            callback2.onSucceed(menus);
                        }
                    }
                });
    }

    /**
     * 获取打卡签到记录
     */
    public Subscription findClock(String queryYmd, final IBaseCallback2<List<SignRecord>> callback){
        // Returns the Rx Subscription so the caller can unsubscribe, for example when its screen
        // closes, and stop later onNext deliveries.
        return mRequestClient.findClock(queryYmd)
                .subscribe(new ProgressSubscriber<List<SignRecord>>(mContext) {
                    @Override
                    public void onNext(List<SignRecord> list) {
                        if (callback != null) {
                            callback.onSucceed(list);
                        }
                    }
                });
    }

    private static final String marshmallowMacAddress = "02:00:00:00:00:00";
    private static final String fileAddressMac = "/sys/class/net/wlan0/address";

    /*获取手机网关的MAC地址*/
    public String getAdresseMAC(Context context) {
        // Returns the BSSID of the access point the device is connected to, not the phone's own
        // MAC.
        WifiManager wifiMan = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        return wifiInf.getBSSID();
    }

    public String getWifiName(Context context){
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        // Android wraps the SSID in double quotes when it is valid UTF-8; removing every quote
        // turns "\"Office\"" into "Office".
        String wifiName = wifiInf.getSSID();
        return wifiName.replace("\"","");
    }

    /**
     * 打卡
     */
    public void doDailyClockCheck(int frequencyType, String locAddress, String macAddress, String location, String wifiName, String imei, final IBaseCallback callback) {
        // The server reply is ignored; the callback only learns that onNext ran.
        mRequestClient.doDailyClockCheck(frequencyType, locAddress, macAddress, location, wifiName, imei)
                .subscribe(new ProgressSubscriber<Object>(mContext) {
                    @Override
                    public void onNext(Object o) {
                        if (callback != null) {
                            callback.onSucceed();
                        }
                    }
                });
    }

    /**
     * 自动打卡
     */
    public void doDailyClockCheckAuto(int frequencyType, String locAddress, String macAddress, String location, String wifiName, String imei, final IBaseCallback callback) {
        // Takes the same parameters as doDailyClockCheck but calls a different request, and the
        // reply is typed as a list that the callback never receives.
        mRequestClient.doDailyClockCheckAuto(frequencyType, locAddress, macAddress, location, wifiName, imei)
                .subscribe(new ProgressSubscriber<List<Object>>(mContext) {
                    @Override
                    public void onNext(List<Object> o) {
                        if (callback != null) {
                            callback.onSucceed();
                        }
                    }
                });
    }
}
