/*
 * Builds one alarm row from a ContactDetail. The phone field picks the icon, address picks the
 * icon's background, and name, email and remark fill the title, level and content text.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.model.ContactDetail;
import com.uu.uueeye.R;

public class WeatherDetailsAlarmResultListItemActor extends LinearLayout {
	
	private ImageView iconView;
	private TextView titleView;
	private TextView levelView;
	private TextView contentView;
	
    public WeatherDetailsAlarmResultListItemActor(Context context, ContactDetail detail) {
        super(context);
        
        LayoutInflater.from(context).inflate(R.layout.view_weather_alarm_list_item, this, true);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.weather_details_alarm_list_item_text1);
        levelView = (TextView) findViewById(R.id.lb_level);
        contentView = (TextView) findViewById(R.id.lb_content);
        
        String icon = detail.phone;
        // Codes "yj01" to "yj18" each select the matching alarm_core drawable. Any other value,
        // including null, keeps alarm_more; calling equals on the literal makes null safe here.
        int iconResId = R.drawable.alarm_more;
		if ("yj01".equals(icon)){
			iconResId = R.drawable.alarm_core_01;
		} else if ("yj02".equals(icon)){
			iconResId = R.drawable.alarm_core_02;
		} else if ("yj03".equals(icon)){
			iconResId = R.drawable.alarm_core_03;
		} else if ("yj04".equals(icon)){
			iconResId = R.drawable.alarm_core_04;
		} else if ("yj05".equals(icon)){
			iconResId = R.drawable.alarm_core_05;
		} else if ("yj06".equals(icon)){
			iconResId = R.drawable.alarm_core_06;
		} else if ("yj07".equals(icon)){
			iconResId = R.drawable.alarm_core_07;
		} else if ("yj08".equals(icon)){
			iconResId = R.drawable.alarm_core_08;
		} else if ("yj09".equals(icon)){
			iconResId = R.drawable.alarm_core_09;
		} else if ("yj10".equals(icon)){
			iconResId = R.drawable.alarm_core_10;
		} else if ("yj11".equals(icon)){
			iconResId = R.drawable.alarm_core_11;
		} else if ("yj12".equals(icon)){
			iconResId = R.drawable.alarm_core_12;
		} else if ("yj13".equals(icon)){
			iconResId = R.drawable.alarm_core_13;
		} else if ("yj14".equals(icon)){
			iconResId = R.drawable.alarm_core_14;
		} else if ("yj15".equals(icon)){
			iconResId = R.drawable.alarm_core_15;
		} else if ("yj16".equals(icon)){
			iconResId = R.drawable.alarm_core_16;
		} else if ("yj17".equals(icon)){
			iconResId = R.drawable.alarm_core_17;
		} else if ("yj18".equals(icon)){
			iconResId = R.drawable.alarm_core_18;
		}
		
		iconView.setImageResource(iconResId);
		
		icon = detail.address;
		// Codes "03" to "07" select a level background. Any other value leaves 0, and
		// setBackgroundResource(0) removes the background.
		int bgResId = 0;
		if ("03".equals(icon)) {
			bgResId = R.drawable.info_level_03;
		} else if ("04".equals(icon)) {
			bgResId = R.drawable.info_level_04;
		} else if ("05".equals(icon)) {
			bgResId = R.drawable.info_level_05;
		} else if ("06".equals(icon)) {
			bgResId = R.drawable.info_level_06;
		} else if ("07".equals(icon)) {
			bgResId = R.drawable.info_level_07;
		}
		iconView.setBackgroundResource(bgResId);
		
		titleView.setText(detail.name);
		levelView.setText(detail.email);
		contentView.setText(detail.remark);
    }
}
