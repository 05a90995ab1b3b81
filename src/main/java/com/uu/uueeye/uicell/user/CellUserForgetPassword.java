/*
 * Shows the password-reset web page and watches loaded URLs for a callback that carries a uucode.
 * onCreate builds the page URL from the uucode in the launching intent, takes the callback prefix
 * from LoginManager.getLoginUrl() and sends the URL through handlePageUrl. When a URL containing
 * that prefix is seen, its uucode query value is returned with RESULT_OK and the activity
 * finishes.
 */
package com.uu.uueeye.uicell.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.uu.engine.user.account.LoginManager;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 展示忘记密码UI的webview类
 */
public class CellUserForgetPassword extends UIActivity {

    ProgressBar progressBar;

    WebView webView;

    private ImageButton backButton;

    private ImageButton forwardButton;

    private ImageButton closeButton;

    private String pageUrl = "";

    private String callbackPrefix = "";

    /**
     * Does nothing unless both the URL and callbackPrefix are non-empty.
     */
    public final void handlePageUrl(WebView webView, String pageUrl) {
        if (pageUrl == null || "".equals(pageUrl)) {
            return;
        }
        if (callbackPrefix == null || "".equals(callbackPrefix)) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        if (pageUrl.contains(callbackPrefix)) {
            String uucode = null;
            // Only the text after the first '?' is parsed, split on '&' and then '='; e.g.
            // "prefix?a=1&uucode=42" yields "42". A pair like "uucode=" splits into a single part
            // and is skipped, so no result is set and the activity just finishes.
            String[] returnedUrlSplit = pageUrl.split("\\?");
            if (returnedUrlSplit != null && returnedUrlSplit.length >= 2) {
                String queryString = returnedUrlSplit[1];
                String[] queryItems = queryString.split("\\&");
                if (queryItems != null) {
                    for (String queryItem : queryItems) {
                        String[] queryPair = queryItem.split("\\=");
                        if (queryPair != null && queryPair.length == 2) {
                            if ("uucode".equals(queryPair[0])) {
                                uucode = queryPair[1];
                                break;
                            }
                        }
                    }
                }
            }
            if (uucode != null && !"".equals(uucode)) {
                Intent intent = new Intent();
                intent.putExtra("uucode", uucode);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_webview);
        this.progressBar = (ProgressBar) this
                .findViewById(R.id.user_login_web_progressbar);
        progressBar.setMax(100);
        this.webView = (WebView) this.findViewById(R.id.user_login_web_view);
        this.backButton = (ImageButton) this
                .findViewById(R.id.user_login_web_imagebutton2);
        this.forwardButton = (ImageButton) this
                .findViewById(R.id.user_login_web_imagebutton3);
        this.closeButton = (ImageButton) this
                .findViewById(R.id.user_login_web_imagebutton1);
        // 加载网页
        WebSettings setting = webView.getSettings();
        // JavaScript is enabled and the cache is bypassed, so every load fetches the page again.
        setting.setJavaScriptEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new ForgetPasswordWebViewClient(this));
        webView.setWebChromeClient(new ForgetPasswordChromeClient(this));
        // Buttons get the listener passed here: backButton uses ForgetPasswordCloseListener and
        // closeButton uses ForgetPasswordBackListener.
        backButton.setOnClickListener(new ForgetPasswordCloseListener(this));
        forwardButton.setOnClickListener(new ForgetPasswordReloadListener(this));
        closeButton.setOnClickListener(new ForgetPasswordBackListener(this));
        // The launcher must pass extras; without them getExtras() returns null and this line
        // throws.
        String uucode = this.getIntent().getExtras().getString("uucode");
        LoginManager.getInstance();
        callbackPrefix = LoginManager.getLoginUrl();
        LoginManager.getInstance();
        pageUrl = LoginManager.buildPasswordResetUrl(uucode);
        handlePageUrl(webView, pageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Blanks the page and detaches both clients before destroy, so no further callbacks
            // reach this activity; any exception is printed and ignored.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.freeMemory();
            webView.clearCache(true);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearHistory();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the web history first and finishes only when there is none; the
            // key is always consumed.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // pauseTimers pauses JavaScript timers for every WebView in the process, which is why
            // onResume must call resumeTimers.
            webView.onPause();
            webView.pauseTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            webView.onResume();
            webView.resumeTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
