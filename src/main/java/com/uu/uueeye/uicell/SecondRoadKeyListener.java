/*
 * Key handler that starts a second-road search when Enter is released and no search is running. It
 * returns false, so the key event is not consumed.
 */
package com.uu.uueeye.uicell;

import android.view.KeyEvent;
import android.view.View;

final class SecondRoadKeyListener implements View.OnKeyListener {
	final CellSearchIntersectionSecondRoad road;

	SecondRoadKeyListener(CellSearchIntersectionSecondRoad road){
		this.road = road;
	}

	@Override
	public final boolean onKey(View view, int keyCode,
			KeyEvent event) {
		 // enter key released
		 if ((KeyEvent.KEYCODE_ENTER == keyCode) && (KeyEvent.ACTION_UP == event.getAction()) && (!road.searching))
	        {
	          road.searching = true;
	          CellSearchIntersectionSecondRoad.startSearch(road);
	        }
		return false;
	}

	
}
