/*
 * Panel that lists PoiDetail check points from checkPoints in an inflated ListView. buildItems
 * turns checkPoints into row models in items, and refreshView then binds them to a
 * SimpleModeAdapter. The click listeners receive this actor and act through the shared
 * currentCheckPoint field. startLoading runs a PointDataLoader on a background thread, and release
 * empties the list and drops it.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 检查点列表
 *
 */
public class CheckPointActor extends LinearLayout { 	
	
	/**
	 * The adapter is given this list object once, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private ArrayList items = new ArrayList();
	ArrayList checkPoints = new ArrayList();// 检查点列表
	PoiDetail currentCheckPoint = new PoiDetail();
	
	private ListView listView;// 列表ListView
	private View emptyView;
	private Thread loadThread;//异步加载子线程
	private SimpleModeAdapter adapter;// 列表适配器
	boolean loaded;
	
	Activity activity;// activity引用

	private AdapterView.OnItemClickListener itemClickListener = new CheckPointItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new CheckPointItemLongClickListener(this);

	public CheckPointActor(Activity activity) {
		super(activity);

		LayoutInflater.from(activity).inflate(R.layout.check_point_actor, this,
				true);

		this.activity = activity;

		listView = (ListView) findViewById(R.id.check_point_list_view);
		listView.setScrollingCacheEnabled(false);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		emptyView = findViewById(R.id.check_point_bottom_line);
	}

	/**
	 * 构建视图模型
	 */
	final void buildItems() {
		// The null check lets buildItems run after release; it then leaves items empty.
		items.clear();
		if (checkPoints != null && checkPoints.size() > 0) {
			for (Iterator iterator = checkPoints.iterator(); iterator.hasNext();) {
				PoiDetail checkPoint = (PoiDetail) iterator.next();
				if (checkPoint == null) {
					continue;
				}
				RowModel item = new RowModel();
				item.layoutRes = R.layout.right_drawer_row;
				TextItem name = new TextItem();
				name.height = R.id.mark_point_child_name;
				name.visible = true;
				name.text = checkPoint.getName();
				item.items.add(name);

				TextItem detail = new TextItem();
				detail.height = R.id.mark_point_child_time;
				detail.text = String.format(this.getResources().getString(R.string.markerAddedDate),DisplayUtil.formatDateTime(checkPoint.updateTime));
				detail.visible = true;
				item.items.add(detail);
				items.add(item);
			}
		}
	}

	/**
	 * 刷新界面
	 */
	final void refreshView() {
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
	 * 从列表中移除与当前检查点相同的项并刷新
	 */
	static void removeCurrentCheckPoint(CheckPointActor actor) {
		// Only the first entry whose uid equals currentCheckPoint.uid is removed, and the break
		// ends iteration right after the remove, which would otherwise make the iterator throw
		// ConcurrentModificationException. currentCheckPoint.uid must not be null.
		for (Iterator iterator = actor.checkPoints.iterator(); iterator.hasNext();) {
			PoiDetail checkPoint = (PoiDetail) iterator.next();
			if (actor.currentCheckPoint.uid.equals(checkPoint.uid)) {
				actor.checkPoints.remove(checkPoint);
				break;
			}
		}
		actor.buildItems();
		actor.refreshView();
	}

	/**
	 * 异步加载
	 */
	public final void startLoading() {
		// Each call replaces loadThread, so stopLoading can interrupt only the latest thread.
		loadThread = new Thread(new PointDataLoader(this));
		loadThread.start();
	}

	/**
	 * 关闭线程
	 */
	public final void stopLoading() {
		try {
			if (loadThread != null && !loadThread.isInterrupted()) {
				loadThread.interrupt();
			}
		} catch (Exception ex) {
		}
		loadThread = null;
	}

	/**
	 * 释放数据
	 */
	public final void release() {
		// Afterwards checkPoints is null. buildItems copes with that, but removeCurrentCheckPoint
		// would throw NullPointerException, so release must be the last use.
		checkPoints.clear();
		checkPoints = null;
	}
}
