/*
 * Shows traffic-violation results for the current vehicle, one city per tab, with up to four tabs
 * above a ViewPager. The city list is kept as a comma-separated string in
 * EngineState.currentVehicle.poi.tip. loadCityTabs splits that string, starts one ViolationsActor
 * per non-empty name and hands the actors to the pager adapter as its pages. onCreate first picks
 * a vehicle record when the current one lacks closeTime or rating, then finds the views and calls
 * loadCityTabs. onActivityResult appends a picked city, persists it through VehicleRepository,
 * reloads the tabs and starts a car sync, and it restores the old list if saving fails.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.place.Place;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.lib.uiactor.ViolationsActor;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.EngineState;
import com.uu.uueeye.state.SharedDataMap;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

/**
 * 违章查询界面
 */
public class CellQueryTrafficViolationsResult extends UIActivity {


	private ImageButton backButton;
	private TextView cityTabOne;
	private TextView cityTabTwo;
	private TextView cityTabThree;
	private TextView cityTabFour;
	private RelativeLayout emptyLayout;
	private View dividerOne;
	private View dividerTwo;
	private View dividerThree;
	/**
	 * Holds one actor per non-empty city name, in list order; onActivityResult uses its size to
	 * select the newest tab.
	 */
	private ArrayList violationsActors = new ArrayList();
	DisplayMetrics displayMetrics = new DisplayMetrics();
	public ViewPager viewPager;
	/** 附加的标题，即已经添加过的城市 */
	ArrayList cityNames = new ArrayList();
	/**
	 * Holds the popup while it exists; showCityPopup does nothing while this is set, and
	 * clearCityPopup resets it to null.
	 */
	PopupWindow cityPopup;

	private View.OnClickListener tabClickListener = new TrafficResultTabListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new TrafficResultPageChangeListener(this);

	/**
	 * Rebuilds cityNames, the actors, the tab texts and visibility, and the pager adapter from the
	 * tip string, so it can be called again after the list changes.
	 */
	final void loadCityTabs() {
		cityNames.clear();

		if (EngineState.currentVehicle.poi.tip != null && EngineState.currentVehicle.poi.tip.length() > 0) {
			String cityNamesStr = EngineState.currentVehicle.poi.tip;
			String cityNamesArray[] = cityNamesStr.split(",");
			// The length check matters because split drops trailing empty strings: a tip of ","
			// splits into an empty array, so no names are added.
			if (cityNamesArray.length > 0) {
				for (int i = 0; i < cityNamesArray.length; i++) {
					cityNames.add(cityNamesArray[i]);
				}
			}
		}

		// 订阅获取城市违章服务
		violationsActors.clear();
		// Tab visibility is chosen from count, which includes empty names; for a tip of "A,,B",
		// count is 3 but only two actors are created.
		if (cityNames != null && cityNames.size() > 0) {
			int count = cityNames.size();
			emptyLayout.setVisibility(View.GONE);
			findViewById(R.id.refresh_bt).setVisibility(View.VISIBLE);

			// Only indices 0 to 3 have tab views; any further name gets no tab and no actor.
			for (int i = 0; i < count; i++) {
				String cityName = (String) cityNames.get(i);
				if (i == 0) {
					if (cityName == null || "".equals(cityName)) {
						continue;
					}
					cityTabOne.setText(cityName);
					ViolationsActor actor = new ViolationsActor(this);
					violationsActors.add(actor);
					Place pc = new Place();
					pc.name = cityName;
					actor.loadViolations(pc);
				} else if (i == 1) {
					if (cityName == null || "".equals(cityName)) {
						continue;
					}
					cityTabTwo.setText(cityName);
					ViolationsActor actor = new ViolationsActor(this);
					violationsActors.add(actor);
					Place pc = new Place();
					pc.name = cityName;
					actor.loadViolations(pc);
				} else if (i == 2) {
					if (cityName == null || "".equals(cityName)) {
						continue;
					}
					cityTabThree.setText(cityName);
					ViolationsActor actor = new ViolationsActor(this);
					violationsActors.add(actor);
					Place pc = new Place();
					pc.name = cityName;
					actor.loadViolations(pc);
				} else if (i == 3) {
					if (cityName == null || "".equals(cityName)) {
						continue;
					}
					cityTabFour.setText(cityName);
					ViolationsActor actor = new ViolationsActor(this);
					violationsActors.add(actor);
					Place pc = new Place();
					pc.name = cityName;
					actor.loadViolations(pc);
				}
			}

			// Layout is set by count: a single tab is left-aligned with 30px side padding; two
			// tabs use 20px padding and one divider; three or four tabs drop the padding and show
			// one divider fewer than there are tabs.
			if (count == 1) {
				cityTabOne.setVisibility(View.VISIBLE);
				cityTabOne.setGravity(Gravity.LEFT);
				cityTabOne.setPadding(30, 0, 30, 0);
				cityTabTwo.setVisibility(View.GONE);
				dividerOne.setVisibility(View.GONE);
				cityTabThree.setVisibility(View.GONE);
				dividerTwo.setVisibility(View.GONE);
				cityTabFour.setVisibility(View.GONE);
				dividerThree.setVisibility(View.GONE);
			} else if (count == 2) {
				cityTabOne.setVisibility(View.VISIBLE);
				cityTabOne.setGravity(Gravity.CENTER);
				cityTabOne.setPadding(20, 0, 20, 0);
				cityTabTwo.setVisibility(View.VISIBLE);
				cityTabTwo.setPadding(20, 0, 20, 0);
				dividerOne.setVisibility(View.VISIBLE);
				cityTabThree.setVisibility(View.GONE);
				dividerTwo.setVisibility(View.GONE);
				cityTabFour.setVisibility(View.GONE);
				dividerThree.setVisibility(View.GONE);
			} else if (count == 3) {
				cityTabOne.setVisibility(View.VISIBLE);
				cityTabOne.setGravity(Gravity.CENTER);
				cityTabOne.setPadding(0, 0, 0, 0);
				cityTabTwo.setVisibility(View.VISIBLE);
				cityTabTwo.setPadding(0, 0, 0, 0);
				dividerOne.setVisibility(View.VISIBLE);
				cityTabThree.setVisibility(View.VISIBLE);
				dividerTwo.setVisibility(View.VISIBLE);
				cityTabFour.setVisibility(View.GONE);
				dividerThree.setVisibility(View.GONE);
			} else if (count == 4) {
				cityTabOne.setVisibility(View.VISIBLE);
				cityTabOne.setGravity(Gravity.CENTER);
				cityTabOne.setPadding(0, 0, 0, 0);
				cityTabTwo.setVisibility(View.VISIBLE);
				cityTabTwo.setPadding(0, 0, 0, 0);
				dividerOne.setVisibility(View.VISIBLE);
				cityTabThree.setVisibility(View.VISIBLE);
				dividerTwo.setVisibility(View.VISIBLE);
				cityTabFour.setVisibility(View.VISIBLE);
				dividerThree.setVisibility(View.VISIBLE);
			}
		} else {
			// With no names, the empty layout replaces the tabs, and its button gets a listener
			// that loads city data.
			emptyLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.refresh_bt).setVisibility(View.GONE);
			findViewById(R.id.no_data_bt).setOnClickListener(new CityDataLoadListener(this));
		}

		// create a pager adapter for pager view
		this.pagerAdapter = new TrafficResultPagerAdapter(this, (byte) 0);
		this.pagerAdapter.setPages(violationsActors);
		this.viewPager.setAdapter(this.pagerAdapter);
	}

	/** pager adapter for the traffic result pager view */
	private TrafficResultPagerAdapter pagerAdapter;

	/** shows the city list popup; with fewer than four rows an "add city" row is appended */
	static void showCityPopup(CellQueryTrafficViolationsResult result) {
		// The city popup is only built when none is open.
		if (result.cityPopup == null && result.cityNames != null) {
			ArrayList rows = new ArrayList();
			// Runs parallel to rows: false for each city row and true for the add row, and it is
			// handed to the item click listener together with the rows.
			ArrayList addFlags = new ArrayList();
			for (String cityName : (ArrayList<String>) result.cityNames) {
				if (cityName != null) {
					RowModel row = new RowModel();
					row.layoutRes = R.layout.city_popup_item;
					TextItem textItem = new TextItem();
					textItem.height = R.id.city_popup_item_text;
					textItem.text = cityName;
					textItem.width = 0;
					row.items.add(textItem);
					ImageItem imageItem = new ImageItem();
					imageItem.height = R.id.city_popup_item_icon;
					imageItem.image = result.getResources().getDrawable(R.drawable.city_item_icon);
					imageItem.width = 2;
					row.items.add(imageItem);
					rows.add(row);
					addFlags.add(Boolean.valueOf(false));
				}
			}
			// An add row is appended only while fewer than four city rows exist: three cities give
			// four rows, four cities give four rows with no add row.
			if (rows.size() < 4) {
				RowModel row = new RowModel();
				row.layoutRes = R.layout.city_popup_item;
				TextItem textItem = new TextItem();
				textItem.height = R.id.city_popup_item_text;
				textItem.text = "添加城市";
				textItem.width = 0;
				row.items.add(textItem);
				ImageItem imageItem = new ImageItem();
				imageItem.height = R.id.city_popup_item_icon;
				imageItem.image = result.getResources().getDrawable(R.drawable.city_add_icon);
				imageItem.width = 2;
				row.items.add(imageItem);
				rows.add(row);
				addFlags.add(Boolean.valueOf(true));
			}
			View popupView = ((LayoutInflater) result.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.city_popup_layout, null);
			ListView cityList = (ListView) popupView.findViewById(R.id.city_popup_list);
			// The popup is 200dp wide, and its height is one 50dp row plus one list divider per
			// row: three rows with a 1px divider give 3 × (px of 50dp + 1).
			result.cityPopup = new PopupWindow(popupView, DisplayUtil.dpToPx(result, 200.0F),
					(DisplayUtil.dpToPx(result, 50.0F) + cityList.getDividerHeight()) * rows.size());
			cityList.setAdapter(new SimpleModeAdapter(result, rows));
			cityList.setOnItemClickListener(new CityDeleteItemListener(result, addFlags));
			result.cityPopup.setFocusable(true);
			result.cityPopup.setOutsideTouchable(true);
			result.cityPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			// A non-null background lets PopupWindow react to outside touches on older platform
			// versions, which the outside-touchable setting relies on.
			result.cityPopup.setBackgroundDrawable(new BitmapDrawable());
			// Right-aligns the popup under the title with a 5px margin: a 1080px-wide screen and a
			// 400px popup give an x offset of 675.
			int offsetX = result.displayMetrics.widthPixels - result.cityPopup.getWidth() - 5;
			result.cityPopup.showAsDropDown(result.findViewById(R.id.title_layout), offsetX, 0);
			result.cityPopup.setOnDismissListener(new TrafficResultPopupDismissListener(result));
		}
	}

	/**
	 * Always returns null after clearing the field, so the next showCityPopup call builds a fresh
	 * popup.
	 */
	static PopupWindow clearCityPopup(CellQueryTrafficViolationsResult result) {
		result.cityPopup = null;
		return null;
	}

	/**
	 * Moves the pager, then colours the chosen tab white and the other three with the night tab
	 * colour; an index outside 0 to 3 moves the pager but leaves the colours unchanged.
	 */
	public final void selectTab(int index) {
		this.viewPager.setCurrentItem(index);

		if (index == 0) {
			cityTabOne.setTextColor(getResources().getColor(R.color.white)); // 当前选中
			cityTabTwo.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabThree.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabFour.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
		} else if (index == 1) {
			cityTabOne.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabTwo.setTextColor(getResources().getColor(R.color.white)); // 当前选中
			cityTabThree.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabFour.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
		} else if (index == 2) {
			cityTabOne.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabTwo.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabThree.setTextColor(getResources().getColor(R.color.white));// 当前选中
			cityTabFour.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
		} else if (index == 3) {
			cityTabOne.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabTwo.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabThree.setTextColor(getResources().getColor(R.color.main_tab_text_color_night));
			cityTabFour.setTextColor(getResources().getColor(R.color.white));// 当前选中
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled; every other result is ignored.
		if (requestCode == 0) {
			switch (resultCode) {
			case RESULT_OK:
				String oldTip = null;
				String addedName = null;
				try {
					Place searchSelectPlace = EngineCache.getCity(2);
					if (searchSelectPlace != null) {
						boolean hasCity = false;
						if (this.cityNames != null) {
							for (int i = 0; i < this.cityNames.size(); i++) {
								// Duplicates are found by exact name match against the current
								// list.
								if (((String) this.cityNames.get(i)).equals(searchSelectPlace.name)) {
									hasCity = true;
									break;
								}
							}
						}

						if (hasCity == true) {
							UIActivity.showToast("该城市已经添加");
							return;
						} else {
							// The old tip is kept before anything is changed, so undoCityAdd can
							// put the previous list back.
							oldTip = EngineState.currentVehicle.poi.tip;
							addedName = searchSelectPlace.name;
							this.cityNames.add(searchSelectPlace.name);

							// Joins the names with a trailing comma and then cuts it off:
							// ["A","B"] becomes "A,B," and then "A,B". The list is never empty
							// here, because a name was just added.
							String cityStr = "";
							for (int i = 0; i < this.cityNames.size(); i++) {
								cityStr += (String) this.cityNames.get(i) + ",";
							}
							cityStr = cityStr.substring(0, cityStr.length() - 1);
							// 将所选择的城市存起来  它们记录在selectedCity的tip里面
							EngineState.currentVehicle.poi.tip = cityStr;
							EngineState.currentVehicle.poi.type = 4;
							// A return of 0 is treated as a successful save.
							if (VehicleRepository.getInstance().updateVehicle(EngineState.currentVehicle.poi) == 0) {
								// Clearing addedName stops the catch block from undoing an add
								// that has already been saved, if a later step throws.
								addedName = null;
								// 成功则重新加载city
								loadCityTabs();
								// After the reload, the last actor belongs to the newly appended
								// city.
								this.selectTab(this.violationsActors.size() - 1); // select the new tab

								// 同步
								SyncManager.getInstance().syncCars();
							} else {
								undoCityAdd(addedName, oldTip);
								UIActivity.showToast("城市添加失败");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The undo runs only if the name had already been appended before the
					// exception.
					if (addedName != null) {
						undoCityAdd(addedName, oldTip);
					}
					UIActivity.showToast("城市添加失败");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Removes the first name equal to the given one and restores the tip string saved before the
	 * add.
	 */
	private void undoCityAdd(String name, String oldTip) {
		this.cityNames.remove(name);
		EngineState.currentVehicle.poi.tip = oldTip;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_violations_result_layout);
		// The screen width read here is used by showCityPopup to place the popup at the right
		// edge.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// When the current vehicle lacks closeTime or rating, it chooses a record from the
		// repository: the one whose uid matches the default uid, or the first record if no default
		// is set.
		if (EngineState.currentVehicle.poi.closeTime == null || EngineState.currentVehicle.poi.rating == null) {
			ArrayList allTrafficRecords = VehicleRepository.getInstance().queryByStatus(55);
			String defaultUid = VehicleRepository.getInstance().loadDefaultVehicle();

			if (allTrafficRecords.size() > 0) {
				if (defaultUid == null || "".equals(defaultUid)) {
					EngineState.currentVehicle.poi = (PoiFullInfo) allTrafficRecords.get(0);
				} else {
					for (int i = 0; i < allTrafficRecords.size(); i++) {
						PoiFullInfo car = (PoiFullInfo) allTrafficRecords.get(i);
						if (defaultUid.equals(car.uid)) {
							EngineState.currentVehicle.poi = car;
							break;
						} else {
							continue;
						}
					}
				}
				// Falls back to the first record when no uid matched or the chosen record still
				// has a null or empty closeTime or rating.
				if (EngineState.currentVehicle.poi == null || EngineState.currentVehicle.poi.closeTime == null || EngineState.currentVehicle.poi.rating == null || ""
						.equals(EngineState.currentVehicle.poi.closeTime) || "".equals(EngineState.currentVehicle.poi.rating)) {
					EngineState.currentVehicle.poi = (PoiFullInfo) allTrafficRecords.get(0);
				}
			}
		}
		((TextView) findViewById(R.id.vihicle_house)).setText(EngineState.currentVehicle.poi.closeTime + EngineState.currentVehicle.poi.rating);

		this.backButton = (ImageButton) findViewById(R.id.close_page_bt);
		this.backButton.setOnClickListener(new TrafficResultCloseListener(this));

		TextView refreshButton = (TextView) findViewById(R.id.refresh_bt);
		refreshButton.setOnClickListener(new TrafficResultRefreshListener(this));

		// 设置城市标签
		this.cityTabOne = (TextView) findViewById(R.id.city_tab_one);
		this.cityTabOne.setOnClickListener(tabClickListener);
		this.cityTabTwo = (TextView) findViewById(R.id.city_tab_two);
		this.cityTabTwo.setOnClickListener(tabClickListener);
		this.dividerOne = findViewById(R.id.tab_divider_one);

		this.cityTabThree = (TextView) findViewById(R.id.city_tab_three);
		this.cityTabThree.setOnClickListener(tabClickListener);
		this.dividerTwo = findViewById(R.id.tab_divider_two);

		this.cityTabFour = (TextView) findViewById(R.id.city_tab_four);
		this.cityTabFour.setOnClickListener(tabClickListener);
		this.dividerThree = findViewById(R.id.tab_divider_three);

		this.emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

		// create pager view
		this.viewPager = (ViewPager) findViewById(R.id.city_pager);
		// The listener is attached before loadCityTabs sets the adapter.
		this.viewPager.setOnPageChangeListener(this.pageChangeListener);

		// Must run after every tab, divider, empty-layout and pager view has been found above,
		// because loadCityTabs uses them all.
		loadCityTabs();

	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared map when the screen is destroyed; an exception is only printed, so it
		// never interrupts destruction.
		try {
			SharedDataMap.sharedMap.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}
}
