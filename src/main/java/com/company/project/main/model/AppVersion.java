/*
 * Carries version-update data as five public string fields with no logic.
 */
package com.company.project.main.model;

/**
 * APP版本更新实体类
 */
public class AppVersion {

public String vAppType;
public String vName;
public String vUrl;
public String vCode;
public String vDesc;
}
