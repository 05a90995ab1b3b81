/*
 * Shows the phone number currently bound, taken from the "phoneNumber" intent extra, in a text
 * field with a confirm button. The confirm button is handled by ChangePhoneListener. The nav bar
 * back button, the hardware Back key and the close button each have their own handler.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellUserChangePhoneConfirm extends UIActivity {
	
	/**
	 * Never null after onCreate; a missing extra becomes an empty string.
	 */
	String phoneNumber = "";
	
	private EditText confirmText;
	private Button confirmButton;
	
	private View.OnClickListener confirmListener = new ChangePhoneListener(this);

	private View.OnClickListener backListener = new FinishActivityListener(this);

	private View.OnClickListener closeListener = new ExitToHomeListener(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean consumed = false;

	    // Back always finishes this screen and is consumed, so the default Back handling does not
	    // run.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			consumed = true;
		} else {
	        consumed = super.onKeyDown(keyCode, event);
	    }
	    return consumed;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_change_phone_confirm);
		
		Intent intent = this.getIntent();
		phoneNumber = intent.getStringExtra("phoneNumber");		
		// The guard keeps the label from reading "null" when the extra is absent.
		if(phoneNumber ==null){
			phoneNumber="";
		}
		
		ImageButton button;

		// The nav bar buttons are looked up directly on the activity rather than inside a Navbar
		// container.
		button = (ImageButton) this
				.findViewById(R.id.BtnNavbarBack);
		button.setOnClickListener(backListener);
		
		TextView textView;
		textView = (TextView) this.findViewById(R.id.NaviTitle);
		textView.setText(this.getResources().getString(
				R.string.cell_user_bind_phone_title));
		
		button = (ImageButton) this
				.findViewById(R.id.BtnNavbarClose);
		button.setOnClickListener(closeListener);
		
		confirmText = (EditText)this.findViewById(R.id.confirmText);
		
		// Shows the bound-number label prefix followed by the number, which may be empty.
		confirmText.setText("已绑定的手机号：" + phoneNumber);
		
		confirmButton = (Button)this.findViewById(R.id.confirmButton);	
		
		confirmButton.setOnClickListener(this.confirmListener);
		
	}

}
