/*
 * Stores a ComplexAdapter together with a group position and a child position; onClick reads the
 * adapter's itemHolder and both stored positions into locals.
 */
package com.uu.uueeye.adapter;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
	final ComplexAdapter adapter;
	private int groupPosition;
	private int childPosition;
	
	PositionClickListener(ComplexAdapter a, int groupPosition, int childPosition) {
        adapter = a;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    } 

	public void onClick(View view) {
		RowMarker v = adapter.itemHolder;
		int groupPosition = this.groupPosition;
		int childPosition = this.childPosition;
	}
}
