/*
 * Edits two on/off options, track_node and screen_switch, stored as 0 or 1 in VersionSettingsStore
 * under the same keys as the general settings screen. onCreate loads both into saved copies and
 * check boxes. Pressing back runs saveSettings, which writes each value only if it differs from
 * its copy and starts or stops voice when the track value has changed.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.engine.alert.RouteFacade;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellAppSettingOther extends UIActivity {

	private LinearLayout trackNodeRow,screenSwitchRow;
	
	CheckBox trackNodeCheck,screenSwitchCheck;
	
	/**
	 * Values as loaded in onCreate; saveSettings compares against them and does not update them.
	 */
	private int savedTrackNode,savedScreenSwitch;
	
	final void saveSettings() {
		int trackNode = trackNodeCheck.isChecked() ? 1:0;
		if(savedTrackNode!=trackNode){
			VersionSettingsStore.putInt("track_node", trackNode);
			// The voice state follows the new track value: 1 starts it and 0 stops it. For
			// example, with a stored 0 and the box checked, pressing back stores 1 and starts
			// voice.
			if (trackNode == 1) {
				RouteFacade.startVoice();
			} else {
				RouteFacade.stopVoice();
			}
		}
		
		int screenSwitch = screenSwitchCheck.isChecked() ? 1:0;
		if(savedScreenSwitch!=screenSwitch){
			VersionSettingsStore.putInt("screen_switch", screenSwitch);
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_other_layout);
        ((TextView) findViewById(R.id.title_text)).setText("其他");
        findViewById(R.id.close).setOnClickListener(new AppSettingOtherSaveExitListener(this));
        findViewById(R.id.exit).setOnClickListener(new AppSettingOtherExitListener(this));
        
        trackNodeCheck = (CheckBox) findViewById(R.id.trackNodeCheck);
        trackNodeRow = (LinearLayout) findViewById(R.id.trackNodeRow);
        trackNodeRow.setOnClickListener(new AppSettingOtherTrackNodeToggleListener(this));
        
        screenSwitchCheck = (CheckBox) findViewById(R.id.screenSwitchCheck);
        screenSwitchRow = (LinearLayout) findViewById(R.id.screenSwitchRow);
        screenSwitchRow.setOnClickListener(new AppSettingOtherScreenSwitchToggleListener(this));
        
        savedTrackNode = VersionSettingsStore.getInt("track_node");
        // Any stored value other than 1 leaves the box unchecked.
        if(1==savedTrackNode){
        	trackNodeCheck.setChecked(true);
        }else{
        	trackNodeCheck.setChecked(false);
        }
        
        savedScreenSwitch = VersionSettingsStore.getInt("screen_switch");
        if(1==savedScreenSwitch){
        	screenSwitchCheck.setChecked(true);
        }else{
        	screenSwitchCheck.setChecked(false);
        }
        
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the back key saves; other keys go straight to the base class.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		saveSettings();
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
	
}
