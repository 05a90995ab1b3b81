/*
 * Settings screen with one address field and a confirm button; the click handling lives in
 * CellServerIPEmptyClickListener, which gets this activity and so can reach the package-visible
 * addressInput.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellServerIP extends UIActivity {

	private Button confirmButton;

	View.OnClickListener confirmListener = new CellServerIPEmptyClickListener(
			this);

	EditText addressInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_setting_serverip);
		addressInput = ((EditText) findViewById(R.id.cell_setting_serverip_address_edit));
		confirmButton = ((Button) findViewById(R.id.cell_setting_serverip_confirm_button));
		confirmButton.setOnClickListener(confirmListener);
	}
}
