/*
 * Shows one message's HTML body, taken from the "context" intent extra, in a WebView under a
 * header whose back and action buttons are handled by separate listener classes. The WebView is
 * paused and resumed together with the activity.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellSystemMessageDetail extends UIActivity {
	private WebView webView;
	private View.OnClickListener backClickListener = new CellSystemMessageDetailFinishClickListener(this);
	private View.OnClickListener actionClickListener = new CellSystemMessageDetailExitClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_message_board_detail);

		RelativeLayout holder = (RelativeLayout) this.findViewById(R.id.head);
		TextView tip = (TextView) holder.findViewById(R.id.headTip);
		tip.setText(R.string.title_message_detail);

		ImageButton back = (ImageButton) holder.findViewById(R.id.headBack);
		ImageButton action = (ImageButton) holder.findViewById(R.id.headAction);
		back.setOnClickListener(backClickListener);
		action.setOnClickListener(actionClickListener);

		webView = (WebView) this.findViewById(R.id.webView);

		String context = this.getIntent().getStringExtra("context");
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		// LOAD_NO_CACHE makes the WebView fetch any resources the HTML references from the network
		// instead of from its cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A null base URL means relative links in the body resolve against about:blank.
		webView.loadDataWithBaseURL(null, context, "text/html", "utf-8", null);
		webView.setWebViewClient(new SystemMessageWebClient(this));
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		// pauseTimers halts JavaScript timers for every WebView in the process, which is why
		// onResume must call resumeTimers.
		webView.onPause();
		webView.pauseTimers();
	}

	protected void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
	}
}
