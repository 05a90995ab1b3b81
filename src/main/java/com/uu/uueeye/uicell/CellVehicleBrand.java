/*
 * Activity that lists vehicle brands and filters them as the user types. onCreate wires the views,
 * shows a progress dialog and starts a background thread. buildBrandItems turns the brands from
 * VehicleBrandCache into rows, and showBrandList binds or refreshes them. Typed text goes through
 * searchBrands, which fills a suggestion panel sized to the match count. When a screen started
 * with request code 0 returns OK, the chosen brand, model and code are passed back to the caller
 * and this screen closes.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.search2.VehicleBrandCache;
import com.uu.model.CategoryGroup;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellVehicleBrand extends UIActivity {

	public CellVehicleBrand() {

	}

	EditText searchBox;
	ListView brandList;
	SimpleModeAdapter brandAdapter;
	LinearLayout suggestionPanel;
	ListView suggestionList;
	/**
	 * Row list that brandAdapter is built on; buildBrandItems clears and refills this same object,
	 * so notifyDataSetChanged is enough to show new rows.
	 */
	ArrayList brandItems = new ArrayList();
	/**
	 * The CategoryGroup brands, replaced rather than refilled on each load; searchBrands filters
	 * this list.
	 */
	ArrayList brandInfos = new ArrayList();
	/**
	 * Suggestion rows, cleared and rebuilt on every search.
	 */
	ArrayList modelItems = new ArrayList();
	ArrayList suggestions = new ArrayList();
	
	/**
	 * Brand passed back with the result; onActivityResult reads it, so it has to be set before the
	 * model screen returns.
	 */
	String brandName;
	
	private TextWatcher searchWatcher = new SearchTextWatcher4(this);
	
	private AdapterView.OnItemClickListener suggestionClickListener = new BrandItemClickListener(this);
	
	private AdapterView.OnItemClickListener brandClickListener = new BrandListItemClickListener(this);

	private View.OnTouchListener touchListener = new BrandHideDropdownTouchListener(this);

	// Shows the brands matching the typed text in the suggestion panel
	static void searchBrands(CellVehicleBrand activity, CharSequence text) {
		// After trim the keyword is never null, so only the empty check matters; empty text, or
		// text with no match, hides the panel.
		String keyword = text.toString().trim();
		if (keyword != null && !"".equals(keyword)) {
			activity.suggestions = VehicleBrandCache.filterVehicleBrands(keyword, activity.brandInfos);
			if (activity.suggestions != null && activity.suggestions.size() > 0) {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int size = activity.suggestions.size();
				activity.modelItems.clear();
				for (int i = 0; i < size; i++) {
					CategoryGroup brand = (CategoryGroup) activity.suggestions.get(i);
					RowModel row = new RowModel();
					row.layoutRes = R.layout.vehicle_brand_row;
					TextItem item = new TextItem();
					item.height = R.id.vehicle_brand_srch_item_text;
					item.width = 0;
					item.text = brand.title;
					item.highlight = true;
					item.keyword = keyword;
					row.items.add(item);
					activity.modelItems.add(row);
				}
				// up to three rows get their own height, more rows are capped
				int height = size > 0 && size < 4 ? DisplayUtil.dpToPx(activity, size * 60)
						: DisplayUtil.dpToPx(activity, 180.0F);
				// Example: 2 matches give 120 dp and 6 give 180 dp; dpToPx converts to pixels
				// before the height is applied.
				activity.suggestionPanel.setVisibility(View.VISIBLE);
				activity.suggestionPanel.getLayoutParams().height = height;
				// A new adapter is made per search over the rebuilt modelItems.
				SimpleModeAdapter adapter = new SimpleModeAdapter(activity, activity.modelItems);
				activity.suggestionList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else if (activity.suggestionPanel != null) {
				activity.suggestionPanel.setVisibility(View.GONE);
			}
			activity.searchBox.setFocusable(true);
		} else if (activity.suggestionPanel != null) {
			activity.suggestionPanel.setVisibility(View.GONE);
		}
	}

	// Builds the brand rows; the "其他品牌" entry is moved to the end
	static void buildBrandItems(CellVehicleBrand activity) {
		// The old list is emptied before the field is pointed at the newly loaded one.
		activity.brandInfos.clear();
		activity.brandInfos = VehicleBrandCache.loadVehicleBrands();
		activity.brandItems.clear();
		int size = activity.brandInfos.size();
		CategoryGroup otherBrand = null;
		for (int i = 0; i < size; i++) {
			CategoryGroup brand = (CategoryGroup) activity.brandInfos.get(i);
			// The "其他品牌" entry is held back so it always ends the list. If several share that
			// name, only the last is kept. If none does, createBrandRow gets null and brand.title
			// throws.
			if ("其他品牌".equals(brand.title)) {
				otherBrand = brand;
			} else {
				activity.brandItems.add(createBrandRow(activity, brand));
			}
		}
		activity.brandItems.add(createBrandRow(activity, otherBrand));
	}

	/**
	 * Each brand row is the title plus an arrow image in list_item_common3, the same shape
	 * CellVehicleBrandModel uses for its model rows.
	 */
	private static RowModel createBrandRow(CellVehicleBrand activity, CategoryGroup brand) {
		RowModel row = new RowModel();
		row.layoutRes = R.layout.list_item_common3;
		TextItem textItem = new TextItem();
		textItem.height = R.id.text_item_in_simple_list;
		textItem.text = brand.title;
		textItem.width = 0;
		row.items.add(textItem);
		ImageItem imageItem = new ImageItem();
		imageItem.height = R.id.image_item_in_simple_list;
		imageItem.width = 2;
		imageItem.image = activity.getResources().getDrawable(R.drawable.help_list_arrow_icon);
		row.items.add(imageItem);
		return row;
	}

	/**
	 * The adapter is created on the first call only; later calls rely on brandItems still being
	 * the list it was built on.
	 */
	static void showBrandList(CellVehicleBrand activity) {
		if (activity.brandAdapter == null) {
			activity.brandAdapter = new SimpleModeAdapter(activity, activity.brandItems);
			activity.brandList.setAdapter(activity.brandAdapter);
		} else {
			activity.brandAdapter.notifyDataSetChanged();
		}
	}

	private static final int RESULT_CAR_BRAND = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// The model screen's answer is forwarded as extras brand, model and code, which
		// CellVehicle reads for request 6; any other outcome leaves this screen open.
		if(requestCode == RESULT_CAR_BRAND) {
			if(resultCode == RESULT_OK) {
				Intent result = new Intent();
				result.putExtra("brand", brandName);
				result.putExtra("model", intent.getStringExtra("model"));
				result.putExtra("code", intent.getStringExtra("code"));
				setResult(RESULT_OK, result);
				finish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cell_vehicle_brand);

		TextView headerTitle = (TextView) this.findViewById(R.id.title_text);
		headerTitle.setText(R.string.vehicle_brand_title);

		((ImageButton) findViewById(R.id.title_goback))
		.setOnClickListener(new BrandBackClickListener(this));
		
		((ImageButton) findViewById(R.id.title_exit))
		.setOnClickListener(new BrandExitClickListener(this));

		searchBox = (EditText) findViewById(R.id.vehicle_brand_search);
		searchBox.addTextChangedListener(this.searchWatcher);

		brandList = (ListView) findViewById(R.id.vehicle_brand_list);
		brandList.setOnItemClickListener(this.brandClickListener);
		brandList.setOnTouchListener(this.touchListener);
		brandList.setScrollingCacheEnabled(false);
		brandList.setDrawingCacheEnabled(false);

		suggestionPanel = (LinearLayout) findViewById(R.id.vehicle_brand_suggestion);

		suggestionList = (ListView) findViewById(R.id.vehicle_brand_suggestion_list);
		suggestionList.setOnItemClickListener(this.suggestionClickListener);
		suggestionList.setScrollingCacheEnabled(false);
		suggestionList.setDrawingCacheEnabled(false);

		// The progress dialog is shown before the loading thread starts; the thread's work is in
		// LoadBrandsRunnable.
		showDialog(this, this.getString(R.string.dialog_message_getting_data),
				this.getString(R.string.dialog_message_getting_data2), true,
				false, null);
		
		Thread loadSVSThread = new Thread(new LoadBrandsRunnable(this));
		loadSVSThread.start();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// CellVehicleBrandModel reads EngineState.selectedBrand in its onCreate, so the value must be set
		// before that screen starts.
		EngineState.selectedBrand = null;
	}
}
