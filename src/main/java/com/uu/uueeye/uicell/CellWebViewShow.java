/*
 * Shows a web page whose title and URL arrive as the intent extras "title" and "url", with a back
 * button that finishes and a map button that leaves for the class from MapState. JavaScript is
 * enabled and an object named "uu" is exposed to the page, whose showImage method opens
 * CellWebViewPictureExample.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.MapState;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellWebViewShow extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_web_view);

		// 设置标题
		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.titleLayout);
		TextView titleTxt = (TextView) titleLayout.findViewById(R.id.title);
		String title = getIntent().getStringExtra("title");
		titleTxt.setText(title);

		// 返回按钮
		View back = this.findViewById(R.id.title_back_button);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 地图按钮
		View map = findViewById(R.id.title_map_button);
		map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// When getMapClass returns null the map button does nothing.
				Class<?> clc = MapState.getMapClass();
				if (clc != null) {
					ExitToActivity(clc);
				}
			}
		});

		// 链接
		String url = getIntent().getStringExtra("url");

		WebView webView = (WebView) this.findViewById(R.id.help_webview);
		// 载入js/JS需要传递结果，点击图片反应在另一Activity中
		webView.addJavascriptInterface(new WebAppInterface(this), "uu"); // 第二个参数是与js交互的id
		// 载入参数配置
		WebSettings webSettings = webView.getSettings();
		// Must stay on for the page to reach the "uu" interface added above.
		webSettings.setJavaScriptEnabled(true); // 允许js
		webSettings.setDefaultTextEncodingName("GBK"); // 设置页面解码

		// The page loads last, so the interface and settings are in place before it runs.
		webView.loadUrl(url);

	}

	/**
	 * 供网页js调用的接口
	 */
	class WebAppInterface {
		final CellWebViewShow activity;

		/**
		 * @param activity 所属界面
		 */
		WebAppInterface(CellWebViewShow activity) {
			this.activity = activity;
		}

		/**
		 * showImage:打开图片示例页面
		 */
		@JavascriptInterface
		public void showImage() {
			Intent exampleIntent = new Intent(this.activity, CellWebViewPictureExample.class);
			this.activity.startActivity(exampleIntent);
		}

	}

}
