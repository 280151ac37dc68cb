/*
 * Plain JUnit checks of DateBuild: the month's cell list gets empty cells before the 1st so it
 * lines up under a Monday-first header, and getNextMonth steps across year boundaries.
 */
package com.company.project.tabfour.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.company.project.common.utils.DateUtil;

import org.junit.Test;

import java.util.Date;
import java.util.List;

public class DateBuildTest {

    /**
     * Converts through DateUtil's yyyy-MM-dd strings, steps the month and formats the result back.
     */
    private static String step(String day, int months) {
        return DateUtil.dateToStr(DateBuild.getNextMonth(DateUtil.strToDate(day), months));
    }

    @Test
    public void padsToTheMondayHeaderAndStepsAcrossYears() {
        // 1 March 2026 is a Sunday: six empty cells under Monday..Saturday
        List<MyDate> march = DateBuild.buildDateList(DateUtil.strToDate("2026-03-15"));
        // Six padding cells plus 31 days.
        assertEquals(6 + 31, march.size());
        assertEquals("2026-03-01", march.get(6).getDateStr());
        // 1 June 2026 is a Monday: no padding
        List<MyDate> june = DateBuild.buildDateList(DateUtil.strToDate("2026-06-30"));
        assertEquals(30, june.size());
        assertEquals("2026-06-01", june.get(0).getDateStr());

        // Steps land on the 1st of the target month: 17 Dec +1 gives 1 Jan, and 31 Jan -1 gives 1
        // Dec, so a day-of-month 31 cannot overflow.
        assertEquals("2027-01-01", step("2026-12-17", 1));
        assertEquals("2026-12-01", step("2027-01-31", -1));
        Date day = new Date();
        // A step of 0 returns the same Date instance.
        assertSame(day, DateBuild.getNextMonth(day, 0));
    }
}
