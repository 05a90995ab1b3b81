/*
 * Lists the provinces and cities where a POI keyword search has suggestions, and starts a new
 * search in the one the user picks. onCreate reads the search settings from intent extras. With
 * the isExistData extra it takes the suggest groups from the cached POI result and builds parallel
 * row lists for ComplexAdapter; otherwise it shows a no-data message. search shows a cancelable
 * dialog, resolves a position for the region and starts the POI search, and the searching flag
 * blocks another search until dismissDialog runs. onGetPoiResult passes each result to a task on
 * the UI thread.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.PoiSuggestCity;
import com.solvevel.android.search.beans.PoiSuggestGroup;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.address.CityData;
import com.uu.engine.place.Place;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.label.Contact;
import com.uu.lib.model.AreaInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ComplexAdapter;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchTryOtherCitys extends UIActivity {

	private ExpandableListView listView;
	private ComplexAdapter adapter;
	List suggestGroups;
	GeoPoint location;
	/**
	 * sourceType, tagName, keywords and highlight are filled from intent extras in onCreate.
	 */
	int sourceType = 0;
	String tagName = "";
	String keywords = "";
	boolean highlight = false;
	/**
	 * 2 by default and 11 when the searchType extra is 12; sent as the search type.
	 */
	int searchMode;
	private boolean hasData = false;

	private View.OnClickListener backListener = new CellSearchTryOtherCitysFinishClickListener(
			this);

	private View.OnClickListener menuListener = new CellSearchTryOtherCitysExitClickListener(
			this);

	/**
	 * groupItems holds one row per province, and cityItems holds one entry per province at the
	 * same index, so ComplexAdapter can pair them.
	 */
	private List groupItems = new ArrayList();
	private ArrayList cityItems = new ArrayList();

	/**
	 * Both lists are cleared first so a rebuild does not double them.
	 */
	private void buildGroups() {
		if (suggestGroups == null) {
			return;
		}
		cityItems.clear();
		groupItems.clear();
		int n = suggestGroups.size();
		for (int i = 0; i < n; i++) {
			PoiSuggestGroup group = (PoiSuggestGroup) suggestGroups.get(i);
			RowModel grp = new RowModel();
			grp.layoutRes = R.layout.adapter_poi_line_group;

			ImageItem item1 = new ImageItem();
			// Each item gets, in height, the id of the view it binds to.
			item1.height = R.id.adapter_poi_image_group_arrow;
			item1.width = 2;

			TextItem item2 = new TextItem();
			item2.height = R.id.adapter_poi_text_group;
			item2.width = 0;
			item2.text = group.getProvince();

			ArrayList<PoiSuggestCity> citys = group.getCitys();
			// The arrow shows only when a province has two or more cities.
			if (citys == null || citys.size() == 0) {
				item1.visible = false;
			} else if (citys.size() == 1) {
				PoiSuggestCity pc = citys.get(0);
				if (pc != null) {
					item2.text = group.getProvince() + pc.getName();
					// For one city the label is the formatted string with the city name and
					// province; the concatenation above is overwritten at once.
					item2.text = String.format(
							getString(R.string.cell_search_tryothercities_item),
							pc.getName(), group.getProvince());
				}

				item1.visible = false;
			}

			// Called for every group, so cityItems stays aligned with groupItems.
			buildCities(citys);

			grp.items.add(item1);
			grp.items.add(item2);

			groupItems.add(grp);
		}
	}

	/**
	 * Adds null when there are zero or one cities, so the group has no children; otherwise adds
	 * one child row per city name, e.g. three cities give a list of three rows.
	 */
	private void buildCities(ArrayList cities) {
		if (cities == null || cities.size() <= 1) {
			cityItems.add(null);
		} else {
			List citys = new ArrayList();
			int n = cities.size();
			for (int i = 0; i < n; i++) {
				PoiSuggestCity item = (PoiSuggestCity) cities.get(i);
				RowModel grp = new RowModel();
				grp.layoutRes = R.layout.adapter_poi_line_child;
				TextItem item2 = new TextItem();
				item2.height = R.id.adapter_poi_text_child;
				item2.width = 0;
				item2.text = item.getName();
				grp.items.add(item2);
				citys.add(grp);
			}
			cityItems.add(citys);
		}
	}

	private ExpandableListView.OnGroupClickListener groupClickListener = new CellSearchTryOtherCitysGroupClickListener(
			this);

	private ExpandableListView.OnChildClickListener childClickListener = new CellSearchTryOtherCitysChildClickListener(
			this);

	boolean searching = false;

	/**
	 * Returns a position for the named region. When no user area is saved, or the saved area is a
	 * different city, CityData is reloaded and searched by name; for the same city the current
	 * location is used. The fixed point is returned if the lookup finds nothing or throws.
	 */
	private static GeoPoint resolveLocation(String cityName) {
		GeoPoint result = new GeoPoint(367782605, 1072863929);
		try {
			AreaInfo cur = SavedInfoReader.loadUserArea();
			// a city other than the user's own area is looked up by name
			boolean hit = cur == null
					|| !DisplayUtil.equalsNonEmpty(cur.getCity(), cityName);
			if (hit) {
				CityData.reload();
				Place place = CityData.findCityByName(cityName);
				if (place != null) {
					result = place.location;
				}
			} else {
				Contact info = LocationInfoFactory.fromCurrentLocation();
				if (info != null) {
					result = new GeoPoint(info.getLatitude(), info.getLongitude());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	String pendingKeyword = "";

	private DialogInterface.OnCancelListener cancelListener = new CellSearchTryOtherCitysCancelListener(
			this);

	/**
	 * Clears searching so the next search call can run.
	 */
	final void dismissDialog() {
		closeDialog();
		searching = false;
	}

	/**
	 * Sets searching before any work. An exception clears it through dismissDialog; after a
	 * started search it stays set until dismissDialog is called again.
	 */
	protected final void search(String province) {
		if (searching) {
			return;
		}
		searching = true;
		try {
			Resources res = getResources();
			showDialog(this, res.getString(R.string.poi_querydialog_title),
					res.getString(R.string.poi_querydialog_content), true,
					true, cancelListener);
			location = resolveLocation(province);
			PoiSearchParams searchParams = new PoiSearchParams();
			searchParams.setKeyword(keywords);
			// Always asks for the first page, with the keyword and type set in onCreate.
			searchParams.setPageIndex(1);
			searchParams.setPosition(location);
			searchParams.setRegion(province);
			searchParams.setType(searchMode);
			SearchManager.searchPoi(searchParams);
		} catch (Exception ex) {
			ex.printStackTrace();
			dismissDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_search_tryothercitys);
		Intent intent = getIntent();
		searchMode = 2;
		int n = getIntent().getIntExtra("searchType", 2);
		if (n == 12) {
			searchMode = 11;
		}
		tagName = intent.getStringExtra("searchTagName");
		keywords = intent.getStringExtra("searchKeywords");
		highlight = intent.getBooleanExtra("isNeedHightLight", false);
		hasData = intent.getBooleanExtra("isExistData", false);
		sourceType = intent.getIntExtra("sourceType", 0);
		if (hasData) {
			// Relies on the cached POI result being present whenever isExistData is true.
			suggestGroups = PoiResultCache.getPoiResult().asSuggestResult()
					.getSuggestGroup();
		}
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.layout_top);
		TextView tv = (TextView) parent.findViewById(R.id.view_title_text);
		tv.setText(R.string.cell_search_tryothercitys_title);
		ImageButton btn = (ImageButton) findViewById(R.id.view_title_backbutton);
		ImageButton menuBtn = (ImageButton) findViewById(R.id.image_home);
		btn.setOnClickListener(backListener);
		menuBtn.setOnClickListener(menuListener);
		TextView added = (TextView) findViewById(R.id.cell_search_tryothercitys_markadded);
		TextView noData = (TextView) findViewById(R.id.cell_search_tryothercitys_nodatamessage);
		String name = tagName;
		// Names longer than 10 characters keep their first 6 plus "...", so a 12-character name
		// shows 9 characters; a name of exactly 10 is kept whole.
		if (tagName.length() > 10) {
			name = tagName.substring(0, 6) + "...";
		}
		if (hasData) {
			// With data, the add-place notice is hidden and the list shows the suggestions.
			RelativeLayout notice = (RelativeLayout) findViewById(R.id.cell_search_tryothercitys_addplace);
			notice.setVisibility(android.view.View.GONE);
			added.setText("");
			noData.setText(String.format(
					getString(R.string.cell_search_tryothercitys_message),
					name));

			listView = (ExpandableListView) findViewById(R.id.cell_search_tryothercitys_exlist);
			listView.setGroupIndicator(null);
			listView.setOnGroupClickListener(groupClickListener);
			listView.setOnChildClickListener(childClickListener);

			buildGroups();

			// The adapter is made on the first build and only refreshed after that.
			if (adapter == null) {
				adapter = new ComplexAdapter(this, groupItems,
						cityItems);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// Without data, a message built from a fixed region label and the name is shown, and
			// the list block is hidden.
			added.setText(String.format(
					getString(R.string.cell_search_tryothercitys_message2),
					"全国", name));
			findViewById(R.id.cell_search_tryothercitys_linear_both1).setVisibility(
			        View.VISIBLE);
			LinearLayout notice = (LinearLayout) findViewById(R.id.cell_search_tryothercitys_linear_both);
			notice.setVisibility(android.view.View.GONE);
		}
		// The add-place listener is bound in both branches.
		RelativeLayout addPlaceBtn = (RelativeLayout) findViewById(R.id.cell_search_tryothercitys_addplace);
		addPlaceBtn
				.setOnClickListener(new CellSearchTryOtherCitysAddPlaceClickListener(
						this));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onGetPoiResult(PoiSearchParams parms, PoiResult result,
			SearchStatus status) {
		// The result goes to the UI-thread task first. super receives it only for page 1 or for a
		// result that did not fail, so a failed page 2 skips super.
		runOnUiThread(new CellSearchTryOtherCitysResultTask(this, status, result,
				parms));
		if (parms.getPageIndex() == 1 || !status.isFailure())
			super.onGetPoiResult(parms, result, status);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
