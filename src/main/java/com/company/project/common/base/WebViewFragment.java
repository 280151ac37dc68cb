/*
 * Shows a web page inside a fragment and lets that page call into the app for device data and
 * logout. The page address comes from the menu key stored by getFragmentInstance. onCreateView
 * sets up the view, the presenters and the WebView. Each onResume calls initData, which builds the
 * URL and checks it through RequestClient; only a result code equal to STATUS_CODE_WEB leads to
 * initView, which attaches the JS bridge, restores stored cookies and loads the page. The
 * WebViewClient records currentPageUrl, and isPageFromWebUrl compares it with webUrl before either
 * JsInteration method acts.
 */
package com.company.project.common.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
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
import com.company.project.common.utils.WebUrlUtils;
import com.company.project.common.utils.WebViewUtil;
import com.company.project.common.utils.WebViewUtils;
import com.company.project.main.model.UploadDailyClock;
import com.company.project.tabfour.presenter.SettingPresenter;
import com.company.project.tabthree.presenter.WorkCheckPresenter;
import com.company.project.tabthree.view.LoginActivity;
import com.google.gson.Gson;
import com.libray.basetools.utils.DeviceUtils;

import java.util.HashSet;
import java.util.Map;

/**
 * 自定义浏览器类
 */
public class WebViewFragment extends MyBaseFragment {
	private View view;
	private String str_menukey;
	private WebView mWebView;
	private String webUrl;
	/**
	 * Written by onPageStarted on the UI thread and read by the bridge methods, which WebView runs
	 * on a background thread, so volatile makes the latest page visible to them.
	 */
	private volatile String currentPageUrl;
	private WebUrlUtils webUrlUtils=null;
	private RelativeLayout layout_ab;
	private Gson gson=new Gson();

	private WorkCheckPresenter workCheckPresenter;//外勤打卡类
	private SettingPresenter settingPresenter;

	//静态获取页面实例
	public static WebViewFragment getFragmentInstance(String menu_key) {
		// Passing the key through arguments lets it survive fragment recreation; onCreateView
		// assumes this factory was used, since getArguments() is read without a null check.
		WebViewFragment mallFragment = new WebViewFragment();
		Bundle arguments = new Bundle();
		arguments.putString(Constants.MENU_KEY, menu_key);
		mallFragment.setArguments(arguments);
		return mallFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.common_webpage, null);
		workCheckPresenter=new WorkCheckPresenter(getActivity());
		settingPresenter=new SettingPresenter(getActivity());
		initTitleView();
		str_menukey = getArguments().getString(Constants.MENU_KEY);
		webUrlUtils=new WebUrlUtils(getActivity());
		mWebView = (WebView) view.findViewById(R.id.webview);
		WebViewUtils.setViewBaseSettings(mWebView);
		WebViewUtils.setWebViewGoBack(mWebView);
		return view;
	}

	/**
	 * 初始化标题
	 */
	private void initTitleView() {
		layout_ab=(RelativeLayout)view.findViewById(R.id.layout_ab);
		// Only the home tab shows this bar; FragmentInActivity has its own.
		if (!(getActivity() instanceof MainActivity)) {
			layout_ab.setVisibility(View.GONE);
		}
		view.findViewById(R.id.ab_back).setVisibility(View.GONE);
		TextView ab_title=(TextView)view.findViewById(R.id.ab_title);
		ab_title.setText("首页");
	}

	private void initData() {
		// The appended query does not change host, scheme or port, so webUrl still serves as the
		// cookie target and the origin reference.
		webUrl=webUrlUtils.getUrlByKey(str_menukey);

		webUrl=webUrl+"?UUID=YOUR_UUID";
		// Any other result code leaves the WebView empty for this resume.
		RequestClient.getInstance().getWebUrlAll(webUrl)
				.subscribe(new ProgressSubscriber<HttpResult>(getActivity(),false) {
					@Override
					public void onNext(HttpResult response) {
						if(response.getResultCode().equals(Constants.STATUS_CODE_WEB)){
							initView(webUrl);
						}
					}
				});
	}


	private void initView(String html) {
		// The page reaches these methods as androidWeb.getDailyClockJson() and
		// androidWeb.loginOut().
		mWebView.addJavascriptInterface(new JsInteration(), "androidWeb");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Updated on every navigation, redirects included, so the bridge checks the page
				// actually showing rather than the first one loaded.
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}
		});

		//自己定义cookie，把CookieSet储存起来
		String name = "cookies";
		SharedPreferences prefence = ApplicationContext.appContext.getSharedPreferences(name, getActivity().MODE_PRIVATE);
		HashSet<String> preferences = (HashSet<String>) prefence.getStringSet("CookieSet", new HashSet<String>());
		//WebView同步cookie，在WebView每次加载url的时候，带上用户id信息
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are dropped before the saved set is applied, so only the stored cookies
		// plus persistent ones remain.
		cookieManager.removeSessionCookie();
		//保存的cookie遍历
		for (String cookie : preferences) {
			//设置cookie
			cookieManager.setCookie(webUrl, cookie);
		}
		//同步cookie
		CookieSyncManager.getInstance().sync();
		mWebView.loadUrl(html);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this runs on every resume, coming back to the fragment requests and loads the
		// page again.
		initData();//加载页面数据
	}

	/**
	 * 当前页面是否与配置的页面地址同源
	 */
	private boolean isPageFromWebUrl() {
		// Both fields are copied once so the null check and the parsing see the same values.
		String page = currentPageUrl;
		String base = webUrl;
		if (page == null || base == null) {
			return false;
		}
		Uri pageUri = Uri.parse(page);
		Uri baseUri = Uri.parse(base);
		return baseUri.getHost() != null
				&& baseUri.getHost().equalsIgnoreCase(pageUri.getHost())
				&& baseUri.getScheme() != null
				&& baseUri.getScheme().equalsIgnoreCase(pageUri.getScheme())
				&& baseUri.getPort() == pageUri.getPort();
	}

	/**
	 * 加载html内容，内容为空时显示暂无内容
	 */
	private void loadWebData(String datahtml) {
		// A null or empty body becomes a short "no content" text instead of a blank page.
		if (TextUtils.isEmpty(datahtml)){
			datahtml = "暂无内容";
		}
		mWebView.loadDataWithBaseURL(null,
				WebViewUtil.initWebViewFor19(datahtml),
				"text/html", "utf-8", null);
	}

	//JS回调
	public class JsInteration {
		@JavascriptInterface
		public String getDailyClockJson() {
			String str_device="";
			// Pages from another origin get an empty string, not JSON.
			if (!isPageFromWebUrl()) {
				return str_device;
			}

			//获取设备信息
			Map<String,String> deviceInfoMap=MainActivity.mainActivity.deviceInfoMap;

			UploadDailyClock uploadDailyClock=new UploadDailyClock();
			uploadDailyClock.setDeviceUUID(DeviceUtils.getDeviceId(mContext));
			uploadDailyClock.setLocAddress(MainActivity.mainActivity.address);//获取地理位置
			uploadDailyClock.setMacAddress(workCheckPresenter.getAdresseMAC(mContext));//获取本机MAC地址
			uploadDailyClock.setWifiName(workCheckPresenter.getWifiName(mContext));//获取WIFI名称
			uploadDailyClock.setLocation(deviceInfoMap.get("location"));//获取经纬度信息

			// By default Gson leaves out null fields, so missing values are absent from the JSON.
			str_device=gson.toJson(uploadDailyClock);
			return str_device;
		}

		//前端调用java方法进行退出功能
		@JavascriptInterface
		public void loginOut() {
			if (!isPageFromWebUrl()) {
				return;
			}
			// Local data is cleared and the login screen opened only after the server logout
			// succeeds.
			settingPresenter.logout(new IBaseCallback2() {
				@Override
				public void onSucceed(Object response) {
					AppData.getInstance().logoutClearData();
					Intent i = new Intent(getActivity(), LoginActivity.class);
					// Clearing the task means Back cannot return to the signed-in screens.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					getActivity().finish();
				}
			});
		}
	}
}
