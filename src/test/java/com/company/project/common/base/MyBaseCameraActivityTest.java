/*
 * Tests the camera screen's upload helpers against the test server. uploadImage uploads only
 * entries that have a local file and hands the listener the resulting urls. It reports failure
 * when there is no session and answers at once when nothing needs uploading.
 * FileUpload.audioUpload returns an encoded copy of the file and later reports the uploaded url.
 * Uploads are checked by downloading each url and comparing its bytes with what was written.
 */
package com.company.project.common.base;

import static org.junit.Assert.*;

import com.company.project.AppTestSupport;
import com.company.project.common.upload.FileUpload;
import com.company.project.common.upload.ImageData;
import com.company.project.common.upload.ImageUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class MyBaseCameraActivityTest {

    /**
     * Shared result list holding either a url list or "fail", in call order. Tests remove entries
     * as they check them.
     */
    private final List<Object> got = new ArrayList<>();
    private final ImageUpload.UpLoadImageListener listener = new ImageUpload.UpLoadImageListener() {
        public void UpLoadSuccess(List<String> urls) { got.add(urls); }
        public void UpLoadFail() { got.add("fail"); }
    };

    private static ImageData image(String fileName, String imgUrl) {
        ImageData d = new ImageData();
        d.fileName = fileName;
        d.imgUrl = imgUrl;
        return d;
    }

    @Test
    public void uploadImageUploadsLocalFilesAndHandsBackUrls() throws Exception {
        AppTestSupport.server();
        MyBaseCameraActivity a = Robolectric.buildActivity(MyBaseCameraActivity.class).setup().get();
        File f = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("photo-bytes".getBytes("UTF-8"));
        }
        // One entry has only a local file and one only a remote url, so only the first needs
        // uploading.
        List<ImageData> local = Arrays.asList(image(f.getPath(), null), image(null, "http://x/skip.png"));

        // Before login the upload is rejected and the listener reports failure.
        a.uploadImage(local, listener);
        AppTestSupport.await(() -> got.size() == 1);
        assertEquals("fail", got.remove(0));

        AppTestSupport.login("E001", "123456");
        a.uploadImage(local, listener);
        AppTestSupport.await(() -> got.size() == 1);
        List<?> urls = (List<?>) got.remove(0);
        // After login only the local file is uploaded, so one url comes back, and fetching it
        // returns the written bytes.
        assertEquals(1, urls.size());
        assertEquals("photo-bytes", new OkHttpClient().newCall(new Request.Builder().url((String) urls.get(0)).build())
                .execute().body().string());

        // A missing local file is dropped and the remote urls are passed through as they are. A
        // single entry with a missing file and an empty url gives null, and so does an empty list.
        // A null list with a null listener adds nothing. The results are checked without waiting,
        // so these calls answer at once.
        a.uploadImage(Arrays.asList(image(null, "http://x/1.png"), image("/no/such.png", null),
                image(null, "http://x/2.png")), listener);
        a.uploadImage(Collections.singletonList(image("/no/such.png", "")), listener);
        a.uploadImage(Collections.<ImageData>emptyList(), listener);
        a.uploadImage(null, null);
        assertEquals(Arrays.asList(Arrays.asList("http://x/1.png", "http://x/2.png"), null, null), got);

        // getImgs joins the strings with commas and returns an empty string for null.
        assertEquals("a,b,c", a.getImgs(Arrays.asList("a", "b", "c")));
        assertEquals("", a.getImgs(null));
    }

    @Test
    public void audioUploadSendsTheFileAndHandsItsUrlToTheListener() throws Exception {
        AppTestSupport.login("E001", "123456");
        MyBaseCameraActivity a = Robolectric.buildActivity(MyBaseCameraActivity.class).setup().get();
        File f = new File(a.getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("voice-bytes".getBytes("UTF-8"));
        }
        FileUpload.UpLoadFileListener files = new FileUpload.UpLoadFileListener() {
            public void upLoadSuccess(String url) { got.add(url); }
            public void upLoadFail() { got.add("fail"); }
        };
        // audioUpload returns an encoded form of the file at once, while the url later handed to
        // the listener serves the original bytes.
        assertEquals("dm9pY2UtYnl0ZXM=", new FileUpload(a, files).audioUpload(f.getPath(), "voice.amr"));
        AppTestSupport.await(() -> got.size() == 1);
        assertEquals("voice-bytes", new OkHttpClient().newCall(new Request.Builder().url((String) got.remove(0)).build())
                .execute().body().string());
        // A missing file makes audioUpload return null, and the listener reports failure.
        assertNull(new FileUpload(a, files).audioUpload("/no/such.amr", "x.amr"));
        AppTestSupport.await(() -> got.size() == 1);
        assertEquals("fail", got.get(0));
    }
}
