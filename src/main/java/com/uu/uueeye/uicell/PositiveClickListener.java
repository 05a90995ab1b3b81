/*
 * Confirm button of the download notice dialog: opens the page link without its download marker.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

import com.uu.uueeye.state.DisplayUtil;

final class PositiveClickListener implements DialogInterface.OnClickListener
{
	final SystemMessageWebClient owner;
	final String url;
	final int index;
	
	PositiveClickListener(SystemMessageWebClient owner, String url, int index)
	{
		super();
		this.owner = owner;
		this.url = url;
		this.index = index;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		// index is where the marker starts. For example, page?systemMessage_donwLoad_UU={..} with
		// index 4 opens page.
		DisplayUtil.openUrl(url.substring(0, index));		
	}
}
