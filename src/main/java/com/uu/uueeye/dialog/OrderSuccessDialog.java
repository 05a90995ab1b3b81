/*
 * Inflates order_success_dialog into this layout and fills in fixed texts: one telling the user
 * the driver will make contact, and one saying where the order status can be checked. Confirm
 * clicks go to OrderSuccessConfirmClickListener, which is built with this view. The driver name
 * line keeps its layout text until setDriverName is called.
 */
package com.uu.uueeye.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;

/**
 * 
 * 下单成功后的dialog
 *
 */

public class OrderSuccessDialog extends RelativeLayout {
	TextView driverNameView;
	TextView tipView;
	TextView hintView;
	Button confirmButton;
	
	 public OrderSuccessDialog(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        
	        LayoutInflater.from(context).inflate(R.layout.order_success_dialog, this, true);
	        
	        initViews();
	 }
		
	private void initViews()
	 {
		 driverNameView = (TextView)findViewById(R.id.driverName);
		 
		 tipView = (TextView)findViewById(R.id.tip);
		 tipView.setText("稍后司机会主动联系你");
		 
		 hintView = (TextView)findViewById(R.id.message);
		 hintView.setText("*可以到我的悠悠中查看订单状态");
		 
		 confirmButton = (Button)findViewById(R.id.confirmButton);
		 confirmButton.setOnClickListener(new OrderSuccessConfirmClickListener(this));
	 }
	
	 /**
	  * Prefixes the name with a driver label; because this is Java string concatenation, a null
	  * name is shown as the text null.
	  */
	 public void setDriverName(String driverName) {
		 driverNameView.setText("司机：" + driverName);
	 }
}
