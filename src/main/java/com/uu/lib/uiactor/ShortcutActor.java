/*
 * A collapsible shortcut panel with three checkboxes for track-node, screen-switch and map-colour
 * settings, each stored as an int in VersionSettingsStore where 1 means checked. The constructor
 * inflates the layout, starts collapsed, loads all three settings, applies the screen switch once
 * (guarded by a MapHelper flag), and then registers listener objects that each receive this view.
 * applyMapColor and applyScreenSwitch write the cached ints back to the store and post a UI
 * message. Regaining window focus reloads the settings and reapplies the last expanded state.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvevel.android.SolvevelManager;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.state.MapHelper;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * 快捷键视图
 * 
 */
public class ShortcutActor extends LinearLayout {

	/**
	 * Mirrors the last setExpanded call so that the same state can be reapplied when window focus
	 * returns.
	 */
	private boolean expanded;

	private LinearLayout expandedPanel;
	CheckBox trackNodeBox;
	CheckBox mapColorBox;

	private ImageButton collapseButton;
	private RelativeLayout trackNodeRow;
	private RelativeLayout mapColorRow;
	
	private ImageButton expandButton;

	CheckBox screenSwitchBox;
	/**
	 * Cached setting values; the apply methods persist these fields as they stand, so they must be
	 * updated before those methods are called.
	 */
	int screenSwitch = 0;
	int trackNode = 0;
	int mapColor =0;

	private RelativeLayout screenSwitchRow;

	public ShortcutActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.shortcut_view,
				this, true);

		trackNodeBox = (CheckBox) findViewById(R.id.chk_track_node);
		screenSwitchBox = (CheckBox) findViewById(R.id.chk_screen_switch);
		mapColorBox = (CheckBox) findViewById(R.id.chk_map_color);
		expandedPanel = (LinearLayout) findViewById(R.id.shortcut_panel);
		collapseButton = (ImageButton) findViewById(R.id.btn_shortcut_collapse);
		expandButton = (ImageButton) findViewById(R.id.btn_shortcut_expand);

		trackNodeRow = (RelativeLayout) findViewById(R.id.btn_track_node);
		mapColorRow = (RelativeLayout) findViewById(R.id.btn_map_color);
 
		screenSwitchRow = (RelativeLayout) findViewById(R.id.btn_screen_switch);

		// Starts collapsed before any setting is loaded.
		setExpanded(false);
		loadTrackNode();
		loadScreenSwitch();
		loadMapColor();
		// The MapHelper flag makes the initial screen-switch apply happen only once, even when
		// this view is built again.
		if(!MapHelper.isScreenSwitchApplied()){
			 this.applyScreenSwitch();
		     MapHelper.markScreenSwitchApplied();
		}

		// The listener fields are field initializers, so they are assigned before this constructor
		// body runs. The loads above happen before the check listeners are attached, so they
		// trigger no listener.
		collapseButton.setOnClickListener(onScreenRowClick);
		expandButton.setOnClickListener(onTrackRowClick);

		screenSwitchBox.setOnCheckedChangeListener(onScreenChanged);
		trackNodeBox.setOnCheckedChangeListener(onTrackChanged);
		mapColorBox.setOnCheckedChangeListener(onMapColorChanged);

		mapColorRow.setOnClickListener(onCollapseClick);
		screenSwitchRow.setOnClickListener(onExpandClick);
		trackNodeRow.setOnClickListener(onMapColorRowClick);
	}

	/**
	 * 加载节点追踪设定
	 */
	private void loadTrackNode() {
		trackNode = VersionSettingsStore
				.getInt("track_node");
		// Any stored value other than 1 leaves the box unchecked.
		if (1 == trackNode) {
			trackNodeBox.setChecked(true);
		} else {
			trackNodeBox.setChecked(false);
		}
	}

	/**
	 * 加载屏幕切换设定
	 */
	private void loadScreenSwitch() {
		screenSwitch = VersionSettingsStore
				.getInt("screen_switch");
		if (1 == screenSwitch) {
			screenSwitchBox.setChecked(true);
		} else {
			screenSwitchBox.setChecked(false);
		}
	}
	
	/**
	 * 加载日夜模式设定
	 */
	private void loadMapColor() {
		mapColor = VersionSettingsStore
				.getInt("map_color");
		if (1 == mapColor) {
			mapColorBox.setChecked(true);
		} else {
			mapColorBox.setChecked(false);
		}
	}

	private CompoundButton.OnCheckedChangeListener onScreenChanged = new ScreenSwitchCheckListener(this);


	private CompoundButton.OnCheckedChangeListener onMapColorChanged =  new MapColorCheckListener(this);

	private CompoundButton.OnCheckedChangeListener onTrackChanged =  new TrackNodeCheckListener(this);

	private View.OnClickListener onScreenRowClick =  new ShortcutDayClickListener(this);

	private View.OnClickListener onTrackRowClick =  new ShortcutNightClickListener(this);

	private View.OnClickListener onMapColorRowClick =  new ShortcutToggleClickListener(this);

	private View.OnClickListener onCollapseClick = new ShortcutToggleClickListener2(this);

	private View.OnClickListener onExpandClick = new ShortcutToggleClickListener3(this);
	/**
	 * Persists mapColor and then sets the map mode: 0 and any unknown value pass true to
	 * setDayOrNight, and 1 passes false.
	 */
	public final void applyMapColor() {
		VersionSettingsStore.putInt(
				"map_color",
				this.mapColor);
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
		UIActivity.UIPostMe(17163);
	}

	/**
	 * The collapse button and the expand button are never visible together: collapsed shows only
	 * collapseButton, and expanded shows the panel plus expandButton.
	 */
	public final void setExpanded(boolean expand) {
		if (expand) {
			collapseButton.setVisibility(View.GONE);
			expandedPanel.setVisibility(View.VISIBLE);
			expandButton.setVisibility(View.VISIBLE);
		} else {
			collapseButton.setVisibility(View.VISIBLE);
			expandedPanel.setVisibility(View.GONE);
			expandButton.setVisibility(View.GONE);
		}
		this.expanded = expand;
	}

	/**
	 * 切换屏幕
	 */
	public final void applyScreenSwitch() {
		VersionSettingsStore.putInt(
				"screen_switch",
				this.screenSwitch);
		UIActivity.UIPostMe(1553);
	}

	/**
	 * Any touch that reaches this view collapses the panel before the default touch handling runs.
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {
		setExpanded(false);
		return super.onTouchEvent(event);
	}

	@Override public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			// Reloading with listeners attached means setChecked fires a check listener whenever a
			// stored value differs from the box's current state.
			loadTrackNode();
			loadScreenSwitch();
			loadMapColor();
			setExpanded(expanded);
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
