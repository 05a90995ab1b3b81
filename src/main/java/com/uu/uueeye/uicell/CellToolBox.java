/*
 * Tool menu screen whose header back button finishes the activity and whose three buttons open GPS
 * diagnosis, start an offline data check or open distance measuring, all through one onClick. The
 * update icon on the offline button is re-evaluated on every resume and whenever message code 1586
 * arrives.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.download.OfflineAreaManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppState;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellToolBox extends UIActivity implements View.OnClickListener {
	@Override
	protected void dealOsMsg(Message msg) {
		super.dealOsMsg(msg);
		if (msg != null) {
			switch (msg.what) {
			case 1586:
				updateOfflineButton();
				break;
			default:
				break;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_tool_box);
		RelativeLayout holder = (RelativeLayout) this.findViewById(R.id.head);
		TextView tip = (TextView) holder.findViewById(R.id.headTip);
		tip.setText("工具箱");
		holder.findViewById(R.id.headBack).setOnClickListener(this);
		findViewById(R.id.btn_gps).setOnClickListener(this);
		findViewById(R.id.btn_offline).setOnClickListener(this);
		findViewById(R.id.btn_range).setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		updateOfflineButton();
	}

	private void updateOfflineButton() {
		// An offline version of 0 also hides the icon. Any exception is printed and leaves the
		// icon as it was.
		try {
			// shown only when the current area differs from the offline data area
			if (AppState.offlineDataVersion == 0
					|| AppState.offlineDataVersion == OfflineAreaManager.getInstance().getVersionCode()) {
				findViewById(R.id.toolbox_map_offline_update_icon).setVisibility(View.GONE);
			} else {
				findViewById(R.id.toolbox_map_offline_update_icon).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not matched by a case are ignored.
		switch (v.getId()) {
		case R.id.headBack:
			this.finish();
			break;
		case R.id.btn_gps:
			Intent intent = new Intent();
			intent.setClass(this, CellDiagnoseGps.class);
			startActivity(intent);
			break;
		case R.id.btn_offline:
			// A nonzero manager version code shows the loading dialog and runs
			// OfflineDataCheckTask on a new thread. A version code of 0 only shows the
			// warning_msg_1 toast.
			if (OfflineAreaManager.getInstance().getVersionCode() != 0) {
				showDialog(this, getResources().getString(R.string.common_notice),
						getResources().getString(R.string.warning_is_loading), true, true, null);
				Thread thread = new Thread(new OfflineDataCheckTask(this));
				thread.start();
			} else {
				UIActivity.showToast(getResources().getString(R.string.warning_msg_1));
			}
			break;
		case R.id.btn_range:
			Intent intent1 = new Intent();
			intent1.setClass(this, CellMeasuringDistance.class);
			startActivity(intent1);
			break;
		}
	}
}
