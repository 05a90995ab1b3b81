/*
 * Settings screen with two radio options, stored as the engine int "type". onResume reads the
 * stored value and checks the matching radio; a value other than 1 or 2 leaves the radios as they
 * are. A click on either row or radio goes to listener objects built with this activity. Pressing
 * the back key calls saveMode before the base class handles the key.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.app.service.EngineGateway;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellPromptMode extends UIActivity {
	
	private RelativeLayout firstOptionLayout;
	private RelativeLayout secondOptionLayout;
	RadioButton firstRadio, secondRadio;
	private ImageButton backButton;
	/**
	 * The value read in the latest onResume; saveMode compares against it.
	 */
	private int savedMode;

	private CompoundButton.OnCheckedChangeListener checkChangeListener = new PromptModeCheckChangeListener(this);
	
	private View.OnClickListener optionClickListener = new PromptModeOptionClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_prompt_mode);
		firstOptionLayout = (RelativeLayout) this.findViewById(R.id.layout_first);
		firstOptionLayout.setOnClickListener(optionClickListener);
		secondOptionLayout = (RelativeLayout) this.findViewById(R.id.layout_second);
		secondOptionLayout.setOnClickListener(optionClickListener);
		firstRadio = (RadioButton) this.findViewById(R.id.radio_one);
		firstRadio.setOnCheckedChangeListener(checkChangeListener);
		secondRadio = (RadioButton) this.findViewById(R.id.radio_two);
		secondRadio.setOnCheckedChangeListener(checkChangeListener);
		
		TextView titleText = (TextView) this.findViewById(R.id.title_textview);
		titleText.setText("提示方式");
		backButton = (ImageButton) this.findViewById(R.id.return_button);
		ImageButton exitButton = (ImageButton) this.findViewById(R.id.exit_button);
		backButton.setOnClickListener(new PromptModeCloseClickListener(this));
		exitButton.setOnClickListener(new PromptModeExitClickListener(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Saving runs before super.onKeyDown, so the write happens before the back key is
			// passed on.
			saveMode();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Writes only when the selection differs from the value read in onResume. The toast reports
	 * whether putInt accepted the new value.
	 */
	final void saveMode() {
		// Stays 0 when neither radio is checked. If the stored value was neither 1 nor 2, no radio
		// is checked and 0 is written only when it differs from that stored value.
		int mode = 0;
		if (firstRadio.isChecked()) {
			mode = 1;
		} else if (secondRadio.isChecked()) {
			mode = 2;
		}
		if (savedMode != mode) {
			if (EngineGateway.getInstance().putInt("type", mode)) {
				showToast("设置成功");
			} else {
				showToast("设置失败");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a change made elsewhere becomes the baseline for the next
		// save.
		savedMode = EngineGateway.getInstance().getInt("type");
		switch (savedMode) {
		case 1:
			firstRadio.setChecked(true);
			secondRadio.setChecked(false);
			break;
		case 2:
			firstRadio.setChecked(false);
			secondRadio.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
