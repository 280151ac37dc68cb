/*
 * Holds eight string values as private fields, each read and written through its own getter and
 * setter with no checks, defaults or conversion. Fields that are never set stay null. The field
 * names, with their underscores, reappear as the keys MeFragment passes to
 * AppNavigator.openWebViewActivity, such as perfect_data, attendance_report and commission_report.
 */
package com.company.project.main.model;

public class MenuKey {

    private String attendance_report;//考勤报表
    private String commission_report;//薪酬报表
    private String edit_pwd;//修改密码
    private String forget_password;//忘记密码
    private String index;
    private String perfect_data;//完善资料
    private String register;//注册
    private String replace_phone;//更换登录手机

    /**
     * Accessor names keep the underscored field names, so perfect_data is read by getPerfect_data
     * and written by setPerfect_data.
     */
    public String getPerfect_data() {
        return perfect_data;
    }

    public void setPerfect_data(String perfect_data) {
        this.perfect_data = perfect_data;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getAttendance_report() {
        return attendance_report;
    }

    public void setAttendance_report(String attendance_report) {
        this.attendance_report = attendance_report;
    }

    public String getCommission_report() {
        return commission_report;
    }

    public void setCommission_report(String commission_report) {
        this.commission_report = commission_report;
    }

    public String getForget_password() {
        return forget_password;
    }

    public void setForget_password(String forget_password) {
        this.forget_password = forget_password;
    }

    public String getEdit_pwd() {
        return edit_pwd;
    }

    public void setEdit_pwd(String edit_pwd) {
        this.edit_pwd = edit_pwd;
    }

    public String getReplace_phone() {
        return replace_phone;
    }

    public void setReplace_phone(String replace_phone) {
        this.replace_phone = replace_phone;
    }
}
