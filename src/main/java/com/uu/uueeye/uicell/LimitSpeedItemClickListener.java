/*
 * Returns the chosen speed limit to the caller: the speed and its icon resource at the tapped
 * position, with returnType 1.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LimitSpeedItemClickListener implements AdapterView.OnItemClickListener {
	final CellLimitSpeedSelect select;

	LimitSpeedItemClickListener(CellLimitSpeedSelect select) {
		this.select = select;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// isReady drops a second tap while a result is being set; it is cleared again after
		// finish.
		if (select.isReady)
			return;

		select.isReady = true;
		int speed = (Integer) select.speedList.get(position);
		int drawble = (Integer) select.iconList.get(position);
		Intent i = new Intent();
		i.putExtra("speed", speed);
		i.putExtra("DrawbleRid", drawble);
		// returnType 1 marks a chosen speed, while the no-limit button sends 2.
		i.putExtra("returnType", 1);
		select.setResult(Activity.RESULT_OK, i);
		select.finish();
		select.isReady = false;
	}
}
