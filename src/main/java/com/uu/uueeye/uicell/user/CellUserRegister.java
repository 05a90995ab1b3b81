/*
 * Runs a two-tab registration screen in a ViewPager: tab 0 registers by mobile number and
 * verification code, and tab 1 registers a UU account number. Each submit path first checks its
 * fields on the UI thread. It then shows a blocking wait dialog and hands the work to a new Thread
 * whose task posts its result back through runOnUiThread. The static helpers take the activity as
 * a parameter, so listener and task classes can call into it and share its fields, such as phone,
 * verifyCode, referrer, registering and loadingDialog. selectTab keeps the pager page, tab colours
 * and captcha dialog in step, and exitToSource chooses the return screen from the name held in
 * ModuleHolder.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Badge;
import com.uu.lib.uiactor.UserPhoneRegisteActor;
import com.uu.lib.uiactor.UserUURegisterActor;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ProgramName;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ModuleHolder;
import com.uu.uueeye.uicell.CellCollectionMarkPoint;
import com.uu.uueeye.uicell.CellCollectionMyTrack;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.CellSearchNameViewPager;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.mall.CellMall;
import com.uu.uueeye.uicell.ptt.CellPTTMessages;

import java.util.ArrayList;

public class CellUserRegister extends UIActivity {
	
	/**
	 * Tab index last passed to selectTab: 0 is the phone tab and 1 is the UU-account tab.
	 */
	private int currentTab = 0;
	private Button btnUuLogin;
	private Button btnUuRegister;
	private Button btnUuSubmit;
	private TextView tabPhoneText;
	private TextView tabUuText;
	private View tabPhoneIndicator;
	private View tabUuIndicator;
	/**
	 * Holds the two tab text views in tab order, and their view ids are set to the same indices.
	 */
	private ArrayList tabViews = new ArrayList();
	private UserPhoneRegisteActor phoneRegisterActor;
	private UserUURegisterActor uuRegisterActor;
	/**
	 * Seconds left on the code-request countdown. startCountdown resets it to 120.
	 */
	long countdownSeconds;
	/**
	 * Read from passwordConfirmEdit by setAgreementVisible and sent to CellUserBindPhone as the
	 * "accountPassword" extra.
	 */
	String registerPassword;
	/** UU number returned by a phone registration. */
	String registerLabel;
	/**
	 * onDestroy interrupts whichever thread this field holds last.
	 */
	Thread countdownThread;

	/**
	 * Re-entry guard for setAgreementVisible. Validation failure clears it, and success leaves it set.
	 */
	boolean registering = false;
	/**
	 * selectTab recreates this dialog on tab 1, and setAgreementVisible checks its captcha input, only
	 * when it is already non-null.
	 */
	CaptchaDialog loadingDialog = null;
	public ViewPager pager;
	
	EditText phoneEdit; 
	EditText codeEdit; 
	EditText passwordEdit; 
	EditText accountEdit;
	EditText  passwordConfirmEdit;
	Button btnGetCode; 
	Button btnRegister;
	Button btnUuSend;
	/**
	 * phone, password and verifyCode are filled in by performRegister on the UI thread and then
	 * read by registerByPhone on the worker thread.
	 */
	String phone;
	String password;
	String account;
	String verifyCode;
	ArrayList pages;
	String captcha;
	String uuCaptchaId ;
	/**
	 * onResume sets both this flag and resumed to true, and onPause leaves them as they are.
	 */
	boolean visible;
	boolean resumed;
	/**
	 * Passed as the third argument to LoginManager.bindAccount.
	 */
	String referrer;

	/**
	 * Attached to passwordEdit on the phone tab.
	 */
	final TextWatcher passwordWatcher = new HanCharRemover(this);
	private View.OnClickListener uuRegisterClickListener = new SendCodeClickListener2(this);
	protected View.OnClickListener tabClickListener = new RegisterTabClickListener(this);
	/**
	 * Attached to passwordConfirmEdit on the UU tab, not to accountEdit.
	 */
	private final TextWatcher accountWatcher = new RegisterNameTextWatcher(this);
	private View.OnClickListener uuSubmitListener = new RegisterAgreementClickListener(this);
	/**
	 * Attached to btnUuSend on the UU tab.
	 */
	private View.OnClickListener uuSendListener = new PasswordToggleListener(this);
	/**
	 * Attached to btnRegister on the phone tab.
	 */
	private View.OnClickListener registerListener = new ConfirmPasswordToggleListener(this);
	private View.OnClickListener btnUuRegisterListener = new RegisterActionClickListener(this);
	private View.OnClickListener getCodeListener = new SendCodeClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new RegisterPageChangeListener(this);
	private PagerAdapter pagerAdapter = new RegisterPagerAdapter(this);

	/**
	 * 启动120秒倒计时线程
	 */
	static void startCountdown(CellUserRegister register) {
		// Each call restarts the count at 120 and starts a new CountdownThread.
		register.countdownSeconds = 120L;
		register.countdownThread = new CountdownThread(register);
		register.countdownThread.start();
	}

	/**
	 * 关闭旧的对话框并显示新的对话框
	 */
	protected final void showLoadingDialog() {
		// Any captcha dialog still on screen is closed first, so two are never shown at once.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		loadingDialog = new CaptchaDialog(this,this);
		loadingDialog.show();
	}

	/**
	 * 注册完成后需要绑定手机时进入绑定手机页面，否则进入登录页面
	 */
	static void openBindPhoneOrLogin(CellUserRegister register, boolean needBindPhone) {
		// A registration that does not need phone binding leads to the login screen.
		if (needBindPhone) {
			// The password and a "cancelDialog" flag of 1 go to the bind screen, and the caller's
			// name is recorded with ProgramName before the activity starts.
			Intent intent = new Intent(register, CellUserBindPhone.class);
			intent.putExtra("accountPassword", register.registerPassword);
			intent.putExtra("cancelDialog", 1);
			ProgramName.setName("CellUserRegister");
			register.startActivity(intent);
		} else {
			register.startActivity(new Intent(register, CellUserLogin.class));
		}
	}

	/**
	 * 校验UU帐号注册的输入，通过后在后台线程提交
	 */
	static void setAgreementVisible(CellUserRegister register, boolean needCaptcha) {
		// While registering is true, further calls do nothing, so a double tap cannot start a
		// second submission.
		if (!register.registering) {
			register.registering = true;
			register.account = register.accountEdit.getText().toString();
			register.registerPassword = register.passwordConfirmEdit.getText().toString();
			Resources resources = register.getResources();
			int passed;
			// The account must be exactly 8 characters and must not start with '0'. For example,
			// "1234567" fails the length check, and "01234567" passes the length check but fails
			// the leading-zero check.
			if (register.account.length() == 0) {
				showToast(resources.getString(R.string.account_empty));
				passed = 0;
			} else if (8 != register.account.length()) {
				showToast(resources.getString(R.string.account_length_invalid));
				passed = 0;
			} else if ("0".equals(register.account.substring(0, 1))) {
				showToast(resources.getString(R.string.account_leading_zero));
				passed = 0;
			} else {
				// The length limit of 6 to 16 is checked on the trimmed password, but
				// isValidPassword receives it untrimmed. For example, "  abc  " trims to 3
				// characters and is rejected for length.
				int length = register.registerPassword.trim().length();
				if (length == 0) {
					showToast(resources.getString(R.string.password_empty));
					passed = 0;
				} else if (6 <= length && 16 >= length) {
					if (!DisplayUtil.isValidPassword(register.registerPassword)) {
						showToast(resources.getString(R.string.password_invalid_chars));
						passed = 0;
					} else if (needCaptcha && register.loadingDialog != null
							&& (register.loadingDialog.inputText == null
									|| register.loadingDialog.inputText.trim().length() == 0)) {
						// The captcha check only applies when needCaptcha is set and a captcha
						// dialog already exists; a blank entry reopens the dialog before the toast
						// is shown.
						register.showLoadingDialog();
						showToast(resources.getString(R.string.captcha_empty));
						passed = 0;
					} else {
						passed = 1;
					}
				} else {
					showToast(resources.getString(R.string.password_length_invalid));
					passed = 0;
				}
			}
			// Clearing the flag on failure lets the user fix the input and try again. On success
			// the flag stays set while RegisterSubmitTask runs.
			if (passed == 0) {
				register.registering = false;
			} else {
				Resources dialogResources = register.getResources();
				showDialog(register, dialogResources.getString(R.string.please_wait), dialogResources.getString(R.string.registering), true,
						false, null);
				new Thread(new RegisterSubmitTask(register, dialogResources, needCaptcha)).start();
			}
		}
	}

	/**
	 * Dropping the reference makes selectTab and the captcha check skip the dialog; the method
	 * always returns null.
	 */
	static CaptchaDialog clearCaptchaDialog(CellUserRegister register) {
		register.loadingDialog = null;
		return null;
	}

	static void fetchAccountInfo(CellUserRegister register) {
		Resources resources = register.getResources();
		showDialog(register, resources.getString(R.string.please_wait), resources.getString(R.string.requesting), true, false, null);
		// The cast holds because uuRegisterClickListener is created as a SendCodeClickListener2.
		new Thread(new FetchInfoTask((SendCodeClickListener2) register.uuRegisterClickListener)).start();
	}

	/**
	 * 校验手机注册的输入，通过后在后台线程提交
	 */
	static void performRegister(CellUserRegister register) {
		try {
			register.phone = register.phoneEdit.getText().toString().trim();
			if (register.phone != null && !register.phone.equals("")) {
				// The number must look like a global phone number, be exactly 11 characters and
				// not start with '0'. For example, "12345678901" passes, while "01234567890" and a
				// 10-digit number are both rejected with the same message.
				if (PhoneNumberUtils.isGlobalPhoneNumber(register.phone) && register.phone.length() == 11) {
					if ("0".equals(register.phone.substring(0, 1))) {
						showToast("\u8f93\u5165\u7684\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
					} else {
						// Each later check runs only after the earlier ones pass, so only the
						// first problem found is reported.
						register.verifyCode = register.codeEdit.getText().toString().trim();
						if (register.verifyCode != null && register.verifyCode.length() != 0) {
							register.password = register.passwordEdit.getText().toString().trim();
							if (register.password != null && !register.password.equals("")) {
								// This tab enforces a length of 6 to 16 characters.
								if (register.password.length() < 6 || register.password.length() > 16) {
									showToast("\u5bc6\u7801\u5fc5\u987b\u4e3a6-16\u4f4d");
								} else {
									Resources resources = register.getResources();
									showDialog(register, resources.getString(R.string.please_wait),
											resources.getString(R.string.registering), true, false, null);
									new Thread(new PhoneRegisterTask(register)).start();
								}
							} else {
								showToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
							}
						} else {
							showToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
							// An empty code also clears the code field.
							register.codeEdit.setText("");
						}
					}
				} else {
					showToast("\u8f93\u5165\u7684\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e");
				}
			} else {
				showToast("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
			}
		} catch (Exception e) {
			// Any exception during the checks or thread start is reported through a toast on the
			// UI thread and logged.
			register.runOnUiThread(new RegisterErrorToastRunnable(register));
			e.printStackTrace();
		}
	}

	static void registerByPhone(CellUserRegister register) {
		// Registers the account by mobile number, password, the serie the code request returned
		// (referrer) and the entered code. Runs on the worker thread; the result goes to the UI thread.
		LoginManager.getInstance();
		Badge result = LoginManager.bindAccount(register.phone, register.password, register.referrer, register.verifyCode);
		register.runOnUiThread(new RegisterResultRunnable(register, result));
	}

	/**
	 * 按进入登录前的来源页面返回，没有对应页面时回到主页面
	 */
	static void exitToSource(CellUserRegister register) {
		// The keyboard is closed before leaving.
		register.closeInputMethod();
		String source = ModuleHolder.getName();
		if (source != null && !"".equals(source)) {
			// For each known source, the screen returns to that activity if it is still open and
			// otherwise falls back to CellMainActivity.
			if ("CellUserMyUU".equals(source)) {
				if (UIActivity.IsActivityOpened(CellUserMyUU.class)) {
					UIActivity.ExitToActivity(CellUserMyUU.class);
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
			if ("CellCollectionMarkPoint".equals(source)) {
				if (UIActivity.IsActivityOpened(CellCollectionMarkPoint.class)) {
					UIActivity.ExitToActivity(CellCollectionMarkPoint.class);
					return;
				}
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
			// The source name "CellCollectionTrack" maps to the CellCollectionMyTrack activity.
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
			// An unknown name, "main", null or an empty string all end at CellMainActivity.
			if (!"main".equals(source)) {
				UIActivity.ExitToActivity(CellMainActivity.class);
				return;
			}
		}
		UIActivity.ExitToActivity(CellMainActivity.class);
	}

	static void sendVerifyCode(CellUserRegister register) {
		Resources resources = register.getResources();
		UIActivity.showDialog(register, resources.getString(R.string.please_wait), resources.getString(R.string.requesting), true, false,
				null);
		// The cast depends on getCodeListener being created as a SendCodeClickListener.
		new Thread(new SendCodeTask((SendCodeClickListener) register.getCodeListener)).start();
	}

	public final void selectTab(int tab) {
		currentTab = tab;
		pager.setCurrentItem(currentTab);
		// Every tab switch closes a captcha dialog that is showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
		switch (tab) {
		case 0:
			tabPhoneIndicator.setBackgroundColor(getResources().getColor(R.color.strong_orange));
			tabUuIndicator.setBackgroundColor(getResources().getColor(R.color.gray));
			tabPhoneText.setTextColor(getResources().getColor(R.color.strong_orange));
			tabUuText.setTextColor(getResources().getColor(R.color.black));
			phoneEdit.setFocusable(true);
			phoneEdit.requestFocus();
			break;
		case 1:
			 
			tabPhoneIndicator.setBackgroundColor(getResources().getColor(R.color.gray));
			tabUuIndicator.setBackgroundColor(getResources().getColor(R.color.strong_orange));
			tabUuText.setTextColor(getResources().getColor(R.color.strong_orange));
			tabPhoneText.setTextColor(getResources().getColor(R.color.black));
			
			accountEdit.setFocusable(true);
			accountEdit.requestFocus() ;
			// Moving to tab 1 reopens the captcha dialog only if one existed before, because the
			// old one was just dismissed. Tab 0 leaves it closed but keeps the reference.
			if ( loadingDialog != null && ! loadingDialog.isShowing() ) {
				loadingDialog = new CaptchaDialog(CellUserRegister.this,
						CellUserRegister.this);
				loadingDialog.show();
			}
			break;
		// Any other index moves the pager but leaves the tab colours and focus unchanged.
		default:
			break;
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.user_register);
		View titleView = findViewById(R.id.title);
		
		ImageButton btnBack = (ImageButton) titleView.findViewById(R.id.btnBack);
		TextView titleText = (TextView) titleView.findViewById(R.id.t_title);
		titleText.setText("注册"); 
		btnBack.setOnClickListener(new RegisterCancelClickListener(this));
		tabPhoneText = (TextView) findViewById(R.id.user_register_tab_phone_text);
		tabPhoneIndicator = findViewById(R.id.user_register_tab_phone_indicator);
		tabPhoneText.setGravity(Gravity.CENTER);
		// Ids 0 and 1 match the tab indices used by selectTab and the pager.
		tabPhoneText.setId(0);
		tabPhoneText.setOnClickListener(tabClickListener );
		tabViews.add(tabPhoneText );
		tabUuText = (TextView) findViewById(R.id.user_register_tab_uu_text);
		tabUuIndicator = findViewById(R.id.user_register_tab_uu_indicator);
		tabUuText.setGravity(Gravity.CENTER);
		tabUuText.setId(1);
		tabUuText.setOnClickListener(tabClickListener );
		tabViews.add(tabUuText );
		
		// Pages are added in tab order, phone first, so page index equals tab index.
		pages = new ArrayList();
		pages.clear();
		
		uuRegisterActor = new UserUURegisterActor(this);
		phoneRegisterActor = new UserPhoneRegisteActor(this);
		 
		pages.add(phoneRegisterActor );
		pages.add(uuRegisterActor );
		 
		// The UU-tab widgets are looked up inside uuRegisterActor, and the phone-tab widgets
		// inside phoneRegisterActor.
		accountEdit = (EditText) uuRegisterActor.findViewById(R.id.email_text_input);
		passwordConfirmEdit  = (EditText) uuRegisterActor.findViewById(R.id.password_confirm_text_input);
		btnUuSend = (Button) uuRegisterActor.findViewById(R.id.uu_send_email);
		btnUuSubmit =(Button) uuRegisterActor.findViewById(R.id.uu_submit_infor);
		btnUuLogin = (Button) uuRegisterActor.findViewById(R.id.uu_bt_login);
		btnUuLogin.setOnClickListener(uuRegisterClickListener);
		btnUuSubmit.setOnClickListener(uuSubmitListener);
		passwordConfirmEdit.addTextChangedListener(accountWatcher) ;
		btnUuSend.setOnClickListener(uuSendListener);
		
		btnGetCode = (Button) phoneRegisterActor.findViewById(R.id.uu_register_get_code_button); 
		phoneEdit = (EditText) phoneRegisterActor.findViewById(R.id.register_write_phone);
		passwordEdit = (EditText) phoneRegisterActor.findViewById(R.id.register_write_pwd);
		codeEdit = (EditText) phoneRegisterActor.findViewById(R.id.register_verify_code);
		// The code field starts disabled.
		codeEdit.setEnabled(false);
		btnRegister = (Button) phoneRegisterActor.findViewById(R.id.uurigster_register_button);  
		btnUuRegister = (Button) phoneRegisterActor.findViewById(R.id.uurigster_get_uu_button);
		btnUuRegister.setOnClickListener(btnUuRegisterListener);
		passwordEdit.addTextChangedListener(passwordWatcher);
		btnGetCode.setOnClickListener(getCodeListener);
		btnRegister.setOnClickListener(registerListener);
		 
		pager = (ViewPager) findViewById(R.id.user_register_view_pager);
		pager.setAdapter(this.pagerAdapter);
		pager.setOnPageChangeListener(this.pageChangeListener);

		// Must run last, because selectTab uses the pager, indicators and edit fields set up
		// above.
		this.selectTab(0);
	}

	@Override
	protected void onDestroy() {
		try {
			// Errors here are only logged, so super.onDestroy always runs.
			if(countdownThread != null && ! countdownThread.isInterrupted() ){
				countdownThread.interrupt() ;
			}
			
		}catch( Exception e ){
			e.printStackTrace();
		} 
		super.onDestroy();
	}

	@Override
	protected void onPause() { 
		super.onPause();
		  
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		visible = true;
		
		// Applied on every resume, so both password fields show their text without masking.
		passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		passwordConfirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		
	}

	@Override
	protected void onStop() { 
		super.onStop();
		 
	}
	  
}
