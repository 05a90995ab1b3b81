/*
 * Shows a sample picture page: it titles the header, wires the back and exit buttons, then loads a
 * bundled HTML page into the WebView with a PictureWebChromeClient attached.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 加载图片样例
 */
public class CellWebViewPictureExample extends UIActivity {
	private final String pageUrl = "file:///android_asset/webview/image.html";

	public CellWebViewPictureExample() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cell_webview);

		RelativeLayout header = (RelativeLayout) this.findViewById(R.id.common_title_bar_id);
		
		// The title view is looked up inside the header bar rather than the whole layout.
		TextView headerText = (TextView) header.findViewById(R.id.title_text);
		headerText.setText("照片样例");
		
		findViewById(R.id.title_goback).setOnClickListener(new PictureCloseClickListener(this));
		
		findViewById(R.id.title_exit).setOnClickListener(new PictureExitClickListener(this));
		
		WebView webView = (WebView) findViewById(R.id.activity_cell_web_view_id);
		webView.loadUrl(pageUrl);
		webView.setWebChromeClient(new PictureWebChromeClient(this));
	}
}
