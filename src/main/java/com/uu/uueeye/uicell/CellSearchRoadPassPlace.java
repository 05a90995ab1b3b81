/*
 * Lists the areas a road passes through in a two-level expandable list. onCreate takes the first
 * road from the cached detail result, closes with a toast when that road has no area list, wires
 * the title, add-place and list listeners, then calls buildGroups. buildGroups turns each top area
 * into a RoadAreaNode holding one RoadAreaGroup per sub-area, and hands them to
 * NestedRoadAreaAdapter with the largest child count. A sub-area with exactly one child is folded
 * into that child by rewriting the shared bean, and a static weak set keeps that rewrite from
 * repeating.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.uu.uueeye.R;
import com.uu.uueeye.state.RoadResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class CellSearchRoadPassPlace extends UIActivity {

	/**
	 * Top-level area beans of the first road; buildGroups returns at once while this is null.
	 */
	private List areaInfos;
	/**
	 * Beans already folded by buildGroups. It is static, so it spans every instance, and its
	 * WeakHashMap backing drops a bean once nothing else references it.
	 */
	private static final Set<Object> mergedAreaInfos = Collections
			.newSetFromMap(new WeakHashMap<Object, Boolean>());
	ExpandableListView listView;
	private List groups;
	com.uu.uueeye.adapter.NestedRoadAreaAdapter adapter;
	private NationwideRoadDetailInfo roadInfo;
	private final int noValue = -1;
	/**
	 * Starts at noValue (-1), meaning no row is chosen.
	 */
	int selectedIndex = noValue;

	private View.OnClickListener refreshListener = new CellSearchRoadPassPlaceMapClickListener(this);

	private View.OnClickListener backListener = new CellSearchRoadPassPlaceFinishClickListener(this);

	private View.OnClickListener mapListener = new CellSearchRoadPassPlaceExitClickListener(this);

	private void buildGroups() {
		if (areaInfos == null) {
			return;
		}
		// Old rows are cleared before the rebuild; groups then takes the adapter's list, and each
		// new node is appended to it before setAreas.
		adapter.clear();
		adapter.notifyDataSetChanged();
		groups = adapter.getAreas();
		// Largest count of second-level groups in any top area, e.g. 3, 5 and 2 give 5.
		int maxChildren = 0;
		int grpCount = areaInfos.size();
		for (int i = 0; i < grpCount; i++) {
			NationwideRoadAreaInfo info = (NationwideRoadAreaInfo) areaInfos
					.get(i);
			com.uu.uueeye.adapter.RoadAreaNode grp = new com.uu.uueeye.adapter.RoadAreaNode();
			grp.areaInfo = info;
			List subInfos = info.getSubsidiaryInfos();
			// A top area whose sub-area list is null is skipped and never added to groups.
			if (subInfos == null) {
				continue;
			}
			int secondCount = subInfos.size();
			for (int n = 0; n < secondCount; n++) {
				NationwideRoadAreaInfo subInfo = (NationwideRoadAreaInfo) subInfos
						.get(n);
				com.uu.uueeye.adapter.RoadAreaGroup childGrp = new com.uu.uueeye.adapter.RoadAreaGroup();
				childGrp.areaInfo = subInfo;
				List lastInfos = subInfo.getSubsidiaryInfos();
				if (lastInfos != null) {
					if (lastInfos.size() == 1) {
						// a single sub-area is merged into its parent entry
						NationwideRoadAreaInfo lastInfo = (NationwideRoadAreaInfo) lastInfos
								.get(0);
						// This rewrites the shared subInfo bean itself. It takes the child's
						// coordinates, and its name becomes "child(parent)", e.g. "B(A)". A bean
						// that was already merged is left as it is on later builds.
						if (mergedAreaInfos.add(subInfo)) {
							subInfo.setLongitude(lastInfo.getLongitude());
							subInfo.setLatitude(lastInfo.getLatitude());
							subInfo.setAreaName(lastInfo.getAreaName() + "("
									+ subInfo.getAreaName() + ")");
						}
					} else {
						// Two or more children, or an empty list, become the group's child rows;
						// an empty list adds none.
						childGrp.children.addAll(lastInfos);
					}
				}

				// A folded sub-area is still added, with no children.
				grp.children.add(childGrp);
			}
			groups.add(grp);
			if (grp.children != null && maxChildren < grp.children.size()) {
				maxChildren = grp.children.size();
			}
		}
		adapter.setAreas(groups, maxChildren);
		listView.setAdapter(adapter);
	}

	/**
	 * Without area data the screen shows an error toast and closes; the return keeps the views
	 * below from being wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_search_roadpassplace);

		NationwideRoadDetailResult result = RoadResultCache.getDetailResult();
		if (result != null && result.getRoadInfos() != null
				&& result.getRoadInfos().size() > 0) {
			List details = result.getRoadInfos();
			if (details != null && details.size() > 0) {
				roadInfo = (NationwideRoadDetailInfo) details.get(0);
				if (roadInfo != null) {
					areaInfos = roadInfo.getRoadDetailInfos();
				}
			}
		}

		if (areaInfos == null) {
			showToast("检索出现问题,请稍后重试");
			finish();
			return;
		}

		RelativeLayout parent = (RelativeLayout) findViewById(R.id.layout_top);
		TextView tv = (TextView) parent.findViewById(R.id.view_title_text);
		tv.setText(roadInfo.getRoadName() + "途经区域");
		tv.setTextSize(22);
		ImageButton btn = (ImageButton) parent
				.findViewById(R.id.view_title_backbutton);
		ImageButton menuBtn = (ImageButton) parent
				.findViewById(R.id.image_home);
		btn.setOnClickListener(backListener);
		menuBtn.setOnClickListener(mapListener);

		listView = (ExpandableListView) findViewById(R.id.cell_search_roadpassplace_exlist);
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(new RoadPassPlaceGroupClickListener(
				this));
		// The adapter must exist before buildGroups, which clears and fills it.
		adapter = new com.uu.uueeye.adapter.NestedRoadAreaAdapter(
				this, new RoadPassPlaceAreaListener(this));
		ImageButton imgBtn = (ImageButton) findViewById(R.id.cell_search_roadpassplace_button_addplace);
		imgBtn.setOnClickListener(refreshListener);
		buildGroups();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
