/*
 * A holder for the clock-in device data taken from the home web page: address text, Wi-Fi MAC
 * address and name, a longitude-latitude pair and the device number. Fields are filled one by one
 * through setters, and none is read back inside the class.
 */
package com.company.project.main.model;

/**
 * 首页网页取的打卡设备信息(JSON键与打卡接口的参数同名)
 */
public class UploadDailyClock {

    private String locAddress;//地理位置
    private String macAddress;//WIFI的MAC地址
    private String location;//经纬度 "lon,lat"
    private String wifiName;//WIFI名称
    private String deviceUUID;//设备号

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }
}
