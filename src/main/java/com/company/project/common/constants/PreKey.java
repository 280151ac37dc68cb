package com.company.project.common.constants;

/**
 * 存放SharedPreferences中保存的key
 *
 */
public class PreKey {

	/**
	 * 保存登录用户信息
	 */
	public static final String USER = "user";
	/**
	 * 保存消息签名
	 */
	public static final String Token="token";
	
	/**
	 * 保存用户名
	 */
	public static final String USER_NAME = "username";

}
