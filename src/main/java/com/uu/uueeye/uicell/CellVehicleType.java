/*
 * Lists vehicle type names from the vehicle_type string array in a ListView and hands item taps to
 * a listener given this activity. The matching vehicle_type_code array is loaded into a field next
 * to the names; the back button's listener also receives the activity.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 车辆类型选择
 */
public class CellVehicleType extends UIActivity {

	private ListView vehicleTypeList;
	
	private ImageButton backButton;
	
	private TextView titleText;
	
	/**
	 * Filled in initViews; both arrays stay null until onCreate has run.
	 */
	String[] typeNames = null;
	
	String[] typeCodes = null;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new VehicleTypeFinishListener(this));
		
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("车辆类型");
		
		// 车辆类型集合(名称)
		typeNames = getResources().getStringArray(R.array.vehicle_type);

		// 车辆类型集合(代码)
		typeCodes = getResources().getStringArray(R.array.vehicle_type_code);

		vehicleTypeList = (ListView) findViewById(R.id.cell_vehicle_type_list);
		// Each row uses cell_vehicle_type_item, so that layout must be a TextView for ArrayAdapter
		// to bind a name.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.cell_vehicle_type_item, typeNames);
		vehicleTypeList.setAdapter(adapter);
		// Item clicks arrive after typeNames and typeCodes are both loaded.
		vehicleTypeList.setOnItemClickListener(new OtherVehicleTypeItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cell_vehicle_type);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
