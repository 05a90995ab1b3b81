/*
 * Callback that receives the content type of the tapped popup item.
 */
package com.uu.lib.overlay2;

public interface OnPopupItemClickListener
{
	public void onItemClick(int type);
}
