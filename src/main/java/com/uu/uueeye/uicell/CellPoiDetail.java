/*
 * Shows the details of a place taken from SharedSession's popup info, and closes at once when
 * there is none. onCreate binds the views and attaches listener objects that are built with this
 * activity. For some levels it also starts a background pickup task, whose result comes back
 * through onGetPickupResult. onResume calls refreshDetail, which sets texts and visibility from
 * the poi fields. searchNearby, searchAround and showBusLines start searches or screens from the
 * same point. Search callbacks hand their results to tasks posted on the UI thread, and onPause
 * cancels any pending pickup.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.bus.BusLineQuery;
import com.uu.engine.poi.PoiSearchParams;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.StartPoint;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellPoiDetail extends UIActivity {
	
	/**
	 * Set once in onCreate from SharedSession. getHeight is used as latitude and getWidth as
	 * longitude, both for GeoPoint and for the lat/lon extras.
	 */
	VideoInfo poi;
	
	private TextView nameText;
	private TextView distanceText;
	private TextView telephoneText;
	private TextView openTimeText;
	private TextView ticketText;
	private ImageButton routeButton;
	private ImageButton dialButton;
	private TextView tab1Text;
	private TextView tab2Text;
	private TextView tab3Text;
	private ImageButton actionButton;
	ProgressBar progressBar;
	private LinearLayout tagsLayout;
	private LinearLayout tagsContainer;
	private RelativeLayout bottomBar;
	private RelativeLayout extraLayout;
	private LinearLayout actionLayout1, actionLayout2, actionLayout3,
			actionLayout4, actionLayout5;
	private LinearLayout infoLayout;
	
	/**
	 * Cleared by stopSearching, and by searchNearby when no valid point exists.
	 */
	boolean settingPoint = false;
	/**
	 * Both search strings start empty and are passed on unchanged as extras by searchAround.
	 */
	String searchKeywords = "";
	String searchTagName = "";
	/**
	 * Tag strings that refreshDetail builds from the parenthesised part of the title.
	 */
	ArrayList tags;
	private final String newline = "\n";
	boolean loading = false;
	/**
	 * Sent as the searchBusName extra by showBusLines.
	 */
	String busName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_poi_detail);
		
		poi = SharedSession.getPopupInfo();
		// Returning right after finish keeps the rest of onCreate from running, so no view is
		// looked up or wired without a poi.
		if(null == poi){
			this.finish();
			return;
		}
		RelativeLayout headerLayout = (RelativeLayout) this
				.findViewById(R.id.title_bar_parent);
		((TextView) headerLayout.findViewById(R.id.title_textview))
				.setText(this.getResources().getString(R.string.poidetail));
		ImageButton imbtnReturn = (ImageButton) headerLayout.findViewById(R.id.return_button);
		ImageButton imbtnExit = (ImageButton) headerLayout.findViewById(R.id.exit_button);
		
		imbtnReturn.setOnClickListener(new PoiDetailCloseClickListener(this));
		imbtnExit.setOnClickListener(new PoiDetailExitClickListener(this));
		
		nameText = (TextView) this.findViewById(R.id.nearby_right_detail_top_name);
		distanceText = (TextView) this.findViewById(R.id.nearby_right_detail_top_distance);
		telephoneText = (TextView) this.findViewById(R.id.nearby_right_detail_bottom_text1);
		openTimeText = (TextView) this.findViewById(R.id.nearby_right_detail_bottom_text2);
		ticketText = (TextView) this.findViewById(R.id.nearby_right_detail_bottom_text3);
		routeButton = (ImageButton) this.findViewById(R.id.nearby_right_detail_top_router);
		routeButton.setOnClickListener(routeClickListener);
		dialButton = (ImageButton) this.findViewById(R.id.nearby_right_detail_top_phone);
		dialButton.setOnClickListener(dialClickListener);
		tab1Text = (TextView) this.findViewById(R.id.nearby_right_detail_bottom_tab1);
		tab1Text.setOnClickListener(tab1ClickListener);
		tab2Text = (TextView) this.findViewById(R.id.nearby_right_detail_bottom_tab2);
		tab2Text.setOnClickListener(tab2ClickListener);
		tab3Text = (TextView) this.findViewById(R.id.nearby_right_detail_bottom_tab3);
		tab3Text.setOnClickListener(tab3ClickListener);
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		tagsLayout = (LinearLayout) this.findViewById(R.id.nearby_right_detail_middle_layout);
		tagsContainer = (LinearLayout) this.findViewById(R.id.nearby_right_detail_middle_container);
		bottomBar = (RelativeLayout) this.findViewById(R.id.nearby_right_detail_bottom);
		// The bottom bar starts hidden, and nothing in this class shows it again.
		bottomBar.setVisibility(View.GONE);
		extraLayout = (RelativeLayout) this.findViewById(R.id.nearby_right_detail_bottom_2);
		extraLayout.setOnClickListener(favoriteClickListener);
		actionLayout1 = (LinearLayout) this.findViewById(R.id.action_button_1);
		actionLayout1.setOnClickListener(actionLayoutClickListener);
		actionLayout2 = (LinearLayout) this.findViewById(R.id.action_button_2);
		actionLayout2.setOnClickListener(actionLayoutClickListener);
		actionLayout3 = (LinearLayout) this.findViewById(R.id.action_button_3);
		actionLayout3.setOnClickListener(actionLayoutClickListener);
		actionLayout4 = (LinearLayout) this.findViewById(R.id.action_button_4);
		actionLayout4.setOnClickListener(actionLayoutClickListener);
		actionLayout5 = (LinearLayout) this.findViewById(R.id.action_button_5);
		actionLayout5.setOnClickListener(actionLayoutClickListener);
		infoLayout = (LinearLayout) this.findViewById(R.id.nearby_right_detail_top_info);
		actionButton = (ImageButton) this.findViewById(R.id.imbtn_add_groups);
		actionButton.setOnClickListener(actionClickListener);
		
		// Pickup runs only for levels 0, 5, 9 or 14 and only when the frame rate is neither listed
		// value. For example, level 5 with frame rate 17152 skips pickup and hides the progress
		// bar.
		if ((poi.getLevel() == 0 || poi.getLevel() == 5 || poi.getLevel() == 9 || poi.getLevel() == 14)
				&& !(17152 == poi.getFrameRate() || 16896 == poi.getFrameRate())){
			progressBar.setVisibility(View.VISIBLE);
			// Runs off the UI thread; its result arrives through onGetPickupResult.
			new Thread(new PoiDetailPickupTask(this)).start();
		}
		else{
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Wraps tags into rows greedily by measureTextWidth units with a limit of 18. For widths 8, 8
	 * and 4: 8+8=16 fits, then 16+4=20 exceeds the limit, so the rows are [t0,t1] and [t2]. A
	 * single tag wider than the limit still gets a row of its own, and an empty list adds no row.
	 */
	private final void fillTagViews(LinearLayout root, ArrayList tags) {
		LinearLayout row = new LinearLayout(this);
		int width = 0;
		int limit = 18;
		TextView textView = null;
		int count = tags.size();
		for (int i = 0; i < count; i++) {
			String item = (String) tags.get(i);
			int textWidth = measureTextWidth(item);
			width += textWidth;
			textView = new TextView(this);
			textView.setTextColor(Color.parseColor("#fb9324"));
			textView.setTextSize(18);
			textView.setPadding(0, 0, 15, 0);
			// Each view's id is its tag index.
			textView.setId(i);
			textView.setText(Html.fromHtml("<u>" + item + "</u>"));
			textView.setOnClickListener(tagClickListener);
			row.addView(textView);
			// The last tag always flushes the current row, so the final partial row is never
			// dropped.
			if (i == count - 1) {
				root.addView(row);
			} else if(i < count - 1){
				// Looks ahead at the next tag's width and closes the row before adding a tag that
				// would push it past the limit.
				if (width + measureTextWidth((String) tags.get(i + 1)) > limit) {
					root.addView(row);
					row = new LinearLayout(CellPoiDetail.this);
					width = 0;
				}
			}
		}
	}
	
	/**
	 * Publishes the search point through StartPoint before starting the result screen.
	 */
	void searchAround(int searchType) {
		StartPoint.setPoint(getSearchPoint());
		Intent intent = new Intent();
		intent.setClass(this, CellSearchArroundResult.class);
		intent.putExtra("isNeedHightLight", false);
		intent.putExtra("searchTagName", searchTagName);
		intent.putExtra("searchKeywords", searchKeywords);
		intent.putExtra("searchType", searchType);
		intent.putExtra("address", poi.getTitle());
		// ExitToActivityBefore is called only when IsActivityOpened reports that a result screen
		// is already open.
		if (UIActivity.IsActivityOpened(CellSearchArroundResult.class)) {
			UIActivity.ExitToActivityBefore(CellSearchArroundResult.class);
		}
		// Resets the name radius to 1 and the count to 0 before every new result screen.
		PoiResultCache.setNameRadius(1);
		PoiResultCache.setNameCount(0);
		startActivity(intent);
	}
	
	void showBusLines(BusLineQuery query) {
		Intent intent = new Intent();
		intent.setClass(this, CellSearchBusRouteList.class);
		intent.putExtra("searchBusName", busName);
		// The city code is always sent as 0; the coordinates come from the poi.
		intent.putExtra("cityCode", 0);
		intent.putExtra("lat", poi.getHeight());
		intent.putExtra("lon", poi.getWidth());
		intent.putExtra("searchType", query.getUriType());
		startActivity(intent);
	}
	
	/**
	 * Counts each char in a CJK, general punctuation, CJK symbol or half/fullwidth block as 2 and
	 * any other char as 1. For example "AB" followed by one CJK ideograph gives 2 + 2*1 = 4.
	 */
	private static int measureTextWidth(String text) {
		int en = 0;
		int cn = 0;
		for (int i = 0; i < text.length(); i++) {
			Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
			if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
					|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				cn++;
			} else {
				en++;
			}

		}
		int width = en + (2 * cn);
		return width;
	}
	
	/**
	 * For the two listed frame rates, the text outside the parentheses becomes the name and the
	 * comma-separated text inside becomes tag links. Otherwise the full title is shown and the tag
	 * area is hidden.
	 */
	final void refreshDetail(){
		String title1 ="";
		if(poi != null){
			if(17152 == poi.getFrameRate() || 16896 == poi.getFrameRate()){
				poi.setHidden(false);
				String title = poi.getTitle();
				title = DisplayUtil.extractParenText(title);
				title1 = DisplayUtil.stripParenthesis(poi.getTitle());
				nameText.setText(title1);
				if (null != title && !"".equals(title)) {
					ArrayList list = new ArrayList();
					final String[] items = title.split("\\,");
					final String year = getResources().getString(R.string.year);
					for (int i = 0; i < items.length; i++) {
						String item = items[i];
						// Only the last item is trimmed, and only when the first match of the year
						// string starts at its final char. For a 5-char item with that match at
						// index 4, the first 4 chars are kept.
						if (i == items.length - 1) {
							int index = item.indexOf(year);
							if (index == item.length() - 1) {
								item = item.substring(0, index);
							}
						}
						list.add(item);
					}
					tags = list;
					// Clears old rows first, because refreshDetail runs on every resume and would
					// otherwise add the tags again.
					tagsContainer.removeAllViews();
					fillTagViews(tagsContainer, tags);
					tagsLayout.setVisibility(View.VISIBLE);
				}else{
					tagsLayout.setVisibility(View.GONE);
				}
				
			}else{
				tagsLayout.setVisibility(View.GONE);
				title1 = poi.getTitle();
				nameText.setText(title1);
			}
			nameText.setVisibility(View.VISIBLE);
			// The genre is the argument of the distance format string, and an empty genre hides
			// that line.
			if (null != poi.getGenre() && !"".equals(poi.getGenre())) {
				String distance = String.format(
						getResources().getString(R.string.distance), poi.getGenre());
				distanceText.setText(distance);
				distanceText.setVisibility(View.VISIBLE);
			} else {
				distanceText.setVisibility(View.GONE);
			}

			// The album text fills the address format, has double quotes removed, and shows
			// together with the dial button; when it is empty, both are hidden.
			if (null != poi.getAlbum() && !"".equals(poi.getAlbum())) {
				String text1 = String.format(getResources().getString(R.string.address), poi.getAlbum()).replaceAll("\"", "");
				telephoneText.setText(text1);
				telephoneText.setVisibility(View.VISIBLE);
				dialButton.setVisibility(View.VISIBLE);
			} else {
				telephoneText.setVisibility(View.GONE);
				dialButton.setVisibility(View.GONE);
			}
		}
		
		// The info block is visible only for levels 0, 1, 2, 9, 11, 12, 13, 17 and 19.
		if(poi.getLevel() == 0 || poi.getLevel() == 1
				|| poi.getLevel() == 9 || poi.getLevel() == 12
				|| poi.getLevel() == 2
				|| poi.getLevel() == 13 || poi.getLevel() == 17
				|| poi.getLevel() == 19
				|| poi.getLevel() == 11) {
			infoLayout.setVisibility(View.VISIBLE);
		} else {
			infoLayout.setVisibility(View.GONE);
		}
		
		// Play time and ticket lines apply only to levels 2 and 13, and level 2 also hides the
		// route button. Any other level hides both lines.
		if(poi.getLevel() == 2 || poi.getLevel() == 13){
			if(poi.getLevel() == 2){
				routeButton.setVisibility(View.GONE);
			}
			String playTime = poi.getSubtitle();
			if(!"".equals(playTime) && null != playTime){
				String text = String.format(getResources().getString(R.string.playdate), playTime);
				openTimeText.setVisibility(View.VISIBLE);
				openTimeText.setText(text);
			}else{
				openTimeText.setVisibility(View.GONE);
			}
			
			if(null != poi.getLyrics()&& !"".equals(poi.getLyrics())){
				String price = poi.getLyrics();
				// The raw price goes through DisplayUtil.formatPrice before it fills the ticket
				// format.
				price = DisplayUtil.formatPrice(price);
				String text = String.format(getResources().getString(R.string.ticket), price);
				ticketText.setVisibility(View.VISIBLE);
				ticketText.setText(text);
			}else{
				ticketText.setVisibility(View.GONE);
			}
		}else{
			openTimeText.setVisibility(View.GONE);
			ticketText.setVisibility(View.GONE);
		}
		
		// Adjust padding when the phone line is shown
		if (dialButton.getVisibility() == View.VISIBLE) {
			// With neither extra line shown, the top layout gets a left padding of 10.
			if (openTimeText.getVisibility() == View.GONE && ticketText.getVisibility() == View.GONE) {
				findViewById(R.id.nearby_right_detail_top_layout).setPadding(10, 0, 0, 0);
			}
			// Only the first visible extra line, open time before ticket, loses its padding.
			if (openTimeText.getVisibility() == View.VISIBLE) {
				openTimeText.setPadding(0, 0, 0, 0);
			} else if (ticketText.getVisibility() == View.VISIBLE) {
				ticketText.setPadding(0, 0, 0, 0);
			}
		}
		
	}
	
	/**
	 * These fields are initialised at construction, before onCreate runs, so they are set by the
	 * time onCreate attaches them.
	 */
	private View.OnClickListener routeClickListener = new PoiDetailMarkClickListener(this);
	private View.OnClickListener dialClickListener = new PoiDetailPhoneClickListener(this);
	private View.OnClickListener tab1ClickListener = new PoiDetailNearbyClickListener(this);
	private View.OnClickListener tab2ClickListener = new PoiDetailFeedbackClickListener(this);
	private View.OnClickListener tab3ClickListener = new PoiDetailCorrectClickListener(this);
	private View.OnClickListener favoriteClickListener = new PoiDetailSmsShareClickListener(this);
	private View.OnClickListener actionClickListener = new PoiDetailAddPlaceClickListener(this);
	private View.OnClickListener tagClickListener = new PoiDetailCategoryClickListener(this);
	
	/**
	 * Package-visible so other classes can use it. The dialog in searchNearby uses
	 * poiCancelListener instead.
	 */
	DialogInterface.OnCancelListener cancelListener=new PoiDetailSearchCancelListener(this);
	private DialogInterface.OnCancelListener poiCancelListener=new PoiDetailCancelListener(this);
	private View.OnClickListener actionLayoutClickListener = new PoiDetailActionClickListener(this);
	final GeoPoint getSearchPoint() {
		GeoPoint point = new GeoPoint(poi.getHeight(), poi.getWidth());
		// Falls back to getLocationPoint when the poi coordinates are invalid, so the result can
		// still be null or invalid.
		return point.isValid() ? point : getLocationPoint();
	}
	
	void stopSearching() {
		settingPoint = false;
		UIActivity.closeDialog();
	}
	
	protected final void searchNearby(String type) {
		GeoPoint gPt = getSearchPoint();
		// The null and validity checks cover the fallback point. Without a usable point no dialog
		// or search starts and settingPoint is reset.
		if (gPt != null && gPt.isValid()) {
			this.showDialog(this,
					this.getResources().getString(R.string.nearby_poi),
					this.getResources().getString(R.string.nearby_prompt),
					true, true, poiCancelListener);
			PoiSearchParams params = new PoiSearchParams();
			// The search uses type 7 and always starts at page 1, with the tag text as its
			// keyword.
			params.setType(7);
			params.setPosition(gPt);
			params.setKeyword(type);
			params.setPageIndex(1);
			SearchManager.searchPoi(params);
		} else {
			settingPoint = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pickup is cancelled when the activity pauses and is not restarted on resume, because
		// onResume only calls refreshDetail.
		SearchManager.cancelPickup();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshDetail();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onGetPickupResult(final PickupRequire condition, final PoiResult result, final SearchStatus status) {
		// Posts the result to the UI thread so the task can touch views whatever thread delivers
		// it.
		runOnUiThread(new PoiDetailInfoTask(this, status, result));
	}
	
	//======================================Nearby search=================================================
	@Override
	public void onGetPoiResult(final PoiSearchParams params, final PoiResult result, final SearchStatus status) {
		runOnUiThread(new PoiDetailResultTask(this, params, status, result));
		// The UI task always runs, but the base handler sees a result only for page 1 or a
		// non-failed status, so failures on later pages reach only the task.
		if (params.getPageIndex() == 1 || !status.isFailure()) {
			super.onGetPoiResult(params, result, status);
		}
	}

	//====================================Bus line search==========================================
	@Override
	public void onGetBusLineResult(final BusLineQuery query, final BusLineResult result, final SearchStatus status) {
		runOnUiThread(new PoiDetailBusLineTask(this, status, result, query));
		// Same rule as for POI results, keyed on getPageStart.
		if (query.getPageStart() == 1 || !status.isFailure()) {
			super.onGetBusLineResult(query, result, status);
		}
	}
}
