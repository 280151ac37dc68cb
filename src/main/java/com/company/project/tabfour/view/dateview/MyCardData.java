/*
 * Keeps clock records per month in a lazily created singleton for lookups by day. addData stores
 * each month's list and also builds a map from formatted date to status text. getDayClockStatus
 * turns that text into an int, and returns -1 when the month or the day is absent. cleanData
 * empties both maps.
 */
package com.company.project.tabfour.view.dateview;

import com.company.project.common.utils.DateUtil;
import com.libray.basetools.utils.MathUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCardData {

    private static MyCardData myCardData;

    private Map<String, List<ClockData>> monthMap;
    /**
     * The outer key is the month key passed to addData. The inner map goes from a
     * DateUtil.formatDate result to the status string.
     */
    private Map<String, Map<String,String>> keyMap;

    private MyCardData() {
        monthMap = new HashMap<>();
        keyMap = new HashMap<>();
    }

    /**
     * 获取单例
     */
    public static MyCardData getInstance() {
        if (myCardData == null) {
            myCardData = new MyCardData();
        }
        return myCardData;
    }

    public boolean hasMonthData(String key) {
        return keyMap.containsKey(key);
    }

    public void cleanData() {
        monthMap.clear();
        keyMap.clear();
    }

    public void addData(String key, List<ClockData> cardDatas) {
        // A null or empty list is ignored, so any data already stored under that key is kept.
        if (cardDatas == null || cardDatas.size() == 0)
            return;

        monthMap.put(key, cardDatas);

        // An existing inner map is reused rather than replaced. Dates from earlier calls remain,
        // and a repeated date takes the status from the last record added.
        if (!keyMap.containsKey(key)) {
            keyMap.put(key, new HashMap<String, String>());
        }

        for (ClockData clockData : cardDatas) {
            String data = DateUtil.formatDate(clockData.clockDate);
            keyMap.get(key).put(data, clockData.clockStatus);
        }

    }

    /**
     * Callers must pass the date already formatted through DateUtil.formatDate, or it will not
     * match the inner keys.
     */
    public int getDayClockStatus(String monthKey, String date) {
        int status = -1;
        if (keyMap.containsKey(monthKey) && keyMap.get(monthKey).containsKey(date)) {
            String str = keyMap.get(monthKey).get(date);
            status = MathUtil.stringToInt(str);
        }
        return status;
    }

}
