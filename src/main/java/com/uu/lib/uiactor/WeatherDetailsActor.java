/*
 * Fills a weather screen with a city name, a date, a three-day forecast and a list of alarm
 * entries. showWeather takes both responses at once and decides visibility for each section
 * separately. Each alarm becomes a WeatherDetailsAlarmResultListItemActor added to alarmList. The
 * date shown, and the weekday labels derived from it, use TimedResult.lastTime when it is set, or
 * the current time otherwise.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.weather.WeatherParser;
import com.uu.model.ContactDetail;
import com.uu.model.NewsItem;
import com.uu.model.RouteResponse;
import com.uu.model.WeatherResponse;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.TimedResult;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class WeatherDetailsActor extends LinearLayout {

	/**
	 * Formats the header date, e.g. "2020-03-05". SimpleDateFormat is not thread-safe, so this
	 * instance should only be used from the thread that draws the view.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private TextView titleText, dateText;
	private LinearLayout forecastLayout;
	private LinearLayout alarmLayout;

	private ImageView day1Icon;
	private TextView day1Date, day1Status, day1Title, day1Wind, day1Power;
	private ImageView day2Icon;
	private TextView day2Date, day2Status, day2Title, day2Wind, day2Power;
	private ImageView day3Icon;
	private TextView day3Date, day3Status, day3Title, day3Wind, day3Power;

	private LinearLayout alarmList;

	private Context context;
	public RelativeLayout headerLayout; 

	public WeatherDetailsActor(Context context) {
		super(context);

		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_weather, this, true);

		headerLayout = (RelativeLayout) findViewById(R.id.header);
		titleText = (TextView) findViewById(R.id.weather_details_city_name);
		dateText = (TextView) findViewById(R.id.lb_date);
		forecastLayout = (LinearLayout) findViewById(R.id.forecastLayout);

		alarmLayout = (LinearLayout) findViewById(R.id.alarmLayout);
		day1Icon = (ImageView) findViewById(R.id.day1Icon);
		day1Date = (TextView) findViewById(R.id.day1Date);
		day1Status = (TextView) findViewById(R.id.day1Status);
		day1Title = (TextView) findViewById(R.id.day1Title);
		day1Wind = (TextView) findViewById(R.id.day1Wind);
		day1Power = (TextView) findViewById(R.id.day1Power);

		day2Icon = (ImageView) findViewById(R.id.day2Icon);
		day2Date = (TextView) findViewById(R.id.day2Date);
		day2Status = (TextView) findViewById(R.id.day2Status);
		day2Title = (TextView) findViewById(R.id.day2Title);
		day2Wind = (TextView) findViewById(R.id.day2Wind);
		day2Power = (TextView) findViewById(R.id.day2Power);

		day3Icon = (ImageView) findViewById(R.id.day3Icon);
		day3Date = (TextView) findViewById(R.id.day3Date);
		day3Status = (TextView) findViewById(R.id.day3Status);
		day3Title = (TextView) findViewById(R.id.day3Title);
		day3Wind = (TextView) findViewById(R.id.day3Wind);
		day3Power = (TextView) findViewById(R.id.day3Power);

		alarmList = (LinearLayout) findViewById(R.id.alarmList);

	}

	/**
	 * The forecast section is shown only when response.code is 0 and there are exactly three
	 * forecasts. Otherwise the section is hidden and response.message is shown as a toast, or
	 * errorString if response is null. A null forecast entry leaves that day's views with whatever
	 * they showed before.
	 */
	public final void showWeather(String city, WeatherResponse response, RouteResponse alarmsReponse, String errorString) {
		titleText.setText(city);

		Date date;
		if (TimedResult.lastTime != 0) {
			date = new Date(TimedResult.lastTime);
		} else {
			date = new Date();
		}
		dateText.setText(dateFormat.format(date));

		if (response != null) {
			if (response.code == 0 && response.forecasts.size() == 3) {
				forecastLayout.setVisibility(View.VISIBLE);

				NewsItem group = (NewsItem) response.forecasts.get(0);

				if (group != null) {
					day1Icon.setImageResource(WeatherParser.getIconResource(group.link));
					day1Date.setText(DisplayUtil.getWeekdayName(date.getTime()));
					day1Status.setText(group.content);
					day1Title.setText(group.title);
					day1Wind.setText(group.source);
					day1Power.setText(group.date);
				}
				group = (NewsItem) response.forecasts.get(1);
				if (group != null) {
					day2Icon.setImageResource(WeatherParser.getIconResource(group.link));
					// Day offsets in milliseconds: one day is 86,400,000, and two days are
					// 172,800,000, which is still below int's limit of 2,147,483,647.
					day2Date.setText(DisplayUtil.getWeekdayName(date.getTime() + (24 * 60 * 60 * 1000)));
					day2Status.setText(group.content);
					day2Title.setText(group.title);
					day2Wind.setText(group.source);
					day2Power.setText(group.date);
				}
				group = (NewsItem) response.forecasts.get(2);
				if (group != null) {
					day3Icon.setImageResource(WeatherParser.getIconResource(group.link));
					day3Date.setText(DisplayUtil.getWeekdayName(date.getTime() + (2 * 24 * 60 * 60 * 1000)));
					day3Status.setText(group.content);
					day3Title.setText(group.title);
					day3Wind.setText(group.source);
					day3Power.setText(group.date);
				}
			} else {
				forecastLayout.setVisibility(View.GONE);
				UIActivity.showToast(response.message);
			}
		} else {
			forecastLayout.setVisibility(GONE);
			UIActivity.showToast(errorString);
		}

		// Old alarm rows are removed on every call, so rows never pile up across calls.
		alarmList.removeAllViews();
		if (alarmsReponse != null) {
			// With code 0 and at least one result, the empty text is hidden and one row is added
			// per result. The early return skips the hide of alarmLayout at the end.
			if (alarmsReponse.code == 0 && alarmsReponse.results.size() > 0) {
				View emptyText = findViewById(R.id.emptyTextView2);
				emptyText.setVisibility(View.GONE);
				alarmLayout.setVisibility(View.VISIBLE);
				for (Iterator iterator = alarmsReponse.results.iterator(); iterator.hasNext();) {
					ContactDetail detail = (ContactDetail) iterator.next();
					WeatherDetailsAlarmResultListItemActor listItem1 = new WeatherDetailsAlarmResultListItemActor(context, detail);
					alarmList.addView(listItem1);
				}
				return;
			}
			else {
				// A response with a non-zero code or no results shows the empty text, and
				// alarmLayout is still hidden below. With a null response the empty text's
				// visibility is left unchanged.
				View emptyText = findViewById(R.id.emptyTextView2);
				emptyText.setVisibility(View.VISIBLE);
			}
			
		}
		alarmLayout.setVisibility(View.GONE);
		
	}
}
