/*
 * Builds Retrofit clients on one OkHttp setup and exposes each server endpoint as an RxJava
 * Observable. Every wrapper calls the matching ServerAPI method and maps the HttpResult through
 * HttpResultFuc, so subscribers get only the data or an ApiException. The request runs on
 * Schedulers.io and results arrive on the Android main thread. getInstance returns one shared
 * client for URLs.ServerUrl, while getRequestClientFullUrl builds a new client for any other base
 * URL.
 */
package com.company.project.common.api;

import android.content.Context;

import com.company.project.common.api.callback.AddCookiesInterceptor;
import com.company.project.common.api.callback.CustomGsonConverterFactory;
import com.company.project.common.api.callback.ReceivedCookiesInterceptor;
import com.company.project.common.upload.UploadFile;
import com.company.project.main.model.AppVersion;
import com.company.project.main.model.MenuKey;
import com.company.project.tabfour.view.dateview.ClockData;
import com.company.project.tabsecond.model.Contact;
import com.company.project.tabthree.model.DiscountData;
import com.company.project.tabthree.model.DiscountDetail;
import com.company.project.tabthree.model.Menu;
import com.company.project.tabthree.model.SignRecord;
import com.company.project.tabthree.model.User;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Field;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ws通信单例
 *
 */

public class RequestClient {

    /**
     * Connect timeout in seconds; read and write timeouts keep OkHttp's defaults.
     */
    public static final int DEFAULT_TIMEOUT = 10;//超时时间
    private Retrofit mRetrofit;
    /**
     * Retrofit-generated proxy for ServerAPI; every wrapper below goes through it.
     */
    private ServerAPI mServerApi;
    private static RequestClient requestClient;
    private static RequestClient requestClientFullUrl;

    private RequestClient() {
        // Retrofit requires the base URL to end in "/", and relative paths in ServerAPI such as
        // "login/loginSubmit.do" resolve against it.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(URLs.ServerUrl)
                .client(getOKClient())
                .addConverterFactory(CustomGsonConverterFactory.create())//自定义CustomGsonConverterFactory
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //call适配器RxJava
                .build();

        mServerApi = mRetrofit.create(ServerAPI.class);
    }

    /**
     * Same setup with a caller-given base URL.
     */
    private RequestClient(String baseFullUrl) {
        mRetrofit = new Retrofit.Builder()
                .client(getOKClient())
                .baseUrl(baseFullUrl)
                .addConverterFactory(CustomGsonConverterFactory.create())//自定义CustomGsonConverterFactory
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //call适配器RxJava
                .build();

        mServerApi = mRetrofit.create(ServerAPI.class);
    }

    private OkHttpClient getOKClient() {
        // A new builder gets its own connection pool and dispatcher, so each RequestClient holds
        // separate connections.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //手动创建一个OkHttpClient并设置超时时间等设置
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS); //连接超时
        // Application interceptors run in the order added: CommonInterceptor, then
        // AddCookiesInterceptor, then ReceivedCookiesInterceptor.
        builder.addInterceptor(new CommonInterceptor());
        builder.addInterceptor(new AddCookiesInterceptor());
        builder.addInterceptor(new ReceivedCookiesInterceptor());
        // As a network interceptor, LoggingInterceptor runs once per network attempt, after the
        // three above.
        builder.addNetworkInterceptor(new LoggingInterceptor());
        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }

    /**
     * Creates the shared client on first call and returns the same one afterwards.
     */
    public static RequestClient getInstance() {
        if (null == requestClient) {
            requestClient = new RequestClient();
        }
        return requestClient;
    }

    /**
     * Unlike getInstance, this caches nothing: each call builds a new Retrofit and OkHttpClient.
     */
    public static RequestClient getRequestClientFullUrl(String baseFullUrl) {
        RequestClient requestClientFullUrl = new RequestClient(baseFullUrl);
        return requestClientFullUrl;
    }

    //-----------------------------------service API Begin--------------------

    /**
     * 用户登陆
     *
     * @return
     */
    public Observable<User> login(String userName, String password) {
        // Pattern shared by every wrapper: map unwraps the result, subscribeOn puts the HTTP call
        // on the IO pool, and observeOn moves onNext and onError to the main thread so subscribers
        // can touch views. Nothing is sent until something subscribes.
        return mServerApi.login(userName, password)
                .map(new HttpResultFuc<User>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询工作菜单
     *
     * @return
     */
    public Observable<List<Menu>> workMenu() {
        return mServerApi.workMenu()
                .map(new HttpResultFuc<List<Menu>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通讯录列表
     *
     * @return
     */
    public Observable<List<Contact>> findContacts() {
        return mServerApi.findContacts()
                .map(new HttpResultFuc<List<Contact>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 考勤列表
     *
     * @return
     */
    public Observable<List<SignRecord>> findClock(String queryYmd) {
        // queryYmd is sent unchanged as the form field of the same name.
        return mServerApi.findClock(queryYmd)
                .map(new HttpResultFuc<List<SignRecord>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 审批列表
     *
     * @return
     */
    public Observable<DiscountData> findAuthorize(String pageNumber, String searchCode) {
        // pageNumber goes out as a string form field, not a number.
        return mServerApi.findAuthorize(pageNumber, searchCode)
                .map(new HttpResultFuc<DiscountData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 审批详情
     *
     * @return
     */
    public Observable<DiscountDetail> findDetail(String id) {
        return mServerApi.findDetail(id)
                .map(new HttpResultFuc<DiscountDetail>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 确认审批
     *
     * @return
     */
    public Observable<Object> audit(String id, String status) {
        // The data part is typed as Object, so subscribers can rely only on success versus
        // ApiException.
        return mServerApi.audit(id, status)
                .map(new HttpResultFuc<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注销
     *
     * @return
     */
    public Observable<Object> logout() {
        // Ends the session on the server only; the user stored by AppData stays until
        // logoutClearData is called.
        return mServerApi.logout()
                .map(new HttpResultFuc<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 业务参数查询
     *
     * @return
     */
    public Observable<MenuKey> getMenuKey() {
        return mServerApi.getMenuKey()
                .map(new HttpResultFuc<com.company.project.main.model.MenuKey>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询当前用户
     *
     * @return
     */
    public Observable<User> getCurrentUser() {
        return mServerApi.getCurrentUser()
                .map(new HttpResultFuc<User>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 签到
     *
     * @return
     */
    public Observable<Object> doDailyClockCheck(int frequencyType, String locAddress, String macAddress, String location, String wifiName, String imei) {
        // The last argument, imei, is sent as the form field deviceUUID, as ServerAPI declares it.
        return mServerApi.doDailyClockCheck(frequencyType, locAddress, macAddress, location, wifiName, imei)
                .map(new HttpResultFuc<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 自动签到
     *
     * @return
     */
    public Observable<List<Object>> doDailyClockCheckAuto(int frequencyType, String locAddress, String macAddress, String location, String wifiName, String imei) {
        // Same six fields as doDailyClockCheck, posted to the auto endpoint, with the data part
        // typed as a list.
        return mServerApi.doDailyClockCheckAuto(frequencyType, locAddress, macAddress, location, wifiName, imei)
                .map(new HttpResultFuc<List<Object>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取考勤规则
     *
     * @return
     */
    public Observable<Object> findDailyClockCheckRules() {
        return mServerApi.findDailyClockCheckRules()
                .map(new HttpResultFuc<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 考勤记录月查询
     *
     * @return
     */
    public Observable<List<ClockData>> findMonthClock(@Field("queryYmd") String queryYmd) {
        // Retrofit reads annotations only on ServerAPI, so the field name sent comes from
        // ServerAPI.findMonthClock, not from @Field here.
        return mServerApi.findMonthClock(queryYmd)
                .map(new HttpResultFuc<List<ClockData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查看最新版本号
     */
    public Observable<AppVersion> checkVersion(int appType, String subjectType) {
        // appType and subjectType both go out as form fields.
        return mServerApi.checkVersion(appType, subjectType)
                .map(new HttpResultFuc<AppVersion>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 记录手机设配信息
     *
     * @param fieldsMap
     * @return
     */
    public Observable<Object> sysAppDevice(Map<String, String> fieldsMap) {
        // Each map entry becomes one form field; a null key or value makes Retrofit fail the
        // request.
        return mServerApi.sysAppDevice(fieldsMap)
                .map(new HttpResultFuc<Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传文件
     *
     * @param file
     * @return
     */
    public Observable<UploadFile> uploadFile(Context context, File file) {
        //创建 RequestBody，用于封装请求输入流
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return mServerApi.uploadFile(requestFile)
                .map(new HttpResultFuc<UploadFile>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传多个文件
     *
     * @param files
     * @return
     */
    public Observable<List<UploadFile>> uploadFile(Context context, List<File> files) {
        // A HashMap sends the parts in hash order, not list order, and two files with the same
        // name share one key, so only the last of them is sent.
        Map<String, RequestBody> partMap = new HashMap<>();
        for (File file : files) {
            //创建 RequestBody，用于封装请求输入流
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The key carries the filename into the Content-Disposition header: photo.jpg gives
            // the key file"; filename="photo.jpg", so the header reads name="file";
            // filename="photo.jpg".
            partMap.put("file\"; filename=\"" + file.getName() + "\"", fileBody);
        }
        return mServerApi.uploadFiles(partMap)
                .map(new HttpResultFuc<List<UploadFile>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //-----------------------------------------------------------------------------------------------
    /**
     * 获取根据根据域名获取真实域名
     *
     * @param url
     */
    public Observable<HttpResult> getWebUrlAll(String url) {
        // The url replaces the base URL when it is absolute. With HttpResultFuc<HttpResult>, code
        // "0000" yields the inner HttpResult and Constants.STATUS_CODE_WEB yields the outer
        // wrapper, so both arrive typed as HttpResult.
        return mServerApi.getWebUrl(url)
                .map(new HttpResultFuc<HttpResult>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //-----------------------------------service API end-----------------------------------------------
}
