/*
 * Edits the map colour and five on/off options kept as ints in VersionSettingsStore, mostly under
 * keys shared with the general settings screen, plus "around_eeye". onCreate loads each value into
 * a saved copy and into its control. On the back key, saveSettings writes each value that now
 * differs from its copy. Changing the colour also runs the map colour hook, switches day or night
 * mode and posts a message, and changing the track option starts or stops voice.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.alert.RouteFacade;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.state.MapHelper;

public class CellAppSettingMap extends UIActivity {

	private RadioGroup colorGroup;

	RadioButton dayButton,nightButton;
	
	private LinearLayout markPointRow,historyDestRow,aroundEeyeRow,aroundGasRow,
	trackNodeRow;
	
	CheckBox markPointCheck,historyDestCheck,aroundEeyeCheck,
	aroundGasCheck,trackNodeCheck;
	
	/**
	 * The chosen colour. It starts equal to savedMapColor, so the colour branch of saveSettings
	 * runs only after something has changed it.
	 */
	int mapColor;
	
	/**
	 * Snapshot taken in onCreate and left untouched by saveSettings.
	 */
	private int savedMapColor,savedMarkPoint,savedHistoryDest,savedAroundEeye,
	savedAroundGas,savedTrackNode;

	private RadioGroup.OnCheckedChangeListener colorChangeListener = new MapCheckedChangeListener(this);
	
	final void saveSettings() {
		if(savedMapColor!=mapColor){
			MapHelper.beforeMapColorChange();
			VersionSettingsStore.putInt("map_color", mapColor);
			
			// Same mapping as on the general screen: 1 means night, and 0 or anything else means
			// day.
			switch (mapColor) {
			case 0:
				SolvevelManager.setDayOrNight(true);
				break;
			case 1:
				SolvevelManager.setDayOrNight(false);
				break;
			default:
				SolvevelManager.setDayOrNight(true);
				break;
			}
			// The message is posted only when the colour has actually changed.
			UIPostMe(17163);
		}
		
		int markPoint = markPointCheck.isChecked() ? 1:0;
		if(savedMarkPoint!=markPoint){
			VersionSettingsStore.putInt("mark_point", markPoint);
		}
		
		int historyDest = historyDestCheck.isChecked() ? 1:0;
		if(savedHistoryDest!=historyDest){
			VersionSettingsStore.putInt("histroy_dest", historyDest);
		}
		
		// This option is stored under "around_eeye", which the other two settings screens here do
		// not use.
		int aroundEeye = aroundEeyeCheck.isChecked() ? 1:0;
		if(savedAroundEeye!=aroundEeye){
			VersionSettingsStore.putInt("around_eeye", aroundEeye);
		}
		
		int aroundGas = aroundGasCheck.isChecked() ? 1:0;
		if(savedAroundGas!=aroundGas){
			VersionSettingsStore.putInt("around_gas", aroundGas);
		}
		
		int trackNode = trackNodeCheck.isChecked() ? 1:0;
		// A change in either direction is stored and then applied at once through RouteFacade.
		if(savedTrackNode!=trackNode){
			VersionSettingsStore.putInt("track_node", trackNode);
			if (trackNode == 1) {
				RouteFacade.startVoice();
			} else {
				RouteFacade.stopVoice();
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_map_layout);
        ((TextView) findViewById(R.id.title_text)).setText("地图");
        findViewById(R.id.close).setOnClickListener(new SettingMapClickListener(this));
        findViewById(R.id.exit).setOnClickListener(new AppSettingMapExitListener(this));
        
        colorGroup = (RadioGroup) findViewById(R.id.colorRadio);
        dayButton = (RadioButton) findViewById(R.id.dayButton);
        nightButton = (RadioButton) findViewById(R.id.nightButton);
        colorGroup.setOnCheckedChangeListener(colorChangeListener);
        
        markPointCheck = (CheckBox) findViewById(R.id.markPointCheck);
        markPointRow = (LinearLayout) findViewById(R.id.markPointRow);
        markPointRow.setOnClickListener(new AppSettingMapMarkPointToggleListener(this));
        
        historyDestCheck = (CheckBox) findViewById(R.id.historyDestCheck);
        historyDestRow = (LinearLayout) findViewById(R.id.historyDestRow);
        historyDestRow.setOnClickListener(new AppSettingMapHistoryDestToggleListener(this));
        
        aroundEeyeCheck = (CheckBox) findViewById(R.id.aroundEeyeCheck);
        aroundEeyeRow = (LinearLayout) findViewById(R.id.aroundEeyeRow);
        aroundEeyeRow.setOnClickListener(new AppSettingMapAroundEeyeToggleListener(this));
        
        aroundGasCheck = (CheckBox) findViewById(R.id.aroundGasCheck);
        aroundGasRow = (LinearLayout) findViewById(R.id.aroundGasRow);
        aroundGasRow.setOnClickListener(new AppSettingMapAroundGasToggleListener(this));
        
        // The track option uses different view ids here than on the general screen, but the same
        // "track_node" key.
        trackNodeCheck = (CheckBox) findViewById(R.id.mark_my_track_box);
        trackNodeRow = (LinearLayout) findViewById(R.id.mark_my_track_layout);
        trackNodeRow.setOnClickListener(new AppSettingMapTrackNodeToggleListener(this));
        
        savedMapColor = mapColor = VersionSettingsStore.getInt("map_color");
        // A stored -1 or 0 selects day and 1 selects night; other values select neither button.
        switch (mapColor) {
		case -1:
		case 0:
			dayButton.setChecked(true);
			break;
		case 1:
			nightButton.setChecked(true);
			break;
		default:
			break;
		}
        
        savedMarkPoint = VersionSettingsStore.getInt("mark_point");
        // A box is checked only when the stored value is exactly 1.
        if(1==savedMarkPoint){
        	markPointCheck.setChecked(true);
        }else{
        	markPointCheck.setChecked(false);
        }
        
        savedHistoryDest = VersionSettingsStore.getInt("histroy_dest");
        if(1==savedHistoryDest){
        	historyDestCheck.setChecked(true);
        }else{
        	historyDestCheck.setChecked(false);
        }
        
        savedAroundEeye = VersionSettingsStore.getInt("around_eeye");
        if(1==savedAroundEeye){
        	aroundEeyeCheck.setChecked(true);
        }else{
        	aroundEeyeCheck.setChecked(false);
        }
        
        savedAroundGas = VersionSettingsStore.getInt("around_gas");
        if(1==savedAroundGas){
        	aroundGasCheck.setChecked(true);
        }else{
        	aroundGasCheck.setChecked(false);
        }
        
        savedTrackNode = VersionSettingsStore.getInt("track_node");
        if(1==savedTrackNode){
        	trackNodeCheck.setChecked(true);
        }else{
        	trackNodeCheck.setChecked(false);
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Saving happens only on the back key; the event is then handed to the base class as
    	// usual.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		saveSettings();
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
	
}
