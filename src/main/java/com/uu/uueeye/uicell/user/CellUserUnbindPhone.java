/*
 * Shows the phone number to be unbound, masked by DisplayUtil.maskMiddle, with a field for the
 * verification code. The unbind button goes to PasswordCheckClickListener, while the title back
 * button finishes through FinishClickListener and the title OK button uses ExitClickListener.
 * requestUnbind is a static entry point that runs NoopRunnable2 on a new thread with this
 * activity, and it shares codeEdit and verifyCode with the listener classes in the package.
 */
package com.uu.uueeye.uicell.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellUserUnbindPhone extends UIActivity {

	/** 显示绑定的手机号码 */
	private TextView phoneText;
	/** 输入验证码 */
	EditText codeEdit; 
	/** 解除绑定按钮 */
	private Button unbindButton; 
	/** 原绑定的手机号码 */
	private String phoneNumber = "";
	/** 验证码 */
	String verifyCode = "";
	/**
	 * Attached to unbindButton in onCreate.
	 */
	private View.OnClickListener unbindListener = new PasswordCheckClickListener(this);

	static void requestUnbind(CellUserUnbindPhone activity) {
		new Thread(new NoopRunnable2(activity)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_unbind_phone);
		
		/** 接收传进的手机号码 */
		phoneNumber = getIntent().getStringExtra("phoneNumber");
	
		RelativeLayout titleView = (RelativeLayout) findViewById(R.id.title);
		TextView titleText = (TextView) titleView.findViewById(R.id.t_title);
		titleText.setText(getResources().getString(R.string.user_unbind_phone_title));
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new FinishClickListener(this));
		View okButton = findViewById(R.id.btn_title_right_ok);
		okButton.setOnClickListener(new ExitClickListener(this));
		phoneText = (TextView) findViewById(R.id.unbind_phone_number);
		// phoneNumber becomes null when the intent has no "phoneNumber" extra, and
		// maskMiddle then receives null.
		phoneText.setText(DisplayUtil.maskMiddle(phoneNumber));
		
		codeEdit = (EditText) findViewById(R.id.unbind_verify_code);
		unbindButton = (Button) findViewById(R.id.unbind_button);
		unbindButton.setOnClickListener(unbindListener);
	}
}
