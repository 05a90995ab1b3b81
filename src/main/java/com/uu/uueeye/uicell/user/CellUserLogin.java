/*
 * Runs the login screen: it wires its buttons, inputs and history list to listener objects built
 * with this activity, and fills the account field before the user types. onCreate loads the search
 * history, shows the first three item names in a hidden dropdown list, and fills the account input
 * with LoginManager's current uucode, or else the first history name. The static helpers take the
 * activity as an argument. The dropdown helpers change dropdownVisible and the visibility of the
 * layout and list. checkInput writes accountName, phoneNumber and password. exitToPreviousActivity
 * and the back key both choose where to go from the name ModuleHolder holds.
 */
package com.uu.uueeye.uicell.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.LoginManager;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.app.service.SearchHistoryManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.CellCollectionMarkPoint;
import com.uu.uueeye.uicell.CellCollectionMyTrack;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellSearchNameViewPager;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.mall.CellMall;
import com.uu.uueeye.uicell.ptt.CellPTTMessages;

import java.util.ArrayList;

public class CellUserLogin extends UIActivity {
   
    /**
     * Written by checkInput and also by onCreate and onActivityResult; after a check that passes,
     * exactly one of accountName and phoneNumber is non-empty.
     */
    String accountName;
    String phoneNumber;
	String password;
	
	private Button registerButton;
	private Button loginButton;

	EditText accountInput ;
	EditText passwordInput ;
	
	private Button switchButton;
	private ImageButton dropdownButton;
	LinearLayout dropdownLayout;
	ListView historyList;
	/**
	 * Kept in step with the dropdown's visibility by hideDropdown and showDropdown.
	 */
	boolean dropdownVisible;
	
	int historyCount = 0;
	/**
	 * Raw list backing historyAdapter; holds at most three names, filled only in onCreate.
	 */
	ArrayList historyAccounts = new ArrayList();
	/**
	 * historyAdapter stays null and the list gets no adapter when the store reports a total of
	 * zero.
	 */
	private RankedList historyStore;
	private ArrayAdapter historyAdapter;
	boolean loaded = true;
	 
	private View.OnClickListener registerListener = new LoginClickListener(this) ;
	private View.OnClickListener loginListener = new ForgetPasswordClickListener(this) ;
	private View.OnClickListener switchListener = new RegisterClickListener(this);
	private View.OnClickListener dropdownListener = new LoginButtonClickListener(this); 
	private View.OnClickListener layoutListener = new HideDropdownClickListener(this); 
	private AdapterView.OnItemClickListener historyItemListener = new LoginAccountItemClickListener(this) ;
	private final TextWatcher accountWatcher = new LoginNoChineseTextWatcher(this) ; 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_login);
		
		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.topbar);
		TextView text = (TextView) titleLayout.findViewById(R.id.title);
		text.setText(getResources().getString(R.string.cell_user_login));
		
		View backButton = this.findViewById(R.id.ImageButtonBack);
		backButton.setOnClickListener(new BackClickListener(this));
		
		accountInput = (EditText)findViewById(R.id.cell_user_login_account);
		passwordInput = (EditText)findViewById(R.id.cell_user_login_password); 
		loginButton = (Button)findViewById(R.id.cell_user_login_button);
		registerButton = (Button)findViewById(R.id.cell_user_register_button);
		dropdownLayout = (LinearLayout) findViewById(R.id.cell_user_login_dropdown_layout) ;
		historyList = (ListView) findViewById(R.id.cell_user_login_dropdown_list) ;
		dropdownButton = (ImageButton) findViewById(R.id.cell_user_login_dropdown_button);
		switchButton = (Button)findViewById(R.id.cell_user_login_switch_button);
		
		// Each view gets whatever listener object its field holds; for example, switchButton gets
		// loginListener, a ForgetPasswordClickListener. To see what a button does, follow the
		// listener class, not the field name.
		switchButton.setOnClickListener(loginListener) ;
		registerButton.setOnClickListener(registerListener) ;
		loginButton.setOnClickListener(switchListener) ;
		dropdownButton.setOnClickListener(dropdownListener) ;
		dropdownLayout.setOnClickListener(layoutListener) ;
		historyList.setOnItemClickListener(historyItemListener) ;
		// accountWatcher is attached to the password input only; the account input has no
		// TextWatcher.
		passwordInput.addTextChangedListener(accountWatcher) ;
		historyStore = SearchHistoryManager.loadSearchHistory() ;
		historyCount =  historyStore.getTotal() ;
		if(historyCount >  0 ){
			historyAdapter = null;
			RankedItem[] its = historyStore.getItems() ;
			int count = its.length ;
			// The bound comes from the items array, not from getTotal, so indexing stays inside
			// the array. For example, 5 items give the first 3 names, and 2 items give both.
			if(count > 3){
				count = 3;
			}
			historyAccounts.clear();
			for (int i = 0;i < count; i ++){
				historyAccounts.add(its[i].getName());
			}
			
			historyAdapter = new ArrayAdapter(this,R.layout.simple_list_item_searchhistory,R.id.textviewContent, historyAccounts);
			historyList.setAdapter(historyAdapter);
		}
	
		accountName = LoginManager.getInstance().getUucode() ;
		
		// The uucode LoginManager holds takes priority; the first history name is used only when
		// that uucode is null or empty.
		if((accountName == null || "".equals(accountName))  && historyAccounts != null && historyAccounts.size() > 0){
			accountName =  (String) historyAccounts.get(0);
		}
		if((accountName != null && !"".equals(accountName))){
			accountInput.setText(accountName) ;
			try {
				// Puts the cursor after the prefilled text; any exception from this is swallowed,
				// leaving the text set.
				accountInput.setSelection(accountName.length()) ;
				
			} catch (Exception e) {
	
			}
		}
		 
		// Runs on every creation of this screen, after the fields are filled.
		LoginManager.getInstance().clearLogoutPending();
	}

	/**
	 * Called from onTouchEvent, so a tap on the screen outside any view that handles it closes the
	 * dropdown.
	 */
	final void hideDropdown() {
		dropdownVisible = false;
		this.dropdownLayout.setVisibility(View.GONE);
		this.historyList.setVisibility(View.GONE);
	}

	static void showDropdown(CellUserLogin login) {
		login.dropdownVisible = true;
		login.dropdownLayout.setVisibility(View.VISIBLE);
		login.historyList.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true only when both the account and the password pass; otherwise it shows one toast,
	 * for the first failure, and returns false. Trace: "13812345678" has 11 digits, passes
	 * isGlobalPhoneNumber and does not start with 0, so it goes to phoneNumber. "01234567890" is
	 * rejected for its leading 0. Any 8-character text goes to accountName with no character
	 * check.
	 */
	static boolean checkInput(CellUserLogin login) {
		boolean result = false;
		String account = login.accountInput.getText().toString().trim();
		Resources resources = login.getResources();
		if (account != null && !"".equals(account)) {
			// 8 characters: UU code; otherwise an 11-digit mobile number
			if (account.length() == 8) {
				// The account fields are written before the password is checked, so a password
				// failure still leaves them changed.
				login.accountName = login.accountInput.getText().toString().trim();
				login.phoneNumber = "";
			} else {
				if (account.length() != 11 || !PhoneNumberUtils.isGlobalPhoneNumber(account)) {
					showToast("\u8f93\u5165\u7684\u5e10\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
					return result;
				}
				if ("0".equals(account.substring(0, 1))) {
					showToast("\u8f93\u5165\u7684\u5e10\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
					return result;
				}
				login.phoneNumber = login.accountInput.getText().toString().trim();
				login.accountName = "";
			}
			// Trimmed before measuring. For example, "  abc12  " trims to 5 characters and gets
			// the length toast; 6 to 16 characters then go on to DisplayUtil.isValidPassword.
			login.password = login.passwordInput.getText().toString().trim();
			int length = login.password.length();
			if (length == 0) {
				showToast(resources.getString(R.string.password_empty));
			} else if (6 <= length && 16 >= length) {
				if (!DisplayUtil.isValidPassword(login.password)) {
					showToast(resources.getString(R.string.password_invalid_chars));
				} else {
					result = true;
				}
			} else {
				showToast(resources.getString(R.string.password_length_invalid));
			}
		} else {
			showToast("\u5e10\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
		}
		return result;
	}

	/**
	 * Closes the keyboard, then picks the target. CellUserMyUU, CellCollectionMarkPoint and
	 * CellCollectionTrack map straight to their activities. The search, PTT and mall names go back
	 * to their activity only if it is still open, and otherwise to CellMainActivity. Every other
	 * name, including "main", null and empty, ends at CellMainActivity.
	 */
	static void exitToPreviousActivity(CellUserLogin login) {
		login.closeInputMethod();
		String tt = ModuleHolder.getName();
		if (tt != null && !"".equals(tt)) {
			if ("CellUserMyUU".equals(tt)) {
				UIActivity.ExitToActivity(CellUserMyUU.class);
				return;
			}
			if ("CellCollectionMarkPoint".equals(tt)) {
				UIActivity.ExitToActivity(CellCollectionMarkPoint.class);
				return;
			}
			if ("CellCollectionTrack".equals(tt)) {
				UIActivity.ExitToActivity(CellCollectionMyTrack.class);
				return;
			}
			if ("CellSearchNameViewPager".equals(tt)) {
				if (UIActivity.IsActivityOpened(CellSearchNameViewPager.class)) {
					UIActivity.ExitToActivity(CellSearchNameViewPager.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if ("CellPTTMessages".equals(tt)) {
				if (UIActivity.IsActivityOpened(CellPTTMessages.class)) {
					UIActivity.ExitToActivity(CellPTTMessages.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if ("CellMall".equals(tt)) {
				if (UIActivity.IsActivityOpened(CellMall.class)) {
					UIActivity.ExitToActivity(CellMall.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			if (!"main".equals(tt)) {
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
		}
		UIActivity.ExitToActivity(CellMainActivity.class);
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; a null or empty "uucode" extra leaves the
		// account field as it was.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			String uucode = data.getExtras().getString("uucode");
			if(uucode != null && !"".equals(uucode)){
				accountName = data.getExtras().getString("uucode");
				accountInput.setText(accountName);
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes exactly as exitToPreviousActivity does. The back event is then still passed to
		// super.onKeyDown rather than consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeInputMethod() ;
			String tt = ModuleHolder.getName();
			if (tt != null && !"".equals(tt)) {
				if ("CellUserMyUU".equals(tt)) {

					UIActivity.ExitToActivity(CellUserMyUU.class);
				} else if ("CellCollectionMarkPoint".equals(tt)) {
					UIActivity.ExitToActivity(CellCollectionMarkPoint.class);

				}  else if ("CellCollectionTrack".equals(tt)) {
					UIActivity.ExitToActivity(CellCollectionMyTrack.class);

				}  else if ("CellSearchNameViewPager".equals(tt)) {
					
					if (UIActivity.IsActivityOpened(CellSearchNameViewPager.class)) {
						UIActivity.ExitToActivity(CellSearchNameViewPager.class);
					} else {
						 
						UIActivity.ExitToActivity(CellMainActivity.class);
					}
					
					
				} else if ("CellPTTMessages".equals(tt)) {
					if (UIActivity.IsActivityOpened(CellPTTMessages.class)) {
						UIActivity.ExitToActivity(CellPTTMessages.class);
					} else {
						 
						UIActivity.ExitToActivity(CellMainActivity.class);
					}
					

				}else if ("CellMall".equals(tt)) {
					if (UIActivity.IsActivityOpened(CellMall.class)) {
						UIActivity.ExitToActivity(CellMall.class);
					} else {
						 
						UIActivity.ExitToActivity(CellMainActivity.class);
					}
					 

				} else if ("main".equals(tt)) {

					ExitToActivity(CellMainActivity.class);
				} else {
					UIActivity.ExitToActivity(CellMainActivity.class);
				}
			} else {
				UIActivity.ExitToActivity(CellMainActivity.class);
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideDropdown();
		return super.onTouchEvent(event);
	}

}
