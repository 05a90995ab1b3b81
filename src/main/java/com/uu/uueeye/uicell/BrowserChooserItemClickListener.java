/*
 * Opens the dialog's URL in the activity picked from the browser list, then dismisses the dialog
 * if it is still showing.
 */
package com.uu.uueeye.uicell;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class BrowserChooserItemClickListener implements AdapterView.OnItemClickListener {
	final BrowserChooserDialog chooser;

	BrowserChooserItemClickListener(BrowserChooserDialog chooser) {
		this.chooser = chooser;
	}
	
	/**
	 * 用选中的应用打开链接
	 */
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.chooser.items != null) {
			
			// 启动选中的应用
			BrowserChooserItem item = (BrowserChooserItem)this.chooser.items.get(position);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(this.chooser.url);
			intent.setData(uri);
			ComponentName cn = new ComponentName(item.getPackageName(), item.getActivityName());
			// An explicit component sends the view intent straight to the picked activity instead
			// of letting the system choose.
			intent.setComponent(cn);
			this.chooser.context.startActivity(intent);
			
			// 关闭自已
			if (this.chooser.isShowing()) {
				this.chooser.dismiss();
			}
		}
	}
}
