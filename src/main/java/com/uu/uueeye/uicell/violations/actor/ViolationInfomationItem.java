/*
 * A compound view that shows a violation summary: the count, the total points and the total fine,
 * in three text views from its layout. ViolationActor fills it through setSummary after adding up
 * a result's items. Clicks anywhere on the item go to an InfomationClickListener. itemListener is
 * kept package-visible for other classes in this package.
 */
package com.uu.uueeye.uicell.violations.actor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;

public class ViolationInfomationItem extends RelativeLayout
{	
	private TextView countText;
	private TextView pointsText;
	private TextView fineText;
	
	InfomationItemListener itemListener;

	public ViolationInfomationItem(Context context) {
		super(context);
		initViews(context);
	}
	
	public ViolationInfomationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.ui_violation_actor_infomation, this, true);
    	
    	countText = (TextView)findViewById(R.id.violation_item_count_txt);
    	
    	pointsText = (TextView)findViewById(R.id.violation_item_points_txt);
    	
    	fineText = (TextView)findViewById(R.id.violation_item_fine_txt);
    
    	setOnClickListener(new InfomationClickListener(this));
	}
	
	/**
	 * Values are shown as plain decimal integers with no unit, so 2, 9 and 300 appear as "2", "9"
	 * and "300".
	 */
	public void setSummary(int count, int points, int fine) {
		countText.setText(Integer.toString(count));
		pointsText.setText(Integer.toString(points));
		fineText.setText(Integer.toString(fine));
	}
	
	public void setItemListener(InfomationItemListener listener) {
		this.itemListener = listener;
	}
}
