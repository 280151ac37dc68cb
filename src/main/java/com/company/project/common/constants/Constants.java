package com.company.project.common.constants;

public interface Constants {
	//登录页面，关闭箭头，跳转Fragment
	String IS_SHOW_TITLE_BACK = "is_show_title_back";
	/**
	 * initData loads the WebView only when the result code equals this exact string.
	 */
	String STATUS_CODE_WEB = "1212";//读取webview内容返回的状态码

	//自动根据key值跳转
	String MENU_KEY="menu_key";
	String INDEX="index";//默认值

	String CONTENT="content";

	String REGISTER="register";//注册
	String FORGET_PASSWORD="forget_password";//忘记密码
	String CHANGE_PHONE="replace_phone";//修改手机
	String PERFECT_DATA="perfect_data";//完善详细资料
	String COMMISSION_REPORT="commission_report";//佣金报表
	String ATTENDANCE_REPORT="attendance_report";//考勤表
	String ACCOUNT_SAFETY="account_safety";//账户安全

	//跳转页面
	String AUTO_URL="auto_url";//url
}
