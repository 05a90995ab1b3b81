/*
 * Shows the "more" category page of the nearby search as rows of tappable labels, and turns a tap
 * into either a jump to another search screen or a POI search. onCreate reads the mode, city and
 * city-change flag from the intent, sizes the label cells from the screen width, then loads the
 * categories on a background thread behind a non-cancelable dialog; fillClassifyItems lays out
 * each group. onClassifyItemClick picks the search centre and starts an asynchronous search
 * through SearchManager. Results come back in onGetPoiResult, which hands them to the UI thread.
 * The shared searching flag blocks a second tap until a search ends, is cancelled or the screen
 * resumes.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.address.CityData;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.request.SearchParams;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.overlay2.LocationInfoFactory;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.label.Contact;
import com.uu.uueeye.R;
import com.uu.uueeye.state.StartPoint;
import com.uu.uueeye.state.EndPoint;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜周边更多搜索分类
 */
public class CellSearchMoreClassify extends UIActivity {
	List results = new ArrayList();
	
	// 搜索状态，防止重复搜索
	boolean searching = false;

	// 搜索关键字
	String searchKeywords = "";

	// 搜索标识
	String searchTagName = "";

	// 搜索的城市名
	String cityName = "";

	// 搜索的城市code
	int cityCode = 0;

	/** 是否切换过城市 */
	private boolean changeCity = false;

	/**
	 * Page type of the last tapped label; empty or "classsearch" means a keyword search, and other
	 * values route to dedicated screens.
	 */
	String searchCategory = "";

	public final int pageSize = 20;// 每页视数

	public final int modeDefault = 0;// 跳转到周边页面
	public final int modeOne = 1;// 跳转到城市页面
	public final int modeTwo = 2;// 跳转到全国页面

	/**
	 * Chosen from the intent's "showType" extra; modeOne and modeTwo search within cityName around
	 * EndPoint, and anything else searches around StartPoint.
	 */
	int showType = modeDefault;// 搜索类型

	private final int kindOne = 1;
	private final int kindTwo = 2;
	private final int kindThree = 3;
	private final int kindFour = 4;
	private final int kindFive = 5;
	private final int kindSix = 6;

	/**
	 * Filled in onCreate and used only to derive the cell widths below.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private int contentWidth = 0;
	int halfWidth = 0;
	int thirdWidth = 0;
	int itemHeight = 0;

	SearchParams itemsOne = new SearchParams();
	SearchParams itemsTwo = new SearchParams();
	SearchParams itemsThree = new SearchParams();
	SearchParams itemsFour = new SearchParams();
	SearchParams itemsFive = new SearchParams();

	LinearLayout categoryLayout1, categoryLayout2, categoryLayout3,
			categoryLayout4, categoryLayout5;

	/**
	 * Width is contentWidth and height one pixel; shared by every separator line drawn between
	 * label rows.
	 */
	ViewGroup.LayoutParams dividerParams;
	protected static void noOp() {
	}

	/**
	 * 点击标签监听器
	 */
	View.OnClickListener itemClickListener = new MoreClassifyClickListener(this);

	/**
	 * 到其他城市搜索
	 */
	static void searchInOtherCities(CellSearchMoreClassify classify, int searchType) {
		// Hands the current tag name, keywords and city to the other-city screen, so it repeats
		// the same query elsewhere; any launch error is only printed.
		try {
			Intent intent = new Intent();
			intent.setClass(classify, CellSearchTryOtherCitys.class);
			intent.putExtra("searchType", searchType);
			intent.putExtra("searchTagName", classify.searchTagName);
			intent.putExtra("searchKeywords", classify.searchKeywords);
			intent.putExtra("isNeedHightLight", false);
			intent.putExtra("isExistData", true);
			intent.putExtra("city", classify.cityName);
			classify.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击分类标签后按分类类型跳转或发起搜索
	 */
	static void onClassifyItemClick(CellSearchMoreClassify classify, SearchParams item) {
		// A tap while a search is pending is ignored. Branches that open another screen at once
		// clear the flag themselves; the others leave it set until the dialog closes, the search
		// is cancelled or onResume runs.
		if (!classify.searching) {
			classify.searching = true;
			if (item != null) {
				classify.searchCategory = item.getPage();
				if (classify.searchCategory != null && !"".equals(classify.searchCategory)
						&& !"classsearch".equals(classify.searchCategory)) {
					// Bus line, road and intersection pages open their own screens; the bus and
					// intersection screens also receive the city code.
					if ("buslinesearch".equals(classify.searchCategory)) {
						Intent intent = new Intent();
						intent.putExtra("cityCode", classify.cityCode);
						intent.setClass(classify, CellSearchBusRoute.class);
						classify.startActivity(intent);
						classify.searching = false;
					} else if ("roadsearch".equals(classify.searchCategory)) {
						Intent intent = new Intent();
						intent.setClass(classify, CellSearchNationRoad.class);
						classify.startActivity(intent);
						classify.searching = false;
					} else if ("crosssearch".equals(classify.searchCategory)) {
						Intent intent = new Intent();
						intent.putExtra("cityCode", classify.cityCode);
						intent.setClass(classify, CellSearchIntersectionFirstRoad.class);
						classify.startActivity(intent);
						classify.searching = false;
					} else if ("districtsearch".equals(classify.searchCategory)) {
						// The district page shows a cancelable loading dialog and checks the city
						// on a separate thread, keeping searching set meanwhile.
						UIActivity.showDialog(classify, classify.getResources().getString(R.string.dialog_loading_title),
								classify.getResources().getString(R.string.common_data_loading_hint), true, true,
								classify.dialogCancelListener);
						new Thread(new MoreClassifyCityCheckTask(classify)).start();
					} else if ("groupsearch".equals(classify.searchCategory)) {
						classify.searching = false;
					} else {
						UIActivity.showToast("请升级到最新版本");
						classify.searching = false;
					}
				} else {
					// 分类搜索，先确定搜索中心点
					GeoPoint center;
					// Default mode centres on StartPoint, while the city and nationwide modes
					// centre on EndPoint. When the stored point is missing or invalid it is
					// replaced by the current location and written back, so later searches reuse
					// it.
					if (classify.showType != classify.modeOne && classify.showType != classify.modeTwo) {
						center = StartPoint.getPoint();
						if (center == null || !center.isValid()) {
							center = classify.getCurrentLocation();
							StartPoint.setPoint(center);
						}
					} else {
						center = EndPoint.getPoint();
						if (center == null || !center.isValid()) {
							center = classify.getCurrentLocation();
							EndPoint.setPoint(center);
						}
					}
					// With no valid centre nothing is searched and the flag is released at once.
					if (center != null && center.isValid()) {
						classify.searchKeywords = item.getKeyword();
						classify.searchTagName = item.getCity();
						UIActivity.showDialog(classify, classify.getResources().getString(R.string.dialog_loading_title),
								classify.getResources().getString(R.string.common_data_loading_hint), true, true,
								classify.cancelListener);
						PoiSearchParams params = new PoiSearchParams();
						// City mode and nationwide mode both restrict the search to cityName,
						// differing only in the type code; default mode sends just the centre
						// position.
						if (classify.showType == classify.modeOne) {
							params.setType(4);
							params.setRegion(classify.cityName);
							params.setPosition(center);
						} else if (classify.showType == classify.modeTwo) {
							params.setType(12);
							params.setRegion(classify.cityName);
							params.setPosition(center);
						} else {
							params.setType(7);
							params.setPosition(center);
						}
						params.setKeyword(classify.searchKeywords);
						// Always asks for the first page; onGetPoiResult treats page 1 specially.
						params.setPageIndex(1);
						SearchManager.searchPoi(params);
					} else {
						classify.searching = false;
					}
				}
			}
		}
	}

	/**
	 * 把一组分类标签按行添加到布局中
	 */
	static void fillClassifyItems(CellSearchMoreClassify classify, List items, LinearLayout container, int group) {
		// The loop index is also advanced inside the body, so each pass consumes a whole row of
		// two or three labels.
		int size = items.size();
		for (int index = 0; index < size; index++) {
			// getCity() holds the label text, so these lengths are character counts of the names
			// in this row and the next one or two.
			int firstLength = ((SearchParams) items.get(index)).getCity().length();
			int secondLength;
			if (index < size - 1) {
				secondLength = ((SearchParams) items.get(index + 1)).getCity().length();
			} else {
				secondLength = 0;
			}
			int thirdLength;
			if (index < size - 2) {
				thirdLength = ((SearchParams) items.get(index + 2)).getCity().length();
			} else {
				thirdLength = 0;
			}
			// 三个名称都不超过5个字时一行显示三个，否则一行显示两个
			boolean twoColumns;
			// Three per row only if all three names have at most 5 characters and a third item
			// exists. Lengths 4, 3 and 5 give three columns; 4, 6 and 3 give two. With only two
			// items left the third length is 0, so the row has two columns.
			if (firstLength <= 5 && secondLength <= 5 && thirdLength <= 5) {
				if (thirdLength == 0) {
					twoColumns = true;
				} else {
					twoColumns = false;
				}
			} else {
				twoColumns = true;
			}
			LinearLayout row = new LinearLayout(classify);
			View firstView = LayoutInflater.from(classify).inflate(R.layout.search_more_classify_item, null);
			View divider = firstView.findViewById(R.id.classify_item_divider);
			divider.setVisibility(View.GONE);
			RelativeLayout firstLayout = (RelativeLayout) firstView.findViewById(R.id.classify_item_layout);
			TextView firstText = (TextView) firstView.findViewById(R.id.classify_item_text);
			// Items whose region is "hot" get highlighted text.
			if (((SearchParams) items.get(index)).getRegion() != null
					&& "hot".equals(((SearchParams) items.get(index)).getRegion())) {
				firstText.setTextColor(Color.parseColor("#e60000"));
			}
			firstText.setText(((SearchParams) items.get(index)).getCity());
			// The group and position within items are stored on the clickable layout so the shared
			// listener can find which label was tapped.
			firstLayout.setTag(R.string.tag_classify_group, Integer.valueOf(group));
			firstLayout.setTag(R.string.tag_index, Integer.valueOf(index));
			firstLayout.setOnClickListener(classify.itemClickListener);
			if (twoColumns) {
				row.addView(firstView, new LinearLayout.LayoutParams(classify.halfWidth, classify.itemHeight, 1.0F));
			} else {
				row.addView(firstView, new LinearLayout.LayoutParams(classify.thirdWidth, classify.itemHeight, 1.0F));
			}
			// A zero second length means this is the final item, so an empty cell fills the second
			// slot to keep the label at half width.
			if (secondLength > 0) {
				View secondView = LayoutInflater.from(classify).inflate(R.layout.search_more_classify_item, null);
				RelativeLayout secondLayout = (RelativeLayout) secondView.findViewById(R.id.classify_item_layout);
				TextView secondText = (TextView) secondView.findViewById(R.id.classify_item_text);
				if (((SearchParams) items.get(index + 1)).getRegion() != null
						&& "hot".equals(((SearchParams) items.get(index + 1)).getRegion())) {
					secondText.setTextColor(Color.parseColor("#e60000"));
				}
				secondText.setText(((SearchParams) items.get(index + 1)).getCity());
				secondLayout.setTag(R.string.tag_classify_group, Integer.valueOf(group));
				secondLayout.setTag(R.string.tag_index, Integer.valueOf(index + 1));
				secondLayout.setOnClickListener(classify.itemClickListener);
				if (twoColumns) {
					row.addView(secondView, new LinearLayout.LayoutParams(classify.halfWidth, classify.itemHeight, 1.0F));
				} else {
					row.addView(secondView, new LinearLayout.LayoutParams(classify.thirdWidth, classify.itemHeight, 1.0F));
				}
			} else {
				// 空白占位
				View blankView = LayoutInflater.from(classify).inflate(R.layout.search_more_classify_item, null);
				blankView.findViewById(R.id.classify_item_layout);
				((TextView) blankView.findViewById(R.id.classify_item_text)).setText("");
				divider.setVisibility(View.GONE);
				if (twoColumns) {
					row.addView(blankView, new LinearLayout.LayoutParams(classify.halfWidth, classify.itemHeight, 1.0F));
				} else {
					row.addView(blankView, new LinearLayout.LayoutParams(classify.thirdWidth, classify.itemHeight, 1.0F));
				}
			}
			// The third slot exists only in three-column rows; an empty cell pads it when no third
			// item exists.
			if (!twoColumns) {
				if (thirdLength > 0) {
					View thirdView = LayoutInflater.from(classify).inflate(R.layout.search_more_classify_item, null);
					RelativeLayout thirdLayout = (RelativeLayout) thirdView.findViewById(R.id.classify_item_layout);
					TextView thirdText = (TextView) thirdView.findViewById(R.id.classify_item_text);
					if (((SearchParams) items.get(index + 2)).getRegion() != null
							&& "hot".equals(((SearchParams) items.get(index + 2)).getRegion())) {
						thirdText.setTextColor(Color.parseColor("#e60000"));
					}
					thirdText.setText(((SearchParams) items.get(index + 2)).getCity());
					thirdLayout.setTag(R.string.tag_classify_group, Integer.valueOf(group));
					thirdLayout.setTag(R.string.tag_index, Integer.valueOf(index + 2));
					thirdLayout.setOnClickListener(classify.itemClickListener);
					row.addView(thirdView, new LinearLayout.LayoutParams(classify.thirdWidth, classify.itemHeight, 1.0F));
				} else {
					View blankView = LayoutInflater.from(classify).inflate(R.layout.search_more_classify_item, null);
					blankView.findViewById(R.id.classify_item_layout);
					((TextView) blankView.findViewById(R.id.classify_item_text)).setText("");
					row.addView(blankView, new LinearLayout.LayoutParams(classify.thirdWidth, classify.itemHeight, 1.0F));
				}
			}
			// Moves index to the last item placed; the loop's own increment then steps to the next
			// row's first item. Two columns advance by 2 in total, three columns by 3.
			if (twoColumns) {
				index++;
			} else {
				index += 2;
			}
			container.addView(row);
			// A separator is added only when another row follows, so the last row of a group has
			// no line under it.
			if (index < size - 1) {
				View line = new View(classify);
				line.setBackgroundColor(Color.parseColor("#b4b4b4"));
				container.addView(line, classify.dividerParams);
			}
		}
	}

	/**
	 * Closes the shared loading dialog and lets the next tap start a search.
	 */
	static void closeSearchDialog(CellSearchMoreClassify classify) {
		UIActivity.closeDialog();
		classify.searching = false;
	}

	/**
	 * Clears the pending-search flag and always returns false.
	 */
	static boolean resetSearching(CellSearchMoreClassify classify) {
		classify.searching = false;
		return false;
	}

	/**
	 * Launches the result screen only for keyword searches; other categories already navigated in
	 * onClassifyItemClick, so this returns at once for them.
	 */
	protected final void startSearch(int searchType) {
		try {
			if (searchCategory != null && !"".equals(searchCategory)
					&& !"classsearch".equals(searchCategory)) {
				return;
			}

			// City and nationwide modes go to the name result screen with the city, code and
			// city-change flag, and the original sourceType is passed through.
			if (showType == modeTwo || showType == modeOne) {// 跳转到 全国 图面
				Intent intent = new Intent();
				intent.setClass(this, CellSearchNameResult.class);
				intent.putExtra("isShowSearchCentrePoi", true);
				intent.putExtra("searchTagName", searchTagName);
				intent.putExtra("searchKeywords", searchKeywords);
				intent.putExtra("searchType", searchType);
				intent.putExtra("sourceType", getIntent().getIntExtra(
						"sourceType", 0));
				intent.putExtra("cityName", cityName);
				intent.putExtra("cityCode", cityCode);
				intent.putExtra("isChangeCity", changeCity);

				PoiResultCache.setAroundRadius(1);
				PoiResultCache.setAroundCount(0);
				startActivity(intent);

			} else {
				// 跳转到 周边 图面
				Intent intent = new Intent();
				// Default mode goes to the around result screen; the caller's address is forwarded
				// only when it is non-empty.
				intent.setClass(this, CellSearchArroundResult.class);
				intent.putExtra("searchTagName", searchTagName);
				intent.putExtra("searchKeywords", searchKeywords);
				intent.putExtra("searchType", searchType);
				String address = this.getIntent().getStringExtra("address");
				if (address != null && !"".equals(address)) {
					intent.putExtra("address", address);
				}
				PoiResultCache.setNameRadius(1);
				PoiResultCache.setNameCount(0);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the search centre through a fallback chain. After a city change it prefers the centre
	 * of the city found by cityCode. Otherwise, or if that centre is invalid, it tries the live
	 * location, then the saved user location, and finally the default location.
	 */
	final GeoPoint getCurrentLocation() {
		
		// Starts at (0, 0) and is overwritten by whichever source succeeds; the last fallback
		// replaces the object entirely.
		GeoPoint location = new GeoPoint(0, 0);
		Contact current;

		if (changeCity) {
			// 切换过城市
			GeoPoint cityCenter = CityData
					.findCityByCodeDeep(cityCode).location;
			if (cityCenter != null && cityCenter.isValid()) {
				int latitude = cityCenter.latitude;
				int longitude = cityCenter.longitude;
				location.setLatitude(latitude);
				location.setLongitude(longitude);
			} else {
				current = LocationInfoFactory.fromCurrentLocation();
				if (current != null) {
					// Latitude is taken from getLatitude() and longitude from getLongitude(), exactly as
					// Contact exposes them here.
					location.setLatitude(current.getLatitude());
					location.setLongitude(current.getLongitude());
				} else {
					GeoPoint savePos = SavedInfoReader.loadUserLocation();
					if ((savePos != null) && (savePos.isValid())) {
						location.setLatitude(savePos.getLatitude());
						location.setLongitude(savePos.getLongitude());
					} else {
						location = SavedInfoReader.defaultLocation();
					}
				}
			}

		} else {
			// Without a city change the city centre is skipped and the live location is tried
			// first.
			current = LocationInfoFactory.fromCurrentLocation();
			if (current != null) {
				location.setLatitude(current.getLatitude());
				location.setLongitude(current.getLongitude());
			} else {
				GeoPoint savePos = SavedInfoReader.loadUserLocation();
				if ((savePos != null) && (savePos.isValid())) {
					location.setLatitude(savePos.getLatitude());
					location.setLongitude(savePos.getLongitude());
				} else {
					location = SavedInfoReader.defaultLocation();
				}
			}
		}

		return location;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_more_classify);
		
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// Missing extras fall back to mode 0, city code 0 and no city change; cityName may be null
		// if the extra is absent.
		showType = getIntent().getIntExtra("showType", 0);
		
		cityCode = getIntent().getIntExtra("cityCode", 0);

		changeCity = getIntent().getBooleanExtra("isChangeCity", false);
		
		cityName = getIntent().getStringExtra("cityName");
		
		
		RelativeLayout mRelativeLayout = (RelativeLayout) this.findViewById(R.id.titlmenu);
		TextView titleView = (TextView) mRelativeLayout.findViewById(R.id.title_text);
		titleView.setText("更多");
		ImageButton retrunButton = (ImageButton) mRelativeLayout.findViewById(R.id.title_back);
		retrunButton.setOnClickListener(new MoreClassifyBackListener(this));
		
		categoryLayout1 = (LinearLayout) this.findViewById(R.id.classify_category_one);
		categoryLayout2 = (LinearLayout) this.findViewById(R.id.classify_category_two);
		categoryLayout3 = (LinearLayout) this.findViewById(R.id.classify_category_three);
		categoryLayout4 = (LinearLayout) this.findViewById(R.id.classify_category_four);
		categoryLayout5 = (LinearLayout) this.findViewById(R.id.classify_category_five);
		
		// All cell sizes come from the screen width minus 40dp of margin. On a 1080-pixel-wide
		// screen where 40dp comes to 120 pixels, contentWidth is 960, halfWidth 480, thirdWidth
		// 320 and itemHeight 120.
		contentWidth = displayMetrics.widthPixels - DisplayUtil.dpToPx(this, 40.0F);
		halfWidth = (displayMetrics.widthPixels - DisplayUtil.dpToPx(this, 40.0F)) / 2;
		thirdWidth = (displayMetrics.widthPixels - DisplayUtil.dpToPx(this, 40.0F)) / 3;
		itemHeight = DisplayUtil.dpToPx(this, 40.0F);
		
		dividerParams = new ViewGroup.LayoutParams(contentWidth, 1);
		
		Resources resources = getResources();
		// This dialog cannot be cancelled, so the page stays blocked until the background load
		// task closes it.
		UIActivity.showDialog(this, resources.getString(R.string.dialog_loading_title),
				resources.getString(R.string.common_data_loading_hint), true, false, null);
		
		Thread t = new Thread(new MoreClassifyLoadTask(this));
		t.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	DialogInterface.OnCancelListener cancelListener = new MoreClassifyCancelListener(this);
	
	@Override
    public void onGetPoiResult(PoiSearchParams searchParams, PoiResult result,
            SearchStatus status) {
    	
    	// Result handling is posted to the UI thread because this callback may arrive on another
    	// thread.
    	runOnUiThread(new MoreClassifyPoiTask(this, searchParams, status, result));
    	
    	// The parent handler is called for any first-page result, even a failed one, and for later
    	// pages only when they succeed.
    	if(searchParams.getPageIndex()==1 || !status.isFailure()){//获取第一页或非失败时回调
    		super.onGetPoiResult(searchParams, result, status);
    	}
    }
    
	/**
	 * 关闭dialog取消监听器
	 */
	DialogInterface.OnCancelListener dialogCancelListener = new MoreClassifyDismissListener(this);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from a result or category screen releases the guard so the next tap is
		// accepted.
		searching = false;
	}
}
