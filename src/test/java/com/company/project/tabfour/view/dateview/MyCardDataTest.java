/*
 * Tests MyCardData, a singleton that stores clock records by month and looks up one day's status.
 * It checks that unpadded dates are matched, that a blank status, missing day or wrong month gives
 * -1, and that an empty list does not count as month data. It also checks that adding records to a
 * month already stored overrides matching days and keeps the rest, and that cleanData empties
 * everything.
 */
package com.company.project.tabfour.view.dateview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MyCardDataTest {

    private static ClockData clock(String date, String status) {
        ClockData c = new ClockData();
        c.clockDate = date;
        c.clockStatus = status;
        return c;
    }

    @Test
    public void statusByMonthAndPaddedDay() {
        MyCardData data = MyCardData.getInstance();
        // The singleton can keep data from other tests, so it is cleared first.
        data.cleanData();
        // "2026-3-5" must be found as "2026-03-05"; the blank status on the 7th reads as -1.
        data.addData("2026-03", Arrays.asList(clock("2026-3-5", "1"), clock("2026-03-06", "2"),
                clock("2026-03-07", "")));
        assertEquals(1, data.getDayClockStatus("2026-03", "2026-03-05"));
        assertEquals(2, data.getDayClockStatus("2026-03", "2026-03-06"));
        assertEquals(-1, data.getDayClockStatus("2026-03", "2026-03-07"));
        assertEquals(-1, data.getDayClockStatus("2026-03", "2026-03-08"));
        // A day is looked up only under its given month key.
        assertEquals(-1, data.getDayClockStatus("2026-04", "2026-03-05"));

        // Adding an empty list still leaves the month without data.
        data.addData("2026-04", Collections.<ClockData>emptyList());
        assertFalse(data.hasMonthData("2026-04"));
        // Re-adding a month overrides the 5th but keeps the 6th from the first batch.
        data.addData("2026-03", Arrays.asList(clock("2026-03-05", "0")));
        assertEquals(0, data.getDayClockStatus("2026-03", "2026-03-05"));
        assertEquals(2, data.getDayClockStatus("2026-03", "2026-03-06"));
        data.cleanData();
        assertFalse(data.hasMonthData("2026-03"));
    }
}
