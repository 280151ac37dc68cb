/*
 * Mutable base addresses; RequestClient.getInstance reads ServerUrl once, when it builds the
 * shared client.
 */
package com.company.project.common.api;

public class URLs {
    //正式版
    public static String ServerUrl = "http://oa.example/oa/";//正式地址
    public static String IMAGE_URL = "http://img01.example/oa/";
}
