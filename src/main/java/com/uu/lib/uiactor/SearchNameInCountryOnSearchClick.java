/*
 * On click, tells the SearchNameInCountryActor to restore its default view and then hide the
 * keyboard.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 搜索名称返回
 * 
 */
final class SearchNameInCountryOnSearchClick implements
		View.OnClickListener {
	final SearchNameInCountryActor actor;
	SearchNameInCountryOnSearchClick(SearchNameInCountryActor actor) {
		this.actor = actor;
	}
	@Override
	public void onClick(View v) {
		actor.restoreDefaultView();
		actor.hideKeyboard();
	}
	
}
