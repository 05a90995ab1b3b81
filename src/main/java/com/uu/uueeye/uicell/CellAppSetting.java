/*
 * Shows the settings menu: six rows share one click listener built with this activity, the close
 * button has its own listener, and the exit button is hidden. saveAll stores nothing, and changed
 * is cleared on every resume.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellAppSetting extends UIActivity {

	private RelativeLayout settingRow1,settingRow2,settingRow3,
		settingRow4,settingRow5,settingRow6;
	
	boolean changed = false;

	/**
	 * Created at construction with this activity and shared by all six rows, so the listener
	 * receives the clicked row as its view.
	 */
	private View.OnClickListener itemClickListener = new AppSettingClickListener(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_layout);
        ((TextView) findViewById(R.id.title_text)).setText("设置");
        findViewById(R.id.close).setOnClickListener(new CellAppSettingFinishListener(this));
        // Hidden here, while the three sub-screens below wire their exit buttons to listeners.
        findViewById(R.id.exit).setVisibility(View.GONE);
        settingRow1 = (RelativeLayout) findViewById(R.id.app_setting_eeye_type_layout);
        settingRow1.setOnClickListener(itemClickListener);
        settingRow2 = (RelativeLayout) findViewById(R.id.app_setting_eeye_scope_layout);
        settingRow2.setOnClickListener(itemClickListener);
        settingRow3 = (RelativeLayout) findViewById(R.id.app_setting_eeye_speed_layout);
        settingRow3.setOnClickListener(itemClickListener);
        settingRow4 = (RelativeLayout) findViewById(R.id.app_setting_volume_layout);
        settingRow4.setOnClickListener(itemClickListener);
        settingRow5 = (RelativeLayout) findViewById(R.id.app_setting_map_layout);
        settingRow5.setOnClickListener(itemClickListener);
        settingRow6 = (RelativeLayout) findViewById(R.id.app_setting_help_layout);
        settingRow6.setOnClickListener(itemClickListener);
        
    }
    
    /** The menu holds no values of its own; each sub-screen stores its settings itself. */
    static void saveAll(CellAppSetting setting) {
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// changed starts false again each time the screen comes back to the foreground.
		changed = false;
	}
    
}
