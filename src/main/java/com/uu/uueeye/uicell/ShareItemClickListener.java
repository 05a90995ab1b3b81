/*
 * Sends the share text to the app whose row was tapped, addressing the chosen activity directly by
 * package and class name. The text comes from a string resource, with a mention in front of it for
 * three known package names. The share dialog is then closed if it is still showing.
 */
package com.uu.uueeye.uicell;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uueeye.R;

final class ShareItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ShareDialog dialog;
	
	ShareItemClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// targets stays null until ShareDialog.onCreate has run, so a click before that does
		// nothing.
		if (dialog.targets != null) {
			// The row position matches the index in targets.
			ShareTargetInfo info = (ShareTargetInfo) dialog.targets.get(position);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// An explicit component sends the intent to this exact activity instead of letting the
			// system pick a receiver.
			intent.setComponent(new ComponentName(info.getPackageName(), info.getName()));
			String pName = info.getPackageName();
			String strContText = dialog.context.getResources().getString(R.string.share_cont);
			// The three matched packages get their mention placed in front of the text; any other
			// package, or a null one, gets the resource text unchanged.
			if (pName != null) {
				if (dialog.context.getResources().getString(R.string.tencent_weibo).equals(pName)) {
					strContText = "@示例服务 " + strContText;
					intent.putExtra(Intent.EXTRA_TEXT, strContText);
				} else if (dialog.context.getResources().getString(R.string.uucins).equals(pName)) {
					strContText = "@sampleapp " + strContText;
					intent.putExtra(Intent.EXTRA_TEXT, strContText);
				} else if (dialog.context.getResources().getString(R.string.sina_weibo).equals(pName)) {
					strContText = "@示例服务(100000000) " + strContText;
					intent.putExtra(Intent.EXTRA_TEXT, strContText);
				} else {
					intent.putExtra(Intent.EXTRA_TEXT, strContText);
				}
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, strContText);
			}
			dialog.context.startActivity(intent);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
