/*
 * Runs the change-password screen. The title bar's right text submits through submitListener, and
 * both password inputs share one TextWatcher. A checkbox with a visibility listener is switched on
 * at start. checkInput copies the raw input into oldPassword and newPassword, so it must run
 * before submitPassword. submitPassword calls LoginManager.login with the current uucode, a null
 * second argument and the new password. It then posts a ModifyPasswordDoneRunnable carrying the
 * returned Contact through runOnUiThread, so submitPassword may be called from a worker thread.
 */
package com.uu.uueeye.uicell.user;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Contact;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellUserModifyPassword extends UIActivity {
	
	EditText oldPasswordInput;
	EditText newPasswordInput;
	CheckBox showPasswordCheck;
	/**
	 * Raw, untrimmed input as last copied by checkInput.
	 */
	String oldPassword ;
	String newPassword;

	private CompoundButton.OnCheckedChangeListener checkedListener =new  PasswordVisibilityListener(this) ; 
	private final TextWatcher passwordWatcher = new ModifyPasswordNoChineseTextWatcher(this) ;
	private View.OnClickListener submitListener  =new ModifyPasswordClickListener(this) ;

	/**
	 * Checks the old password first and the new one only after the old passes. Lengths are counted
	 * on the trimmed text and must be 6 to 16. DisplayUtil.isValidPassword receives the untrimmed text, spaces
	 * included.
	 */
	static boolean checkInput(CellUserModifyPassword activity) {
		boolean result = false;
		activity.oldPassword = activity.oldPasswordInput.getText().toString();
		activity.newPassword = activity.newPasswordInput.getText().toString();
		Resources resources = activity.getResources();
		// Example: an old password "abc" gives 3 and the old-password length toast, and the new
		// password is never examined.
		int oldLength = activity.oldPassword.trim().length();
		if (oldLength == 0) {
			showToast(resources.getString(R.string.old_password_empty));
		} else if (6 <= oldLength && 16 >= oldLength) {
			if (!DisplayUtil.isValidPassword(activity.oldPassword)) {
				showToast(resources.getString(R.string.old_password_invalid));
			} else {
				int newLength = activity.newPassword.trim().length();
				if (newLength == 0) {
					showToast(resources.getString(R.string.new_password_empty));
				} else if (6 <= newLength && 16 >= newLength) {
					if (!DisplayUtil.isValidPassword(activity.newPassword)) {
						showToast(resources.getString(R.string.new_password_invalid));
					} else {
						result = true;
					}
				} else {
					showToast(resources.getString(R.string.new_password_length_invalid));
				}
			}
		} else {
			showToast(resources.getString(R.string.old_password_length_invalid));
		}
		return result;
	}

	/**
	 * newPassword must already be set by checkInput; oldPassword is not passed to login.
	 */
	static void submitPassword(CellUserModifyPassword activity) {
		// Whatever login returns, null included, goes to the runnable unchanged.
		Contact result = LoginManager.getInstance().login(LoginManager.getInstance().getUucode(), null, activity.newPassword);
		activity.runOnUiThread(new ModifyPasswordDoneRunnable(activity, result));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_modify_password);
		
		
		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.topbar);
		TextView text = (TextView) titleLayout.findViewById(R.id.title);
		text.setText(getResources().getString(R.string.cell_user_modify_password));
		
		View backButton = this.findViewById(R.id.ImageButtonBack);
		backButton.setOnClickListener(new ModifyPasswordFinishClickListener(this));
		
		 TextView titleRightText = (TextView)findViewById(R.id.title_right_text);
		 titleRightText.setVisibility(View.VISIBLE) ;
		 // Reuses the shared title bar's right text view as the submit control; it is made visible
		 // here because this screen needs it.
		 titleRightText.setText("完成");
		 titleRightText.setOnClickListener(submitListener);
		 
		 
		 oldPasswordInput = (EditText)findViewById(R.id.cell_user_password_input_oldpassword);
		 newPasswordInput = (EditText)findViewById(R.id.cell_user_password_input_password);
		 showPasswordCheck = (CheckBox)findViewById(R.id.cell_user_password_input_checkbox);
		 
		 // The listener is registered first, so setChecked(true) below reaches it whenever that
		 // call changes the box's state.
		 showPasswordCheck.setOnCheckedChangeListener(checkedListener);
		 oldPasswordInput.addTextChangedListener(passwordWatcher);
		 // The same watcher instance serves both inputs.
		 newPasswordInput.addTextChangedListener(passwordWatcher);
		 showPasswordCheck.setChecked(true);
	}
}
