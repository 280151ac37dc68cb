/*
 * Formats and parses dates as "yyyy-MM-dd" and answers calendar questions using the default time
 * zone. Each call builds its own SimpleDateFormat or Calendar, so nothing is shared between
 * threads.
 */
package com.company.project.common.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    private static final String SHORT_DATE = "yyyy-MM-dd";

    /**
     * 今天的日期，如 "2026-03-05"
     */
    public static String getStringDateShort() {
        return dateToStr(new Date());
    }

    /**
     * 毫秒时间对应的时分秒，如 "08:59:30"
     */
    public static String getDataShort(long time) {
        // HH is the 24-hour clock, so 3 pm gives "15:00:00".
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

    /**
     * 毫秒时间对应的日期，如 "2026-03-05"（订单日期）
     */
    public static String getDataShort1(long time) {
        return new SimpleDateFormat(SHORT_DATE).format(new Date(time));
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 月份 1-12
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so March is 2 and this returns 3.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Date 转 "yyyy-MM-dd"
     */
    public static String dateToStr(Date date) {
        return new SimpleDateFormat(SHORT_DATE).format(date);
    }

    /**
     * 补齐月和日的位数，"2026-3-5" -> "2026-03-05"。无法解析时原样返回。
     */
    public static String formatDate(String date) {
        Date d = strToDate(date);
        // For example, "2026-3-5" parses and is formatted back as "2026-03-05", while "abc" comes
        // back unchanged.
        return d == null ? date : dateToStr(d);
    }

    /**
     * "yyyy-MM-dd"（月日可以是一位）转 Date，无法解析时返回 null
     */
    public static Date strToDate(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE);
        // Non-lenient parsing rejects "2026-02-30" instead of rolling it over to March 2.
        format.setLenient(false);
        // With a ParsePosition, failure returns null instead of throwing; text after a valid date
        // is ignored, so "2026-03-05x" still parses.
        return format.parse(date.trim(), new ParsePosition(0));
    }

    /**
     * 该日期所在月的天数
     */
    public static int getDaysInMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For example, any date in February 2024 gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 星期几：1 = 星期一 ... 7 = 星期日（日历表头从星期一开始）
     */
    public static int dayForWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; subtracting 1 gives Monday 1, and Sunday's
        // 0 becomes 7.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return week == 0 ? 7 : week;
    }
}
