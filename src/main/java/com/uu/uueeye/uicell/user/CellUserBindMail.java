/*
 * Lets the user enter a mail address to bind, or replace an already bound one. onCreate reads a
 * bind status and the current address from the launching intent and attaches the nav bar,
 * text-watcher and submit listeners. It then fills the input by status: empty for 0, the masked
 * current address for 1, and empty with a "completed" button label for 2. The static helpers take
 * the activity as a parameter and work on its package-private fields. setMailChanged raises the
 * mailChanged flag, and checkInputMail reads that flag to decide whether to validate the typed
 * text or the original address.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellUserBindMail extends UIActivity {

	/**
	 * Status code for a first-time bind; compared with bindStatus in onCreate.
	 */
	private int bindStatusNew = 0;
	
	/**
	 * Set from the "mailBindStatus" intent extra; a missing extra gives 0, the new-bind case.
	 */
	int bindStatus;

	int bindStatusChange = 1;

	private int bindStatusOther = 2;

	/**
	 * Real bound address from the intent; may be null when the extra is absent. It is the value
	 * submitted while the masked form is untouched.
	 */
	String mailAddress = "";

	String maskedMail = "";
	
	EditText mailInput;
	
	private Button submitButton;
	
	/**
	 * Stays false until setMailChanged runs; while false in change mode, checkInputMail ignores
	 * the input text.
	 */
	boolean mailChanged = false;
	
	private View.OnClickListener backListener = new HideKeyboardFinishListener(this);

	private View.OnClickListener closeListener = new BindMailClickListener(this);
	
	private TextWatcher textWatcher = new BindMailTextWatcher(this);

	private View.OnClickListener submitListener = new BindMailSendClickListener(this);
	
	/**
	 * Raises the edit flag and always returns true.
	 */
	static boolean setMailChanged(CellUserBindMail mail) {
		mail.mailChanged = true;
		return true;
	}
	
	/**
	 * Returns the mail address to bind, or null after showing a toast when it is empty or invalid.
	 * While the bound address is shown masked and unchanged, the original address is used.
	 */
	static String checkInputMail(CellUserBindMail mail) {
		String validMail = null;
		String address;
		// In change mode the input holds maskedMail rather than the real address, so the stored
		// address is validated until the user edits the field.
		if (mail.bindStatusChange == mail.bindStatus && !mail.mailChanged) {
			address = mail.mailAddress;
		} else {
			address = mail.mailInput.getText().toString();
		}
		// Whitespace-only input counts as empty, but a non-blank address is passed to isValidEmail
		// untrimmed.
		if (address != null && address.trim().length() > 0) {
			if (!DisplayUtil.isValidEmail(address)) {
				showToast(mail.getResources().getString(R.string.mail_invalid));
			} else {
				validMail = address;
			}
		} else {
			showToast(mail.getResources().getString(R.string.mail_empty));
		}
		// Null on both failure paths, after the matching toast has been shown.
		return validMail;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_bind_mail);
		
		Intent intent = this.getIntent();
		bindStatus = intent.getIntExtra("mailBindStatus", 0);
		mailAddress = intent.getStringExtra("mailAddress");
		
		TextView titleView;
		ImageButton homeButton;
		ImageButton backButton;
		
		RelativeLayout topbar = (RelativeLayout) this
				.findViewById(R.id.Navbar);
		backButton = (ImageButton) topbar
				.findViewById(R.id.BtnNavbarBack);
		backButton.setOnClickListener(backListener);
		titleView = (TextView) topbar
			.findViewById(R.id.NaviTitle);
		titleView.setText(this.getResources().getString(
				R.string.cell_user_bind_mail_title));
		homeButton = (ImageButton) topbar
				.findViewById(R.id.BtnNavbarClose);
		homeButton.setOnClickListener(closeListener);
		
		mailInput = (EditText)this.findViewById(R.id.mailInput);	
		mailInput.addTextChangedListener(this.textWatcher);		
		
		submitButton = (Button)this.findViewById(R.id.btnBindMailSubmit);		
		submitButton.setOnClickListener(this.submitListener);
		
		// Any status other than 0, 1 or 2 leaves the input and button as the layout defines them.
		if(bindStatusNew == bindStatus){
			mailInput.setText("");
			submitButton.setText(this.getResources()
					.getString(R.string.cell_user_bind_mail_title));
		}else if(bindStatusChange == bindStatus){			
			maskedMail = DisplayUtil.maskEmail(mailAddress);
			mailInput.setText(maskedMail);
			// Places the cursor after the masked text; if setSelection throws, the cursor simply
			// stays where it was.
			try{
			mailInput.setSelection(maskedMail.length());
			}catch(Exception e){				
			}
			submitButton.setText(this.getResources()
					.getString(R.string.cell_user_bind_mail_title));
			
		}else if(bindStatusOther == bindStatus){
			// Status 2 shows an empty field and labels the button as completed instead of using
			// the bind title.
			mailInput.setText("");
			submitButton.setText(this.getResources()
					.getString(R.string.cell_user_bind_mail_completed));
			
		}
	}

}
