/*
 * Click handler on the About screen that opens CellCommonWebView, passing the URL fixed at
 * construction as the "webViewUrl" extra.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

// 关于页面网络链接事件
final class WebViewLinkClickListener implements View.OnClickListener {
  final CellAbout about;
  final String url;
  
  // 构造器
  WebViewLinkClickListener(final CellAbout about, final String url) {
    this.about = about;
    this.url = url;
  }
  
  @Override
  public final void onClick(View v) {
    final Intent intent = new Intent();
    intent.setClass(this.about, CellCommonWebView.class);
    intent.putExtra("webViewUrl", url);
    this.about.startActivity(intent);
  }
}
