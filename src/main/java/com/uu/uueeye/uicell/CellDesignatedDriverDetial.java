/*
 * Order detail screen for a designated-driver order. onCreate reads the user's note from the
 * account, reads the position, order id and driver name from the Intent, shows a wait dialog,
 * builds the title bar and views, requests the order detail from the engine and opens the first
 * tab. In setTabState, the selected radio tab and the isConfirmed and isFinished flags decide
 * which of the four sections, and whether the confirm button, are visible. Clicks on the price
 * area, the three icons, the tabs and the confirm button, and touches on the background, each go
 * to a listener object built with this activity that can reach its package-private fields; the
 * engine listener is added in onResume and removed in onDestroy.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 代驾订单详情界面
 * 
 *
 */
public class CellDesignatedDriverDetial extends UIActivity {
    
	private RelativeLayout titleBar;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleView;
	
	private RelativeLayout touchLayout;
	
	TextView nameView;
	TextView phoneView;
	TextView carView;
	TextView plateView;
	TextView timeView;
	TextView addressView;
	TextView feeView;
	
	TextView remarkView;
	
	TextView statusView;
	TextView costView;
	TextView serviceView;
	private RadioButton radioFirst;
	private RadioButton radioSecond;
	
	RelativeLayout sectionOne;
	RelativeLayout sectionTwo;
	RelativeLayout sectionThree;
	RelativeLayout sectionFour;
	
	String orderId;
	int position;
	String statusText;
	/**
	 * Both flags start false, so the first setTabState(0) in onCreate shows sectionOne and the
	 * confirm button; they are package-private, so listener objects built with this activity can
	 * change them.
	 */
	boolean isFinished = false;
	boolean isConfirmed = false;
	
	private RelativeLayout priceLayout;
	
	ImageView firstIcon;
	ImageView secondIcon;
	ImageView thirdIcon;
	
	ImageView headImage;
	TextView infoView;
	TextView detailText;
	
	EditText remarkEdit;
	EditText inputEdit;
	String remark = "";
    Button confirmButton;
    
    /*
     * 当前orderinfo对象
     */
    com.uu.engine.user.designated.model.OrderInfo orderInfo = new com.uu.engine.user.designated.model.OrderInfo();
    
    com.uu.engine.user.designated.model.DriverOrder order;
    
	/*
	 *网络请求返回监听
	 */
	com.uu.engine.user.designated.DesignatedDriverEngine userEngine;
	private OrderDetailEngineListener orderListener = new OrderDetailEngineListener(this);
	
	String driverName = "";
	
	/*
	 * 帐号
	 */
	private com.uu.engine.user.account.LoginManager userAccount;
	/**
	 * Set in onCreate from the account's remark; a null remark is stored as "".
	 */
	String userNote = "";
	
	public CellDesignatedDriverDetial() {
		super();
		userEngine = com.uu.engine.user.designated.DesignatedDriverEngine.getInstance();
	}

	int sortIndex = 0;
	
    static String TYPE_FIRST = "1";
	static String TYPE_SECOND = "2";
	static String TYPE_THIRD = "3";
	
	/**
	 * 点击空白收起键盘/键盘
	 */
	private View.OnTouchListener touchListener = new OrderTouchListener(this);
	
	/**
	 * 初始化顶部标题栏
	 */
	private void initTitleBar() {
		
		titleBar = (RelativeLayout)findViewById(R.id.designated_detail_bar);
		leftButton = (ImageButton)titleBar.findViewById(R.id.btn_left);
		rightButton = (ImageButton)titleBar.findViewById(R.id.btn_right);
		// The right title button is hidden on this screen.
		rightButton.setVisibility(View.GONE);
		titleView = (TextView)titleBar.findViewById(R.id.title_text);
		
		titleView.setText("代驾详情");
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * 从网络请求代驾订单详情
	 */
	private void requestOrderDetail() {
		// Sends only orderId, which onCreate reads from the Intent before calling this.
		userEngine.requestOrderDetail(orderId);
	}
	
    View.OnClickListener detailClick = new OrderPriceClickListener(this);
	
	View.OnClickListener callClick = new OrderCallClickListener(this);
		
	View.OnClickListener messageClick = new OrderMessageClickListener(this);
		
	View.OnClickListener moreClick = new OrderMoreClickListener(this);
	
	/**
	 * 初始化界面控件元素
	 */
	private void initViews() {
		
		touchLayout = (RelativeLayout)findViewById(R.id.designate_detail);
		// touchListener is a field initializer, so it is already set when onCreate reaches this
		// line.
		touchLayout.setOnTouchListener(touchListener);
		
		radioFirst = (RadioButton)findViewById(R.id.radio_one);
		radioFirst.setOnClickListener(new OrderFirstTabListener(this));
		
		radioSecond = (RadioButton)findViewById(R.id.radio_two);
		radioSecond.setOnClickListener(new OrderSecondTabListener(this));
		
		statusView = (TextView)findViewById(R.id.head_status);
		costView = (TextView)findViewById(R.id.head_cost);
		serviceView = (TextView)findViewById(R.id.head_service);
		
		sectionOne = (RelativeLayout)findViewById(R.id.section_one);
		sectionTwo = (RelativeLayout)findViewById(R.id.section_two);
		sectionThree = (RelativeLayout)findViewById(R.id.section_three);
		sectionFour = (RelativeLayout)findViewById(R.id.section_four);
		
		nameView = (TextView)findViewById(R.id.order_name);
		phoneView = (TextView)findViewById(R.id.order_phone);
		carView = (TextView)findViewById(R.id.order_car);
		plateView = (TextView)findViewById(R.id.order_plate);
		timeView = (TextView)findViewById(R.id.order_time);
		addressView = (TextView)findViewById(R.id.order_address);
		feeView = (TextView)findViewById(R.id.order_fee);
		
		remarkView = (TextView)findViewById(R.id.driver_remark);
		
		priceLayout = (RelativeLayout)findViewById(R.id.order_detail_price);
		priceLayout.setOnClickListener(detailClick);
		
		firstIcon = (ImageView)findViewById(R.id.first_icon);
		firstIcon.setOnClickListener(callClick);
		secondIcon = (ImageView)findViewById(R.id.second_icon);
		secondIcon.setOnClickListener(messageClick);
		thirdIcon = (ImageView)findViewById(R.id.third_icon);
		thirdIcon.setOnClickListener(moreClick);
		
		remarkEdit = (EditText)findViewById(R.id.remark_edit);
		
		confirmButton = (Button)findViewById(R.id.submit_button);
		// confirmClick is declared after this method but initialised when the activity is
		// constructed, so it is non-null here.
		confirmButton.setOnClickListener(confirmClick);
		
		headImage = (ImageView)findViewById(R.id.order_image);
		infoView = (TextView)findViewById(R.id.order_info);
		detailText = (TextView)findViewById(R.id.order_text);
		
		inputEdit = (EditText)findViewById(R.id.cancle_edittext);
		
		radioSecond = (RadioButton)findViewById(R.id.radio_two);
		
	}

	/**
	 * 确认按钮监听
	 */
	View.OnClickListener confirmClick = new OrderConfirmClickListener(this);
	

	
	/**
	 * 隐藏输入法键盘
	 */
	final void hideKeyboard() {
		// Needs touchLayout from initViews; HIDE_NOT_ALWAYS keeps open a keyboard that was shown
		// with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) touchLayout.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(touchLayout.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 选择选项卡
	 * 
	 * @param result
	 */
	public void setTabState(int result) {
		// Tab 0 checks the first tab: a confirmed order shows sectionTwo with statusText and hides
		// the button, any other order shows sectionOne with the button. Tab 1 checks the second
		// tab: a finished order shows only sectionFour, any other order shows sectionThree with
		// the button. Any other value changes nothing.
		switch (result) {
		case 0:
			radioFirst.setChecked(true);
			radioSecond.setChecked(false);
			//如果状态是已确定
			if (isConfirmed) {
				//底部输入框隐藏
				sectionThree.setVisibility(View.GONE);
				//完成
				sectionOne.setVisibility(View.GONE);
				sectionTwo.setVisibility(View.VISIBLE);

				// 设置状态文字
				detailText.setText(statusText);
				confirmButton.setVisibility(View.GONE);
				sectionFour.setVisibility(View.GONE);

			}
			// 如果订单状态还未确定
			else {
				sectionThree.setVisibility(View.GONE);
				sectionOne.setVisibility(View.VISIBLE);
				sectionTwo.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
				sectionFour.setVisibility(View.GONE);

			}
			break;
		case 1:
			radioFirst.setChecked(false);
			radioSecond.setChecked(true);
			if (isFinished) {

				confirmButton.setVisibility(View.GONE);
				sectionThree.setVisibility(View.GONE);
				sectionOne.setVisibility(View.GONE);
				sectionTwo.setVisibility(View.GONE);
				sectionFour.setVisibility(View.VISIBLE);
			} else {
				confirmButton.setVisibility(View.VISIBLE);
				sectionThree.setVisibility(View.VISIBLE);
				sectionOne.setVisibility(View.GONE);
				sectionTwo.setVisibility(View.GONE);
				sectionFour.setVisibility(View.GONE);

			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);

		userAccount = com.uu.engine.user.account.LoginManager.getInstance();
		String account = userAccount.getUucode();

		// loadAccount is called once to test the remark for null and again to read it, both times
		// with the same uucode.
		if(userAccount.loadAccount(account).getRemark()!=null)
		{
			userNote=userAccount.loadAccount(account).getRemark();
		}
		else
		{
			userNote="";
		}
		
		// position defaults to 0, while order_id and driver_name come back null when missing,
		// which replaces driverName's "" default; orderId must be read before requestOrderDetail
		// uses it.
		position = getIntent().getIntExtra("position", 0);
		orderId = getIntent().getStringExtra("order_id");
		driverName = getIntent().getStringExtra("driver_name");
		// 显示等待
		showDialog(this, "请稍后", "正在获取代驾详情", true,
				true, null);
		
		//初始化顶部标题栏
		initTitleBar();
		
		//初始化界面元素
		initViews();
		
		// 请求订单详情
		requestOrderDetail();

		// 设置状态栏
		setTabState(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener added in onResume once the activity is destroyed.
		userEngine.removeListener(orderListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userEngine.addListener(orderListener);
	
	}
	
}
