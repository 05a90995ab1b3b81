/*
 * Order confirmation screen. It requires both AppSession.currentUser and AppSession.userSettings
 * and finishes at once if either is missing, both in onCreate and again on every resume. It shows
 * the order text, the price, the account code and a masked phone number. The two payment-method
 * rows share one listener, and paymentCallback receives the payment result.
 */
package com.uu.uueeye.uicell.ptt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.pay.PayCallback;
import com.uu.engine.user.account.LoginManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppSession;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellPTTPayOrder extends UIActivity {
	boolean paying;
	ImageView alipayIcon;
	ImageView wechatIcon;
	/**
	 * Starts as "alipay".
	 */
	String paymentMethod = "alipay";

	PayCallback paymentCallback = new PayResultListener(this);

	private View.OnClickListener payButtonListener = new PayButtonClickListener(
			this);

	private View.OnClickListener methodListener = new PayMethodSelectListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_ptt_pay_order);
		if ((AppSession.currentUser != null) && (AppSession.userSettings != null)) {
			((ImageButton) findViewById(R.id.action_toggle))
					.setOnClickListener(new CloseOrderClickListener(this));
			((TextView) findViewById(R.id.action_title_text)).setText("支付");
			findViewById(R.id.traffic_map_reset_button).setVisibility(View.GONE);
			((TextView) findViewById(R.id.order_info))
					.setText(AppSession.userSettings.getMessage());
			((TextView) findViewById(R.id.order_pay))
					.setText("￥" + AppSession.userSettings.getPrice());
			((TextView) findViewById(R.id.order_num)).setText(LoginManager
					.getInstance().getUucode());
			TextView phoneText = (TextView) findViewById(R.id.order_phone);
			// Precondition: the "phone" extra is non-null and at least 7 characters long, or
			// substring throws. The first 3 and the characters from index 7 on are kept, so
			// "12345678901" becomes "123****8901".
			String phone = getIntent().getStringExtra("phone");
			phoneText.setText(phone.substring(0, 3) + "****"
					+ phone.substring(7));
			RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.ptt_pay_order_alipay_layout);
			alipayIcon = (ImageView) findViewById(R.id.alipay_img);
			alipayLayout.setOnClickListener(methodListener);
			RelativeLayout wechatLayout = (RelativeLayout) findViewById(R.id.ptt_pay_order_wxpay_layout);
			wechatIcon = (ImageView) findViewById(R.id.weixin_img);
			wechatLayout.setOnClickListener(methodListener);
			((Button) findViewById(R.id.payment_order))
					.setOnClickListener(payButtonListener);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Finishes if the session values were cleared while the screen was in the background.
		if ((AppSession.currentUser == null)
				|| (AppSession.userSettings == null))
			finish();
	}
}
