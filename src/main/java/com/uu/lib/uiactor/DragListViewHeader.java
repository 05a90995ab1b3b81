/*
 * Pull-to-refresh header whose content area grows from zero height as the list is dragged. It
 * holds an arrow, a tip line and a progress bar, all driven by setState. State 0 prompts to pull
 * for the current page, 1 prompts to release, and 2 shows loading with the progress bar in place
 * of the arrow. Moving between 0 and 1 flips the arrow with a 180 ms rotation. Callers set the
 * shown height through setVisibleHeight and the page number through setPage.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.uu.uueeye.R;

public class DragListViewHeader extends LinearLayout {
	private LinearLayout content;
	private TextView tipText;
	private ImageView arrowView;

	private final int animDuration = 180;
	private Animation rotateUp;
	private Animation rotateDown;
	private ProgressBar progressBar;
	/**
	 * Current state; it starts at 0, so a first setState(0) returns at once without touching the
	 * views.
	 */
	private int state = 0;
	private int page = 1;

	public DragListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public DragListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Height 0 keeps the header collapsed until setVisibleHeight runs; bottom gravity keeps
		// the content pinned to the lower edge as it grows.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		content = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.item_droplist_header, null);
		addView(content, layoutParams);
		this.setGravity(Gravity.BOTTOM);

		arrowView = (ImageView) findViewById(R.id.arrow);
		tipText = (TextView) findViewById(R.id.tips);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Both rotations pivot on the arrow's centre and keep their end angle, so the arrow stays
		// flipped after rotateUp until rotateDown or clearAnimation resets it.
		rotateUp = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(animDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDown.setDuration(animDuration);
		rotateDown.setFillAfter(true);
	}

	public final int getContentHeight() {
		return content.getHeight();
	}

	public final void setState(int newState) {
		if (newState == state) {
			return;
		}
		// Any value other than 2, including unknown ones, shows the arrow and hides the progress
		// bar; an unknown value changes no text but is still stored as the state.
		if (newState == 2) {
			this.arrowView.clearAnimation();
			this.arrowView.setVisibility(View.INVISIBLE);
			this.progressBar.setVisibility(View.VISIBLE);
		} else {
			this.arrowView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
		}
		switch (newState) {
		case 0:
			// Coming back from 1 plays rotateDown to turn the arrow back; coming from 2 only
			// clears the animation.
			if (state == 1) {
				this.arrowView.startAnimation(this.rotateDown);
			}
			if (state == 2) {
				this.arrowView.clearAnimation();
			}
			tipText.setText("下拉加载第"+page+"页");
			break;
		case 1:
			if (state != 1) {
				this.arrowView.clearAnimation();
				this.arrowView.startAnimation(this.rotateUp);
				tipText.setText("松开加载第"+page+"页");
			}
			break;
		case 2:
			tipText.setText("正在加载...");
			break;
		default:
		}
		state = newState;
	}
	
	public final void updatePullText() {
		tipText.setText("下拉加载第"+page+"页");
	}

	public final void setVisibleHeight(int height){
		// Negative heights clamp to 0, so -15 collapses the header fully.
		int visibleHeight = height;
		if (visibleHeight < 0){
			visibleHeight = 0;
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)content.getLayoutParams();
		layoutParams.height = visibleHeight;
		content.setLayoutParams(layoutParams);
	}
	
	public final void setPage(int page){
		// The tip is rewritten to the pull prompt at once, whatever state is showing.
		this.page = page;
		updatePullText();
	}
}
