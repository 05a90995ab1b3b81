/*
 * Settings screen with two radio options, read from and written to the engine through getPrecision
 * and setPrecision. onResume loads the stored value and checks the matching radio. The back key
 * triggers savePrecision, which writes only when the choice has changed and shows a toast for the
 * result. Clicks on either row or radio are handled by listener objects built with this activity.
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

public class CellPromptPrecision extends UIActivity {
	
	private RelativeLayout firstOptionLayout, secondOptionLayout;
	RadioButton firstRadio, secondRadio;
	private ImageButton backButton;
	/**
	 * Baseline loaded in onResume; savePrecision skips the write when the selection still equals
	 * it.
	 */
	private int savedPrecision;

	private CompoundButton.OnCheckedChangeListener checkChangeListener = new PromptPrecisionCheckChangeListener(this);
	
	private View.OnClickListener optionClickListener = new PromptPrecisionOptionClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_prompt_precision);
		
		firstOptionLayout = (RelativeLayout) this.findViewById(R.id.layout_first);
		firstOptionLayout.setOnClickListener(optionClickListener);
		secondOptionLayout = (RelativeLayout) this.findViewById(R.id.layout_second);
		secondOptionLayout.setOnClickListener(optionClickListener);
		firstRadio = (RadioButton) this.findViewById(R.id.radio_one);
		firstRadio.setOnCheckedChangeListener(checkChangeListener);
		secondRadio = (RadioButton) this.findViewById(R.id.radio_two);
		secondRadio.setOnCheckedChangeListener(checkChangeListener);
		
		TextView titleText = (TextView) this.findViewById(R.id.title_textview);
		titleText.setText("电子眼精度");
		backButton = (ImageButton) this.findViewById(R.id.return_button);
		ImageButton exitButton = (ImageButton) this.findViewById(R.id.exit_button);
		backButton.setOnClickListener(new PromptPrecisionCloseClickListener(this));
		exitButton.setOnClickListener(new PromptPrecisionExitClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Called before super.onKeyDown so the value is written before the key is passed on.
			savePrecision();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Maps the first radio to 1, the second to 2 and neither to 0. The toast reports whether
	 * setPrecision returned true.
	 */
	final void savePrecision() {
		int mode = 0;
		if (firstRadio.isChecked()) {
			mode = 1;
		} else if (secondRadio.isChecked()) {
			mode = 2;
		}
		// An unchanged selection writes nothing and shows no toast.
		if (savedPrecision != mode) {
			if (EngineGateway.getInstance().setPrecision(mode)) {
				showToast("设置成功");
			} else {
				showToast("设置失败");
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A stored value other than 1 or 2 leaves both radios as they are.
		savedPrecision = EngineGateway.getInstance().getPrecision();
		switch (savedPrecision) {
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
