/*
 * Returns the tapped vehicle type to the calling activity and closes the picker. The row position
 * indexes the parallel typeNames and typeCodes arrays. For example, position 2 sends typeNames[2]
 * as "text" and typeCodes[2] as "value", with RESULT_OK.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class OtherVehicleTypeItemClickListener implements AdapterView.OnItemClickListener {

	final CellVehicleType vehicleType;

	OtherVehicleTypeItemClickListener(CellVehicleType typeActivity) {
		vehicleType = typeActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("text", vehicleType.typeNames[position]);
		b.putString("value", vehicleType.typeCodes[position]);
		i.putExtras(b);
		vehicleType.setResult(Activity.RESULT_OK, i);
		vehicleType.finish();
	}
}
