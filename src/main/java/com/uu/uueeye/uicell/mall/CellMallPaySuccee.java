/*
 * Shows the payment-success screen after a shop payment. The title-bar back button, the continue
 * button and the hardware back key all call returnToMain. That method brings the main activity
 * forward, reusing it if it is already open, and then closes this screen.
 */
package com.uu.uueeye.uicell.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.CellMainActivity;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellMallPaySuccee extends UIActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_payresult);
		ImageButton imgButtonBack = (ImageButton) findViewById(R.id.ib_titlebar_back);
		imgButtonBack.setOnClickListener(new PaySuccessBackListener(this));

		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("支付");

		((ImageButton) findViewById(R.id.ib_titlebar_setting))
				.setVisibility(View.GONE);

		((Button) findViewById(R.id.pay_result_continue_btn))
				.setOnClickListener(new PaySuccessDoneListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to returnToMain instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Package-private so both click listeners can call it; errors are printed rather than thrown.
	 */
	final void returnToMain() {
		try {
			if (IsActivityOpened(CellMainActivity.class))
				ExitToActivity(CellMainActivity.class);
			else
				startActivity(new Intent(this, CellMainActivity.class));

			finish();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
