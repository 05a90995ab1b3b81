/*
 * Shows the login screen and checks the typed account and password before login. The layout is
 * chosen by screen orientation, initViews binds every view and listener, and loadHistory fills a
 * dropdown with up to three saved account names from AccountHistory. On first launch the first
 * saved name is prefilled. The historyShown flag tracks the dropdown; it is opened or closed by
 * the dropdown button, a tap on the input layout, any scroll touch, or picking a name. On a
 * configuration change the typed values are read out, the layout is replaced and rebound, and the
 * values are written back.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.data.AccountHistory;
import com.uu.engine.user.UserSettings;
import com.uu.model.HistoryAccount;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.base.UICell;
import com.uu.uueeye.util.InputChecker;
import com.uu.uueeye.util.LoginPreparer;
import com.uu.uueeye.util.Session;

import java.util.ArrayList;

public class CellUserLogin extends UICell {
	private ImageButton backButton;		// 左上角"返回"按钮
	private ImageButton confirmButton;	// 右上角"确定"按钮
	private ScrollView scrollView;		// 滚动条

	EditText accountEdit;
	EditText passwordEdit;
	CheckBox rememberCheckBox;		// "保存密码"多选框
	private LinearLayout historyLayout;
	private TextView registerText;
	private TextView forgetPasswordText;

	String account;		// 输入帐号（或手机）
	String password;	// 输入密码
	/**
	 * Raw list returned by AccountHistory.getAccounts(); its items are HistoryAccount.
	 */
	ArrayList historyAccounts; // 帐号对象

	private ArrayAdapter historyAdapter;
	private RelativeLayout historyPanel;
	private ListView historyList;				// 帐号列表
	private ImageButton dropdownButton;
	private TextView clearHistoryText;

	/**
	 * True while the dropdown panel is visible. onConfigurationChanged reads it to restore the
	 * panel after the layout is rebuilt.
	 */
	boolean historyShown;		// 监控 下拉帐号列表状态 
	UserLoginHelper loginHelper;
	/**
	 * Cleared on every onResume.
	 */
	boolean loggingIn = false;				// 是否已持有登陆请求
	/**
	 * Initial state of the remember checkbox, applied in initViews. readInputs refreshes it from
	 * the checkbox.
	 */
	boolean rememberPassword = true;
	/**
	 * Set to the full number of saved accounts, then capped at 3 once the names are loaded. It
	 * also sets the list height.
	 */
	int historyCount = 0;
	/**
	 * Names shown in the dropdown. Their positions match the list positions used by
	 * historyItemClickListener.
	 */
	ArrayList historyNames = new ArrayList();		// 帐号列表

	private boolean firstLaunch = true;

	// 点击帐号和密码输入框后布局
	private View.OnClickListener historyLayoutClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// A tap closes an open dropdown. It opens the dropdown only while the remember
			// checkbox is ticked.
			if (historyShown == true) {
				hideHistory();
			}else if (rememberCheckBox.isChecked() == true) {
				showHistory();
			}
		}
	};

	// 登录
	private View.OnClickListener confirmClickListener = new LoginClickListener(this);

	// 跳转到 注册帐号
	private View.OnClickListener registerClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(CellUserLogin.this, CellUserRegister.class);
			startActivity(intent);
		}
	};

	// 跳转到 找回密码
	private View.OnClickListener forgetPasswordClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(CellUserLogin.this, CellUserForgetPassword.class);
			startActivity(intent);
		}
	};

	// 清除历史帐号
	private View.OnClickListener clearHistoryClickListener = new ClearHistoryClickListener(this);

	// 显示/隐藏 帐号列表
	private View.OnClickListener dropdownClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Opening the dropdown also ticks the remember checkbox; closing it leaves the
			// checkbox alone.
			if (historyShown != true) {
				showHistory();
				rememberCheckBox.setChecked(true);
				return;
			}
			hideHistory();
		}
	};

	// 帐号列表布局点击事件
	private View.OnClickListener historyPanelClickListener = new View.OnClickListener() {
		// Registering a listener makes the panel clickable, so taps on it are handled here and do
		// nothing.
		public void onClick(View view) {
		}
	};

	// 选择历史帐号
	private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View view, int position,long id) {
			// position indexes historyNames, the same list the adapter displays. Focus then moves
			// to the password so it can be typed next.
			String name = (String) historyNames.get(position);
			account = name;							// 帐号最终输入结果
			accountEdit.setText(account);
			accountEdit.setSelection(account.length());
			hideHistory();
			passwordEdit.requestFocus();
		}
	};

	// 密码输入监听
	private final TextWatcher passwordWatcher = new PasswordTextWatcher(this);

	// 检查帐号和密码的输入
	boolean validateInputs() {
		// Checks run in order and stop at the first failure, each showing its own prompt. The
		// account must be non-empty and exactly 8 characters, so "1234567" fails. The trimmed
		// password must be 6 to 16 characters, so "  abc  " fails at length 3. Finally
		// InputChecker checks the untrimmed password.
		readInputs();
		Resources resources = getResources();
		if (account.length() == 0) {
			showStatusPrompt(resources.getString(2131296541));
			return false;
		}
		if (8 != account.length()) {
			showStatusPrompt(resources.getString(2131296542));
			return false;
		}
		int length = password.trim().length();
		if (length == 0) {
			showStatusPrompt(resources.getString(2131296538));
			return false;
		}
		if (length < 6 || length > 16) {
			showStatusPrompt(resources.getString(2131296539));
			return false;
		}
		if (!InputChecker.isValidPassword(password)) {
			showStatusPrompt(resources.getString(2131296540));
			return false;
		}
		return true;
	}

	// 初始化界面控件
	private void initViews() {
		// Runs from onCreate and again after each configuration change. Every view field, listener
		// and the loginHelper are rebound to the current layout.
		loginHelper = new UserLoginHelper(this, this);
		((TextView) findViewById(R.id.textTitle)).setText(getResources()
				.getString(2131296564));
		backButton = (ImageButton) findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The screen finishes in all cases. CellMenu is started only when firstLaunch is
				// false and both CellUserManageAccount and CellMenu are on the stack.
				finish();
				if (firstLaunch == false && UIActivity.hasActivity(CellUserManageAccount.class) 
						&& UIActivity.hasActivity(CellMenu.class)) {
					startActivity(new Intent(CellUserLogin.this, CellMenu.class));
				}
			}
		});

		confirmButton = (ImageButton) findViewById(R.id.buttonRightMenu);
		confirmButton.setBackgroundResource(2130837633);
		confirmButton.setOnClickListener(confirmClickListener);

		accountEdit = (EditText) findViewById(R.id.editTextUserName);
		passwordEdit = (EditText) findViewById(R.id.EditTextPassword);
		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
			}
		});
		passwordEdit.addTextChangedListener(passwordWatcher);

		historyLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		historyLayout.setOnClickListener(historyLayoutClickListener);

		rememberCheckBox = (CheckBox) findViewById(R.id.checkBoxRememberPwd);
		// A checkbox tap re-reads the inputs, so rememberPassword follows the new checked state.
		rememberCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				readInputs();
			}
		});
		rememberCheckBox.setChecked(rememberPassword);

		registerText = (TextView) findViewById(R.id.textViewRegister);
		registerText.setOnClickListener(registerClickListener);
		forgetPasswordText = (TextView) findViewById(R.id.textViewForgetPassword);
		forgetPasswordText.setOnClickListener(forgetPasswordClickListener);

		historyPanel = (RelativeLayout) findViewById(R.id.relativeLayout2);
		historyPanel.setOnClickListener(historyPanelClickListener);

		historyList = (ListView) findViewById(R.id.listViewHistoryText);
		historyList.setOnItemClickListener(historyItemClickListener);

		dropdownButton = (ImageButton) findViewById(R.id.buttonShowHistory);
		dropdownButton.setOnClickListener(dropdownClickListener);

		clearHistoryText = (TextView) findViewById(R.id.textViewClearHistory);
		clearHistoryText.setOnClickListener(clearHistoryClickListener);

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		// Any touch on the scroll area closes the dropdown. Returning false lets the scroll view
		// still handle the touch.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				hideHistory();
				return false;
			}
		});
	}

	// 加载帐号列表
	private void loadHistory() {
		// 加载帐号列表
		historyAccounts = AccountHistory.getAccounts();
		// A null result leaves the previous names and adapter untouched.
		if (historyAccounts == null) {
			return;
		}

		// The uncapped count sets the height first. With 5 accounts the list gets 3 rows and the
		// clear link is left as it is. With 0 accounts the height is 0, the link is hidden, and
		// the old adapter stays in place.
		historyCount = historyAccounts.size();		// 更新数量
		updateHistoryHeight();

		if (historyCount > 0) {
			// The names are cleared before refilling so that a second load, such as after a
			// rotation, does not duplicate entries.
			historyAdapter = null;
			historyNames.clear();

			// After this cap, later updateHistoryHeight calls take the else branch, which hides
			// the clear link; showHistory shows it again while accounts are listed.
			if (historyCount > 3) { // 最多显示3个相关帐号
				historyCount = 3;
			}

			for (int i = 0; i < historyCount; i++) {
				HistoryAccount history = (HistoryAccount) historyAccounts.get(i);
				historyNames.add(history.getName());
			}

			// A new adapter is built over historyNames each time and attached to the list.
			historyAdapter = new ArrayAdapter(CellUserLogin.this, 2130903077, 2131493099, historyNames);

			historyList.setAdapter(historyAdapter);
		}
	}

	private void updateHistoryHeight() {
		// Height is one row dimension times min(historyCount, 3). For example, 2 accounts give a
		// list two rows tall.
		if (historyCount > 3) {
			float value = getResources().getDimension(2131230726) * 3.0F;

			historyList.getLayoutParams().height = (int) value;
		} else {
			float value = getResources().getDimension(2131230726)
					* historyCount;

			historyList.getLayoutParams().height = (int) value;
			clearHistoryText.setVisibility(View.GONE);
		}
	}

	// 读取输入框的值
	final void readInputs() {
		// Must run before validateInputs uses the fields and before a layout swap discards the old
		// edit boxes.
		account = accountEdit.getText().toString();
		password = passwordEdit.getText().toString();
		rememberPassword = rememberCheckBox.isChecked();
	}

	// 显示帐号列表
	final void showHistory() {
		historyShown = true;
		historyPanel.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.VISIBLE);

		updateHistoryHeight(); // 更新列表高度（通过historyCount）
		// updateHistoryHeight may have just hidden the clear link. It is shown again here whenever
		// at least one account is listed.
		if (historyCount > 0) {
			clearHistoryText.setVisibility(View.VISIBLE);
		}
		dropdownButton.setImageDrawable(getResources().getDrawable(2130837583));
	}

	// 隐藏帐号列表
	final void hideHistory() {
		historyShown = false;
		historyPanel.setVisibility(View.GONE);
		historyList.setVisibility(View.GONE);
		clearHistoryText.setVisibility(View.GONE);
		dropdownButton.setImageDrawable(getResources().getDrawable(2130837755));
	}

	// 按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back stores "0" for isRememberPassword and "2" for isLogout. If
			// CellUserManageAccount is open, every activity except CellMenu is finished. Super
			// still receives the key.
			UserSettings.save("isRememberPassword", String.valueOf(0));
			if (UIActivity.hasActivity(CellUserManageAccount.class)) {
				UIActivity.finishActivitiesExcept(CellMenu.class);
			}
			UserSettings.save("isLogout", String.valueOf(2));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// With no focused view, or an id missing from the new layout, no view is focused below.
		View focusedView = getCurrentFocus();
		// The focused view's id is saved before the layout is replaced, so focus can be looked up
		// again on the new layout.
		int currentFocusId = focusedView != null ? focusedView.getId() : View.NO_ID;

		// Typed values are read before setContentView discards the old views.
		readInputs();
		super.onConfigurationChanged(newConfig);

		// 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. Any other
		// value keeps the current layout.
		if (getResources().getConfiguration().orientation == 1) {
			setContentView(2130903094);
		} else if (getResources().getConfiguration().orientation == 2) {
			setContentView(2130903095);
		}

		View focusView = this.findViewById(currentFocusId);
		if (focusView != null)
			focusView.requestFocus();
		initViews();

		// readInputs set these from the old boxes, so they are never null here.
		accountEdit.setText(account);
		passwordEdit.setText(password);
		rememberCheckBox.setChecked(rememberPassword);
		accountEdit.setSelection(account.length());
		passwordEdit.setSelection(password.length());

		// The dropdown is restored using the historyCount left from the previous load. loadHistory
		// then rebinds the new list.
		if (historyShown) {
			showHistory();
		}else{
			hideHistory();
		}
		loadHistory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 根据屏幕决定加载哪一种布局
		if (getResources().getConfiguration().orientation == 1) {
			setContentView(2130903094);
		} else if (getResources().getConfiguration().orientation == 2) {
			setContentView(2130903095);
		}
		// The session is reset and login is prepared before the views are built.
		Session.setState(Session.DEFAULT_STATE);
		LoginPreparer.prepare();
		initViews();
		loadHistory();

		// 获取最后一次登录帐号
		if (historyNames != null && historyNames.size() > 0) {
			account = (String) historyNames.get(0);
			accountEdit.setText(account);
			accountEdit.setSelection(account.length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any progress dialog when the screen leaves the foreground.
		dismissProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every return to the screen.
		loggingIn = false;
	}

	@Override
	protected void onStop() {		
		super.onStop();
	}
}
