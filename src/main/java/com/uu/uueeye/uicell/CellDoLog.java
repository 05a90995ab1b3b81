/*
 * Shows log settings whose checkbox states are restored from static flags, which outlive this
 * activity while the process lives. Each checkbox and its surrounding row layout share one click
 * listener, so tapping either reaches the same handler. startLogService and stopLogService start
 * and stop LogService with a fresh intent on each call.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.solvevel.android.util.LogService;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Log编辑类.
 */
public class CellDoLog extends UIActivity {
	private Button stopButton;
	private Button startButton;
	/**
	 * Unlike the static flags, wifiEnabled belongs to each instance and is not read in onCreate.
	 */
	static boolean consoleEnabled = false;
	static boolean detailEnabled = false;
	boolean wifiEnabled = false;
	static boolean serviceEnabled = false;

	static boolean verboseEnabled = false;
	static boolean fileEnabled = false;
	static boolean extraEnabled = false;
	static boolean timeEnabled = false;

	// Log vars
	CheckBox logEnableBox;
	CheckBox verboseBox;
	CheckBox fileBox;
	CheckBox consoleBox;
	CheckBox extraBox;
	CheckBox timeBox;
	CheckBox detailBox;
	CheckBox wifiBox;

	private View.OnClickListener deleteListener = new DoLogDeleteClickListener(
			this);

	private View.OnClickListener toggleListener = new DoLogToggleClickListener(
			this);

	private View.OnClickListener switchListener = new DoLogSwitchClickListener(
			this);

	private View.OnClickListener pauseListener = new DoLogPauseClickListener(
			this);

	private View.OnClickListener switchListener2 = new DoLogSwitchClickListener2(
			this);
	private View.OnClickListener serverIpListener = new ServerIpClickListener(
			this);

	private View.OnClickListener batchAddListener = new BatchAddClickListener(
			this);

	private View.OnClickListener debugViewListener = new DebugViewClickListener(
			this);

	// 启动log服务
	public final void startLogService() {
		startService(new Intent(this, LogService.class));
	}

	// 停止log服务
	public final void stopLogService() {
		stopService(new Intent(this, LogService.class));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dolog);

		logEnableBox = (CheckBox) (findViewById(R.id.clear_map_data));
		verboseBox = (CheckBox) (findViewById(R.id.verbose_check));
		fileBox = (CheckBox) (findViewById(R.id.file_check));
		consoleBox = (CheckBox) (findViewById(R.id.console_check));
		detailBox = (CheckBox) (findViewById(R.id.checkbox_detail_date));
		extraBox = (CheckBox) (findViewById(R.id.checkbox_extra));
		wifiBox = (CheckBox) (findViewById(R.id.checkbox_wifi));
		timeBox = (CheckBox) (findViewById(R.id.time_check));

		// The log-enable box always starts unchecked, whatever was chosen before.
		logEnableBox.setChecked(false);
		if (verboseEnabled) {
			verboseBox.setChecked(true);
		} else {
			verboseBox.setChecked(false);
		}

		startButton = (Button) (findViewById(R.id.start));
		stopButton = (Button) (findViewById(R.id.stop));

		if (consoleEnabled) {
			consoleBox.setChecked(true);
		} else {
			consoleBox.setChecked(false);

		}
		if (fileEnabled) {
			fileBox.setChecked(true);
		} else {
			fileBox.setChecked(false);

		}
		if (timeEnabled) {
			timeBox.setChecked(true);
		} else {
			timeBox.setChecked(false);
		}

		// serviceEnabled gates the detail and extra options. When it is off, both static flags are
		// reset to false and their boxes and rows are disabled. When it is on, the wifi box is
		// checked and the two boxes restore their saved values.
		boolean doEnabled = false;
		doEnabled = serviceEnabled;
		LinearLayout infoLayout = (LinearLayout) findViewById(R.id.layout_detail_date);
		LinearLayout infoFileLayout = (LinearLayout) findViewById(R.id.layout_extra);
		if (doEnabled) {
			wifiBox.setChecked(true);
			detailBox.setEnabled(true);
			extraBox.setEnabled(true);
			infoLayout.setEnabled(true);
			infoFileLayout.setEnabled(true);
			detailBox.setChecked(detailEnabled);
			extraBox.setChecked(extraEnabled);
		} else {
			wifiBox.setChecked(false);
			detailEnabled = false;
			extraEnabled = false;
			detailBox.setEnabled(detailEnabled);
			extraBox.setEnabled(extraEnabled);
			infoLayout.setEnabled(detailEnabled);
			infoFileLayout.setEnabled(extraEnabled);
		}

		logEnableBox.setOnClickListener(deleteListener);
		findViewById(R.id.clear_map_data_layout).setOnClickListener(deleteListener);

		verboseBox.setOnClickListener(toggleListener);
		findViewById(R.id.verbose_choice).setOnClickListener(toggleListener);

		fileBox.setOnClickListener(switchListener);
		findViewById(R.id.file_choice).setOnClickListener(switchListener);

		consoleBox.setOnClickListener(pauseListener);
		findViewById(R.id.console_choice).setOnClickListener(pauseListener);

		// Detail, extra and wifi, with their rows, all share switchListener2.
		detailBox.setOnClickListener(switchListener2);
		infoLayout.setOnClickListener(switchListener2);

		extraBox.setOnClickListener(switchListener2);
		infoFileLayout.setOnClickListener(switchListener2);

		wifiBox.setOnClickListener(switchListener2);
		findViewById(R.id.label_wifi).setOnClickListener(switchListener2);

		// The start and stop buttons use their own listeners; startLogService and stopLogService
		// are not attached to any view here.
		startButton.setOnClickListener(serverIpListener);
		stopButton.setOnClickListener(batchAddListener);
		timeBox.setOnClickListener(debugViewListener);
		findViewById(R.id.showtime_choice).setOnClickListener(debugViewListener);
	}
}
