/*
 * Uploads an audio file and reports the result URL or a failure to an optional listener. The file
 * is first read as Base64; when that yields null, an error observable takes the place of the
 * request, so the listener's failure path runs without contacting the server. The method returns
 * the Base64 text whatever the upload outcome.
 */
package com.company.project.common.upload;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.RequestClient;
import com.company.project.common.security.Base64;

import java.io.File;
import java.io.FileNotFoundException;

import rx.Observable;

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

	public FileUpload(Context context, UpLoadFileListener listener) {
		mContext = context;
		mUpLoadFileListener = listener;
	}

	/**
	 * 音频上传
	 *
	 */
	public String audioUpload(String audiourl,String audioname){
		// A null result is treated as an unreadable file.
		String base64 = Base64.fileToBase64(audiourl);
		// An unreadable file is not sent, so no broken request is left on a pooled connection.
		Observable<UploadFile> upload = base64 == null
				? Observable.<UploadFile>error(new FileNotFoundException(audiourl))
				: RequestClient.getInstance().uploadFile(mContext, new File(audiourl));
		// Success and failure both reach the same listener, and onError keeps the
		// ProgressSubscriber's own handling by calling super first.
		upload.subscribe(new ProgressSubscriber<UploadFile>(mContext) {
					@Override
					public void onNext(UploadFile uploadFile) {
						// A null listener is allowed; results are then dropped.
						if (mUpLoadFileListener != null) {
							mUpLoadFileListener.upLoadSuccess(uploadFile.url);
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						if (mUpLoadFileListener != null) {
							mUpLoadFileListener.upLoadFail();
						}
					}
				});
		return base64;
	}



}
