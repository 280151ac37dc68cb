/*
 * Uploads a list of file paths one after another and reports the list of returned addresses to a
 * listener. A single failed upload ends the whole run and reports UpLoadFail.
 */
package com.company.project.common.upload;

import android.content.Context;

import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.RequestClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 图片上传: 逐个上传本地图片, 按原顺序返回地址
 */
public class ImageUpload {

    public interface UpLoadImageListener {
        // 上传成功(图片地址)
        void UpLoadSuccess(List<String> urls);

        // 上传失败
        void UpLoadFail();
    }

    private Context mContext;
    private List<String> mFiles;
    private UpLoadImageListener mListener;

    public ImageUpload(Context context, List<String> files, UpLoadImageListener listener) {
        mContext = context;
        mFiles = files;
        mListener = listener;
    }

    public void startLoad() {
        // concatMap starts each upload only after the previous one finishes, so the addresses keep
        // input order; toList emits once, after all have finished.
        Observable.from(mFiles)
                .concatMap(new Func1<String, Observable<UploadFile>>() {
                    @Override
                    public Observable<UploadFile> call(String path) {
                        return RequestClient.getInstance().uploadFile(mContext, new File(path));
                    }
                })
                .toList()
                .subscribe(new ProgressSubscriber<List<UploadFile>>(mContext) {
                    @Override
                    public void onNext(List<UploadFile> uploadFiles) {
                        List<String> urls = new ArrayList<>();
                        for (UploadFile uploadFile : uploadFiles) {
                            // An entry's url is whatever the response held, null included.
                            urls.add(uploadFile.url);
                        }
                        if (mListener != null) {
                            mListener.UpLoadSuccess(urls);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any single failed upload ends the chain here, so no partial list is
                        // delivered.
                        super.onError(e);
                        if (mListener != null) {
                            mListener.UpLoadFail();
                        }
                    }
                });
    }
}
