/*
 * Screen for cancelling a designated-driver order: onCreate reads the order id and list position
 * from the launching Intent, loads the layout, then builds a title bar and a reason form with two
 * radio options and a free-text field. Reason selection, submit clicks and touches on the
 * background each go to a listener object that is constructed with this activity and can reach its
 * package-private fields. The engine listener is added to the shared engine in onResume and
 * removed in onDestroy, so engine callbacks reach this screen between those two points.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 代驾取消订单界面
 * 
 *
 */
public class CellDesignateDriverCancleOrder extends UIActivity{

	private RelativeLayout titleBar;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleView;
	private Button submitButton;
	private RelativeLayout rootLayout;
	EditText reasonEdit;
	RadioButton reasonOneButton;
	RadioButton reasonTwoButton;
	private RadioGroup reasonGroup;
	
	/**
	 * Set in onCreate from the "order_id" extra; position comes from the "position" extra and is 0
	 * when that extra is absent.
	 */
	String orderId;
	int position;

	/*
	 *网络请求返回监听
	 */
	private CancelOrderEngineListener orderListener = new CancelOrderEngineListener(this);
	/**
	 * Taken from DesignatedDriverEngine.getInstance() in the constructor; addListener and
	 * removeListener are both called on this same object.
	 */
	com.uu.engine.user.designated.DesignatedDriverEngine userEngine;

	public CellDesignateDriverCancleOrder() {
		super();
		userEngine = com.uu.engine.user.designated.DesignatedDriverEngine.getInstance();
	}

	/**
	* 乘客点击选项监听
	*/
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new CancelOrderReasonListener(this);

	/*
	 * 提交按钮监听
	 */
	private View.OnClickListener clickListener = new CancelOrderSubmitListener(this);
		
	/**
	 * 初始化view
	 */
	private void initCancelViews() {
		
		reasonOneButton = (RadioButton)findViewById(R.id.reason_radio_one);
		// The first reason is preselected before the group listener is attached below, so this
		// initial check does not reach checkedChangeListener.
		reasonOneButton.setChecked(true);
		reasonTwoButton = (RadioButton)findViewById(R.id.reason_radio_two);
		submitButton = (Button)findViewById(R.id.submit_button);
		rootLayout = (RelativeLayout)findViewById(R.id.designate_detail);
		// touchListener is declared further down, but field initializers run when the activity is
		// constructed, before onCreate, so it is already set here.
		rootLayout.setOnTouchListener(touchListener);
		reasonEdit = (EditText)findViewById(R.id.reason_edit);
		reasonGroup = (RadioGroup) findViewById(R.id.reason_radio);
		reasonGroup.setOnCheckedChangeListener(checkedChangeListener);
		
		submitButton.setOnClickListener(clickListener);
		
		
	}
	
	/**
	 * 点击空白收起键盘
	 */
	private View.OnTouchListener touchListener = new CancelOrderTouchListener(this);

	/**
	 * 隐藏输入法键盘
	 */
	final void hideKeyboard() {
		// Uses rootLayout's context and window token, so it works only after initCancelViews has
		// assigned rootLayout; HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED
		// open.
		InputMethodManager imm = (InputMethodManager) rootLayout.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootLayout.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
		
	/**
	 * 初始化顶部标题栏
	 */
	private void initTitleBar() {
		
		titleBar = (RelativeLayout)findViewById(R.id.cancle_order_title_bar);
		leftButton = (ImageButton)titleBar.findViewById(R.id.btn_left);
		rightButton = (ImageButton)titleBar.findViewById(R.id.btn_right);
		titleView = (TextView)titleBar.findViewById(R.id.title_text);
		
		titleView.setText("取消订单");
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard opened for reasonEdit is dismissed before finish closes the screen.
				hideKeyboard();
				finish();
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}

	/**
	 * 获取设备IMEI码
	 * 
	 * @return 设备ID，获取失败时为null
	 */
	protected String getPhoneDeviceId() {

		TelephonyManager tm = (TelephonyManager) GlobalApplication.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			try {
				// Returns null when the telephony service is unavailable or getDeviceId throws,
				// for example a SecurityException when the phone-state permission is not granted.
				return tm.getDeviceId();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取订单id
		orderId = getIntent().getStringExtra("order_id");
		// Extras are read before the layout is built; setContentView must come before initTitleBar
		// and initCancelViews because both look up views by id.
		position = getIntent().getIntExtra("position", 0);
		//设置布局
		setContentView(R.layout.cancle_design_order_layout);
		
		//初始化顶部标题栏
		initTitleBar();
		
		//初始化view
		initCancelViews();
		
	}

	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		userEngine.removeListener(orderListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userEngine.addListener(orderListener);
	}

	
}
