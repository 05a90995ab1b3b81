/*
 * Shows three values in text fields and a checkbox that mirrors the stored speed_board_show
 * setting. onCreate fills the texts through updateSpeedBoardInfo and sets the checkbox from
 * VersionSettingsStore. Pressing the back key writes the checkbox state to the store and to
 * EnabledFlag2 before finishing. The header buttons go to SpeedBoardConfirmListener and
 * SpeedInfoDialogOpener.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EnabledFlag2;
import com.uu.uueeye.state.ScreenMetrics;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellTestSpeedInfo extends UIActivity {
	private TextView downloadSpeedText;
	private TextView uploadSpeedText;
	private TextView latencyText;
	private TextView titleView;
	private ImageButton backButton;
	private ImageButton rightButton;
	private View.OnClickListener backClickListener = new SpeedBoardConfirmListener(this);

	private View.OnClickListener rightClickListener = new SpeedInfoDialogOpener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_testspeed_information);
		downloadSpeedText = (TextView) this.findViewById(R.id.downloadSpeedText);
		uploadSpeedText = (TextView) this.findViewById(R.id.uploadSpeedText);
		latencyText = (TextView) this.findViewById(R.id.latencyText);

		RelativeLayout head = (RelativeLayout) this.findViewById(R.id.head);
		titleView = (TextView) head.findViewById(R.id.headTip);
		titleView.setText(this.getResources().getString(R.string.speedboard_information));
		backButton = (ImageButton) head.findViewById(R.id.headBack);
		rightButton = (ImageButton) head.findViewById(R.id.headRightAction);
		rightButton.setOnClickListener(rightClickListener);
		backButton.setOnClickListener(backClickListener);
		// The rule pins the right header button to the parent's right edge, and setLayoutParams is
		// called again so that the changed params take effect.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightButton.setLayoutParams(layoutParams);
		updateSpeedBoardInfo();
		CheckBox CheckBox = (CheckBox) this.findViewById(R.id.checkBox);
		// Only a stored 1 checks the box; any other value leaves it unchecked.
		if (VersionSettingsStore.getInt("speed_board_show") == 1) {
			CheckBox.setChecked(true);
		} else {
			CheckBox.setChecked(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			if (((CheckBox) this.findViewById(R.id.checkBox)).isChecked()) {
				VersionSettingsStore.putInt("speed_board_show", 1);
				EnabledFlag2.setEnabled(true);
			} else {
				VersionSettingsStore.putInt("speed_board_show", 0);
				EnabledFlag2.setEnabled(false);
			}
			finish();
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void updateSpeedBoardInfo() {
		this.downloadSpeedText.setText(DisplayUtil.formatDuration((long) ScreenMetrics.screenWidth));
		this.uploadSpeedText.setText(DisplayUtil.formatDuration((long) ScreenMetrics.screenHeight));
		this.latencyText.setText(DisplayUtil.formatDuration(ScreenMetrics.densityDpi));

	}
}
