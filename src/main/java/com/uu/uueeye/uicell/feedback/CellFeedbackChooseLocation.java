package com.uu.uueeye.uicell.feedback;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.CellViewBase;

/**
 * Map screen that picks the location to send as a feedback message. Confirming returns the map
 * centre to CellFeedback (request 1003) as "locationLon"/"locationLat", with its address.
 */
public class CellFeedbackChooseLocation extends CellViewBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_feedback_choose_location);

		((TextView) findViewById(R.id.feedback_choose_location_title)).setText("选择位置");
		((ImageButton) findViewById(R.id.feedback_choose_location_back)).setOnClickListener(new ChooseLocationBackListener(this));
		((ImageButton) findViewById(R.id.feedback_choose_location_map)).setOnClickListener(new ChooseLocationExitListener(this));
		((Button) findViewById(R.id.feedback_choose_location_ok)).setOnClickListener(new ChooseLocationConfirmListener(this));

		initViews();
	}
}
