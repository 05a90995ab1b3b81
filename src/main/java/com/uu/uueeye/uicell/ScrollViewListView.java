/*
 * A ListView that measures its height against a very large AT_MOST limit instead of the parent's
 * height spec, so it reports a height that fits all its rows.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollViewListView extends ListView {

	public ScrollViewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int excepted = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, excepted);
	}

}
