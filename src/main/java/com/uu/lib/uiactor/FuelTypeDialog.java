/*
 * Lists four fuel types in a custom-styled dialog that closes on an outside touch. onCreate reuses
 * the action choice layout, binds fuelTypes through an ArrayAdapter and caps the list height.
 * FuelTypeItemClickListener reads the same array by position to save the choice.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

@SuppressWarnings({ "rawtypes", "unchecked" })
final class FuelTypeDialog extends Dialog {

	final VehicleInfoActor owner;

	public FuelTypeDialog(VehicleInfoActor owner, Context context) {
		super(context, R.style.CustomDialog);
		this.owner = owner;
		this.context = context;
		setCanceledOnTouchOutside(true);
	}

	private Context context;
	// FuelTypeItemClickListener maps positions 0 to 3 to these entries and to capacity codes 1 to
	// 4, so reordering or adding entries needs matching changes there.
	String[] fuelTypes = new String[] { "97汽油", "93汽油", "90汽油", "0柴油" };
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener = new FuelTypeItemClickListener(
			this);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_action_choice);

		TextView titleView = (TextView) findViewById(R.id.action_choice_title);
		titleView.setText("燃油类型");

		listView = (ListView) findViewById(R.id.attachList);

		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.view_action_select,
				R.id.listItem, fuelTypes);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);
		
		DisplayUtil.limitListHeight(context, listView, (int) context.getResources()
				.getDimension(R.dimen.list_item_height));
	}
}
