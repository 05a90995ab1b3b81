/*
 * Loads the URL from the "webViewUrl" extra into a WebView with JavaScript on and the cache
 * bypassed, and finishes at once when the extra is null or empty. The back key walks the WebView
 * history before finishing. Pause and resume are forwarded to the WebView and its timers.
 * onDestroy blanks the page, clears cache and history, detaches the clients and destroys the view.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.uu.uueeye.R;

public class CellCommonWebView extends Activity
{
    WebView webView;
    ProgressBar progressBar;
    private ImageButton btnBack;
    private ImageButton btnForward;
    private ImageButton btnRefresh;
    private String url="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard);

        progressBar = (ProgressBar) findViewById(R.id.hrmlProgressBar);
        // A max of 100 lets a 0 to 100 page progress value be set directly.
        progressBar.setMax(100);

        this.webView = (WebView) findViewById(R.id.htmlWebView);

        btnBack = (ImageButton) findViewById(R.id.imageBtnBack);
        btnForward = (ImageButton) findViewById(R.id.imageBtnForward);
        btnRefresh = (ImageButton) findViewById(R.id.imageBtnRefresh);

        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE loads each page from the network and never from the cache.
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new CommonWebViewClient(this));
        webView.setWebChromeClient(new CommonWebChromeClient(this));

        btnBack.setOnClickListener(new WebViewFinishClickListener(this));
        btnForward.setOnClickListener(new WebViewBackClickListener(this));
        btnRefresh.setOnClickListener(new WebViewReloadClickListener(this));

        Intent intent = getIntent();
        url = intent.getStringExtra("webViewUrl");
        // With no URL the activity finishes and returns before loadUrl is called.
        if(url==null || "".equals(url)){
        	this.finish();
        	return;
        }
        webView.loadUrl(url);
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	try
    	{
    		// Loading about:blank first stops the current page before the view is cleared and
    		// destroyed; any exception is printed.
    		webView.loadUrl("about:blank");
    		webView.stopLoading();
    		webView.freeMemory();
    		webView.clearCache(true);    	
    		webView.setWebChromeClient(null);
    		webView.setWebViewClient(null);
    		webView.clearHistory();
    		webView.destroy();
        }
    	catch (Exception e)
    	{
			e.printStackTrace();
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// Back is consumed in both cases: it goes back in history when it can, otherwise it
        	// finishes.
        	if (webView != null && webView.canGoBack())
            {
        		webView.goBack();
			}
        	else
        		this.finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    	try
        {
    		webView.onPause();
            // pauseTimers pauses timers for every WebView in the process; onResume resumes them.
            webView.pauseTimers();
        }
        catch (Exception e)
        {
			e.printStackTrace();
		}
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
        try
        {
            webView.onResume();
            webView.resumeTimers();
        }
        catch (Exception e)
        {
			e.printStackTrace();
		}
    }
    
    
}
