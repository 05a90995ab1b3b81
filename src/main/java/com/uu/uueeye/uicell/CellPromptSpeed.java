/*
 * Shows the over-speed switch and five speed limits held in one Bounds object, using its left,
 * top, right, bottom and level fields. onCreate reads both from EngineGateway, sets the switch
 * image and the text colours, and fills in each limit above zero. Each row has its own listener
 * object. onActivityResult maps request codes 1 to 5 onto the Bounds fields and writes the whole
 * object back with setPromptSpeed. The switch state decides whether the rows are enabled and which
 * colour their text uses.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.model.Bounds;
import com.uu.app.service.EngineGateway;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellPromptSpeed extends UIActivity {

	private final static String SUFFIX = "km/h";
	/**
	 * True only when getOverSpeed returns 1; updateSpeedTextColor reads it.
	 */
	boolean speedEnabled;
	ImageButton switchButton;
	private RelativeLayout speedLayout1, speedLayout2, speedLayout3,
			speedLayout4, speedLayout5;
	private TextView speedText1, speedText2, speedText3, speedText4, speedText5;

	/**
	 * Loaded in onCreate and changed in place, so each save sends all five limits together with
	 * the newest one.
	 */
	private Bounds speedLimits;
	boolean isBusy = false;

	/**
	 * With the switch off, the five rows are disabled and all ten labels get the lighter colour;
	 * with it on, the rows are enabled and the darker colour is used. The label and the value text
	 * of each row always change together.
	 */
	final void updateSpeedTextColor() {
		int color = Color.parseColor("#626262");
		boolean enabled = true;
		if (!speedEnabled) {
			color = Color.parseColor("#a0a0a0");
			enabled = false;
		}
		findViewById(R.id.speed_frame_layout_1).setEnabled(enabled);
		findViewById(R.id.speed_frame_layout_2).setEnabled(enabled);
		findViewById(R.id.speed_frame_layout_3).setEnabled(enabled);
		findViewById(R.id.speed_frame_layout_4).setEnabled(enabled);
		findViewById(R.id.speed_frame_layout_5).setEnabled(enabled);
		TextView textView1 = (TextView) findViewById(R.id.text1);
		TextView textView2 = (TextView) findViewById(R.id.text2);
		TextView textView3 = (TextView) findViewById(R.id.text3);
		TextView textView4 = (TextView) findViewById(R.id.text4);
		TextView textView5 = (TextView) findViewById(R.id.text5);
		textView1.setTextColor(color);
		speedText1.setTextColor(color);
		textView2.setTextColor(color);
		speedText2.setTextColor(color);
		textView3.setTextColor(color);
		speedText3.setTextColor(color);
		textView4.setTextColor(color);
		speedText4.setTextColor(color);
		textView5.setTextColor(color);
		speedText5.setTextColor(color);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a speed above 0 is applied. A missing "speed" extra reads as 0 and
		// is ignored.
		if (resultCode == RESULT_OK) {
			int speed = data.getIntExtra("speed", 0);
			if (speed > 0) {
				// Request codes 1 to 5 pick the row and field. Any other code changes nothing, but
				// the save below still runs.
				switch (requestCode) {
				case 1:
					speedText1.setText(speed + SUFFIX);
					speedLimits.left = speed;
					break;
				case 2:
					speedText2.setText(speed + SUFFIX);
					speedLimits.top = speed;
					break;
				case 3:
					speedText3.setText(speed + SUFFIX);
					speedLimits.right = speed;
					break;
				case 4:
					speedText4.setText(speed + SUFFIX);
					speedLimits.bottom = speed;
					break;
				case 5:
					speedText5.setText(speed + SUFFIX);
					speedLimits.level = speed;
					break;
				default:
					break;
				}

				// Sends the whole Bounds and shows a toast based on whether the engine accepted
				// it.
				if (EngineGateway.getInstance().setPromptSpeed(speedLimits)) {
					this.showToast("设置成功");
				} else {
					this.showToast("设置失败");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_prompt_speed);

		TextView titleText = (TextView) this
				.findViewById(R.id.title_textview);
		titleText.setText("超速提醒");
		ImageButton backButton = (ImageButton) this
				.findViewById(R.id.return_button);
		backButton.setOnClickListener(new PromptSpeedCloseClickListener(this));
		ImageButton exitButton = (ImageButton) this
				.findViewById(R.id.exit_button);
		exitButton.setOnClickListener(new PromptSpeedExitClickListener(this));

		switchButton = (ImageButton) this
				.findViewById(R.id.imbtn_switchButton_speed);
		switchButton.setOnClickListener(new SpeedPromptToggleListener(this));

		speedLayout1 = (RelativeLayout) this
				.findViewById(R.id.speed_frame_layout_1);
		speedLayout1.setOnClickListener(new OpenSpeedSelectListener1(this));
		speedText1 = (TextView) this.findViewById(R.id.name_text1);

		speedLayout2 = (RelativeLayout) this
				.findViewById(R.id.speed_frame_layout_2);
		speedLayout2.setOnClickListener(new OpenSpeedSelectListener2(this));
		speedText2 = (TextView) this.findViewById(R.id.name_text2);

		speedLayout3 = (RelativeLayout) this
				.findViewById(R.id.speed_frame_layout_3);
		speedLayout3.setOnClickListener(new OpenSpeedSelectListener3(this));
		speedText3 = (TextView) this.findViewById(R.id.name_text3);

		speedLayout4 = (RelativeLayout) this
				.findViewById(R.id.speed_frame_layout_4);
		speedLayout4.setOnClickListener(new OpenSpeedSelectListener4(this));
		speedText4 = (TextView) this.findViewById(R.id.name_text4);

		speedLayout5 = (RelativeLayout) this
				.findViewById(R.id.speed_frame_layout_5);
		speedLayout5.setOnClickListener(new OpenSpeedSelectListener5(this));
		speedText5 = (TextView) this.findViewById(R.id.name_text5);

		// Any value other than 1 counts as off.
		speedEnabled = EngineGateway.getInstance().getOverSpeed() == 1 ? true
				: false;
		if (speedEnabled) {
			switchButton.setBackgroundResource(R.drawable.speed_switch_on);
		} else {
			switchButton.setBackgroundResource(R.drawable.speed_switch_off);
		}

		// Called after the five speedText fields are bound, because it colours them.
		updateSpeedTextColor();
		speedLimits = EngineGateway.getInstance().getPromptSpeed();
		// A limit of zero or less keeps the text the layout already has for that row.
		if (speedLimits.left > 0) {
			speedText1.setText(speedLimits.left + SUFFIX);
		}
		if (speedLimits.top > 0) {
			speedText2.setText(speedLimits.top + SUFFIX);
		}
		if (speedLimits.right > 0) {
			speedText3.setText(speedLimits.right + SUFFIX);
		}
		if (speedLimits.bottom > 0) {
			speedText4.setText(speedLimits.bottom + SUFFIX);
		}
		if (speedLimits.level > 0) {
			speedText5.setText(speedLimits.level + SUFFIX);
		}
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
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
