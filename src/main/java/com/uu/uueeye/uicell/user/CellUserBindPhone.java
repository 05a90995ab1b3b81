/*
 * Binds or changes the user's phone number through an SMS verify code. onCreate wires the nav bar,
 * three inputs that share one key listener, and the get-code and submit buttons. It seeds
 * phoneNumber from DeviceInfo.osVersion and sentPhone from DeviceInfo.deviceModel, and resumes the
 * 120-second countdown if DeviceInfo's timestamp shows a code was requested recently.
 * requestVerifyCode and submitBind validate input, show a wait dialog and start BindPhoneFetchTask
 * or BindPhoneRequestTask on new threads. doBindPhone makes the blocking LoginManager call and
 * posts the Status back with runOnUiThread. exitToSource picks the activity to return to from
 * ModuleHolder's name.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Status;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DeviceInfo;
import com.uu.uueeye.state.ProgramName;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.CellCollectionMarkPoint;
import com.uu.uueeye.uicell.CellCollectionMyTrack;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellSearchNameViewPager;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.mall.CellMall;
import com.uu.uueeye.uicell.ptt.CellPTTMessages;

public class CellUserBindPhone extends UIActivity{
	
	LoginManager userEngine;
	
	EditText phoneInput;
	
	EditText codeInput;
	
	EditText passwordInput;

	private Button submitButton;
	
	Button getCodeButton;
	
	/**
	 * Number taken from the input when a code is requested; passed as the first argument of
	 * loginWithVerification.
	 */
	String phoneNumber;
	
	/**
	 * Appended to the code-input hint and passed as the second argument of loginWithVerification.
	 */
	String sentPhone;
	
	String verifyCode;
	
	/**
	 * Checked for exactly 11 characters in submitBind; the bind call itself sends phoneNumber.
	 */
	String inputPhone;
	
	String password;
	
	/**
	 * Seconds left in the countdown: 120 from resetCountdown, or the remainder computed in
	 * onCreate.
	 */
	long countdownSeconds;
	
	private Thread countdownThread;

	private TextView boundPhoneText;
	
	private View.OnKeyListener keyListener = new EnterKeyListener(this);

	private View.OnClickListener backListener = new BackClickListener2(this);

	private View.OnClickListener closeListener = new HomeClickListener(this);
	
	private View.OnClickListener getCodeListener = new BindPhoneClickListener2(this);

	private View.OnClickListener submitListener = new SubmitClickListener(this);
	
	/**
	 * Each call creates and starts a fresh CountdownThread2 and keeps it in countdownThread.
	 */
	final void startCountdown() {

		countdownThread = new CountdownThread2(this);
		countdownThread.start();
	}
	
	/**
	 * Checks the entered phone number (11 digits starting with 1) and requests a verify code.
	 */
	static void requestVerifyCode(CellUserBindPhone phone) {
		// Stored in the field so that doBindPhone later sends this value.
		phone.phoneNumber = phone.phoneInput.getText().toString();
		String number = phone.phoneNumber;
		int valid;
		if (number != null && "".equals(number)) {
			showToast(phone.getResources().getString(R.string.phone_empty));
			valid = 0;
		} else if (number != null && number.length() != 11 || !"1".equals(number.substring(0, 1))) {
			showToast(phone.getResources().getString(R.string.phone_invalid));
			valid = 0;
		} else {
			valid = 1;
		}
		if (valid != 0) {
			Resources resources = phone.getResources();
			// The wait dialog is shown before the worker thread starts.
			UIActivity.showDialog(phone, resources.getString(R.string.please_wait), resources.getString(R.string.sending_code), true, false,
					null);
			// The fetch task runs on its own thread, off the UI thread.
			new Thread(new BindPhoneFetchTask(phone)).start();
		}
	}
	
	/**
	 * Checks phone number, verify code and password, then binds the phone in the background.
	 */
	static void submitBind(CellUserBindPhone phone) {
		phone.inputPhone = phone.phoneInput.getText().toString();
		// Unlike requestVerifyCode, only the length is checked here. Any length other than 11,
		// including empty, shows the same toast and clears the field.
		if (phone.inputPhone != null && phone.inputPhone.length() == 11) {
			phone.verifyCode = phone.codeInput.getText().toString();
			// The verify code must be exactly 6 characters; otherwise the code field is cleared.
			if (phone.verifyCode != null && phone.verifyCode.length() == 6) {
				// The password source depends on ProgramName: MyAccount requires a typed password,
				// and Register takes the "accountPassword" intent extra. Any other program leaves
				// the field as it was, which is null if never set.
				if ("CellUserMyAccount".equals(ProgramName.getName())) {
					phone.password = phone.passwordInput.getText().toString();
					if (phone.password == null || "".equals(phone.password)) {
						showToast("密码不能为空");
						return;
					}
				} else if ("CellUserRegister".equals(ProgramName.getName())) {
					phone.password = phone.getIntent().getStringExtra("accountPassword");
				}
				UIActivity.showDialog(phone, phone.getResources().getString(R.string.please_wait),
						"正在绑定手机号", true, false, null);
				// The bind request runs on a new thread after the dialog is up.
				new Thread(new BindPhoneRequestTask(phone)).start();
			} else {
				showToast("验证码不能为空");
				phone.codeInput.setText("");
			}
		} else {
			showToast("手机号不能为空");
			phone.phoneInput.setText("");
		}
	}
	
	/**
	 * Restarts the countdown at 120 seconds and returns that value.
	 */
	static long resetCountdown(CellUserBindPhone phone) {
		phone.countdownSeconds = 120L;
		return 120L;
	}
	
	static void doBindPhone(CellUserBindPhone phone) {
		LoginManager.getInstance();
		// Blocking call; the Status it returns carries the bind result.
		Status result = LoginManager.loginWithVerification(phone.phoneNumber, phone.sentPhone, phone.verifyCode, phone.password);
		// The result goes back to the UI thread, since Android views may only be touched there.
		phone.runOnUiThread(new BindPhoneResultRunnable(phone, result));
	}
	
	/**
	 * Returns to the page that opened the binding, or to the main page if it is not open.
	 */
	static void exitToSource(CellUserBindPhone phone) {
		// The keyboard is closed before leaving the screen.
		phone.closeInputMethod();
		// Each known module name maps to an activity to return to; "CellCollectionTrack" maps to
		// CellCollectionMyTrack. If the mapped activity is not open, the user lands on
		// CellMainActivity.
		String source = ModuleHolder.getName();
		// A null or empty source skips every branch and ends at the final CellMainActivity exit.
		if (source != null && !"".equals(source)) {
			if ("CellUserMyUU".equals(source)) {
				if (UIActivity.IsActivityOpened(CellUserMyUU.class)) {
					UIActivity.ExitToActivity(CellUserMyUU.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if ("CellUserMyAccount".equals(source)) {
				if (UIActivity.IsActivityOpened(CellUserMyAccount.class)) {
					UIActivity.ExitToActivity(CellUserMyAccount.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if ("CellCollectionMarkPoint".equals(source)) {
				if (UIActivity.IsActivityOpened(CellCollectionMarkPoint.class)) {
					UIActivity.ExitToActivity(CellCollectionMarkPoint.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if ("CellPTTMessages".equals(source)) {
				if (UIActivity.IsActivityOpened(CellPTTMessages.class)) {
					UIActivity.ExitToActivity(CellPTTMessages.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if ("CellMall".equals(source)) {
				if (UIActivity.IsActivityOpened(CellMall.class)) {
					UIActivity.ExitToActivity(CellMall.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if ("CellCollectionTrack".equals(source)) {
				if (UIActivity.IsActivityOpened(CellCollectionMyTrack.class)) {
					UIActivity.ExitToActivity(CellCollectionMyTrack.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if ("CellSearchNameViewPager".equals(source)) {
				if (UIActivity.IsActivityOpened(CellSearchNameViewPager.class)) {
					UIActivity.ExitToActivity(CellSearchNameViewPager.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			// "main" and unknown names both fall through to CellMainActivity, so every path
			// without a matching open activity ends there.
			if (!"main".equals(source)) {
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
		}
		UIActivity.ExitToActivity(CellMainActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_bind_phone);
		
		userEngine = LoginManager.getInstance();
		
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
		
		Intent intent = this.getIntent();
		// A "source" extra of 1 shows the change-phone title; 0 or a missing extra shows the bind
		// title.
		if (intent != null && intent.getIntExtra("source", 0) == 1) {
			titleView.setText(this.getResources().getString(
					R.string.cell_user_change_phone_title));
		} else {
			titleView.setText(this.getResources().getString(
					R.string.cell_user_bind_phone_title));
		}
		homeButton = (ImageButton) topbar
				.findViewById(R.id.BtnNavbarClose);
		homeButton.setOnClickListener(closeListener);
		
		boundPhoneText = (TextView)this.findViewById(R.id.alreadyBoundPhoneNumber);
		
		phoneInput = (EditText)this.findViewById(R.id.phoneInput);
		phoneInput.setOnKeyListener(keyListener);
		// Padding of 10 px on the left only; top, right and bottom padding are cleared.
		phoneInput.setPadding(10, 0, 0, 0);
		
		codeInput = (EditText)this.findViewById(R.id.codeInput);	
		codeInput.setOnKeyListener(keyListener);
		codeInput.setPadding(10, 0, 0, 0);
		
		passwordInput = (EditText)this.findViewById(R.id.editVerifyPassword);
		passwordInput.setOnKeyListener(keyListener);
		passwordInput.setPadding(10, 0, 0, 0);
		
		getCodeButton = (Button)this.findViewById(R.id.buttonAskVerifyCode);		
		getCodeButton.setOnClickListener(this.getCodeListener);

		submitButton = (Button)this.findViewById(R.id.btnBindMailSubmit);		
		submitButton.setOnClickListener(this.submitListener);
			
		this.phoneNumber = DeviceInfo.osVersion;
		sentPhone = DeviceInfo.deviceModel;
		// Register hides the password field because submitBind takes the password from the intent.
		// MyAccount shows the field and, when "source" is nonzero, also shows the already bound
		// number.
		if ("CellUserRegister".equals(ProgramName.getName())) {
			passwordInput.setVisibility(View.GONE);
		} else if ("CellUserMyAccount".equals(ProgramName.getName())) {
			Intent temp = this.getIntent();
			int source = temp.getIntExtra("source", 0);
			if(source != 0){
				boundPhoneText.setText("已绑定的手机号:" + this.getIntent().getStringExtra("phoneNumber"));
			}
			passwordInput.setVisibility(View.VISIBLE);
		}
		
		// Resume the 120 second countdown if a code was requested recently
		long nowTime = System.currentTimeMillis() / 1000;
		// Timestamps are compared in seconds, and 0 means no code was requested. If the code was
		// requested 45 s ago, countdownSeconds = 120 - 45 = 75, and the phone field is locked to
		// the number the code was sent to.
		if (nowTime - DeviceInfo.getTimestamp() < 120 && DeviceInfo.getTimestamp() != 0) {
			countdownSeconds = 120 - (nowTime - DeviceInfo.getTimestamp());
			sentPhone = DeviceInfo.deviceModel;
			this.phoneNumber = DeviceInfo.osVersion;
			phoneInput.setText(this.phoneNumber);
			phoneInput.setEnabled(false);
			codeInput.setHint(this.getResources().getString(R.string.user_register_code) + sentPhone);
			codeInput.setEnabled(true);
			codeInput.requestFocus();
			startCountdown();
		} else {
			// With no recent request, both input fields are prefilled and enabled only when both
			// seeds are non-empty. Otherwise the code field stays disabled and shows only the base
			// hint.
			if (phoneNumber != null && !("".equals(phoneNumber)) && sentPhone != null && !("".equals(sentPhone))) {
				phoneInput.setText(phoneNumber);	
				codeInput.setHint(this.getResources().getString(R.string.user_register_code) + sentPhone);				
				phoneInput.setEnabled(true);
				codeInput.setEnabled(true);			
			} else {
				codeInput.setHint(this.getResources().getString(R.string.user_register_code));
				codeInput.setEnabled(false);
			}
		}		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    boolean consumed = false;

	    // A nonzero "cancelDialog" extra makes Back open a confirmation dialog and consume the
	    // key; any other key, or no extra, gets default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.getIntent() != null)
	    		&& (this.getIntent().getIntExtra("cancelDialog", 0) != 0)) {

			BindPhoneConfirmDialog confirmDialog = new BindPhoneConfirmDialog(
					this, this);
			confirmDialog.show();
			consumed = true;
		}else {
	       consumed = super.onKeyDown(keyCode, event);
	    }
	    
	    return consumed;
	}

}
