/*
 * Builds the cell list for a month grid and moves a date by whole months. buildDateList creates
 * one MyDate per day of the month and prepends empty MyDate padding cells so day 1 lines up with
 * its weekday. It caches the list under a "year-month" key. getNextMonth computes the target year
 * and month and parses them back into a Date.
 */
package com.company.project.tabfour.view.adapter;

import com.company.project.common.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateBuild {

    /**
     * A static cache shared by all callers that is never cleared. A month's list is built once and
     * the same list instance is returned afterwards, so any change a caller makes to it shows up
     * on later calls.
     */
    private static Map<String, List<MyDate>> dataMap = new HashMap<>();


    public static List<MyDate> buildDateList(Date date) {
        List<MyDate> datas = null;
        int year = DateUtil.getYear(date);
        int month = DateUtil.getMonth(date);
        String key = year + "-" + month;
        // On a cache hit the stored list, padding included, is returned as is.
        if (dataMap.containsKey(key)) {
            datas = dataMap.get(key);
        } else {
            datas = new ArrayList<>();
            int count = DateUtil.getDaysInMonth(date);
            // DateUtil.getDaysInMonth sets the loop bound. A 30-day month gives 30 MyDate objects
            // built from "year-month-day" strings before any padding is added.
            for (int day = 1; day <= count; day++) {
                String sDay = year + "-" + month + "-" + day;
                MyDate myDate = new MyDate(sDay);
                datas.add(myDate);
            }
            // pad the start of the month with empty cells up to its weekday
            int week = datas.get(0).getWeek();
            // Inserts week - 1 empty cells at index 0. If day 1 reports a week value of 3, two
            // blanks are inserted and day 1 ends up at index 2. A value of 1 inserts nothing.
            for (int i = 0; i < week - 1; i++)
                datas.add(0, new MyDate());
            dataMap.put(key, datas);
        }
        return datas;
    }

    /**
     * model is a month offset, and 0 returns the input Date unchanged. For month 12 with model 1,
     * month becomes 13, so year goes up by 1 and month becomes 1. For month 1 with model -1, month
     * becomes 0, so it becomes 12 of the year before.
     */
    public static Date getNextMonth(Date date, int model) {
        Date newDate = date;
        if (model != 0) {
            int year = DateUtil.getYear(date);
            int month = DateUtil.getMonth(date) + model;
            if (model > 0) {
                if (month > 12) {
                    year += 1;
                    month = 1;
                }
            } else {
                if (month < 1) {
                    month = 12;
                    year -= 1;
                }
            }
            String sDate = year + "-" + month;
            // Parsing only year and month yields the first day of that month at midnight. If
            // parsing fails, the stack trace is printed and the original date is returned.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            try {
                newDate = simpleDateFormat.parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return newDate;
    }

}
