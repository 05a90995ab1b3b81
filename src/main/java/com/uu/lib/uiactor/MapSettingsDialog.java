/*
 * Map settings dialog with a day/night radio pair and five on/off rows: mark point, history
 * destination, around eeye, around gas and track node. The constructor picks a landscape or
 * portrait layout, reads each setting from VersionSettingsStore, sets the matching control and
 * then attaches listeners. The row listeners flip the package-visible check boxes and save their
 * own values. The radio listener writes mapColor and calls applyMapColor, which stores the value,
 * switches day or night in SolvevelManager and posts message 17163.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvevel.android.SolvevelManager;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public final class MapSettingsDialog extends Dialog
{
	private RadioGroup radioGroup;
	RadioButton dayRadio;
	private RadioButton nightRadio;
	/**
	 * Created as a field initializer but attached only after the stored colour has set a radio, so
	 * that first setChecked does not trigger applyMapColor.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new MapSettingsRadioListener(
			this);
	/**
	 * Holds the stored "map_color" value, which may be -1 or any other number, until the radio
	 * listener sets it to 0 for day or 1 for night.
	 */
	int mapColor;
	CheckBox markPointCheck;
	private LinearLayout markPointLayout;
	CheckBox historyDestCheck;
	private LinearLayout historyDestLayout;
	CheckBox aroundEeyeCheck;
	private LinearLayout aroundEeyeLayout;
	CheckBox aroundGasCheck;
	private LinearLayout aroundGasLayout;
	CheckBox trackNodeCheck;
	private LinearLayout trackNodeLayout;
	/**
	 * These hold the values read at construction only; the click listeners write the store
	 * directly and never update these fields.
	 */
	private int markPoint;
	private int historyDest;
	private int aroundEeye;
	private int aroundGas;
	private int trackNode;

	public MapSettingsDialog(Context context)
	{
		super(context, R.style.Dialog);
		// The orientation at construction time decides which layout is used.
		Configuration configuration = context.getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.setContentView(R.layout.map_settings_dialog_land);
		}
		else
		{
			this.setContentView(R.layout.map_settings_dialog_port);
		}
		this.setCanceledOnTouchOutside(true);
		radioGroup = (RadioGroup) findViewById(R.id.map_settings_litem_type);
		dayRadio = (RadioButton) findViewById(R.id.map_settings_item_day);
		nightRadio = (RadioButton) findViewById(R.id.map_settings_item_night);
		mapColor = VersionSettingsStore.getInt("map_color");
		// -1 and 0 both check the day radio and 1 checks night; any other value leaves both radios
		// unchecked.
		switch (mapColor)
		{
			case -1:
			case 0:
			{
				dayRadio.setChecked(true);
			}
			break;

			case 1:
			{
				nightRadio.setChecked(true);
			}
			break;

			default:
			break;
		}
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		markPointCheck = (CheckBox) findViewById(R.id.map_settings_item_markpoint_check);
		markPoint = VersionSettingsStore.getInt("mark_point");
		// Only a stored 1 checks the box; 0, -1 or any other value leaves it unchecked. The four
		// rows below follow the same rule.
		if (1 == markPoint)
		{
			markPointCheck.setChecked(true);
		}
		else
		{
			markPointCheck.setChecked(false);
		}
		markPointLayout = (LinearLayout) findViewById(R.id.map_settings_item_markpoint);
		// The click goes to the whole row layout rather than the check box, and the listener flips
		// the box itself.
		markPointLayout.setOnClickListener(new MarkPointClickListener2(this));
		historyDestCheck = (CheckBox) findViewById(R.id.map_settings_item_historydest_check);
		historyDest = VersionSettingsStore.getInt("histroy_dest");
		if (1 == historyDest)
		{
			historyDestCheck.setChecked(true);
		}
		else
		{
			historyDestCheck.setChecked(false);
		}
		historyDestLayout = (LinearLayout) findViewById(R.id.map_settings_item_historydest);
		historyDestLayout.setOnClickListener(new HistoryDestClickListener(this));
		aroundEeyeCheck = (CheckBox) findViewById(R.id.map_settings_item_aroundeeye_check);
		aroundEeye = VersionSettingsStore.getInt("around_eeye");
		if (1 == aroundEeye)
		{
			aroundEeyeCheck.setChecked(true);
		}
		else
		{
			aroundEeyeCheck.setChecked(false);
		}
		aroundEeyeLayout = (LinearLayout) findViewById(R.id.map_settings_item_aroundeeye);
		aroundEeyeLayout.setOnClickListener(new AroundEeyeClickListener(this));
		aroundGasCheck = (CheckBox) findViewById(R.id.map_settings_item_aroundgas_check);
		aroundGas = VersionSettingsStore.getInt("around_gas");
		if (1 == aroundGas)
		{
			aroundGasCheck.setChecked(true);
		}
		else
		{
			aroundGasCheck.setChecked(false);
		}
		aroundGasLayout = (LinearLayout) findViewById(R.id.map_settings_item_aroundgas);
		aroundGasLayout.setOnClickListener(new AroundGasClickListener(this));
		trackNodeCheck = (CheckBox) findViewById(R.id.map_settings_item_tracknode_check);
		trackNode = VersionSettingsStore.getInt("track_node");
		if (1 == trackNode)
		{
			trackNodeCheck.setChecked(true);
		}
		else
		{
			trackNodeCheck.setChecked(false);
		}
		trackNodeLayout = (LinearLayout) findViewById(R.id.map_settings_item_tracknode);
		trackNodeLayout.setOnClickListener(new TrackNodeClickListener2(this));
	}

	/**
	 * Stores mapColor first, then maps 1 to night with setDayOrNight(false) and every other value,
	 * 0 included, to day. It posts message 17163 after the switch.
	 */
	public final void applyMapColor()
	{
		VersionSettingsStore.putInt("map_color", mapColor);
		switch (mapColor)
		{
			case 1:
			{
				SolvevelManager.setDayOrNight(false);
			}
			break;

			case 0:
			default:
			{
				SolvevelManager.setDayOrNight(true);
			}
			break;
		}

		UIActivity.UIPostMe(17163);
	}
}
