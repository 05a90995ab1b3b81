/*
 * Edits one text value, configured entirely by intent extras: the limit, title, hint, existing
 * text and whether empty input is allowed. onCreate reads the extras before building the views
 * because initViews and initTitleBar use them. updateConfirmState keeps the confirm button and the
 * clear icon in step with inputText, and the keyboard is hidden when the screen is destroyed.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellUserChangeNickName extends UIActivity {

	private final int stateEmpty = 0;
	private final int stateFilled = 1;

	/**
	 * 输入的内容
	 */
	String inputText = "";

	/**
	 * 能够限制长的最大长度
	 */
	int maxLength = Integer.MAX_VALUE;
	
	/**
	 * 用于显示剩余的字符个数
	 */
	TextView counterView;
	
	int cursorPosition = 0;
	
	/**
	 * 清除输入
	 */
	ImageView clearButton;
	
	/**
	 * 输入框
	 */
	EditText inputView;

	/**
	 * 标题
	 */
	private String titleText = "";
	private String hintText;
	/**
	 * 已经存在了的值
	 */
	private String existingText;
	private boolean allowNull;
	boolean focusable = true ;
	private TextView titleView;
	private Button confirmButton;

	@Override
	protected void onDestroy() {
		//关闭输入法
		hideKeyboard();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Uses inputView's window token, so initViews must have run first.
		InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_set_userinfo);
		readIntentExtras();
		initViews();
	
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		initTitleBar();
		// The counter starts at maxLength, which is Integer.MAX_VALUE (2147483647) when the
		// "inputLimit" extra is absent.
		counterView = (TextView) findViewById(R.id.input_counter);
		//设置现在可以输入的个数
		counterView.setText("" + maxLength);

		clearButton = (ImageView) findViewById(R.id.icon_delete);
		clearButton.setOnClickListener(new NickNameClearClickListener(this));

		// The watcher is attached before existingText is set, so that setText call already passes
		// through it.
		inputView = (EditText) this.findViewById(R.id.edit_intput);
		//监听文字的变化
		inputView.addTextChangedListener(textWatcher);
		//监听输入框的点击，来改变光标位置
		inputView.setOnTouchListener(touchListener);
		//如果点击在下方的空白也改变光标
		findViewById(R.id.edit_container).setOnTouchListener(touchListener);

		//设置文字提示
		if(!TextUtils.isEmpty(hintText)) {
			inputView.setHint(hintText);
		}
		
		//设置已存在的文字
		if(!TextUtils.isEmpty(existingText)) {
			inputView.setText(existingText);
			//光标移动到字符的最末尾
			inputView.setSelection(existingText.length());
		}
		// initTitleBar left confirmButton disabled; this call enables it when inputText is
		// non-empty or when empty input is allowed.
		this.updateConfirmState();
	}
	
	/**
	 * 初始化标题部分
	 */
	private void initTitleBar() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleView = (TextView) titleBar.findViewById(R.id.title_text);
		titleView.setText(titleText);
		confirmButton = (Button) titleBar.findViewById(R.id.one_title_save_btn);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new NickNameSaveClickListener(this));

		ImageView backButton = (ImageView) titleBar.findViewById(R.id.back_button);
		backButton.setOnClickListener(new NickNameBackClickListener(this));
	}

	private View.OnTouchListener touchListener = new NickNameTouchListener(this);
	
	/**
	 * 读取意图扩展
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		maxLength = intent.getIntExtra("inputLimit", Integer.MAX_VALUE);
		titleText = intent.getStringExtra("titleName");
		hintText = intent.getStringExtra("inputHideText");
		existingText = intent.getStringExtra("alreadyExistText");
		//用于设置输入是否可以为空，默认为不可以为空
		allowNull = intent.getBooleanExtra("isAllowNull", false);
	}

	/**
	 * 文本改变的监听
	 */
	private TextWatcher textWatcher = new NickNameTextWatcher(this);
	
	/**
	 * 更新确定按钮状态
	 */
	final void updateConfirmState() {
		//如果文字为空并且不允许为空，提交按钮不可用
		if(TextUtils.isEmpty(inputText) && ! allowNull) {
			// Example: inputText "" with allowNull false disables confirm; any non-empty text, or
			// "" with allowNull true, enables it.
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
		
		//输入框不为空时显示清除按钮
		if(!TextUtils.isEmpty(inputText)) {
			// INVISIBLE rather than GONE keeps the icon's space when there is no text, so the
			// input row does not shift.
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.INVISIBLE);
		}
	}
}
