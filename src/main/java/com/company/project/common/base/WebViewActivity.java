/*
 * Shows a web page chosen either by a menu key or by an explicit auto_url extra. For a menu key,
 * WebUrlUtils supplies the URL, and the register and forget_password keys load without a server
 * check. Every other URL is first requested through RequestClient and loaded only when the result
 * code equals Constants.STATUS_CODE_WEB. Loading adds a UUID query parameter, an optional tel
 * parameter and a stored sid cookie, which goes both into CookieManager and into a Cookie header.
 * The page reaches the app through the "androidWeb" bridge to close itself, log out, log in again
 * or scan a code. onActivityResult returns picked or captured files and scanned codes to the page.
 */
package com.company.project.common.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.company.project.AppData;
import com.company.project.ApplicationContext;
import com.company.project.MainActivity;
import com.company.project.R;
import com.company.project.common.api.HttpResult;
import com.company.project.common.api.ProgressSubscriber;
import com.company.project.common.api.RequestClient;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.constants.Constants;
import com.company.project.common.utils.FileWebChromeClient;
import com.company.project.common.utils.WebUrlUtils;
import com.company.project.common.utils.WebViewUtil;
import com.company.project.common.utils.WebViewUtils;
import com.company.project.tabfour.presenter.SettingPresenter;
import com.company.project.tabthree.model.User;
import com.company.project.tabthree.presenter.LoginPresenter;
import com.company.project.tabthree.view.LoginActivity;
import com.libray.basetools.utils.StringUtils;
import com.libray.basetools.zxing.ZxingCodeActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;

public class WebViewActivity extends MyBaseActivity{
    /**
     * Appended as the UUID query parameter to every URL that is checked or loaded.
     */
    private static final String APP_UUID = "YOUR_APP_UUID";

    private WebUrlUtils webUrlUtils = null;

    private WebView mWebView;

    private SettingPresenter settingPresenter;
    private LoginPresenter loginPresenter;
    /**
     * Created in initView and read by onActivityResult to answer the page's file choosers.
     */
    private FileWebChromeClient fileWebChromeClient;
    private String webUrl;
    private String title = "";
    private String str_menukey,tel;
    private String autoUrl;
    /**
     * True when the page came from a menu key rather than auto_url. againLogin uses it to decide
     * whether to log out on the server before logging in.
     */
    private boolean isCompleteData = false;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webpage);
        settingPresenter = new SettingPresenter(this);

        Intent intent = getIntent();
        // The "content" extra is used as the tel value appended to the page URL.
        str_menukey = intent.getStringExtra("menu_key");
        autoUrl = intent.getStringExtra("auto_url");
        title = getIntent().getStringExtra("title");
        tel = getIntent().getStringExtra("content");

        loginPresenter = new LoginPresenter(this);
        initTitleView();
        webUrlUtils = new WebUrlUtils(this);
        // Runs last because it needs the extras, loginPresenter and webUrlUtils set above.
        initData();
    }
    private void initTitleView() {
        // An explicit title extra wins. Otherwise the title comes from the menu key, and unknown
        // keys give an empty title.
        if (StringUtils.isBlank(title)) {
            title = getTitleByKey();
        }
        TextView ab_title = (TextView) findViewById(R.id.ab_title);
        ab_title.setText(title);
        findViewById(R.id.ab_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                webBack();
            }
        });
    }

    @Override public void onBackPressed() {
        webBack();
    }

    /**
     * Walks back through web history first and finishes only when there is no history. It also
     * finishes when no page was ever created, since mWebView stays null until initView runs.
     */
    private void webBack() {
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Keys outside this list give an empty string.
     */
    private String getTitleByKey() {
        String str_title = "";
        switch (str_menukey) {
            case "register":
                str_title = "注册";
                break;
            case "forget_password":
                str_title = "忘记密码";
                break;
            case "account_safety":
                str_title = "变更密码";
                break;
            case "replace_phone":
                str_title = "更换手机";
                break;
            case "index":
                str_title = "首页";
                break;
            case "perfect_data":
                str_title = "完善资料";
                break;
            case "attendance_report":
                str_title = "考勤报表";
                break;
            case "commission_report":
                str_title = "提成报表";
                break;
        }
        return str_title;
    }

    private void initData() {
        // A blank autoUrl selects the menu-key path.
        if (StringUtils.isBlank(autoUrl)) {
            isCompleteData = true;
            webUrl = webUrlUtils.getUrlByKey(str_menukey);
            // Registration and password recovery pages skip the server check and load at once.
            if(str_menukey.equals("register") || str_menukey.equals("forget_password")){//注册
                initView(webUrl);
            }else {
                if (!StringUtils.isBlank(webUrl)) {
                    // The server check uses the URL with the UUID added. Any other result code
                    // leaves the page unloaded.
                    RequestClient.getInstance().getWebUrlAll(webUrl+ "?UUID=" + APP_UUID)
                            .subscribe(new ProgressSubscriber<HttpResult>(this, false) {
                                @Override public void onNext(HttpResult httpResult) {
                                    if(httpResult.getResultCode().equals(Constants.STATUS_CODE_WEB)){
                                        initView(webUrl);
                                    }
                                }
                            });
                }
            }
        } else if(!StringUtils.isBlank(autoUrl)){
            // auto_url pages always go through the same result-code check before loading.
            RequestClient.getInstance().getWebUrlAll(autoUrl+ "?UUID=" + APP_UUID)
                    .subscribe(new ProgressSubscriber<HttpResult>(this, false) {
                        @Override public void onNext(HttpResult httpResult) {
                            if(httpResult.getResultCode().equals(Constants.STATUS_CODE_WEB)){
                                initView(autoUrl);
                            }
                        }
            });
        }
    }

    /**
     * Assumes url has no query string of its own, because "?" is always appended. Example: url
     * "page" with tel "138 00" gives "page?UUID=" plus APP_UUID plus "&tel=138%2000".
     */
    private void initView(String url) {
        webUrl = url+"?UUID="+APP_UUID;
        if(!StringUtils.isBlank(tel))
            webUrl = webUrl+"&tel="+Uri.encode(tel);
        mWebView = (WebView)findViewById(R.id.webview);
        WebViewUtils.setViewBaseSettings(mWebView);
        WebViewUtils.setWebViewGoBack(mWebView);
        fileWebChromeClient = new FileWebChromeClient(this){
            @Override public void onReceivedTitle(WebView view, String title) {
            }
        };
        mWebView.setWebChromeClient(fileWebChromeClient);
        mWebView.addJavascriptInterface(new JsInteration(),"androidWeb");
        // These two keys load first with the bare url. The loadUrl call at the end runs for every
        // key and starts after it.
        if (!StringUtils.isBlank(str_menukey) && (str_menukey.equals("register") || str_menukey.equals("forget_password"))){
            mWebView.loadUrl(url);
        }
        // Cookies come from the "CookieSet" entry in the "cookies" preferences. Only the first
        // entry containing "sid" is used, and HashSet order decides which one that is when several
        // match.
        SharedPreferences preferences = ApplicationContext.appContext.getSharedPreferences("cookies", MODE_PRIVATE);
        HashSet<String> sp = (HashSet<String>)preferences.getStringSet("CookieSet",new HashSet<String>());
        //设置cookies
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Old session cookies are dropped before the stored sid entry is set for webUrl.
        cookieManager.removeSessionCookie(); // 移除session信息
        for(String s : sp){
            if(s.contains("sid")) {
                cookieManager.setCookie(webUrl, s);
                break;
            }
        }
        // Syncs before loading so the cookie is in place for the request.
        CookieSyncManager.getInstance().sync();
        // The same sid entry is also sent as a Cookie header on the first request.
        HashMap<String, String> map = new HashMap<String, String>();
        for(String s : sp){
            if(s.contains("sid")) {
                map.put("Cookie", s);
                break;
            }
        }
        mWebView.loadUrl(webUrl, map);
    }
    //扫码后的web界面调用方法：javascript:checkScanCallBack(code)

    //web调用安卓方法
    //二维码方法：androidWeb.scanCode()
    //登录方法：androidWeb.againLogin(phone,psw)

    public class JsInteration {
        /**
         * Closes the page from JavaScript, but only on SDK levels above 19. On 19 and below the
         * call has no effect.
         */
        @JavascriptInterface
        public void finishWeb() {
            if (Build.VERSION.SDK_INT > 19) {
                // Bridge calls come on a background thread; finish() clears the WebView's cache.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        finish();
                    }
                });
            }
        }
        /**
         * Logs out on the server first. Only on success does it clear local data, start
         * LoginActivity in a fresh task and finish both this activity and any live MainActivity.
         */
        @JavascriptInterface
        public void loginOut() {
            settingPresenter.logout(new IBaseCallback2() {
                @Override public void onSucceed(Object response) {
                    AppData.getInstance().logoutClearData();
                    Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                }
            });
        }

        /**
         * Menu-key pages log out on the server and clear data, then log in, store the user, finish
         * the old MainActivity and open a new one. auto_url pages log in directly, show a toast,
         * open MainActivity and finish any open LoginActivity. Only the success callbacks act
         * here.
         */
        @JavascriptInterface
        public void againLogin(final String username, final String password) {
            if(isCompleteData){
                settingPresenter.logout(new IBaseCallback2() {
                    @Override public void onSucceed(Object response) {
                        AppData.getInstance().logoutClearData();
                        loginPresenter.loginCheck(username, password, new IBaseCallback2<User>() {
                            @Override public void onSucceed(User user) {
                                AppData.getInstance().setUser(user);
                                if (MainActivity.mainActivity != null) {
                                    MainActivity.mainActivity.finish();
                                }
                                startTo(MainActivity.class);
                                finish();
                            }
                        });
                    }
                });
            }else {
                loginPresenter.loginCheck(username, password, new IBaseCallback2<User>() {
                    @Override public void onSucceed(User user) {
                        AppData.getInstance().setUser(user);
                        showToast("登录成功");
                        startTo(MainActivity.class);
                        if(LoginActivity.loginActivity != null){
                            LoginActivity.loginActivity.finish();
                        }
                        finish();
                    }
                });
            }
        }

        /**
         * Request code 1000 is the one matched in onActivityResult to pass the scanned code to the
         * page.
         */
        @JavascriptInterface
        public void scanCode() {
            Intent zIntent = new Intent(mContext, ZxingCodeActivity.class);
            startActivityForResult(zIntent, 1000);
        }
    }

    /**
     * Clears the WebView cache after every finish, including those triggered by back navigation
     * and the bridge.
     */
    @Override public void finish() {
        super.finish();
        if (mWebView != null) {
            mWebView.clearCache(true);
        }
    }

    /**
     * Empty or null content is replaced by the placeholder text before it is wrapped by
     * WebViewUtil and loaded with no base URL.
     */
    private void loadWebData(String dataHtml) {
        if(TextUtils.isEmpty(dataHtml)){
            dataHtml = "暂无内容";
        }
        mWebView.loadDataWithBaseURL(null, WebViewUtil.initWebViewFor19(dataHtml), "text/html","utf-8", null);
    }

    /**
     * For gallery and camera requests, whichever file callback is set is answered exactly once and
     * then cleared. The single-Uri form and the Uri-array form are both handled, and cancelling
     * sends null so the page still gets a reply.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FileWebChromeClient.REQUEST_GALLERY) {//选择照片后
            if (resultCode == RESULT_OK) {
                if (fileWebChromeClient.mFilePathCallback != null) {
                    // A null intent or missing data gives a null result instead of an exception.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (result != null) {
                        fileWebChromeClient.mFilePathCallback.onReceiveValue(result);
                    } else {
                        fileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                    }
                }
                fileWebChromeClient.mFilePathCallback = null;
                if (fileWebChromeClient.mFilePathCallbacks != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (result != null) {
                        // The array-style callback receives the single picked Uri wrapped in a
                        // one-element array.
                        fileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{result});
                    } else {
                        fileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    }
                }
                fileWebChromeClient.mFilePathCallbacks = null;
            } else {
                if (fileWebChromeClient.mFilePathCallback != null) {
                    fileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
                fileWebChromeClient.mFilePathCallback = null;
                if (fileWebChromeClient.mFilePathCallbacks != null) {
                    fileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
                fileWebChromeClient.mFilePathCallbacks = null;
            }
        } else if (requestCode == FileWebChromeClient.REQUEST_CAMERA) {//选择拍照后
            if (resultCode == RESULT_OK) {
                if (fileWebChromeClient.mFilePathCallback != null) {
                    // A camera result comes from the static FileWebChromeClient.imageUri rather
                    // than from the returned intent.
                    Uri result =  FileWebChromeClient.imageUri;
                    if (result != null) {
                        fileWebChromeClient.mFilePathCallback.onReceiveValue(result);
                    } else {
                        fileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                    }
                }
                fileWebChromeClient.mFilePathCallback = null;
                if (fileWebChromeClient.mFilePathCallbacks != null) {
                    Uri result =  FileWebChromeClient.imageUri;
                    if (result != null) {
                        fileWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{result});
                    } else {
                        fileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    }
                }
                fileWebChromeClient.mFilePathCallbacks = null;
            } else {
                if (fileWebChromeClient.mFilePathCallback != null) {
                    fileWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
                fileWebChromeClient.mFilePathCallback = null;
                if (fileWebChromeClient.mFilePathCallbacks != null) {
                    fileWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
                fileWebChromeClient.mFilePathCallbacks = null;
            }
        } else if (requestCode == 1000) {//二维码返回后
            if(intent != null){
                String code = intent.getStringExtra("code");
                if (code != null && code.length() > 0) {
                    // 扫码内容作为JS字符串字面量传入,需转义
                    mWebView.loadUrl("javascript:checkScanCallBack(" + JSONObject.quote(code) + ")");
                }
            }
        }
    }
    /**
     * 根据内容URI获得图片的绝对路径
     */
    private String getPath(Uri uri) {

        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to this activity's lifecycle. The method expects a non-null
        // cursor with at least one row and reads the DATA column of the first row.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        return cursor.getString(column_index);
    }
}
