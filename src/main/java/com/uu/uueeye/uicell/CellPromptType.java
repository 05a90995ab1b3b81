/*
 * Shows four checkbox rows that mirror the four flags of a FlagSet held by EngineGateway, and
 * writes any change back when the back key is pressed. onResume reads the stored FlagSet into fSet
 * and ticks the boxes from it. saveSettings later builds a new FlagSet from the boxes and compares
 * it against fSet, so an unchanged form causes no write. Row clicks and the two title buttons are
 * handled by listener classes that are given this activity.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.model.FlagSet;
import com.uu.app.service.EngineGateway;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellPromptType extends UIActivity {
	
	private ImageButton backButton;
	private RelativeLayout optionRowOne;
	private RelativeLayout optionRowTTwo;
	private RelativeLayout optionRowThree;
	private RelativeLayout optionRowFour;
	CheckBox checkBoxOne;
	CheckBox checkBoxTwo;
	CheckBox checkBoxThree;
	CheckBox checkBoxFour;
	/**
	 * Last record read from the gateway in onResume; it stays null when the gateway returns null,
	 * and saveSettings compares against it.
	 */
	private FlagSet fSet;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prompt_type_layout);

		optionRowOne = (RelativeLayout) this.findViewById(R.id.prompt_one_layout);
		optionRowOne.setOnClickListener(this.rowClickListener);		
		optionRowTTwo = (RelativeLayout) this.findViewById(R.id.prompt_two_layout);		
		optionRowTTwo.setOnClickListener(this.rowClickListener);
		optionRowThree = (RelativeLayout) this.findViewById(R.id.prompt_three_layout);
		optionRowThree.setOnClickListener(this.rowClickListener);
		optionRowFour = (RelativeLayout) this.findViewById(R.id.prompt_four_layout);
		optionRowFour.setOnClickListener(this.rowClickListener);
		
		checkBoxOne = (CheckBox) this.findViewById(R.id.prompt_one_checkbox);
		checkBoxTwo = (CheckBox) this.findViewById(R.id.prompt_two_checkbox);
		checkBoxThree = (CheckBox) this.findViewById(R.id.prompt_three_checkbox);
		checkBoxFour = (CheckBox) this.findViewById(R.id.prompt_four_checkbox);
		
		((TextView)findViewById(R.id.page_title)).setText("电子眼类型");
		
		this.backButton = (ImageButton) this.findViewById(R.id.back_bt);
		this.backButton.setOnClickListener(new PromptTypeConfirmListener(this));
		
		((ImageButton)findViewById(R.id.main_back_bt)).setOnClickListener(new PromptTypeExitListener(this));
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when the four rows are wired to it.
	 */
	private View.OnClickListener rowClickListener = new PromptTypeCheckListener(this);
	
	/**
	 * Builds a FlagSet from the four boxes and submits it only when it differs from the record
	 * read in onResume; the toast reports what setViolations returned.
	 */
	final void saveSettings() {
	

		// The box-to-flag mapping here (one to enabled, two to visible, three to selected, four to
		// locked) must match the one in onResume, or a round trip would move flags between boxes.
		FlagSet fs=new FlagSet();
		fs.setEnabled(checkBoxOne.isChecked());
		fs.setLocked(checkBoxFour.isChecked());
		fs.setVisible(checkBoxTwo.isChecked());
		fs.setSelected(checkBoxThree.isChecked());
		if(!fs.sameAs(fSet)){
			
			if(EngineGateway.getInstance().setViolations(fs)){
				showToast("设置成功");
			}else{
				showToast("设置失败");
			}
		}
	
		

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Saving happens before the key is passed on, so the settings are submitted while this
			// screen is still being left.
			saveSettings();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		//先从设置里读取信息
		//设置界面中的内容
		fSet=EngineGateway.getInstance().getViolations();
		// With no stored record, the boxes keep whatever state the layout gave them.
		if(fSet!=null){
			checkBoxOne.setChecked(fSet.isEnabled());
			checkBoxTwo.setChecked(fSet.isVisible());
			checkBoxThree.setChecked(fSet.isSelected());
			checkBoxFour.setChecked(fSet.isLocked());
		}
		
	}

	protected void onStart() {
		super.onStart();
	}
}
