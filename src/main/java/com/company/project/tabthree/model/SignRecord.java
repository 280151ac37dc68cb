/*
 * One clock-in record: sign-in and sign-out places and times, plus late and early-leave flags.
 */
package com.company.project.tabthree.model;

public class SignRecord {

    public String id;
    public String signOutPlace;
    public long signTime;
    public String isComeLate;
    public String isLeftEarly;
    public long signOutTime;
    public String signPlace;
    public int frequencyType;
}
