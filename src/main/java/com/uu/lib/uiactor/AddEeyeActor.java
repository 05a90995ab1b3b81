/*
 * Panel that lists RankedPoi entries from eeyeList in an inflated ListView and lets them be
 * edited, removed or opened on a map. buildItems turns eeyeList into row models in items, and
 * refreshView then binds items to a SimpleModeAdapter, so both run in that order after every
 * change. The click listeners receive this actor and act through the shared currentEeye and
 * currentIndex fields. startLoading runs a LoadAddEeyesRunnable on a background thread.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.app.service.EngineDispatcher;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.RankedPoi;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.uicell.CellCollectionEeyeMap;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.state.MarkerIconHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 已添加的电子眼列表
 *
 */
public class AddEeyeActor extends RelativeLayout { 	
	
	/**
	 * refreshView hands this same list object to the adapter once, so buildItems clears and
	 * refills it in place instead of replacing it.
	 */
	private ArrayList items = new ArrayList();
	ArrayList eeyeList = new ArrayList();// eeye列表
	/**
	 * The entry under edit; removeCurrentEeye matches on its uid, and saveEeye copies its values
	 * into eeyeList at currentIndex.
	 */
	RankedPoi currentEeye = new RankedPoi();
	int currentIndex = 0;
	DecimalFormat distanceFormat = new DecimalFormat("#0.00000");
	private ListView listView;
	private View emptyView;
	private Thread loadThread;
	private SimpleModeAdapter adapter;
	boolean loaded;
	Activity activity;

	private AdapterView.OnItemClickListener itemClickListener = new AddEeyeItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AddEeyeItemLongClickListener(this);

	public AddEeyeActor(Activity activity) {
		super(activity);
		
		LayoutInflater.from(activity).inflate(R.layout.add_eeye_actor, this,
				true);
		
		this.activity = activity;
		
		listView = (ListView) findViewById(R.id.my_add_eeye_list_view);
		listView.setScrollingCacheEnabled(false);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		emptyView = findViewById(R.id.my_add_eeye_bottom_line);
	}

	/**
	 * 根据eeye列表构建视图模型
	 */
	final void buildItems() {
		// Clearing first keeps repeated calls from duplicating rows. Null entries are skipped, so
		// each null shifts the later rows up by one relative to eeyeList.
		items.clear();
		if (eeyeList != null && eeyeList.size() > 0) {
			for (Iterator iterator = eeyeList.iterator(); iterator.hasNext();) {
				RankedPoi eeye = (RankedPoi) iterator.next();
				if (eeye == null) {
					continue;
				}
				RowModel item = new RowModel();
				item.layoutRes = R.layout.right_drawer_row;
				TextItem name = new TextItem();
				name.height = R.id.mark_point_child_name;
				name.visible = true;
				name.text = eeye.getName();
				item.items.add(name);

				TextItem detail = new TextItem();
				detail.height = R.id.mark_point_child_time;
				// The second line fills the markerAddedDate resource pattern with updateTime as
				// formatted by DisplayUtil.formatDateTime.
				detail.text = String.format(this.getResources().getString(R.string.markerAddedDate),DisplayUtil.formatDateTime(eeye.updateTime));
				detail.visible = true;
				item.items.add(detail);
				items.add(item);
			}
		}
	}

	final void refreshView() {
		// Only the first call creates and attaches the adapter; later calls just notify it, which
		// relies on items still being the same list object.
		if (adapter == null) {
			adapter = new SimpleModeAdapter(activity, items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (items.size() > 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 从列表中移除与当前eeye相同的项并刷新
	 */
	static void removeCurrentEeye(AddEeyeActor actor) {
		// Removes only the first entry with a matching id. The break is needed because removing
		// inside the loop would make the iterator throw on its next step. currentEeye.uid must not
		// be null.
		for (Iterator iterator = actor.eeyeList.iterator(); iterator.hasNext();) {
			RankedPoi eeye = (RankedPoi) iterator.next();
			if (actor.currentEeye.uid.equals(eeye.uid)) {
				actor.eeyeList.remove(eeye);
				break;
			}
		}
		actor.buildItems();
		actor.refreshView();
	}

	public final void openMap() {
		try {
			ArrayList list = new ArrayList();
			// A copy goes to ListStore, so later removals from eeyeList do not change the list the
			// map screen gets; the RankedPoi objects themselves are shared. Any exception is
			// printed and otherwise ignored.
			list.addAll(eeyeList);
			ListStore.setThirdList(list);
			Intent intent = new Intent();
			intent.putExtra("position", 0);
			intent.putExtra("eeyeType", 2);
			intent.putExtra("showType", 1);
			intent.setClass(activity, CellCollectionEeyeMap.class);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存修改后的eeye信息并同步
	 */
	public final void saveEeye(Intent data) {
		// Speed is narrowed to byte, so values outside -128..127 wrap; for example 200
		// becomes -56.
		Bundle bundle = data.getExtras();
		currentEeye.setName(bundle.getString("name"));
		currentEeye.setSpeed((byte) bundle.getInt("speed"));
		currentEeye.setRank(bundle.getInt("type"));
		currentEeye.setType(4);
		MarkerIconHelper.applyMarkerIcon(currentEeye);
		// The repository is written first; if it fails, the list and views stay as they were and
		// only a failure toast is shown.
		boolean result = UserEeyeRepository.getInstance().updateEeye(currentEeye);
		if (result) {
			// currentIndex must be a valid index into eeyeList, or get throws
			// IndexOutOfBoundsException.
			RankedPoi eeye = (RankedPoi) eeyeList.get(currentIndex);
			eeye.setName(currentEeye.name);
			eeye.setSpeed(currentEeye.getSpeed());
			eeye.setRank(currentEeye.getRank());
			eeye.setType(currentEeye.getType());
			eeye.setCount(currentEeye.getCount());

			buildItems();

			refreshView();
			EngineDispatcher.updateCamera(currentEeye);
			SyncManager.getInstance().syncEeyes();
			SyncManager.getInstance().uploadEeyeInfo(currentEeye, 1, 3);

			UIActivity.showToast(activity.getResources().getString(R.string.eeyeUpdateSucceed));
		} else {
			UIActivity.showToast(activity.getResources().getString(R.string.eeyeUpdateFailed));
		}

	}

	/**
	 * 异步加载
	 */
	public final void startLoading() {
		// Each call starts a new thread and replaces the stored reference, so stopLoading can
		// reach only the most recent one.
		loadThread = new Thread(new LoadAddEeyesRunnable(this));
		loadThread.start();
	}

	/**
	 * 关闭线程
	 */
	public final void stopLoading() {
		// Interrupting only requests a stop, and the runnable must check the flag to end early.
		// Exceptions are ignored, and the reference is cleared either way.
		try {
			if (loadThread != null && !loadThread.isInterrupted()) {
				loadThread.interrupt();
			}
		} catch (Exception ex) {
		}
		loadThread = null;
	}
}
