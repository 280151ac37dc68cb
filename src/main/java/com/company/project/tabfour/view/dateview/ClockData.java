/*
 * Holds one clock record, its date text and its status text.
 */
package com.company.project.tabfour.view.dateview;

public class ClockData {

    public String clockDate;
    public String clockStatus;

}
