/*
 * A page view for choosing areas to download offline. It holds an expandable list of areas and
 * their cities, a search box with a result list, and a header row for the user's own area. The
 * area list is read once from OfflineAreaManager at construction. buildAreaList and the search
 * turn it into rows and post them to the UI thread through runnables. A status thread running
 * CityListRefreshRunnable is started and stopped by the pager and by the Wi-Fi dialog. The header
 * name is fixed in the constructor, matched to an area by buildAreaList and shown by
 * updateCurrentAreaView.
 */
package com.uu.uueeye.uicell.offline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.uu.engine.download.OfflineAreaItem;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.model.AreaInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.OfflineAreaAdapter;
import com.uu.uueeye.adapter.OfflineAreaGroup;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class MapOfflineCityListActor extends LinearLayout {
	Context context;
	PageResetCallback downloadCallback;
	protected ExpandableListView expandableList;

	private EditText searchInput;
	private RelativeLayout searchLayout;
	RelativeLayout searchResultPanel;
	ListView searchResultList;
	private Thread statusThread;
	int itemPadding;
	int groupIndicatorWidth;
	OfflineAreaItem selectedArea;
	/**
	 * A snapshot taken once in the constructor; search and buildAreaList both walk this same list,
	 * whose top-level items may hold city sub-items.
	 */
	List areas;
	OfflineAreaAdapter cityAdapter;
	ArrayList expandedGroups;
	boolean searchMode = false;
	String searchKeyword;
	ScrollView scrollView;
	TextView areaNameText;
	TextView statusText;
	TextView sizeText;
	ImageView actionButton;
	WifiWarningDialog wifiWarningDialog;
	NoSpaceDialog noSpaceDialog;
	ArrayList searchResults;
	boolean hasCurrentArea = false;
	/**
	 * Holds either the saved user's city name or the tip text; hasCurrentArea tells which.
	 * buildAreaList compares it with area names to find selectedArea.
	 */
	String currentAreaName = "";
	int selectedIndex = -1;
	List pendingAreas = new ArrayList();
	private ExpandableListView.OnGroupClickListener groupClickListener = new CityListGroupClickListener(this);
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new CityGroupExpandListener(this);
	private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new CityGroupCollapseListener(this);
	private ExpandableListView.OnChildClickListener childClickListener = new CityChildClickListener(this);

	private View.OnClickListener adapterClickListener = new CityItemClickListener(this);

	View.OnClickListener areaActionListener = new CityDownloadClickListener(this);

	private AdapterView.OnItemClickListener searchItemClickListener = new CityItemListener(this);

	private OnClickListener searchLayoutClickListener = new CityActionClickListener(this);

	private OnClickListener clearSearchClickListener = new SelectedCityClickListener(this);

	private TextWatcher searchTextWatcher = new CityListSearchWatcher(this);

	private OnTouchListener touchListener = new CityListTouchListener(this);

	public MapOfflineCityListActor(Context context, PageResetCallback callback) {
		super(context);
		this.context = context;
		this.downloadCallback = callback;

		LayoutInflater.from(context).inflate(R.layout.map_offline_city_list_page, this, true);

		itemPadding = (int) getResources().getDimension(R.dimen.padding_global);
		groupIndicatorWidth = DisplayUtil.dpToPx(context, 76.0F);
		areas = OfflineAreaManager.getInstance().getAllAreas();
		cityAdapter = new OfflineAreaAdapter(context, adapterClickListener);
		scrollView = (ScrollView) findViewById(R.id.map_offline_content_scrollview);
		scrollView.setOnTouchListener(touchListener);
		expandableList = (ExpandableListView) findViewById(R.id.map_offline_area_list);
		// Passing null removes the default expand arrow from the group rows.
		expandableList.setGroupIndicator(null);
		expandableList.setOnGroupExpandListener(groupExpandListener);
		expandableList.setOnGroupCollapseListener(groupCollapseListener);
		expandableList.setOnGroupClickListener(groupClickListener);
		expandableList.setOnChildClickListener(childClickListener);
		expandableList.setScrollingCacheEnabled(false);
		expandableList.setDrawingCacheEnabled(false);
		expandableList.setFocusable(false);
		searchInput = (EditText) findViewById(R.id.map_offline_auto_tv);
		searchInput.addTextChangedListener(searchTextWatcher);
		searchResultPanel = (RelativeLayout) findViewById(R.id.map_offline_search_panel);
		searchResultList = (ListView) findViewById(R.id.map_offline_city_search_list);
		searchResultList.setScrollingCacheEnabled(false);
		searchResultList.setDrawingCacheEnabled(false);
		searchResultList.setFocusable(false);
		searchResultList.setOnTouchListener(touchListener);
		searchResultList.setOnItemClickListener(searchItemClickListener);
		searchLayout = (RelativeLayout) findViewById(R.id.map_offline_city_search);
		searchLayout.setOnClickListener(searchLayoutClickListener);
		areaNameText = (TextView) findViewById(R.id.map_offline_city_title);
		statusText = (TextView) findViewById(R.id.map_offline_set_city_status);
		sizeText = (TextView) findViewById(R.id.map_offline_set_city_size);
		actionButton = (ImageView) findViewById(R.id.map_offline_city_action);
		actionButton.setOnClickListener(clearSearchClickListener);
		// The saved area's city is used only when StatusCode is non-zero and the saved area exists
		// with a non-zero code and a city. Every other case falls back to the tip text and leaves
		// hasCurrentArea false.
		if (StatusCode.getValue() != 0) {
			AreaInfo area = SavedInfoReader.loadUserArea();
			if (area != null && area.getCode() != 0 && area.getCity() != null) {
				currentAreaName = area.getCity();
				hasCurrentArea = true;
			} else {
				currentAreaName = getResources().getString(
						R.string.map_offline_auto_tip_text);
			}
		} else {
			currentAreaName = getResources().getString(
					R.string.map_offline_auto_tip_text);
		}
	}

	/**
	 * Matches keyword with a plain, case-sensitive substring test. A top-level area counts only
	 * when it has no sub-items, and each sub-item is tested on its own, so an area with cities is
	 * never itself a result. For example, searching "B" in an area whose cities are A and AB
	 * yields just AB. A null list, or a null or empty keyword, returns null.
	 */
	private ArrayList searchAreas(String keyword) {
		try {
			if (areas == null || keyword == null || "".equals(keyword)) {
				return null;
			}

			ArrayList results = new ArrayList();
			int total = areas.size();
			for (int i = 0; i < total; i++) {
				OfflineAreaItem item = (OfflineAreaItem) areas.get(i);
				if (item == null) {
					continue;
				}
				if (item.areaInfo != null &&
						(item.subItems == null || item.subItems.size() == 0) &&
						item.areaInfo.getAreaName().contains(keyword)) {
					results.add(item);
				}
				if (item.subItems != null) {
					int childTotal = item.subItems.size();
					for (int z = 0; z < childTotal; z++) {
						OfflineAreaItem child = (OfflineAreaItem) item.subItems.get(z);
						if (child != null && child.areaInfo != null && child.areaInfo.getAreaName().contains(keyword)) {
							results.add(child);
						}
					}
				}
			}

			return results;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Posts the result list update to the UI thread; context must be an Activity, or the cast
	 * fails.
	 */
	final void notifySearchResults() {
		((Activity) context).runOnUiThread(new CityListUpdater(this));
	}

	// Shows the user's current area with its size and download status.
	static void updateCurrentAreaView(MapOfflineCityListActor actor) {
		actor.areaNameText.setText(actor.currentAreaName);
		// Size and status are updated only after the saved area is known and buildAreaList has
		// matched it. Otherwise only the name changes, and the old size and status texts remain.
		if (actor.hasCurrentArea && actor.selectedArea != null) {
			// The total size, divided by 1024 twice, is shown with one decimal and an M suffix.
			// For example, 52428800 gives 50.0 and the text (50.0M).
			actor.sizeText.setText("("
					+ String.format("%.1fM", Float.valueOf(actor.selectedArea.areaInfo.getAreaTotalSize() / 1024.0F / 1024.0F)) + ")");
			int color = actor.context.getResources().getColor(R.color.offline_status_default_color);
			String statusLabel;
			boolean enabled;
			// Only state 0 leaves the action button enabled, with no label. States 1 and 2 use
			// green text and state 3 uses red. States 4 and 5 keep the default colour. Any other
			// value disables the button and shows an empty label.
			switch (actor.selectedArea.state) {
				case 0:
					statusLabel = "";
					enabled = true;
					break;
				case 1:
					color = Color.parseColor("#008c00");
					statusLabel = "(正在下载)";
					enabled = false;
					break;
				case 2:
					color = Color.parseColor("#008c00");
					statusLabel = "(等待下载)";
					enabled = false;
					break;
				case 3:
					color = Color.parseColor("#e60000");
					statusLabel = "(暂停下载)";
					enabled = false;
					break;
				case 4:
					statusLabel = "(立即更新)";
					enabled = false;
					break;
				case 5:
					statusLabel = "(下载完成)";
					enabled = false;
					break;
				default:
					statusLabel = "";
					enabled = false;
					break;
			}
			actor.statusText.setText(statusLabel);
			actor.statusText.setTextColor(color);
			actor.actionButton.setBackgroundResource(R.drawable.map_offline_city_download_img);
			actor.actionButton.setEnabled(enabled);
		}
	}

	/**
	 * Replaces the status thread: the old thread is interrupted and dropped, then a new thread
	 * runs CityListRefreshRunnable. An interrupt only sets a flag, so the old thread ends only if
	 * its runnable reacts to it.
	 */
	public final void startStatusThread() {
		try {
			if (statusThread != null && !statusThread.isInterrupted()) {
				statusThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		statusThread = null;
		statusThread = new Thread(new CityListRefreshRunnable(this));
		statusThread.start();
	}

	final void onSearchChanged(CharSequence text) {
		searchKeyword = text.toString().trim();
		// The text is trimmed first, so input made only of spaces counts as empty and hides both
		// search views.
		if ("".equals(searchKeyword)) {
			searchResults = null;
			searchResultPanel.setVisibility(View.GONE);
			searchResultList.setVisibility(View.GONE);
		} else {
			// Matching runs on the calling thread. Only a non-empty result list is posted to the
			// UI; a null or empty result shows the panel with the list hidden.
			searchResults = searchAreas(searchKeyword);
			if (searchResults != null && searchResults.size() != 0) {
				notifySearchResults();
			} else {
				searchResultList.setVisibility(View.GONE);
				searchResultPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Interrupts the status thread and forgets it; if no thread exists, this only resets a null
	 * reference.
	 */
	public final void stopStatusThread() {
		try {
			if (statusThread != null && !statusThread.isInterrupted()) {
				statusThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		statusThread = null;
	}

	/**
	 * Builds one OfflineAreaGroup per top-level area and posts the whole list to the UI thread
	 * through CityListApplier, so it can be called off the UI thread. It also sets selectedArea to
	 * the last area or city whose name equals currentAreaName, and leaves it unchanged if none
	 * match.
	 */
	protected final void buildAreaList() {
		if (areas == null) {
			return;
		}
		ArrayList cities = new ArrayList();
		int groupTotal = areas.size();
		for (int i = 0; i < groupTotal; i++) {
			OfflineAreaItem areaItem = (OfflineAreaItem) areas.get(i);
			// Items without areaInfo are skipped entirely, including their sub-items.
			if (areaItem == null || areaItem.areaInfo == null) {
				continue;
			}
			if (currentAreaName.equals(areaItem.areaInfo.getAreaName())) {
				selectedArea = areaItem;
			}
			OfflineAreaGroup group = new OfflineAreaGroup();
			ArrayList children = new ArrayList();
			if (areaItem != null) {
				// An area with cities gets a synthetic first child carrying the area's own local
				// and total sizes under the all-cities label. It is followed by one child for each
				// city that has areaInfo.
				if (areaItem.subItems != null && areaItem.subItems.size() > 0) {
					boolean waiting = false;
					OfflineAreaInfo allItem = new OfflineAreaInfo();
					allItem.setAreaLocalSize(areaItem.areaInfo.getAreaLocalSize());
					allItem.setAreaTotalSize(areaItem.areaInfo.getAreaTotalSize());
					allItem.setAreaName("全部城市");
					// Rows use the adapter's own OfflineAreaItem class, named in full because it
					// shares its name with the engine class.
					com.uu.uueeye.adapter.OfflineAreaItem groupChild = new com.uu.uueeye.adapter.OfflineAreaItem();
					groupChild.areaInfo = allItem;
					groupChild.status = 1;
					children.add(groupChild);
					int childTotal = areaItem.subItems.size();
					for (int z = 0; z < childTotal; z++) {
						OfflineAreaItem child = (OfflineAreaItem) areaItem.subItems.get(z);
						if (child != null && child.areaInfo != null) {
							if (currentAreaName.equals(child.areaInfo.getAreaName())) {
								selectedArea = child;
							}
							com.uu.uueeye.adapter.OfflineAreaItem cc = new com.uu.uueeye.adapter.OfflineAreaItem();
							cc.areaInfo = child.areaInfo;
							cc.status = child.state;
							if (child.state == 0) {
								waiting = true;
							}
							children.add(cc);
						}
					}
					// The synthetic row starts at status 1 and drops to 0 if any city has state 0.
					// For example, cities in states 5, 0 and 3 give child statuses 0, 5, 0 and 3.
					if (waiting) {
						((com.uu.uueeye.adapter.OfflineAreaItem) children.get(0)).status = 0;
					}
					group.areaInfo = areaItem.areaInfo;
					group.children = children;
					group.status = areaItem.state;
					// leaf is true for groups that have city children and false for single areas,
					// whose children list stays empty.
					group.leaf = true;
					cities.add(group);
				} else {
					group.areaInfo = areaItem.areaInfo;
					group.children = children;
					group.status = areaItem.state;
					group.leaf = false;
					cities.add(group);
				}
			}
		}
		((Activity) context).runOnUiThread(new CityListApplier(this, cities));
	}

	/**
	 * Hides the soft keyboard opened for the search box. HIDE_NOT_ALWAYS leaves the keyboard up if
	 * it was shown forced. Any failure is printed and ignored.
	 */
	public final void hideKeyboard() {
		try {
			InputMethodManager manager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
