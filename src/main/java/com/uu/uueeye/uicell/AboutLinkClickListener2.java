/*
 * Opens the given URL in the app's web view screen when a link on the about screen is tapped,
 * passing it as the webViewUrl extra.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class AboutLinkClickListener2 implements View.OnClickListener {
	final CellAbout about;
	final String url;

	AboutLinkClickListener2(CellAbout about, String url) {
		this.about = about;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(about, CellCommonWebView.class);
		intent.putExtra("webViewUrl", url);
		about.startActivity(intent);
	}
}
