/*
 * Five-star rating view that inflates its layout, collects the five star images into stars and
 * paints them through setLevel. Clicks on the stars go to this view's onClick, which returns for
 * every id, so the shown level changes only through setLevel.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.uu.uueeye.R;

public class DesignatedDriverLevelActor extends RelativeLayout implements View.OnClickListener {
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private ImageView[] stars;
	private Activity activity;
	public DesignatedDriverLevelActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity because it is cast.
		activity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.designateddriver_level_actor, this, true);
		initViews();
	}
	private void initViews() {
		star1 = (ImageView) findViewById(R.id.star1_imageview);
		star1.setOnClickListener(this);
		star2 = (ImageView) findViewById(R.id.star2_imageview);
		star2.setOnClickListener(this);
		star3 = (ImageView) findViewById(R.id.star3_imageview);
		star3.setOnClickListener(this);
		star4 = (ImageView) findViewById(R.id.star4_imageview);
		star4.setOnClickListener(this);
		star5 = (ImageView) findViewById(R.id.star5_imageview);
		star5.setOnClickListener(this);
		// setLevel indexes this array, so it must exist before setLevel runs; the constructor
		// builds it through initViews.
		stars = new ImageView[] {star1, star2, star3, star4, star5};
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			return;
		}
	}
	/**
	 * Stars below payLevel are drawn full and the rest empty; payLevel 3 gives full, full, full,
	 * empty, empty, while 0 or less gives all empty and 5 or more all full.
	 */
	public void setLevel(int payLevel) {
		for(int i = 0; i < 5; i++) {
			if( i < payLevel) {
				stars[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.star_full));
			} else {
				stars[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.star_empty));
			}
		}
	}
}
