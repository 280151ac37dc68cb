/*
 * User profile returned by login and current-user requests; it is Serializable, so it can be
 * stored in a Bundle or Intent.
 */
package com.company.project.tabthree.model;

import java.io.Serializable;

public class User implements Serializable {

    public String id;
    public String name;
    public String code;
    public String noImg;
    public String imgPath;
    public String headImage;
    public String tel;
    public String positionName;
    public String familyAddr;
    public String contactPersonTel;
}
