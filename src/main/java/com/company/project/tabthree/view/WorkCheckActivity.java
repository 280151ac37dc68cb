/*
 * Shows an attendance check-in screen: a map that marks the device's position with its address,
 * above one sign row for the morning shift and one for the night shift. A position comes either
 * from the map's own my-location updates or from the shared GaodeMap locator, which is registered
 * about a second after creation. Both paths store longitude, latitude and address in fields and
 * redraw one marker. A tap on sign-in or sign-out sends the stored position and address, plus the
 * MAC and Wi-Fi name when on Wi-Fi, through the presenter. On creation and after each successful
 * sign, today's records are fetched and applied to the two rows.
 */
package com.company.project.tabthree.view;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.autonavi.amap.mapcore2d.Inner_3dMap_location;
import com.company.project.R;
import com.company.project.common.api.callback.IBaseCallback;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.MyBaseActivity;
import com.company.project.common.utils.DateUtil;
import com.company.project.common.utils.GaodeMap;
import com.company.project.tabthree.model.SignRecord;
import com.company.project.tabthree.presenter.WorkCheckPresenter;
import com.libray.basetools.utils.DeviceUtils;
import com.libray.basetools.utils.NetworkUtils;

import java.util.List;

public class WorkCheckActivity extends MyBaseActivity implements LocationSource,
        AMap.OnMapLoadedListener,AMap.OnMyLocationChangeListener, AMap.InfoWindowAdapter, GaodeMap.ILocationCallback
        ,AMap.OnMarkerClickListener {
    /**
     * Used only for the delayed GaodeMap registration; onDestroy drops its pending callbacks, so
     * the Runnable cannot run after the activity is gone.
     */
    private Handler handler = new Handler();

    MapView mMapView;
    private AMap aMap;
    private GaodeMap gaodeMap;

    /**
     * Written by onMyLocationChange and onSuccess, and read by submitDailyClockCheck and
     * addMarker.
     */
    private double lon, lat;
    /**
     * Address of the last fix; it stays null until one arrives, so the marker title and the
     * submitted address can be null.
     */
    public String address;

    /**
     * Morning callbacks pass shift 1 to doSign and night callbacks pass shift 2.
     */
    private SignView signMorningView,signNightView;


    private WorkCheckPresenter workCheckPresenter;
    private LinearLayout signContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_check);
        setTitle("考勤打卡");

        workCheckPresenter = new WorkCheckPresenter(mContext);

        initView();

        // The MapView must get onCreate with the saved state before initMap asks it for its AMap.
        mMapView.onCreate(savedInstanceState);

        gaodeMap = GaodeMap.getInstance(getApplicationContext());

        // Registers for GaodeMap results after a delay of about one second rather than at once;
        // onDestroy clears both the pending post and the listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gaodeMap.setListener(WorkCheckActivity.this);
            }
        }, 1000);

        initMap();
        initMapListener();

        loadData();
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.mMapView);
        signContentView = (LinearLayout) findViewById(R.id.signContentView);
        /**
         * 早班签到
         */
        signMorningView = new SignView(mContext);
        signMorningView.setParams("早班","","");
        signContentView.addView(signMorningView);
        signMorningView.setSignCallback(new SignView.ISignCallback() {
            @Override
            public void onSignIn() {
                // The first argument is the shift (1 morning, 2 night) and the second the action
                // (1 sign-in, 2 sign-out).
                doSign(1,1);
            }

            @Override
            public void onSignOut() {
                doSign(1,2);
            }
        });

        /**
         * 晚班签到
         */
        signNightView = new SignView(mContext);
        signNightView.setParams("晚班","","");
        signContentView.addView(signNightView);
        signNightView.setSignCallback(new SignView.ISignCallback() {
            @Override
            public void onSignIn() {
                doSign(2,1);
            }

            @Override
            public void onSignOut() {
                doSign(2,2);
            }
        });


    }

    /**
     * When NetworkUtils.is3G is true, submitting waits for the OK button of a dialog; only that
     * button's path submits. On any other network it submits at once.
     */
    private void doSign(final int frequencyType, final int type) {
        // 判断当前网络是否是3G需要提示
        if(NetworkUtils.is3G(mContext)){
            showSimpleDialog("网络处于3G/4G，你是否继续打卡签到？",false,new IOKClick() {
                @Override
                public void onOkClick() {
                    submitDailyClockCheck(frequencyType, type);
                }
            });
        }else{
            submitDailyClockCheck(frequencyType, type);
        }
    }

    /**
     * Builds the request from the fields the location callbacks filled. On success it shows a
     * toast and reloads today's records, so the rows show the new sign.
     */
    private void submitDailyClockCheck(int frequencyType, int type) {
        String mac = "", wifiName = "";// 如果是wifi网络则MAC地址与wifi名将被传入

        if (NetworkUtils.isWifi(mContext)) {
            mac = workCheckPresenter.getAdresseMAC(mContext);
            wifiName = workCheckPresenter.getWifiName(mContext);
        }

        // Longitude comes first: a fix at 116.4, 39.9 gives "116.4,39.9". Before any fix both
        // fields are 0.0, which yields "0.0,0.0".
        String location = lon+","+lat;

        workCheckPresenter.doDailyClockCheck(
                frequencyType, address, mac, location, wifiName, DeviceUtils.getDeviceId(mContext),
                new IBaseCallback() {
                    @Override
                    public void onSucceed() {
                        showToast("打卡成功");
                        loadData();
                    }
                });
    }

    /**
     * Asks for records dated with DateUtil's short date string for today and hands the request
     * returned by findClock to the base class's post.
     */
    private void loadData() {
        String date = DateUtil.getStringDateShort();
        post(workCheckPresenter.findClock(date, new IBaseCallback2<List<SignRecord>>() {
            @Override
            public void onSucceed(List<SignRecord> signRecords) {
                // 处理数据
                handSignRecordData(signRecords);
            }
        }));
    }

    /**
     * With null or no records, only the morning row is enabled, with 1. Otherwise each record goes
     * to the row of its frequencyType: 1 to morning, any other value to night. When the morning
     * row's refreshData returns true, the night row is enabled as well. For example, a single
     * morning record whose refreshData returns false leaves the night row untouched.
     */
    private void handSignRecordData(List<SignRecord> signRecords) {
        if(signRecords==null || signRecords.size()==0){
            signMorningView.enable(1);
        }else{
            for(SignRecord signRecord:signRecords){
                if(signRecord.frequencyType==1){
                    boolean isAllSign = signMorningView.refreshData(signRecord);
                    if(isAllSign){
                        signNightView.enable(1);
                    }
                }else{
                    signNightView.refreshData(signRecord);
                }
            }
        }
    }

    /**
     * Hides the accuracy circle by giving its border and fill zero alpha. It requests a location
     * every 2000 ms, shows the blue dot, turns locating on and zooms to level 18.
     */
    private void initMap() {
        aMap = mMapView.getMap();

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));//设置缩放级别

        initMapListener();
    }

    /**
     * Routes map load, location change, marker click and info-window requests to this activity.
     */
    private void initMapListener(){
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * Clears the listener and stops locating on the shared GaodeMap instance, so it no longer
     * reports to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        handler.removeCallbacksAndMessages(null);
        gaodeMap.setListener(null);
        gaodeMap.stopLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded, like onCreate and onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     *定位
     * @param onLocationChangedListener
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onMapLoaded() {

    }

    /**
     *   自定义 Info window view
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a view here replaces the whole default info window, so getInfoContents
        // returning null has no effect.
        View view = getLayoutInflater().inflate(R.layout.info_window,null);
        render(marker,view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Shows the marker's title, which addMarker sets to the address, or empty text when the title
     * is null.
     */
    public void render(Marker marker, View view) {
        String text = marker.getTitle();
        TextView addressTv = (TextView) view.findViewById(R.id.addressTv);
        if (text != null) {
            addressTv.setText(text);
        } else {
            addressTv.setText("");
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Casts to the map library's location type, which carries the address.
        Inner_3dMap_location  loc = (Inner_3dMap_location )location;
        loc.getAddress();
        lon = loc.getLongitude();
        lat = loc.getLatitude();
        this.address = loc.getAddress();
        addMarker();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onSuccess(double longitude, double latitude, String address) {
        this.lon = longitude;
        this.lat = latitude;
        this.address = address;
        addMarker();
        gaodeMap.stopLocation();
    }

    /**
     * 添加地点标识
     */
    private void addMarker(){
        // LatLng takes latitude first, the reverse of the "lon,lat" string that is submitted.
        LatLng latLng = new LatLng(lat,lon);

        // Clearing first leaves one marker on the map, replaced on every location update.
        mMapView.getMap().clear();
        // showInfoWindow opens the custom window from getInfoWindow at once, showing the address.
        mMapView.getMap().addMarker(
                new MarkerOptions()
                        .position(latLng)
                        .title(address)
                        .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.location_blue))
                        .draggable(true)
        ).showInfoWindow();
        // The map's own locating needs the AMap location SDK, so the camera follows the marker.
        mMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        Log.d("address","-----------------------address:"+address+"----------------------");
    }
}
