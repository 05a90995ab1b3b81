/*
 * A compound view that shows one status line in one of three modes. Loading shows a spinner and no
 * retry button, refresh shows the text with a retry button, and a single tip shows the text only.
 * Each mode method sets the text, size, colour and the visibility of both the progress bar and the
 * retry button, so the last call fully decides the look. ViolationActor picks the mode from the
 * request state and the result. Retry clicks go to a RetryClickListener, and itemListener is
 * package-visible for those classes.
 */
package com.uu.uueeye.uicell.violations.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;

public class ViolationSingleTipItem extends RelativeLayout
{
	private TextView tipText;
	private ProgressBar loadingBar;
	private ImageButton retryButton;
	
	SingleTipItemListener itemListener;
	
	public ViolationSingleTipItem(Context context) {
		super(context);
		initViews(context);
	}
	
	public ViolationSingleTipItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.ui_violation_actor_onetip, this, true);
    	
    	tipText = (TextView)findViewById(R.id.violation_onetip_text);
    	
    	loadingBar = (ProgressBar)findViewById(R.id.violation_onetip_loading);
    	
    	retryButton = (ImageButton)findViewById(R.id.violation_onetip_retry);
    	retryButton.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * Uses a fixed waiting text instead of an argument and hides retry, so the user cannot retry
	 * while a request is in flight.
	 */
	public void showLoading() {
		tipText.setText("请稍后");
		tipText.setTextSize(17);
		tipText.setTextColor(getResources().getColor(R.color.color_font_loading));
		
		retryButton.setVisibility(GONE);
		
		loadingBar.setVisibility(VISIBLE);
	}

	public void setItemListener(SingleTipItemListener listener) {
		this.itemListener = listener;
	}
	
	public void setRefreshTip(String text) {
		tipText.setText(text);
		tipText.setTextSize(17);
		tipText.setTextColor(getResources().getColor(R.color.color_font_loading));
		
		retryButton.setVisibility(VISIBLE);
		
		loadingBar.setVisibility(GONE);
	}
	
	/**
	 * The colour is chosen by content. Text containing "恭喜", such as ViolationActor's no-violation
	 * message, uses color_font_ok; any other text, including server messages, uses the loading
	 * colour.
	 */
	public void setSingleTip(String text) {
		if(text.contains("恭喜")) {
			tipText.setTextSize(17);
			tipText.setTextColor(getResources().getColor(R.color.color_font_ok));
		} else {
			tipText.setTextSize(17);
			tipText.setTextColor(getResources().getColor(R.color.color_font_loading));
		}
		
		tipText.setText(text);
		
		retryButton.setVisibility(GONE);
		
		loadingBar.setVisibility(GONE);
	}
}
