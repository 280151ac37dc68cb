/*
 * Retrofit service interface for the server endpoints, every one a POST. @FormUrlEncoded methods
 * send their @Field or @FieldMap arguments as a form body, @Multipart methods send parts, and
 * methods with neither send an empty body. Every response is parsed as HttpResult of the data type
 * and delivered as an RxJava Observable, which RequestClient unwraps through HttpResultFuc.
 */
package com.company.project.common.api;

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

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ServerAPI {

    //-----------------------------------service API Begin--------------------

    /**
     * 用户登陆
     *
     * @return
     */
    @FormUrlEncoded
    @POST("login/loginSubmit.do")
    Observable<HttpResult<User>> login(@Field("userName") String userName,
                                       @Field("password") String password);

    /**
     * 查询工作菜单
     *
     * @return
     */
    @POST("common/workMenu.do")
    Observable<HttpResult<List<Menu>>> workMenu();

    /**
     * 通讯录列表
     *
     * @return
     */
    @POST("contacts/findContacts.do")
    Observable<HttpResult<List<Contact>>> findContacts();

    /**
     * 考勤列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("clock/findClock.do")
    Observable<HttpResult<List<SignRecord>>> findClock(@Field("queryYmd") String queryYmd);

    /**
     * 审批列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("authorize/findAuthorize.do")
    Observable<HttpResult<DiscountData>> findAuthorize(@Field("pageNumber") String pageNumber, @Field("searchCode") String searchCode);

    /**
     * 审批详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("authorize/findDetail.do")
    Observable<HttpResult<DiscountDetail>> findDetail(@Field("id") String id);

    /**
     * 确认审批
     *
     * @return
     */
    @FormUrlEncoded
    @POST("authorize/audit.do")
    Observable<HttpResult<Object>> audit(@Field("id") String id, @Field("status") String status);

    /**
     * 注销
     *
     * @return
     */
    @POST("login/logout.do")
    Observable<HttpResult<Object>> logout();


    /**
     * 获取手机验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("getValidateCode.do")
    Observable<HttpResult<Object>> getValidateCode(@Field("phone") String phone);

    /**
     * 业务参数查询
     *
     * @return
     */
    @POST("common/menuKeyVal.do")
    Observable<HttpResult<MenuKey>> getMenuKey();

    /**
     * 查询当前用户
     *
     * @return
     */
    @POST("common/current.do")
    Observable<HttpResult<User>> getCurrentUser();

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("clock/clock.do")
    Observable<HttpResult<Object>> doDailyClockCheck(@Field("frequencyType") int frequencyType,
                                                     @Field("locAddress") String locAddress,
                                                     @Field("macAddress") String macAddress,
                                                     @Field("location") String location,
                                                     @Field("wifiName") String wifiName,
                                                     @Field("deviceUUID") String deviceUUID
    );

    /**
     * 签到自动
     */
    @FormUrlEncoded
    @POST("clock/autoClock.do")
    Observable<HttpResult<List<Object>>> doDailyClockCheckAuto(@Field("frequencyType") int frequencyType,
                                                               @Field("locAddress") String locAddress,
                                                               @Field("macAddress") String macAddress,
                                                               @Field("location") String location,
                                                               @Field("wifiName") String wifiName,
                                                               @Field("deviceUUID") String deviceUUID
    );

    /**
     * 获取考勤规则
     *
     * @return
     */
    @POST("clock/findRules.do")
    Observable<HttpResult<Object>> findDailyClockCheckRules();

    /**
     * 考勤月记录
     */
    @FormUrlEncoded
    @POST("clock/findMonthClock.do")
    Observable<HttpResult<List<ClockData>>> findMonthClock(@Field("queryYmd") String queryYmd);

    /**
     * 查看最新版本号
     */
    @FormUrlEncoded
    @POST("common/checkVersion.do")
    Observable<HttpResult<AppVersion>> checkVersion(@Field("appType") int appType, @Field("subjectType") String subjectType);


    /**
     * 记录手机设配信息
     *
     * @param fieldsMap
     * @return
     */
    @FormUrlEncoded
    @POST("common/uploadDev.do")
    Observable<HttpResult<Object>> sysAppDevice(@FieldMap Map<String, String> fieldsMap);

    /**
     * 记录手机设配信息
     *
     * @param fieldsMap
     * @return
     */
    @FormUrlEncoded
    @POST("common/uploadDev.do")
    Observable<HttpResult<Object>> sysAppDevices(@FieldMap Map<String, String> fieldsMap);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/file")
    Observable<HttpResult<UploadFile>> uploadFile(@Part("file\"; filename=\"avatar.png\"") RequestBody file);

    /**
     * 上传多个图片
     */
    @Multipart
    @POST("/files")
    Observable<HttpResult<List<UploadFile>>> uploadFiles(@PartMap Map<String, RequestBody> params);

    //-----------------------------------service API end-----------------------------------------------


    //-------------------------获取真实的网址信息-----------------------------------------------
    @POST
    Observable<HttpResult<HttpResult>> getWebUrl(@Url String urls);
}
