/*
 * A screen showing the current city's fuel price list and its today and tomorrow traffic limits.
 * onCreate copies the cached fuel price and limit responses field by field into this screen's own
 * objects; the items lists are assigned, not copied. Reloads show a loading dialog and run on a
 * background thread. A successful city pick for request code 0 triggers one. refreshViews renders
 * the city, the date, the price list or its error, and the limit texts or their error.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.place.Place;
import com.uu.model.FuelPriceResponse;
import com.uu.model.HintMessage;
import com.uu.model.LimitResponse;
import com.uu.model.SimpleResult;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.state.ServiceHolder;
import com.uu.uueeye.state.MapEngineRef;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class CellOilPriceAndTrafficControsl extends UIActivity {
	/** 返回。 */
	private ImageButton backButton;
	/** 标题。 */
	private TextView titleText;
	/** 城市名称文本控件。 */
	private TextView cityText;
	/** 日期。 */
	private TextView dateText;
	/** 限行信息列表。 */
	ListView limitList;
	/** 限行信息列表的适配器。 */
	SimpleModeAdapter limitAdapter;
	/** 错误信息布局。 */
	private LinearLayout errorLayout;
	/** 错误信息文本控件 */
	private TextView errorText;
	/** 今、明日限行标题。 */
	private LinearLayout todayLayout;
	/** 今天限行顶部标题 */
	private TextView todayLimitText;
	/** 明日限行顶部标题 */
	private TextView tomorrowLimitText;
	/** 当查询错误时错误信息 */
	private TextView tomorrowErrorText;
	/** 明日限行信息错误布局。 */
	private LinearLayout tomorrowLayout;
	/** 布局刷新。 */
	boolean needsRefresh = false;
	boolean loading = false;
	/**
	 * When set, a city change with no network clears both responses, so the screen shows error
	 * states instead of the old city's data.
	 */
	boolean reloadOnResult = false;
	/** 当前城市信息引用。 */
	Place cityInfo = new Place();
	/** 近期油价及限行信息。 */
	FuelPriceResponse todayLimitData;
	/** 明日限行信息响应内容。 */
	LimitResponse tomorrowLimitData;
	/** 列表数据。 */
	ArrayList listItems = new ArrayList();
	/** 油价的上次刷新时间的显示格式。 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public RelativeLayout limitLayout;

	/** 重新加载油价及限行信息；无网络时提示。 */
	void reloadData() {
		// Any open dialog is closed first, so only one loading dialog is ever shown.
		UIActivity.closeDialog();
		if (DisplayUtil.isNetworkAvailable()) {
			showDialog(this, this.getString(R.string.msg_info),
					this.getString(R.string.msg_loading),
					true, false, null);
			new Thread(new OilDataLoadRunnable(this)).start();
		} else {
			showToast(this.getString(R.string.msg_unable));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
					// Reacts only when the pick returned OK and the cache reports city slot 0 as
					// updated.
					if (EngineCache.isUpdated(0)) {
						this.cityInfo = EngineCache.getCity(0);
						UIActivity.closeDialog();
						if (DisplayUtil.isNetworkAvailable()) {
							showDialog(this,this.getString(R.string.msg_info),
									this.getString(R.string.msg_loading),
									true, false, null);
							// A city change uses OilTrafficLoadRunnable, while the refresh path
							// uses OilDataLoadRunnable.
							new Thread(new OilTrafficLoadRunnable(this))
									.start();
						} else {
							if (this.reloadOnResult) {
								this.tomorrowLimitData = null;
								this.todayLimitData = null;
								refreshViews();
							}
							showToast(this.getString(R.string.msg_unable));
						}
					}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oillimit);
		/** 获取近期油价及限行数据；复制内容防止引用原始缓存的数据被更改； */
		if (ServiceHolder.fuelPrices != null) {
			this.todayLimitData = new FuelPriceResponse();
			this.todayLimitData.code = ServiceHolder.fuelPrices.code;
			this.todayLimitData.message = ServiceHolder.fuelPrices.message;
			this.todayLimitData.timestamp = ServiceHolder.fuelPrices.timestamp;
			this.todayLimitData.items = ServiceHolder.fuelPrices.items;
		}
		/** 获取次日限行及尾号缓存的数据；复制内容防止引用原始缓存的数据被更改； */
		if (MapEngineRef.trafficLimits != null ) {
			this.tomorrowLimitData = new LimitResponse();
			this.tomorrowLimitData.code = MapEngineRef.trafficLimits.code;
			this.tomorrowLimitData.message = MapEngineRef.trafficLimits.message;
			this.tomorrowLimitData.timestamp = MapEngineRef.trafficLimits.timestamp;
			this.tomorrowLimitData.items = MapEngineRef.trafficLimits.items;
		}
		Place place = EngineCache.getCity(0);
		if (place != null){
			// Without a cached city, cityInfo stays the empty Place created at field
			// initialisation.
			cityInfo=place.copy();
		}
		backButton = (ImageButton) findViewById(R.id.BackButton);
		backButton.setOnClickListener(new FinishOilListener(this));
		ImageButton homeButton = (ImageButton) findViewById(R.id.HomeButton);
		homeButton.setImageResource(R.drawable.refreshbutton);
		homeButton.setOnClickListener(new OilRefreshListener(this));
		titleText = (TextView) findViewById(R.id.TitleText);
		titleText.setText("油价限行");
		limitLayout = (RelativeLayout) findViewById(R.id.LimitLayout);
		limitLayout.setOnClickListener(new OilLoadClickListener(this));
		cityText = (TextView) findViewById(R.id.CityText);//城市名称;
		dateText = (TextView) findViewById(R.id.DateText);
		limitList = (ListView) findViewById(R.id.LimitList);//列表信息;
		errorLayout = (LinearLayout) findViewById(R.id.ErrorLayout);
		errorText = (TextView) findViewById(R.id.ErrorText);
		todayLayout = (LinearLayout) findViewById(R.id.TodayLimitLayout);
		tomorrowLayout = (LinearLayout) findViewById(R.id.TomorrowLimitLayout);
		todayLimitText = (TextView) findViewById(R.id.TodayLimitText);
		tomorrowLimitText = (TextView) findViewById(R.id.TomorrowLimitText);
		tomorrowErrorText = (TextView) findViewById(R.id.TomorrowErrorText);
		refreshViews();
	}

	public final void refreshViews() {
		try {
			// An empty or null city name leaves the city text as it was.
			if (this.cityInfo.name != null && !"".equals(this.cityInfo.name))
				cityText.setText(cityInfo.name);
			// The date comes from the fuel timestamp, then the limit timestamp, then the current
			// time. A timestamp of 0 counts as missing, and timestamps are read as milliseconds.
			if (this.todayLimitData != null && this.todayLimitData.timestamp != 0) {
				dateText.setText(this.dateFormat.format(new Date(
						this.todayLimitData.timestamp)));
			} else if (this.tomorrowLimitData != null
					&& this.tomorrowLimitData.timestamp != 0) {
				dateText.setText(this.dateFormat.format(new Date(
						this.tomorrowLimitData.timestamp)));
			} else {
				dateText.setText(this.dateFormat.format(new Date()));
			}
			if (this.todayLimitData != null) {
				// The list is shown only for code 0 with at least one item; otherwise the response
				// message is shown in the error layout.
				if (this.todayLimitData.code == 0
						&& this.todayLimitData.items.size() > 0) {
					limitList.setVisibility(View.VISIBLE);
					errorLayout.setVisibility(View.GONE);
					// The rows are rebuilt from scratch on every refresh, and the adapter update
					// is posted through runOnUiThread.
					this.listItems.clear();
					Iterator iterator = this.todayLimitData.items.iterator();
					while (iterator.hasNext()) {
						SimpleResult simpleResult = (SimpleResult) iterator
								.next();
						RowModel row = new RowModel();
						row.layoutRes = R.layout.oillimit_row;
						TextItem titleItem = new TextItem();
						// The height field carries the target view id for each text item.
						titleItem.height = R.id.NameText;
						titleItem.width = 0;
						titleItem.text = simpleResult.message;
						row.items.add(titleItem);
						TextItem detailItem = new TextItem();
						detailItem.height = R.id.DetailText;
						detailItem.width = 0;
						detailItem.text = simpleResult.detail;
						row.items.add(detailItem);
						listItems.add(row);
					}
					runOnUiThread(new OilAdapterUpdateRunnable(this));
				} else {
					limitList.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
					errorText.setText(this.todayLimitData.message);
				}
			} else {
				limitList.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.limit_load_error));
			}
			if (this.tomorrowLimitData != null) {
				// Code 0 shows the today/tomorrow limit layout and hides the error layout; any
				// other code does the reverse with the response message.
				if (this.tomorrowLimitData.code == 0) {
					todayLayout.setVisibility(View.VISIBLE);
					tomorrowLayout.setVisibility(View.GONE);
					if (this.tomorrowLimitData.items != null
							&& this.tomorrowLimitData.items.size() > 0) {
						HintMessage todayLimit = null, tomorrowLimit = null;

						Iterator iterator = this.tomorrowLimitData.items.iterator();
							
						// Messages with code 1 are taken as today's limit and code 2 as
						// tomorrow's. A later match overwrites an earlier one.
						while (iterator.hasNext()) {
							HintMessage message = (HintMessage) iterator.next();
							if (message.code == 1)
								todayLimit = message;
							if (message.code == 2)
								tomorrowLimit = message;
						}
						if (todayLimit != null && todayLimit.content != null && !"".equals(todayLimit.content)) {
							// Commas become Chinese list marks; for example "1,6" becomes "1、6".
							String limitNumber = todayLimit.content.replaceAll(",", "、");
							this.todayLimitText.setText("今日限行: " + limitNumber);
						} else {
							this.todayLimitText.setText("今日不限行");
						}
						
						if (tomorrowLimit != null && tomorrowLimit.content != null && !"".equals(tomorrowLimit.content)) {
							String limitNumber = tomorrowLimit.content.replaceAll(",", "、");
							this.tomorrowLimitText.setText("明日限行: " + limitNumber);
						} else {
							this.tomorrowLimitText.setText("明日不限行");
						}
					} else {
						this.todayLimitText.setText("今日不限行");
						this.tomorrowLimitText.setText("明日不限行");
					}
				} else {
					tomorrowLayout.setVisibility(View.VISIBLE);
					todayLayout.setVisibility(View.GONE);
					tomorrowErrorText.setText(this.tomorrowLimitData.message);
				}

			} else {
				tomorrowLayout.setVisibility(View.VISIBLE);
				tomorrowErrorText.setText(getString(R.string.tomorrow_error));
				todayLayout.setVisibility(View.GONE);
			}


			
		} catch (Exception e) {
			// Any exception is printed, and the view updates after the failing step are skipped.
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes a loading dialog left open when the screen goes to the background.
		UIActivity.closeDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.needsRefresh = false;
	}
}
