/*
 * Returns the tapped speed option to the caller as the speed extra with RESULT_OK, then closes the
 * picker.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SpeedSelectItemClickListener implements AdapterView.OnItemClickListener {
	final CellEeyeSpeedSelect select;

	SpeedSelectItemClickListener(CellEeyeSpeedSelect select) {
		this.select = select;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// isFinishing drops repeat taps once a result is set, so only one is set.
		if (select.hasSelection || select.isFinishing())
			return;

		// hasSelection blocks a re-entrant tap while the result is set up, and it is cleared after
		// finish is called.
		select.hasSelection = true;
		Intent i = new Intent();
		i.putExtra("speed", CellEeyeSpeedSelect.speedOptions[position]);
		select.setResult(Activity.RESULT_OK, i);
		select.finish();
		select.hasSelection = false;
	}
}
