/*
 * Payment screen for the service. It chooses a wide or a normal layout from the screen shape, then
 * loads the goods list on a background thread. LoadPayInfoTask posts the result back through
 * PayInfoCallback, and showPayInfo fills in the price and service time. The processing flag is
 * shared with the click listeners so only one click is handled at a time. pendingReload, set after
 * the service is dialed, makes onRestart query the price again.
 */
package com.uu.uueeye.uicell.ptt;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.evaluation.OrderItem;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellPTTPay extends UIActivity {

	TextView priceText;
	private RelativeLayout freeTrialLayout;
	private Button freeTrialButton;
	TextView serviceTimeText;
	RelativeLayout payLayout;
	private Button payButton;
	private Thread loadThread;

	/**
	 * Set by CallServiceClickListener after it starts a call; it is never reset in this class.
	 */
	boolean pendingReload = false;
	OrderItem payInfo = new OrderItem();
	/**
	 * Shown after the service-time label by showPayInfo; empty until it is set.
	 */
	String serviceTime = "";
	/**
	 * Re-entry guard shared by PayOrderClickListener and CallServiceClickListener.
	 */
	boolean processing;

	/**
	 * Attached to the order button; opens the order screen.
	 */
	private View.OnClickListener freeTrialListener = new PayOrderClickListener(
			this);

	/**
	 * Attached to the button inside the free-trial layout; dials the service.
	 */
	private View.OnClickListener payListener = new CallServiceClickListener(
			this);

	/**
	 * Also run by the retry button; each call replaces loadThread with a new thread.
	 */
	final void loadPayInfo() {
		UIActivity.showDialog(this, getResources().getString(
				R.string.please_wait), "正在加载中...", true, true, null);
		loadThread = new Thread(new LoadPayInfoTask(this));
		loadThread.start();
	}

	final void refreshFreeTrial() {
		// With positive 1 and neutral 3, the layout is shown with the label " 免费体验 (3)"; a neutral
		// of 0 or a positive other than 1 hides it.
		if (AppSession.currentUser.getPositive() == 1) {
			int count = AppSession.currentUser.getNeutral();
			if (count > 0) {
				freeTrialLayout.setVisibility(View.VISIBLE);
				freeTrialButton.setText(" 免费体验 (" + count + ")");
				return;
			}
		}
		freeTrialLayout.setVisibility(View.GONE);
	}

	static void showPayInfo(CellPTTPay pay) {
		// Hides the layout holding the retry button once pay info is shown.
		pay.payLayout.setVisibility(View.GONE);
		String name = pay.payInfo.getMessage();
		String price = pay.payInfo.getPrice();
		// A name "X" and a price "10" give the text "X 10元".
		pay.priceText.setText(name + " " + price + "元");
		pay.serviceTimeText.setText("服务时间:" + pay.serviceTime);
		pay.refreshFreeTrial();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 900 x 600 screen gives a ratio of 1.5 with a height over 800, so it gets the wide
		// layout; a 1280 x 800 screen gives exactly 1.6 and gets the normal one.
		double ratio = (float) dm.heightPixels / dm.widthPixels;
		if (ratio < 1.6 && dm.heightPixels > 800) {
			setContentView(R.layout.cell_ptt_pay_wide);
		} else {
			setContentView(R.layout.cell_ptt_pay);
		}
		ImageButton closeButton = (ImageButton) findViewById(R.id.action_toggle);
		closeButton.setOnClickListener(new BackClickListener(this));
		TextView titleText = (TextView) findViewById(R.id.action_title_text);
		titleText.setText("一键通服务付费");
		findViewById(R.id.traffic_map_reset_button).setVisibility(View.GONE);
		priceText = ((TextView) findViewById(R.id.pay_service_price));
		Button orderButton = (Button) findViewById(R.id.pay_order_service);
		orderButton.setOnClickListener(freeTrialListener);
		freeTrialLayout = ((RelativeLayout) findViewById(R.id.pay_res_layout));
		freeTrialButton = (Button) findViewById(R.id.pay_res);
		freeTrialButton.setOnClickListener(payListener);
		serviceTimeText = ((TextView) findViewById(R.id.pay_service_time));
		payLayout = ((RelativeLayout) findViewById(R.id.pay_layout));
		payButton = ((Button) findViewById(R.id.pay_fail));
		payButton.setOnClickListener(new RetryClickListener(this));
		loadPayInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops a pending load when leaving, so a retry or a reload starts a new thread.
		if ((loadThread != null) && (!loadThread.isInterrupted()))
			loadThread.interrupt();
		this.loadThread = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only true after a call was started from this screen.
		if (pendingReload == true) {
			UIActivity.showDialog(this, getResources().getString(
					R.string.please_wait), "正在加载中...", true, false, null);
			new Thread(new PriceQueryTask(this)).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
