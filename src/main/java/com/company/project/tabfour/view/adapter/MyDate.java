/*
 * Wraps one calendar day, or an empty padding cell when built with no argument. isEmpty tests only
 * the Date field. The formatted string feeds both isEquals and the month key that the calendar
 * adapter uses for status lookups.
 */
package com.company.project.tabfour.view.adapter;

import com.company.project.common.utils.DateUtil;

import java.util.Date;

public class MyDate {

    private Date date;
    private String dateStr;
    private String monthDate;

    public MyDate() {
    }

    /**
     * Both the formatted string and the Date come from the same input string.
     */
    public MyDate(String date) {
        dateStr = DateUtil.formatDate(date);
        this.date = DateUtil.strToDate(date);
    }

    /**
     * Sets only the Date. dateStr and monthDate stay null.
     */
    public MyDate(Date date) {
        this.date = date;
    }


    public boolean isEmpty() {
        return date == null;
    }

    public int getWeek() {
        return DateUtil.dayForWeek(date);
    }

    /**
     * A null argument returns false. Otherwise both sides go through DateUtil.formatDate, so
     * differently written forms of one day compare equal when the formatter maps them to the same
     * text.
     */
    public boolean isEquals(String date) {
        if (date == null)
            return false;
        String formatData = DateUtil.formatDate(date);
        return dateStr.equals(formatData);
    }

    public int getDay() {
        // Date.getDate gives the day of the month, for example 7 for the seventh.
        return date.getDate();
    }

    /**
     * Computed once and cached: the first two dash-separated parts of dateStr joined by a dash,
     * such as year "-" month.
     */
    public String getMonthDate() {
        if (monthDate == null) {
            String[] regions = dateStr.split("-");
            monthDate = regions[0] + "-" + regions[1];
        }
        return monthDate;
    }

    public Date getDate() {
        return date;
    }

    public String getDateStr() {
        return dateStr;
    }
}
