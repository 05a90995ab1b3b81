/*
 * Lets the signed-in user edit their profile and save it. onCreate binds the views and fills
 * placeholder values. onResume then overwrites them with the stored UserManager.getUserInfo() data
 * and the Session account id. The confirm button runs saveUserInfo, which copies every input onto
 * the user info object, shows a progress dialog and hands the save to a UserInfoSaveTask thread.
 * The next onResume dismisses that dialog. The back button, back key and menu item each leave the
 * screen, sending guests to CellFU.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.uu.data.GuestState;
import com.uu.engine.user.UserManager;
import com.uu.engine.user.model.UserInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.base.UICell;
import com.uu.uueeye.util.Session;

public class CellUserEditInfo extends UICell {
	private ImageButton backButton;		// 左上角"返回"按钮
	private ImageButton confirmButton;	// 右上角"确定"按钮

	/**
	 * Placeholder used for both the birthday field and the birthday box. An empty box on save is
	 * replaced by the unpadded "1980-1-1" instead.
	 */
	private String defaultBirthday = "1980-01-01";
	private EditText accountEdit;
	EditText nicknameEdit;
	EditText birthdayEdit;
	EditText addressEdit;
	EditText remarkEdit;
	RadioButton maleRadio;
	RadioButton femaleRadio;
	EditText phoneEdit;
	EditInfoHelper helper;
	UserInfo userInfo;

	/**
	 * Working copies of the profile values. onResume fills them from the stored user info, and
	 * saveUserInfo refills them from the inputs.
	 */
	String accountName = "";
	String nickname = "";
	String userId = "";
	String birthday = defaultBirthday;
	String address = "";
	String gender = "男";
	String remark = "";
	String phone = "";

	boolean hasChanged = false;
	private boolean fromManageAccount = false;

	// 监听输入框touch事件
	private View.OnTouchListener birthdayTouchListener = new BirthdayTouchListener(this);

	// 监听输入框焦点改变事件
	private View.OnFocusChangeListener birthdayFocusListener = new View.OnFocusChangeListener() {
		// Gaining focus on the birthday box closes the soft keyboard. Touches on that box go to
		// BirthdayTouchListener.
		public void onFocusChange(View paramView, boolean paramBoolean) {
			if (paramBoolean) {
				hideKeyboard();
			}
		}
	};

	// "确定"点击事件
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			saveUserInfo();
		}
	};

	// 隐藏软键盘
	private void hideKeyboard() {
		// "input_method" is the string value of Context.INPUT_METHOD_SERVICE. HIDE_NOT_ALWAYS
		// leaves a keyboard open if it was shown with SHOW_FORCED.
		InputMethodManager im = (InputMethodManager) birthdayEdit.getContext().getSystemService("input_method");
		im.hideSoftInputFromWindow(birthdayEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 读取输入并提交用户信息
	private void saveUserInfo() {
		// An empty birthday box is saved as "1980-1-1", so the birthday is never blank.
		birthday = birthdayEdit.getText().toString();
		if (birthday.length() == 0 || "".equals(birthday)) {
			birthday = "1980-1-1";
		}
		address = addressEdit.getText().toString();
		remark = remarkEdit.getText().toString();
		nickname = nicknameEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		// 两个都未选中时按男性处理
		if (maleRadio.isChecked() || !femaleRadio.isChecked()) {
			gender = getResources().getString(2131296592);
		} else {
			gender = getResources().getString(2131296593);
		}

		// The session account name, userId when one is set and the values read above are written
		// onto this object before the save thread starts.
		userInfo = UserManager.getUserInfo();
		// accountName holds the Session account id loaded in onResume.
		userInfo.setAccount(accountName);
		// userId starts empty, and while it is empty the stored user id is left as it was.
		if (userId.length() > 0) {
			userInfo.setUserId(userId);
		}
		userInfo.setBirthday(birthday);
		userInfo.setGender(gender);
		userInfo.setRemark(remark);
		userInfo.setNickname(nickname);
		userInfo.setAddress(address);
		userInfo.setPhone(phone);

		Resources resources = getResources();
		// The dialog is opened before the thread starts, so it is already showing while the save
		// runs. onResume closes it.
		UIActivity.showProgressDialog(this, resources.getString(2131296266), resources.getString(2131296534), false);
		// The save runs off the UI thread. The task gets this activity and the resources it needs
		// for its own messages.
		new Thread(new UserInfoSaveTask(this, resources)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903093);
		((TextView) findViewById(R.id.textTitle)).setText(2131296589);
		backButton = (ImageButton) findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// If CellMenu is already on the stack, every other activity is finished. Otherwise
				// CellMenu is started fresh. Either way this screen finishes.
				if (UIActivity.hasActivity(CellMenu.class)) {
					UIActivity.finishActivitiesExcept(CellMenu.class);
				}else{
					startActivity(new Intent(CellUserEditInfo.this, CellMenu.class));
				}
				finish();
			}
		});
		confirmButton = (ImageButton) findViewById(R.id.buttonRightMenu);
		confirmButton.setBackgroundResource(2130837633);
		confirmButton.setOnClickListener(confirmClickListener);
		
		// Read once here for the default nickname and the account box. onResume reads it again.
		String accountId = Session.getAccountId();		// 读取用户id

		accountEdit = (EditText) findViewById(R.id.editTextUserName);
		nicknameEdit = (EditText) findViewById(R.id.editTextUserNickName);
		birthdayEdit = (EditText) findViewById(R.id.editTextBirthday);
		addressEdit = (EditText) findViewById(R.id.editTextAddress);
		remarkEdit = (EditText) findViewById(R.id.editTextRemark);
		maleRadio = (RadioButton) findViewById(R.id.radioButtonMale);
		femaleRadio = (RadioButton) findViewById(R.id.radioButtonFemale);
		phoneEdit = (EditText) findViewById(R.id.editTextPhone);

		// These are placeholders only; onResume replaces them whenever the stored values are not
		// null.
		birthdayEdit.setText(defaultBirthday);
		// gender still holds its field default "男" here, so the male radio gets checked.
		if (gender.equals("女")) {
			femaleRadio.setChecked(true);
		}else {
			maleRadio.setChecked(true);
		}
		
		// Example: account id "12345678" gives the 10-character nickname "悠悠12345678" with the
		// cursor at position 10.
		nickname =  "悠悠" + accountId;
		nicknameEdit.setText(nickname);
		// The cursor never goes past position 15, so a 20-character nickname puts it at 15.
		if(nickname.length() > 15){
			nicknameEdit.setSelection(15);
		}else{
			nicknameEdit.setSelection(nickname.length());			
		}

		accountEdit.setText(accountId);
		// The account box is shown but cannot be focused or edited, so saveUserInfo takes the
		// account from accountName instead.
		accountEdit.setFocusable(false);
		accountEdit.setEnabled(false);	// 禁止修改
		
		birthdayEdit.setOnTouchListener(birthdayTouchListener);
		birthdayEdit.setOnFocusChangeListener(birthdayFocusListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Removing group 0 and then clearing ensures the menu holds only the single item with id
		// 1, which onOptionsItemSelected handles.
		if (menu.size() != 0) {
			menu.removeGroup(0);
		}
		menu.clear();
		menu.add(0, 1, 1, getResources().getString(2131296311)).setIcon(2130837728);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back always finishes this screen and returns false without calling super. Guests are
		// first sent to CellFU.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(GuestState.isGuest()){
				Intent intent = new Intent();
				intent.setClass(CellUserEditInfo.this, CellFU.class);
				startActivity(intent);
			}
			finish();
			result = false;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case 1:
			// Guests go to CellFU. With fromManageAccount set, the code returns to CellMenu, and
			// the break skips finish() when CellMenu already exists. In every other case the
			// screen simply finishes.
			if (GuestState.isGuest()) {
				Intent intent = new Intent();
				intent.setClass(CellUserEditInfo.this, CellFU.class);
				startActivity(intent);
			}else if(fromManageAccount == true){
				if (hasActivity(CellMenu.class)) {
					finishActivitiesExcept(CellMenu.class);
					break;
				}
				startActivity(new Intent(CellUserEditInfo.this, CellMenu.class));
			}
			finish();
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Closes the progress dialog opened by saveUserInfo, if one is showing.
		UIActivity.dismissProgressDialog();
		super.onResume();

		InputMethodManager im = (InputMethodManager) birthdayEdit.getContext()
				.getSystemService("input_method");
		im.hideSoftInputFromWindow(birthdayEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// Each stored value is checked for null before it is shown; a null leaves the onCreate
		// placeholder in place.
		UserInfo info = UserManager.getUserInfo();
		birthday = info.getBirthday();
		nickname = info.getNickname();
		address = info.getAddress();
		gender = info.getGender();
		remark = info.getRemark();
		accountName = Session.getAccountId();
		phone = info.getPhone();

		accountEdit.setText(accountName);
		if (nickname != null) {
			nicknameEdit.setText(nickname);
			// Cursor positions are capped per field: nickname 15, address 20, phone 11, remark 30.
			// For example, a 12-character phone puts the cursor at 11.
			if(nickname.length() > 15){
				nicknameEdit.setSelection(15);
			}else{
				nicknameEdit.setSelection(nickname.length());			
			}
		}

		if (birthday != null) {
			birthdayEdit.setText(birthday);
			birthdayEdit.setSelection(birthday.length());
		}

		if (address != null) {
			addressEdit.setText(address);
			if(address.length() > 20){
				addressEdit.setSelection(20);
			}else{
				addressEdit.setSelection(address.length());			
			}
		}

		if (phone != null) {
			phoneEdit.setText(phone);
			if(phone.length() > 11){
				phoneEdit.setSelection(11);
			}else{
				phoneEdit.setSelection(phone.length());			
			}
		}

		if (remark != null) {
			remarkEdit.setText(remark);
			if(remark.length() > 30){
				remarkEdit.setSelection(30);
			}else{
				remarkEdit.setSelection(remark.length());			
			}
		}

		if (gender != null) {
			// Any stored gender other than "女" checks male. A null gender leaves the radios
			// unchanged.
			if ("女".equals(gender)) {
				femaleRadio.setChecked(true);
			} else {
				maleRadio.setChecked(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
