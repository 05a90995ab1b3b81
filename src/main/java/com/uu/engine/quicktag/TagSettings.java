/*
 * At construction, captures the product setting URL from Configure and the application key from
 * GlobalApplication.
 */
package com.uu.engine.quicktag;

import com.solvevel.android.config.Configure;
import com.uu.uueeye.uicell.base.GlobalApplication;

public final class TagSettings {

	private String productSettingUrl;
	
	private String appKey;

	TagSettings() {
		super();
		productSettingUrl = Configure.getConfigure().getProductSettingURL();
		appKey = GlobalApplication.appKey;
	}
}
