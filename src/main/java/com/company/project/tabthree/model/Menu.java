/*
 * One menu entry as returned by the server, with text fields plus an int localImage field.
 */
package com.company.project.tabthree.model;

public class Menu {

    public String id;
    public String menuName;
    public String menuLevel;
    public String createDate;
    public String updateDate;
    public String menuUrl;
    public String isEnabled;
    public String icon;
    public String noImg;
    public String imgPath;
    public String menuOrder;

    public int localImage;
}
