/*
 * An activity that shows a web page in a WebView, with a progress bar and two header buttons.
 * onCreate attaches the view client, the chrome client and both button listeners to this activity
 * before it loads url. As a result, link handling and progress reporting already apply to the
 * first page.
 */
package com.uu.uueeye.uicell.offline;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellMapOfflineUpdateDetails extends UIActivity {
	String url = "";
	WebView webView;
	ProgressBar progressBar;
	private ImageButton backButton;
	private ImageButton closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_offline_update_details);

		progressBar = (ProgressBar) findViewById(R.id.map_offline_details_progress);
		// A maximum of 100 matches the 0 to 100 progress scale that WebView reports to a chrome
		// client.
		progressBar.setMax(100);

		webView = (WebView) findViewById(R.id.map_offline_details_webview);

		backButton = (ImageButton) findViewById(R.id.map_offline_details_back);
		closeButton = (ImageButton) findViewById(R.id.map_offline_details_close);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Every load skips the cache, so the page is fetched fresh each time this screen opens.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new UpdateDetailsWebClient(this));
		webView.setWebChromeClient(new UpdateWebChromeClient(this));
		backButton.setOnClickListener(new UpdateDetailsCloseListener(this));
		closeButton.setOnClickListener(new UpdateDetailsReloadListener(this));
		webView.loadUrl(url);
	}
}
