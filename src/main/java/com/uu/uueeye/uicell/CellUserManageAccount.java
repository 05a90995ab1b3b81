/*
 * Shows the signed-in user's profile as read-only text and opens the account actions from an
 * options menu. onCreate binds the text views and shows the field defaults, and each onResume
 * starts a UserInfoLoadThread. registerMessageListeners attaches listeners for messages 1585 and
 * 1586, each given this activity. The menu, also opened by the right title button, leads to
 * profile editing, password change, safety settings, a ManageAccountDialog, or back to CellMenu.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.engine.user.model.UserInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.base.UICell;

public class CellUserManageAccount extends UICell {
	public static boolean accountChanged = false;
	private ImageButton backButton;	// 左上角"返回"按钮
	private ImageButton menuButton;	// 右上角"选项"按钮
	private TextView accountText;
	private TextView nicknameText;
	private TextView genderText;
	private TextView birthdayText;
	private TextView remarkText;
	private TextView phoneText;
	private TextView addressText;

	UserInfo userInfo;
	String accountName = "";
	String nickname = "";
	String gender = "男";
	String birthday = "1980-01-01";
	String address = "";
	String remark = "";
	String phone = "";

	boolean needsRefresh = false;

	/**
	 * Copies the current field values into the text views. Changing a field has no visible effect
	 * until this runs. onCreate calls it with the defaults.
	 */
	final void refreshViews() {
		accountText.setText(accountName);
		nicknameText.setText(nickname);
		birthdayText.setText(birthday);
		addressText.setText(address);
		remarkText.setText(remark);
		genderText.setText(gender);
		phoneText.setText(phone);
	}

	@Override
	protected final void registerMessageListeners() {
		super.registerMessageListeners();
		// Both listeners receive this activity so they can update its fields and views.
		registerListener(1585, new UserInfoResultListener(this));
		registerListener(1586, new UserInfoChangedListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903099);
		((TextView) findViewById(R.id.textTitle)).setText(2131296517);
		backButton = (ImageButton) findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		menuButton = (ImageButton) findViewById(R.id.buttonRightMenu);
		menuButton.setBackgroundResource(2130837839);
		menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openOptionsMenu(); 
			}
		});
		
		accountText = (TextView) findViewById(R.id.textViewUserName);
		nicknameText = (TextView) findViewById(R.id.textViewUserNickName);
		genderText = (TextView) findViewById(R.id.textViewGender);
		birthdayText = (TextView) findViewById(R.id.textViewBirthday);
		remarkText = (TextView) findViewById(R.id.textViewRemark);
		phoneText = (TextView) findViewById(R.id.textViewPhone);
		addressText = (TextView) findViewById(R.id.textViewAddress);

		refreshViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		Intent intent;
		switch (menuItem.getItemId()) {
		case 1:
			intent = new Intent();
			intent.setClass(this, CellUserEditInfo.class);
			// The boolean extra "isFromManageAccount" is attached for the edit screen.
			intent.putExtra("isFromManageAccount", true);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent();
			intent.setClass(this, CellUserModifyPassword.class);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent();
			intent.setClass(this, CellUserSafetySetting.class);
			startActivity(intent);
			break;
		case 4:
			(new ManageAccountDialog(this, this)).show();
			break;
		case 5:
			// When CellMenu exists, everything else is finished and this method does not call
			// finish() itself. Otherwise CellMenu is started and this screen finishes.
			if(UIActivity.hasActivity(CellMenu.class)){
				finishActivitiesExcept(CellMenu.class);
			}else{
				startActivity(new Intent(CellUserManageAccount.this, CellMenu.class));
				finish();
			}
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is shown. Item ids 1 to 5 match the cases in
		// onOptionsItemSelected, and items 4 and 5 share order 4.
		if (menu.size() != 0) {
			menu.removeGroup(0);
		}
		menu.clear();
		menu.add(0, 1, 1, getResources().getString(2131296589)).setIcon(2130837722);
		menu.add(0, 2, 2, getResources().getString(2131296574)).setIcon(2130837724);
		menu.add(0, 3, 3, getResources().getString(2131296549)).setIcon(2130837729);
		menu.add(0, 4, 4, getResources().getString(2131296568)).setIcon(2130837731);
		menu.add(0, 5, 4, getResources().getString(2131296311)).setIcon(2130837728);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new load thread starts on every resume, including the first one after onCreate.
		new UserInfoLoadThread(this).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
