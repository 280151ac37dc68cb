package com.company.project.common.security;

import android.os.Environment;

/**
 * 配置
 */
public class Config {

	/**
	 * 文件下载、图片、缓存保存的目录
	 */
	public final static String APP_SAVE_PATH = Environment
			.getExternalStorageDirectory().toString() + "/projectapp/";

	/**
	 * 每页的分页数
	 */
	public final static int PAGESIZE = 10;

	/**
	 * 加密/解密依据字串
	 */
	public static String KEY = "YOUR_KEY";
	/**
	 * DES3加密的KEY
	 */
	public static String DES3_KEY = "YOUR_DES3_KEY";
	/**
	 * DES3加密的初始向量
	 */
	public static String DES3_IV = "YOUR_DES3_IV";

	/**
	 * 是否是测试
	 */
	public static String IS_Test = "1";

}
