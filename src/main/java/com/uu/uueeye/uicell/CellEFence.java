/*
 * Shows the fence records from FenceManager in a list, with a switch that enables or disables
 * fences through FenceManager. onCreate starts FenceLoadTask on a new thread, and messages arrive
 * through dealOsMsg: code 1595 recomputes fenceCount and sets the switch from it, while 1596 only
 * refreshes the list and the switch. The switch state lives in switchState, is saved under
 * fence_switch as 1 or 0, and is read back by syncSwitchState. onResume syncs FenceManager and
 * applies a pending flag before refreshing.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.electronicFence.FenceManager;
import com.uu.engine.user.electronicFence.FenceSyncHelper;
import com.uu.engine.user.electronicFence.model.FenceRecord;
import com.uu.service.SettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.AdapterItem;
import com.uu.uueeye.adapter.FenceLineItem;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.util.NetworkUtil;
import com.uu.uueeye.util.PendingUpdateFlag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellEFence extends UIActivity {
	private ImageButton backButton;
	private ListView fenceList;
	/**
	 * 1 while the switch is on and 0 while it is off; written to SettingsStore under fence_switch.
	 */
	int switchState = 0;
	private int lastSwitchState;
	private SimpleModeAdapter fenceAdapter;
	private List fences = new ArrayList();
	private ArrayList fenceItems = new ArrayList();
	private RelativeLayout switchRow;
	CheckBox switchBox;
	private LinearLayout emptyView;
	private LinearLayout enabledView;
	private LinearLayout disabledView;
	private TextView onLabel;
	private TextView offLabel;
	private FenceEventListener fenceListener = new FenceEventListener(this);
	boolean loaded;
	private TextView addButton;

	private View.OnClickListener rowClickListener = new FenceRowClickListener(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new FenceItemClickListener(
			this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new FenceItemLongClickListener(
			this);
	/**
	 * Fence count last read from FenceManager; refreshFences builds list rows only when it is
	 * positive.
	 */
	int fenceCount;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_common_titlebar_back);
		backButton.setOnClickListener(new FenceBackClickListener(this));

		switchRow = (RelativeLayout) findViewById(R.id.switchRow);
		addButton = (TextView) findViewById(2131493255);
		addButton.setOnClickListener(new FenceAddClickListener(this));

		emptyView = (LinearLayout) findViewById(R.id.lin_fence_list_empty);
		onLabel = (TextView) findViewById(R.id.on_label);
		offLabel = (TextView) findViewById(R.id.off_label);
		switchBox = (CheckBox) findViewById(R.id.switchBox);
		enabledView = (LinearLayout) findViewById(R.id.enabledView);

		fenceList = (ListView) findViewById(R.id.fenceList);
		fenceList.setOnItemClickListener(itemClickListener);
		fenceList.setOnItemLongClickListener(itemLongClickListener);

		disabledView = (LinearLayout) findViewById(R.id.disabledView);
	}

	/**
	 * Makes one row per record: the name prefixed with the direction wording, and the time
	 * formatted by NetworkUtil. Old rows are cleared first, so an empty list leaves the adapter
	 * with nothing to show.
	 */
	private void buildFenceItems(List records) {
		fenceItems.clear();
		if (!records.isEmpty()) {
			Iterator it = records.iterator();
			while (it.hasNext()) {
				FenceRecord record = (FenceRecord) it.next();
				AdapterItem item = new AdapterItem();
				item.layoutId = R.layout.row_fence_line;
				FenceLineItem line = new FenceLineItem();
				// 1 = entered, 2 = left, otherwise either
				String content = "";
				if (record.getDirection() == 1) {
					content = "进入了";
				} else if (record.getDirection() == 2) {
					content = "开出了";
				} else {
					content = "进入/开出了";
				}
				line.viewId = R.id.fenceName;
				line.type = 0;
				line.text = content + record.getName();
				item.cells.add(line);
				
				line = new FenceLineItem();
				line.viewId = R.id.fenceTime;
				line.text = NetworkUtil.formatTime(record
						.getTime());
				line.type = 0;
				item.cells.add(line);
				fenceItems.add(item);
			}
		}
	}

	/**
	 * Sets the checkbox, label colours and which panel is shown, then passes the choice to
	 * FenceManager and saves switchState, so both branches persist. Turning off also disables the
	 * checkbox and resets lastSwitchState.
	 */
	private void setFenceEnabled(boolean enabled) {
		if (enabled) {
			onLabel.setTextColor(getResources().getColor(
					R.color.fence_switch_on_title_fg));
			offLabel.setTextColor(getResources().getColor(
					R.color.header_title_fg));
			switchBox.setChecked(true);
			switchBox.setEnabled(true);
			switchState = 1;
			enabledView.setVisibility(View.VISIBLE);
			disabledView.setVisibility(View.GONE);
		} else {
			switchBox.setChecked(false);
			switchBox.setEnabled(false);
			switchState = 0;
			switchState = 0;
			lastSwitchState = 0;
			onLabel.setTextColor(getResources().getColor(
					R.color.switch_panel_detail_disable_fg));
			offLabel.setTextColor(getResources().getColor(
					R.color.switch_panel_detail_disable_fg));
			enabledView.setVisibility(View.GONE);
			disabledView.setVisibility(View.VISIBLE);
		}
		FenceManager.getInstance().setEnabled(enabled);
		SettingsStore.putInt("fence_switch", switchState);
	}

	/**
	 * Deletes the fence at a list index through FenceManager by its id; an index at or past the
	 * list size returns false without a call.
	 */
	private boolean deleteFence(int delIndex) {
		if (fences.size() > delIndex) {
			return FenceManager.getInstance().deleteFence(
					((FenceRecord) fences.get(delIndex)).getId());
		} else {
			return false;
		}
	}

	/**
	 * A null list hides the empty view, as a non-empty one does. Rows and the switch row's tap
	 * handler are set only when fenceCount is positive; otherwise the row stops reacting to taps
	 * and the old rows remain in the adapter.
	 */
	final void refreshFences() {
		fences = FenceManager.getInstance().getFences();

		if (fences != null && fences.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		if (fenceCount > 0) {
			buildFenceItems(fences);
			updateAdapter();
			switchRow.setOnClickListener(rowClickListener);
		} else {
			switchRow.setOnClickListener(null);
		}
	}

	private void updateAdapter() {
		if (fenceAdapter == null) {
			fenceAdapter = new SimpleModeAdapter(this, fenceItems);
			fenceList.setAdapter(fenceAdapter);
		} else {
			fenceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets both switchState and lastSwitchState from the saved value; only 1 checks the box, and
	 * any other value unchecks it.
	 */
	private void syncSwitchState() {
		lastSwitchState = switchState = SettingsStore.getInt("fence_switch");
		if (1 == lastSwitchState) {
			switchBox.setChecked(true);
		} else {
			switchBox.setChecked(false);
		}
	}

	@Override
	public void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			// Enables the switch exactly when at least one fence exists, then refreshes the list
			// and re-applies the saved switch value to the checkbox.
			case 1595:
				try {
					fenceCount = FenceManager.getInstance().getFenceCount();
					if (fenceCount > 0) {
						setFenceEnabled(true);
					} else {
						setFenceEnabled(false);
					}
					refreshFences();
					syncSwitchState();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1596:
				try {
					refreshFences();
					syncSwitchState();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				super.dealOsMsg(msg);
			}
		}
	}

	/**
	 * initViews comes first because syncSwitchState and the message handlers use the views it
	 * finds. The listener added here is removed in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.efence_list);
		FenceManager.getInstance().setNeedRefresh(false);
		initViews();
		new Thread(new FenceLoadTask(this)).start();
		syncSwitchState();

		FenceManager.getInstance().addListener(fenceListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FenceManager.getInstance().removeListener(fenceListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The order matters: FenceManager is synced before the count is read, and a count of zero
	 * forces the switch off. A pending flag is then consumed once and forces the switch on,
	 * winning over the zero case. The resulting state is saved before the list is refreshed.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		FenceSyncHelper.INSTANCE.update();

		FenceManager.getInstance().sync();
		fenceCount = FenceManager.getInstance().getFenceCount();
		if (fenceCount <= 0) {
			setFenceEnabled(false);
		}

		if (PendingUpdateFlag.isPending()) {
			PendingUpdateFlag.setPending(false);
			setFenceEnabled(true);
		}
		SettingsStore.putInt("fence_switch",
				switchState);
		refreshFences();
	}
}
