/*
 * Inflates order_out_time_dialog into this layout, sets the message asking whether to keep waiting
 * because the driver is busy, and relabels the confirm button as continue. Clicks on both buttons
 * go to listener objects that are built with this view.
 */
package com.uu.uueeye.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;

public class OrderOutTimeDialog extends RelativeLayout {
	/**
	 * Public, so code outside the class can replace the message after construction.
	 */
	public TextView messageView;
	Button cancelButton;
	Button continueButton;
	
	 public OrderOutTimeDialog(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        
	        LayoutInflater.from(context).inflate(R.layout.order_out_time_dialog, this, true);
	        
	        initViews();
	 }
		
	private void initViews()
	 {
		 messageView = (TextView)findViewById(R.id.message);
		 messageView.setText("司机太忙了，是否要继续等待？");
		 
		 cancelButton = (Button)findViewById(R.id.cancelButton);
		 cancelButton.setOnClickListener(new OutTimeCancelClickListener(this));
		 
		 continueButton = (Button)findViewById(R.id.confirmButton);
		 continueButton.setText("继续");
		 continueButton.setOnClickListener(new OutTimeContinueClickListener(this));
	 }
}
