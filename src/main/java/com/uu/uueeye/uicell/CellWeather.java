/*
 * Activity with two pages, a weather forecast and a living index, switched by tabs and by swiping.
 * Each page's data is kept in fields and fetched again only when it is missing, has a nonzero code
 * or a force flag is set. Online, a progress dialog is shown and a thread does the fetch; offline,
 * the cached data is drawn directly with a cache notice. Returning OK from another screen while
 * EngineCache.isUpdated(1) is true sets both force flags, so each page reloads when it is next
 * shown.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.engine.place.Place;
import com.uu.lib.uiactor.HealthLivingIndexActor;
import com.uu.lib.uiactor.WeatherDetailsActor;
import com.uu.lib.uiactor.WeatherViewPagerActor;
import com.uu.model.QueryResponse;
import com.uu.model.RouteResponse;
import com.uu.model.WeatherResponse;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.TimedResult;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellWeather extends UIActivity {
	
	WeatherViewPagerActor weatherPager;
	private TextView weatherTab;
	private TextView healthTab;

	/**
	 * City from EngineCache.getCity(1); its name labels both pages.
	 */
	Place weatherInfo;
	WeatherResponse currentWeather;
	RouteResponse weatherDetail;
	QueryResponse healthIndex;
	boolean resumed = false;
	/**
	 * Set when the city changes so old data is not reused; showWeatherDetails and showHealthIndex
	 * clear the two flags.
	 */
	boolean forceRefresh = false;
	boolean forceHealthRefresh = false;
	/**
	 * 0 is weather and 1 the living index, matching the page order set in onCreate.
	 */
	int currentTab = 0;

	public CellWeather() {

	}
	
	private View.OnClickListener tabClickListener = new CityDataClickListener(this);

	private ViewPager.OnPageChangeListener pageListener = new WeatherPageChangeListener(this);

	/**
	 * 切换显示天气和健康生活指数
	 */
	public final void selectTab(int tabIndex) {
		// Only 0 and 1 are handled; another value moves the pager and currentTab but styles and
		// loads nothing.
		currentTab = tabIndex;
		weatherPager.setCurrentPage(tabIndex);
		switch (tabIndex) {
		case 0: // 天气
			weatherTab.setBackgroundResource(R.drawable.bg_top_item);
			weatherTab.setTextColor(getResources().getColor(R.color.topMenuTextOn));
			healthTab.setTextColor(getResources().getColor(R.color.text_body));
			healthTab.setBackgroundColor(Color.TRANSPARENT);

			// Example: a response with code 0, a detail present and no forced refresh is kept as
			// is, with no new fetch.
			if (currentWeather == null || currentWeather.code != 0 || forceRefresh
						|| weatherDetail == null) {
				loadWeather();
			}
			break;
		case 1: // 健康生活指数
			healthTab.setBackgroundResource(R.drawable.bg_top_item);
			healthTab.setTextColor(getResources().getColor(R.color.topMenuTextOn));
			weatherTab.setTextColor(getResources().getColor(R.color.text_body));
			weatherTab.setBackgroundColor(Color.TRANSPARENT);

			if (healthIndex == null || healthIndex.code != 0
						|| forceHealthRefresh) {
				loadHealthIndex();
			}
			break;
		}
	}

	void loadWeather() {
		if (DisplayUtil.isNetworkAvailable()) {
			this.showDialog(this,
					this.getString(R.string.dialog_message_getting_data),
					this.getString(R.string.dialog_message_getting_data2), true,
					false, null);

			Thread refreshWeatherThread = new Thread(
						new RefreshWeatherRunnable(this));
			refreshWeatherThread.start();
		} else {
			// Offline, a forced refresh drops the previous city's data, so null is drawn instead
			// of the old city's forecast.
			if (forceRefresh) {
				currentWeather = null;
				weatherDetail = null;
			}
			String updateText = getString(R.string.weather_update_from_cache);
			// Page 0 is the WeatherDetailsActor added first in onCreate; the cast depends on that
			// order.
			View v = weatherPager
						.getPage(0);
			if (v != null) {
				((WeatherDetailsActor) v).showWeather(weatherInfo.name,
							currentWeather, weatherDetail, updateText);
			}
		}
	}

	void loadHealthIndex() {
		if (DisplayUtil.isNetworkAvailable()) {
			this.showDialog(this,
					this.getString(R.string.dialog_message_getting_data),
					this.getString(R.string.dialog_message_getting_data2), true,
					false, null);

			Thread refreshWeatherThread = new Thread(
						new RefreshWeatherIndexRunnable(this));
			refreshWeatherThread.start();
		} else {
			if (forceHealthRefresh) {
				healthIndex = null;
			}
			String updateText = getString(R.string.weather_update_from_cache);
			View v = weatherPager
						.getPage(1);
			if (v != null) {
				((HealthLivingIndexActor) v).showLivingIndex(
							weatherInfo.name, healthIndex, updateText);
			}
		}
	}

	/** A forecast has been shown, so a pending forced refresh of it is done. */
	final void showWeatherDetails() {
		forceRefresh = false;
	}

	/** The living index has been shown, so a pending forced refresh of it is done. */
	final void showHealthIndex() {
		forceHealthRefresh = false;
	}

	/**
	 * Unlike loadWeather, these reloads use other runnables and, offline, only show a toast
	 * without redrawing.
	 */
	static void reloadWeather(CellWeather weather) {
		if (DisplayUtil.isNetworkAvailable()) {
			showDialog(weather,
					weather.getString(R.string.dialog_message_getting_data),
					weather.getString(R.string.dialog_message_getting_data2), true,
					false, null);
			new Thread(new LoadWeatherRunnable(weather)).start();
		} else {
			showToast(weather.getString(R.string.weather_update_from_cache));
		}
	}

	static void reloadHealthIndex(CellWeather weather) {
		if (DisplayUtil.isNetworkAvailable()) {
			showDialog(weather,
					weather.getString(R.string.dialog_message_getting_data),
					weather.getString(R.string.dialog_message_getting_data2), true,
					false, null);
			new Thread(new FetchCityWeatherRunnable(weather)).start();
		} else {
			showToast(weather.getString(R.string.weather_update_from_cache));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
		case RESULT_OK:
			// Any request code counts. Because both force flags are set just before, the checks
			// below always hold and the current tab always reloads; the other tab reloads when it
			// is next selected.
			if (EngineCache.isUpdated(1)) {
				forceRefresh = true;
				forceHealthRefresh = true;
				weatherInfo = EngineCache.getCity(1);
				if (this.currentTab == 0) {
					if (currentWeather == null || currentWeather.code != 0
								|| forceRefresh || weatherDetail == null) {
						loadWeather();
					}
				} else if (this.currentTab == 1) {
					if (healthIndex == null || healthIndex.code != 0
								|| forceHealthRefresh) {
						loadHealthIndex();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cell_weather);

		// The last stored result seeds the forecast, but weatherDetail is still null here, so
		// selectTab(0) below always calls loadWeather.
		currentWeather = TimedResult.lastResult;

		weatherInfo = EngineCache.getCity(1);

		((ImageButton) findViewById(R.id.title_goback))
					.setOnClickListener(new WeatherFinishClickListener(this));

		((TextView) findViewById(R.id.title_text))
					.setText("天气");

		ImageButton exitButton = (ImageButton) findViewById(R.id.title_exit);
		exitButton
					.setImageResource(R.drawable.bt_refresh);
		// The exit slot is reused as a refresh button.
		exitButton.setOnClickListener(new ToggleModeClickListener(this));

		weatherTab = (TextView) findViewById(R.id.weather_tab);
		weatherTab.setOnClickListener(new SelectFirstTabClickListener(this));

		healthTab = (TextView) findViewById(R.id.weather_health_tab);
		healthTab.setOnClickListener(new SelectSecondTabClickListener(this));

		weatherPager = (WeatherViewPagerActor) findViewById(R.id.weatherPager);
		
		ArrayList l = new ArrayList();
		
		WeatherDetailsActor weather = new WeatherDetailsActor(this);
		weather.headerLayout.setOnClickListener(tabClickListener);
		l.add(weather);
		
		HealthLivingIndexActor healthPage = new HealthLivingIndexActor(this);
		healthPage.headerLayout.setOnClickListener(tabClickListener);
		l.add(healthPage);
		
		// The order of l fixes the page indices: 0 is weather and 1 is the living index.
		weatherPager.setPages(l);
		weatherPager.refresh();
		weatherPager.setPageChangeListener(pageListener);

		selectTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
