/*
 * Lists the names from the attribution_places string array in a grid. initGrid wraps each name in
 * a one-entry map under the key "itemText", which SimpleAdapter binds to the R.id.imgGrid view of
 * each cell. It then attaches the item click and back listeners and sets the title.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆归属地
 * 
 */
public class CellSelectAttribution extends UIActivity {

	/**
	 * 归属地名称
	 */
	String[] attributionNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_setting_car_number_site_more);
		initGrid();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initGrid() {
		attributionNames = getResources().getStringArray(
				R.array.attribution_places);
		GridView mGird = (GridView) this.findViewById(R.id.gridView);
		ArrayList<HashMap<String, String>> gridData = new ArrayList<HashMap<String, String>>();

		// One map per name in array order, so grid position i shows attributionNames[i].
		for (int i = 0; i < attributionNames.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("itemText", attributionNames[i]);
			gridData.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, gridData,
				R.layout.uitemplate_gridview, new String[] { "itemText" },
				new int[] { R.id.imgGrid });
		mGird.setAdapter(adapter);

		mGird.setOnItemClickListener(new AttributionItemClickListener(this));
		// 设置标题
		TextView title = (TextView) this.findViewById(R.id.title_text);
		title.setText("车辆归属地");

		// 设置返回按钮监听
		ImageButton mBackView = (ImageButton) this
				.findViewById(R.id.back_button);
		mBackView.setOnClickListener(new AttributionBackClickListener(this));
	}
}
