/*
 * Forwards a tap on the title and subtitle group to the builder's item listener with the stored
 * type, and does nothing when that listener is null.
 */
package com.uu.lib.overlay2;

import com.solvevel.android.maps.PopupContent;

final class TitleGroupClickListener implements PopupContent.ItemListener
{
	final PopupBuilder builder;
	final int type;
	
	TitleGroupClickListener(PopupBuilder builder, int type)
	{
		this.builder = builder;
		this.type = type;
	}

	@Override
	public final void onClicked()
	{
		if (builder.mListener != null)
		{
			builder.mListener.onItemClick(type);
		}	
	}
}
