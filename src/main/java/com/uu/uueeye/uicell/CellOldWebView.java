/*
 * Shows one web page given by the "webViewUrl" intent extra, with back, forward and refresh
 * buttons wired to listener classes. The screen finishes at once if that extra is missing or
 * empty. The back key walks the page history first and only then closes the screen. The page
 * pauses and resumes with the activity and is torn down in onDestroy.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.uu.uueeye.R;

public class CellOldWebView extends Activity {
	/**
	 * 网页地址
	 */
    private String url = "";
    WebView webView;
    ProgressBar progressBar;
    /**
     * 回退
     */
    private ImageButton backButton;

    /**
     * 前进
     */
    private ImageButton forwardButton;

    /**
     * 刷新
     */
    private ImageButton refreshButton;   
    /**
     * Filled from the "white_uri" intent extra in initViews; it is null when the extra is absent.
     */
    private String[] whiteUris;
    
    public void initViews() {
    	
    	/**
    	 * 做个白名单
    	 */
    	whiteUris =  this.getIntent().getStringArrayExtra("white_uri");
    	
    	progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        progressBar.setMax(100);

    	webView = (WebView) findViewById(R.id.webView);
    	
    	backButton = (ImageButton) findViewById(R.id.btn_back);
    	forwardButton = (ImageButton) findViewById(R.id.btn_forward);
    	refreshButton = (ImageButton) findViewById(R.id.btn_refresh);
    	
    	// webview配置
    	WebSettings webSettings = webView.getSettings();
    	// JavaScript is on and the cache is bypassed, so each load fetches fresh content.
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    	
    	webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    	
        webView.setWebViewClient(new WebPageClient(this));
    	webView.setWebChromeClient(new WebChromeHandler(this));
    	backButton.setOnClickListener(new WebBackClickListener(this));
    	forwardButton.setOnClickListener(new WebForwardClickListener(this));
    	refreshButton.setOnClickListener(new WebRefreshClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.old_webview);
        initViews();
        // The URL is read after initViews so webView already exists; a null or empty value
        // finishes before any load.
        url = this.getIntent().getStringExtra("webViewUrl");
        if(url==null||"".equals(url)){
        	this.finish();
        	return;
        }
        webView.loadUrl(url);
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	try{
    		// The view is pointed at a blank page and stopped, and its clients are detached before
    		// destroy; any exception is only printed, so teardown failures never escape onDestroy.
    		webView.loadUrl("about:blank");
	    	webView.stopLoading();
	    	webView.freeMemory();
	    	webView.clearCache(true);
	
		    webView.setWebChromeClient(null);
	        webView.setWebViewClient(null);
	        webView.clearHistory();
	        webView.destroy();
    	}catch(Exception e){e.printStackTrace();}
    }
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history while possible and closes only at the first page;
            // returning true keeps the base class from also handling it.
            if (webView != null && webView.canGoBack()){
            	webView.goBack();
            }else{
            	finish();
            }
            return true;
        }

		return super.onKeyDown(keyCode, event);

	}
    
    public void onPause(){
    	super.onPause();
    	try{
	   	 	webView.onPause();
	   	 	// pauseTimers acts on all WebViews in the process, so it is paired with resumeTimers
	   	 	// in onResume.
	   	 	webView.pauseTimers();
	   	}catch(Exception e){e.printStackTrace();}
    }
    public void onResume(){
    	super.onResume();
    	try{
	   	 	webView.onResume();
	   	 	webView.resumeTimers();
	   	}catch(Exception e){e.printStackTrace();}
    }
}
