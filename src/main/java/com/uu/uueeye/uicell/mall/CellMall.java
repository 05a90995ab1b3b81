/*
 * Hosts the shop web page in a WebView and bridges it to native login and payment. onCreate builds
 * the WebView and loads the configured shop address with the access token in headers, and
 * onPageStarted records each starting page in currentPageUrl. The page's script then calls the
 * "uumall" bridge, whose token and payment methods act only while that address shares the shop's
 * host. Payment results come back through payCallback. A successful one, like any navigation to an
 * address containing "paySuccess", replaces this screen with CellMallPaySuccee. Token refreshes
 * are pushed into the page by running window.webViewUserInfo.
 */
package com.uu.uueeye.uicell.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solvevel.android.config.Configure;
import com.uu.engine.core.JsonUtil;
import com.uu.engine.pay.PayCallback;
import com.uu.engine.pay.PayResult;
import com.uu.engine.pay.alipay.AlipayPayer;
import com.uu.engine.pay.wxpay.WxPayer;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Contact;
import com.uu.engine.user.evaluation.ServerMessage;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.user.CellUserLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CellMall extends UIActivity {

	private ImageButton backButton;

	private ImageButton refreshButton;

	private ImageButton closeButton;
	
	private LinearLayout container;
	
	 WebView webView;
	
	 ProgressBar progressBar;
	 
	 /**
	  * Sent as the AppType header with the first load in loadUrl.
	  */
	 private String appType = "ADUUNaviEEYE";

	// 账号过期
	@Override
	protected void dealUserExpired() {
		// Called from getToken when the user is logged out; if a login screen is already on the
		// stack it returns to that one rather than opening a second.
		ModuleHolder.setName("CellMall");

		if (IsActivityOpened(CellUserLogin.class))
			ExitToActivity(CellUserLogin.class);
		else
			startActivity(new Intent(this, CellUserLogin.class));
	}
	
	/**
	 * Shop address read from configuration in onCreate; isMallPage compares every address against
	 * its host, so it must be set before any bridge call arrives.
	 */
	private String mallUrl = "";

	/**
	 * Written on the UI thread in onPageStarted and read by bridge methods, which the WebView
	 * calls on a different thread, hence volatile.
	 */
	private volatile String currentPageUrl;

	/**
	 * True only when both addresses are non-null and their hosts match ignoring case; scheme, port
	 * and path are not compared, and an address with no host never matches.
	 */
	private boolean isMallPage(String url) {
		if (url == null || mallUrl == null) {
			return false;
		}
		String mallHost = Uri.parse(mallUrl).getHost();
		return mallHost != null && mallHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		mallUrl = Configure.getConfigure().getUuMallUrl();
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setMax(100);
		closeButton = (ImageButton) findViewById(R.id.btnClose);
		 refreshButton = (ImageButton)findViewById(R.id.btnRefresh);
		 backButton = (ImageButton)findViewById(R.id.btnNavigateBack);
		 container = (LinearLayout)findViewById(R.id.webViewContainer);
		 // The WebView is built in code and placed in the container so onDestroy can detach it
		 // before destroying it.
		 webView = new WebView(this);
		container.addView(webView);
		CookieSyncManager.createInstance(this).startSync();
		// Clears every stored cookie before the first load, so the page starts without a session
		// from an earlier visit and gets the token from the Authorization header instead.
		CookieManager.getInstance().removeAllCookie();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("GBK");
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100, matching setMax above; the bar shows while below
                // 100 and hides at 100.
                if(progress<100){
                	if(progressBar.getVisibility() == View.GONE){
                		progressBar.setVisibility(View.VISIBLE);
                	}
                	progressBar.setProgress(progress);
                }else{
                	progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
		});
		webView.setWebViewClient(new WebViewClient(){
			 public void onPageFinished(WebView view, String url) {
		            super.onPageFinished(view, url);
		            // Network images are blocked from page start until the page finishes, so text
		            // and layout load first.
		            webView.getSettings().setBlockNetworkImage(false);
		        }
			 public void onPageStarted(WebView view, String url, Bitmap favicon) {
			        super.onPageStarted(view, url, favicon);
			        // Recorded at load start, before any script on the new page can call the
			        // bridge.
			        currentPageUrl = url;
			        webView.getSettings().setBlockNetworkImage(true);
			    }
			 
			 public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					// Any address containing "paySuccess" is not loaded; returning true cancels it
					// and the success screen replaces this one.
					if (url != null && url.contains("paySuccess")) {
						runOnUiThread(new Runnable(){

							@Override
							public void run() {
								Intent intent = new Intent();
								intent.setClass(CellMall.this, CellMallPaySuccee.class);
								startActivity(intent);
								finish();
							}
						});
						return true;
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
			 
		});
		// Page script reaches UUMallInterface as window.uumall.
		webView.addJavascriptInterface(new UUMallInterface(), "uumall");
		loadUrl(webView,mallUrl);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CellMall.this.finish();
			}
		});
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
					webView.goBack();
				}else {
					CellMall.this.finish();
				}
			}
		});
	}
	
	/**
	 * The headers go with this one request only; links followed inside the page are loaded without
	 * them.
	 */
	private void loadUrl(WebView webView,String url){
		Map<String,String>headers = new HashMap<String,String>();
		headers.put("Authorization", "token " + LoginManager.getInstance().getAccessToken());
		headers.put("AppType", appType);
		webView.loadUrl(url, headers);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// Detaches the view before tearing it down; webView is then set to null, which
			// onKeyDown checks for.
			container.removeAllViews();
			webView.loadUrl("about:blank");
			webView.stopLoading();
			webView.freeMemory();
			webView.clearCache(true);
			webView.clearFormData();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.clearHistory();
			webView.destroy();
			webView = null;

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; with no history super handles the key, and
		// true is returned either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{
				if(webView != null && webView.canGoBack())
			webView.goBack();
			else
				super.onKeyDown(keyCode, event);
			return true;
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		try{
			webView.onPause();
			// pauseTimers pauses JavaScript timers for every WebView in the process; onResume
			// resumes them.
			webView.pauseTimers();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try{
			// On returning to the foreground, for example after login, the current token is passed
			// to the page again, but only if it still shows a shop page.
			if (!isMallPage(webView.getUrl())) {
				return;
			}
			String token = LoginManager.getInstance().getAccessToken();
			JSONObject tokenInfo = new JSONObject();
			tokenInfo.put("token", token);
			// The regex doubles every backslash so the JSON survives inside a single-quoted script
			// string: the escaped slash JSONObject writes, as in {"token":"a\/b"}, appears as
			// a\\/b in the source and reads back as a\/b in the page.
			webView.loadUrl("javascript:window.webViewUserInfo('" + tokenInfo.toString().replaceAll("\\\\", "\\\\\\\\") + "')");

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			webView.onResume();
			webView.resumeTimers();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or failed result shows a failure toast; a success opens the success screen only when
	 * its pay info is "alipay", and any other successful result leaves the screen as it is.
	 */
	PayCallback payCallback = new PayCallback() {

		@Override
		public void onPay(final PayResult payResult) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (payResult != null && payResult.isSuccess()) {
						if (payResult.getPayInfo().equals("alipay")) {
							if (payResult.isSuccess()) {
								Intent intent = new Intent();
								intent.setClass(CellMall.this, CellMallPaySuccee.class);
								startActivity(intent);
								CellMall.this.finish();
							} else {
								showToast("支付失败");
							}
						}
					} else {
						showToast("支付失败");
					}
				}
			});
		}
	};

	// Exposed to the page's JavaScript as "uumall"
	public class UUMallInterface {
		
		/*
		 * 获取屏幕大小
		 */
		@JavascriptInterface
		public void getScreen() {
			// Needs no shop-page check; the screen's pixel width and height are sent to
			// window.webViewScreenSize as {"x":w,"y":h}, with the same backslash doubling as
			// onRestart.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay()
								.getMetrics(metrics);
						JSONObject screenInfo = new JSONObject();
						screenInfo.put("x", metrics.widthPixels);
						screenInfo.put("y", metrics.heightPixels);
						Log.e("uu", "x:"
								+ metrics.widthPixels + "y:" + metrics.heightPixels);
						webView
								.loadUrl("javascript:window.webViewScreenSize('"
										+ screenInfo.toString().replaceAll("\\\\",
												"\\\\\\\\") + "')");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void aliSDKPay(String params) {
			// Each payment and token method checks the host of the page that last started loading,
			// so script on another site gets no response.
			if (!isMallPage(currentPageUrl)) {
				return;
			}
			try {
				JSONObject jsonObject = JsonUtil.parseObject(params);
				// Missing keys become empty strings and are handed to the payer unchanged.
				final String sign = JsonUtil.optString(jsonObject, "sign", "");
				final String sign_type = JsonUtil.optString(jsonObject, "sign_type", "");
				final String sign_form = JsonUtil.optString(jsonObject, "sign_form", "");

				AlipayPayer payer = new AlipayPayer(CellMall.this, payCallback);
				payer.paySigned(sign, sign_type, sign_form);
			} catch (Exception e) {
				showToast("支付失败");
			}
		}
		
		@JavascriptInterface
		public void wechatSDKPay(String params) {
			if (!isMallPage(currentPageUrl)) {
				return;
			}
			try {
				JSONObject jsonObject = JsonUtil.parseObject(params);
				String appid = JsonUtil.optString(jsonObject, "appid", "");
				String partnerid = JsonUtil.optString(jsonObject, "partnerid", "");
				String prepayid = JsonUtil.optString(jsonObject, "prepayid", "");
				String noncestr = JsonUtil.optString(jsonObject, "noncestr", "");
				String timestamp = JsonUtil.optString(jsonObject, "timestamp", "");
				String packageValue = JsonUtil.optString(jsonObject, "package", "");
				String sign = JsonUtil.optString(jsonObject, "sign", "");

				// The WeChat order travels in a ServerMessage: title holds appid, url partnerid,
				// description noncestr, summary prepayid, author the package value, date the
				// timestamp and extra the sign.
				ServerMessage message = new ServerMessage();
				message.setTitle(appid);
				message.setUrl(partnerid);
				message.setDescription(noncestr);
				message.setSummary(prepayid);
				message.setAuthor(packageValue);
				// A missing timestamp defaults to "", so parseLong throws and the catch shows the
				// failure toast without calling the payer.
				message.setDate(Long.parseLong(timestamp));
				message.setExtra(sign);

				WxPayer payer = new WxPayer(CellMall.this, payCallback);
				payer.pay(message);
			} catch (Exception e) {
				showToast("支付失败");
			}
		}
		
		@JavascriptInterface
		public void getToken() {
			if (!isMallPage(currentPageUrl)) {
				return;
			}
			try {
				// A logged-out user is sent to login on the UI thread; otherwise autoLogin runs on
				// a new thread rather than on the bridge thread.
				if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_OUT) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dealUserExpired();
						}
					});
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							autoLoginAsync();
						}
					}).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 自动登录
		private void autoLoginAsync() {
			// The result is applied on the UI thread, where webView.getUrl is read; the token is
			// pushed only if login succeeded and the page is still on the shop host.
			final Contact c = LoginManager.getInstance().autoLogin();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if ((c != null && c.getMapItem() != null && c.getMapItem().isSuccess()) && isMallPage(webView.getUrl())) {
							String token = LoginManager.getInstance().getAccessToken();
							JSONObject tokenInfo = new JSONObject();
							tokenInfo.put("token", token);
							webView
									.loadUrl("javascript:window.webViewUserInfo('"
											+ tokenInfo.toString().replaceAll(
													"\\\\", "\\\\\\\\") + "')");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void sdkPay(String params) {
			if (!isMallPage(currentPageUrl)) {
				return;
			}
			// payWay selects the provider and the whole params string is passed on; any other
			// value, including a missing one, does nothing.
			String payWay = JsonUtil.parseOptString(params, "payWay", "");
			if ("ALIPAY_SDK".equals(payWay)) {
				aliSDKPay(params);
			} else if ("WECHATPAY_SDK".equals(payWay)) {
				wechatSDKPay(params);
			}
		}

	}
	
}
