package com.company.project.common.upload;

import android.content.Context;

import com.company.project.common.security.Base64;

/**
 * 文件上传
 * 
 *
 */
public class FileUpload {
	// 上下文
	private Context mContext;
	// 文件上传监听
	private UpLoadFileListener mUpLoadFileListener;

	/**
	 * 文件上传回调
	 * 
	 * 
	 */
	public interface UpLoadFileListener {

		// 上传成功（文件地址）
		public void upLoadSuccess(String url);

		// 上传失败
		public void upLoadFail();
	}

	/**
	 * Context and listener are stored as given; neither is checked for null here.
	 */
	public FileUpload(Context context, UpLoadFileListener listener) {
		mContext = context;
		mUpLoadFileListener = listener;
	}

	/**
	 * 音频上传
	 *
	 */
	public String audioUpload(String audiourl,String audioname){
		Base64.fileToBase64(audiourl);
		return null;
	}



}
