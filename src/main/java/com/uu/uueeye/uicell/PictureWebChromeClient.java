/*
 * WebChromeClient for CellWebViewPictureExample. Its only override, onJsAlert, returns whatever
 * the default WebChromeClient handling returns.
 */
package com.uu.uueeye.uicell;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PictureWebChromeClient extends WebChromeClient {
    final CellWebViewPictureExample example;

    PictureWebChromeClient(CellWebViewPictureExample example) {
        this.example = example;
    }

    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
