/*
 * Edit screen for one entry that shows the name, compass direction, longitude, latitude and type
 * label passed in the launching intent, and lets the user rename it and pick a type. typeIndexOf
 * turns the type and speed extras into an index into the editeeyetype string array and also stores
 * them in the type and speed fields. A picker result with request code 0 runs it again. saveResult
 * then packs index, name, speed and type into the activity result.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellUueeyeContent extends UIActivity {
	private RelativeLayout typeLayout;
	private TextView typeView;
	private TextView titleView;
	private ImageButton backButton;
	private TextView angleView;
	private TextView longitudeView;
	private TextView latitudeView;
	int index;
	private String[] typeNames;
	EditText nameEdit;
	int type;
	int speed;
	boolean saved = false;
	private DisplayMetrics displayMetrics;

	/**
	 * Types 1, 2 and 3 map to 1, types 7 and 8 to 2, and types 11, 13 and 15 to 3. For types 4, 5
	 * and 6, speeds 20 to 120 in steps of 10 map onto 4 to 14; for example, type 5 with speed 60
	 * gives 8. Any other type, or any other speed for types 4 to 6, gives 0. The editeeyetype
	 * array needs at least 15 entries to reach index 14.
	 */
	private int typeIndexOf(Intent intent) {
		int index = 0;
		type = intent.getIntExtra("type", 0);
		speed = intent.getIntExtra("speed", 0);
		switch (type) {
		case 3:
		case 1:
		case 2:
			index = 1;
			break;
		case 6:
		case 4:
		case 5:
			switch (speed) {
			case 20:
				index = 4;
				break;
			case 30:
				index = 5;
				break;
			case 40:
				index = 6;
				break;
			case 50:
				index = 7;
				break;
			case 60:
				index = 8;
				break;
			case 70:
				index = 9;
				break;
			case 80:
				index = 10;
				break;
			case 90:
				index = 11;
				break;
			case 100:
				index = 12;
				break;
			case 110:
				index = 13;
				break;
			case 120:
				index = 14;
				break;
			default:
				break;
			}
			break;
		case 7:
		case 8:
			index = 2;
			break;
		case 15:
		case 11:
		case 13:
			index = 3;
			break;
		}
		return index;
	}

	// Puts the edited values into the activity result; fails when the name is blank.
	static boolean saveResult(CellUueeyeContent content) {
		boolean result;
		// A name of only whitespace counts as blank and no result is set, but a non-blank name is
		// stored untrimmed. The stored index is the field taken from the "index" extra, not the
		// type index.
		if ("".equals(content.nameEdit.getText().toString().trim())) {
			result = false;
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("index", content.index);
			bundle.putString("name", content.nameEdit.getText().toString());
			bundle.putInt("speed", content.speed);
			bundle.putInt("type", content.type);
			intent.putExtras(bundle);
			content.setResult(RESULT_OK, intent);
			result = true;
		}
		return result;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0) {
			// This local index is only displayed. The index field that saveResult sends keeps its
			// value from the launching intent.
			int index = typeIndexOf(data);
			typeView.setText(typeNames[index]);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		setContentView(R.layout.cell_uueeye_content);

		typeNames = this.getResources().getStringArray(R.array.editeeyetype);

		Intent intent = this.getIntent();
		index = intent.getIntExtra("index", -1);
		nameEdit = (EditText) this.findViewById(R.id.eyeNameEdit);
		String eyeName = intent.getStringExtra("name");
		nameEdit.setText(eyeName);

		String formatedAngle = DisplayUtil.getCompassDirection(intent.getIntExtra("angle", 0));
		angleView = (TextView) findViewById(R.id.angleView);
		angleView.setText(formatedAngle);

		longitudeView = (TextView) findViewById(R.id.longitudeView);
		// The lon and lat extras are shown as given, and a missing one prints as null.
		longitudeView.setText("东经  " + intent.getStringExtra("lon") + "°");
		latitudeView = (TextView) findViewById(R.id.latitudeView);
		latitudeView.setText("北纬  " + intent.getStringExtra("lat") + "°");

		titleView = (TextView) findViewById(R.id.headTip);
		titleView.setText("编辑电子眼");
		backButton = (ImageButton) findViewById(R.id.headBack);
		backButton.setOnClickListener(new FinishClickListener2(this));

		TextView exit = (TextView) findViewById(R.id.headRightExit);
		exit.setVisibility(View.VISIBLE);
		exit.setText("完成");
		exit.setOnClickListener(new ExitCheckClickListener(this));

		int typeIndex = typeIndexOf(intent);
		typeView = (TextView) findViewById(R.id.typeName);
		typeView.setText(typeNames[typeIndex]);
		typeLayout = (RelativeLayout) findViewById(R.id.typeLayout);
		typeLayout.setOnClickListener(new EeyeListClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
