/*
 * Bottom bar of an order page that inflates its layout, wires each control to a listener object
 * built with this bar, and turns the phone number, the stored address and the current account into
 * an order request. getMyAddress starts locating through the shared static locator and then runs
 * an AddressTask on a new thread. showAddress stores an address text as myPosition, which
 * getRequestInfo later sends as the order address. sendOrder registers orderListener with
 * OrderManager, sends the request and shows a progress dialog. setValid can later unregister that
 * listener and refill the phone and address texts.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.PoiInfo2;
import com.uu.engine.user.order.OrderListener;
import com.uu.engine.user.order.OrderManager;
import com.uu.engine.user.order.OrderService;
import com.uu.engine.user.order.model.OrderRequest;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.util.RequestHelper;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.LocationOverlay;
import com.uu.uueeye.uicell.base.UIActivity;

public class DesignatedBottomActor extends RelativeLayout {
	/**
	 * Load states for setLoadState, which compares against the literals 0, 1 and 2 rather than
	 * reading these fields.
	 */
	public static int STATE_LOADING=0;
	public static int STATE_SUCCESS=1;
	public static int STATE_EMPTY=2;
	public LinearLayout actionLayout;
	private RelativeLayout remarkLayout;
	public RelativeLayout loadingLayout;
	public RelativeLayout mapLayout;
	public RelativeLayout addressLayout;
	public RelativeLayout routeLayout;
	private RelativeLayout headerLayout;
	public ImageView resultImage;
	private ImageView refreshButton;
	public boolean sendEnabled = true;
	public boolean locating = false;
	public boolean useRemark = false;
	GeoPoint location;
	private String remark;
	/**
	 * Address text last stored by showAddress or setMyPosition; getRequestInfo sends it as the
	 * order address, so it stays null until one of them has run.
	 */
	public String myPosition;
	TextView addressText;
	TextView phoneText;
	Activity activity;
	String address;
	OnReGetListener reGetListener;
	OnReGetAddressListener reGetAddressListener;
	OnShowMapListener showMapListener;
	public UIMapView mapView;
	private Button reGetButton;
	private RelativeLayout phoneLayout;
	private Button sendButton;
	private Button locateButton;
	private Button showMapButton;
	private ProgressBar loadingBar;
	private PoiInfo2 currentUser;
	private LoginManager userManager;
	/**
	 * On a driver's page the order asks for that driver (the page's "driverId" extra).
	 */
	public boolean detailMode = false;
	OrderListener orderListener = new BottomOrderListener(this);
	/**
	 * Static, so every bar shares one overlay and each newly built bar replaces it; getMyAddress
	 * locates through it.
	 */
	public static LocationOverlay locator;
	private DialogInterface.OnCancelListener cancelListener = new OrderCancelListener(this);
	AddressLocator addressLocator;
	/**
	 * The context must be an Activity because it is cast; the layout is inflated before initViews
	 * because initViews looks up the inflated children by id.
	 */
	public DesignatedBottomActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.target_bottom_actor, this, true);
		initViews();
		locator = new CellViewBase().getMyLocationOverlay();
	}
	private void initViews() {
		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		actionLayout.setOnClickListener(new CallClickListener(this));
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		resultImage = (ImageView) findViewById(R.id.result_imageview);
		resultImage.setOnClickListener(new ImageClickListener(this));
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		addressText = (TextView) findViewById(R.id.address_textview);
		refreshButton = (ImageView) findViewById(R.id.refresh_imageview);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.VISIBLE);
		locateButton = (Button) findViewById(R.id.relocation_button);
		locateButton.setOnClickListener(new LocateClickListener(this));
		mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
		routeLayout = (RelativeLayout) findViewById(R.id.route_layout);
		reGetButton = (Button) findViewById(R.id.regetaddress_button);
		reGetButton.setOnClickListener(new ReGetClickListener(this));
		phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
		sendButton = (Button) findViewById(R.id.sendlocation_button);
		sendButton.setOnClickListener(new SendClickListener(this));
		remarkLayout = (RelativeLayout) findViewById(R.id.remark_layout);
		phoneText = (TextView) findViewById(R.id.phone_edittext);
		phoneText.setOnClickListener(new PhoneClickListener(this));
		showMapButton = (Button) findViewById(R.id.show_map_button);
		showMapButton.setOnClickListener(new ShowMapClickListener(this));
	}
	// 先请求定位，再在后台线程中获取地址
	final void getMyAddress() {
		locator.getMyLocation();
		new Thread(new AddressTask(this)).start();
	}
	/**
	 * Reads location without a null check, so location must be set before sendOrder runs. The user
	 * name is added only if the account for the current uucode loads, the remark is sent only when
	 * useRemark is true and is otherwise an empty string, and the driver id from the page's extra
	 * is added only in detailMode.
	 */
	private OrderRequest getRequestInfo() {
		OrderRequest orderRequest = new OrderRequest();
		orderRequest.setImei(getIMEI());
		orderRequest.setLatitude(this.location.getLatitude());
		orderRequest.setLongitude(this.location.getLongitude());
		orderRequest.setPhone(phoneText.getText().toString());
		orderRequest.setAddress(getMyPosition());
		userManager = LoginManager.getInstance();
		String userId=userManager.getUucode();
        currentUser = userManager.loadAccount(userId);
		if(currentUser != null) {
			orderRequest.setUserName(currentUser.getSubtitle());
			Log.e("username ", "username +"+currentUser.getSubtitle());
		}
		if(useRemark) {
			orderRequest.setRemark(remark);
		} else {
			orderRequest.setRemark("");
		}
		if(detailMode) {
			orderRequest.setDriverId(activity.getIntent().getStringExtra("driverId"));
		}
		RequestHelper.prepare(orderRequest);
		return orderRequest;
	}
	/**
	 * Without a network nothing is sent, registered or shown.
	 */
	public void sendOrder() {
		if(DisplayUtil.isNetworkAvailable()) {
			// The answer opens the waiting screen (BottomOrderListener).
			OrderManager.getInstance().registerListener(orderListener);
			OrderService.getInstance()
					.sendOrder(getRequestInfo());
			UIActivity
					.showDialog(
							getContext(),
							getResources().getString(R.string.reminder),
							"订单发送中...",
							true, true, cancelListener);
			UIActivity.showToast("订单发送");
		}
	}
	/**
	 * Any value other than 0, 1 or 2 leaves both views as they are; for example
	 * setLoadState(STATE_EMPTY) hides both the progress bar and the result image.
	 */
	public void setLoadState(int state) {
		if(state == 0) {
			loadingBar.setVisibility(View.VISIBLE);
			resultImage.setVisibility(View.GONE);
		} else if(state == 1) {
			loadingBar.setVisibility(View.GONE);
			resultImage.setVisibility(View.VISIBLE);
		} else if(state == 2) {
			loadingBar.setVisibility(View.GONE);
			resultImage.setVisibility(View.GONE);
		}
	}
	public void setRefreshEnabled(boolean enabled) {
		if(enabled) {
			refreshButton.setEnabled(enabled);
		} else {
			refreshButton.setEnabled(enabled);
		}
	}
	/**
	 * addrStr must not be null. The timeout message is shown unchanged and does not replace
	 * myPosition; any other text is stored first and then prefixed, so success with "X" shows
	 * "我在:当前位置(X)" and failure shows "我在:X".
	 */
	public void showAddress(boolean success, String addrStr) {
		if(!addrStr.equals(getResources().getString(R.string.gettingaddress_time_out))) {
			this.setMyPosition(addrStr);
			if(success) {
				addrStr = String.format("我在:当前位置(%s)", addrStr);
			} else {
				addrStr = String.format("我在:%s", addrStr);
			}
		}
		addressText.setText(addrStr);
	}
	/**
	 * Returns null when the telephony service is missing or getDeviceId throws, such as a
	 * SecurityException without the phone-state permission; the order request then carries a null
	 * IMEI.
	 */
	protected String getIMEI()
	{
		TelephonyManager telephonyManager = (TelephonyManager) GlobalApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null)
		{
			try
			{
				return telephonyManager.getDeviceId();					
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return null;
	}
	public String getMyPosition() {
		return myPosition;
	}
	public void setMyPosition(String myPosition) {
		this.myPosition = myPosition;
	}
	public void setPhoneNum(String phoneNum) {
		phoneText.setText(phoneNum);
	}
	public void setReGetAddressListener(OnReGetAddressListener reGetAddressListener) {
		this.reGetAddressListener = reGetAddressListener;
	}
	public void setReGetListener(OnReGetListener listener) {
		this.reGetListener = listener;
	}
	public void setShowMapListener(OnShowMapListener listener) {
		this.showMapListener = listener;
	}
	/**
	 * Turns sending on or off and shows the given phone number and address; turned off, the bar
	 * no longer waits for the answer to a sent order.
	 */
	public void setValid(boolean valid, String phone, String addr) {
		// Only stored here; turning sending back on does not register orderListener again, which
		// happens only in sendOrder.
		sendEnabled = valid;
		if(!valid) {
			OrderManager.getInstance().unregisterListener(orderListener);
		}
		phoneText.setText(phone);
		addressText.setText(addr);
	}
	public void setViewMapActor(UIMapView uiMapView) {
		this.mapView = uiMapView;
	}
}
