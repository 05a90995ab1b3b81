/*
 * A screen listing records for a Place, each with address, time, content, score and price, above a
 * summary of count, total points and total fine. loadViolations first looks for a cached
 * ResultGroup in SharedDataMap under the place id. Only when there is no usable entry and the
 * network is up does it start ViolationsLoadRunnable on UserExecutor. A captcha path runs through
 * loadCaptcha, which starts ViolationsQueryRunnable; showCaptcha, which installs the image; and
 * submitCaptcha, which starts ViolationsFetchRunnable with the typed code. Rows arrive back
 * through deliverResults into showResults. These static helpers take the actor as a parameter, so
 * other classes in the package can drive its private state.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uu.engine.place.Place;
import com.uu.engine.user.UserExecutor;
import com.uu.model.IconInfo;
import com.uu.model.ResultGroup;
import com.uu.model.ViolationItem;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.SharedDataMap;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class ViolationsActor extends LinearLayout {
	
	RelativeLayout searchLayout;
	ScrollView scrollView;
	LinearLayout emptyLayout;
	TextView messageView;
	TextView retryView;
	ListView listView;
	SimpleModeAdapter adapter;
	/**
	 * RowModel list that backs the adapter; showResults rebuilds it from scratch on every call.
	 */
	ArrayList items = new ArrayList();
	ProgressBar progressBar;
	ImageView captchaImage;
	EditText captchaInput;
	TextView loadButton;
	
	/**
	 * Place passed to the most recent loadViolations call; its id is the cache key.
	 */
	Place violationQuery;

	String queryCity = "";
	String searchText = "";
	String queryType = "";

	private TextView countView, pointsView, fineView;
	private TextView searchButton;
	
	private int totalPoints = 0;
	private int totalFine = 0;
	
	Context context;
	
	/**
	 * Reset to false by loadViolations and set to true by markResultReady.
	 */
	boolean resultReady;

	/**
	 * Inflates view_violation_list, starts with the list, empty view and scroll view hidden and
	 * the search layout shown, and sets the summary to zeros.
	 */
	public ViolationsActor(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_violation_list, this, true);
		
		countView = (TextView) findViewById(R.id.lb_count);
		pointsView = (TextView) findViewById(R.id.lb_points);
		fineView = (TextView) findViewById(R.id.lb_fine);

		listView = (ListView) findViewById(R.id.listview);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setVisibility(View.GONE);

		emptyLayout = (LinearLayout) findViewById(R.id.emptyView);
		emptyLayout.setVisibility(View.GONE);
		messageView = (TextView) findViewById(R.id.emptyTextView);
		retryView = (TextView) findViewById(R.id.retryButton);
		retryView.setOnClickListener(this.retryListener);
		
		TextView uuOwnerView = (TextView) findViewById(R.id.violations_prompt_message_text);
		String string = this.context.getResources().getString(R.string.uu_tag);
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		// The underline, link and colour spans cover characters 6–7 and the first character of the
		// uu_tag string. setSpan throws if that string is shorter than 8 characters.
		builder.setSpan(new UnderlineSpan(), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new URLSpan("http://dl.vendor.example/channel/app"), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.highlight_blue)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.uu_owner_color)), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		uuOwnerView.setText(builder);
		uuOwnerView.setMovementMethod(LinkMovementMethod.getInstance());
		
		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		searchLayout.setVisibility(View.VISIBLE);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setVisibility(View.GONE);
		captchaImage = (ImageView) findViewById(R.id.captchaImage);
		captchaInput = (EditText) findViewById(R.id.captchaInput);
		loadButton = (TextView) findViewById(R.id.loadButton);
		loadButton.setOnClickListener(this.reloadListener);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		searchButton = (TextView) findViewById(R.id.violations_auth_code_btn);
		searchButton.setOnClickListener(this.searchListener);

		updateSummary(0, 0, 0);
	}
	
	/**
	 * Field initialisers run before the constructor body, so these listeners are already set when
	 * the constructor attaches them.
	 */
	private OnClickListener reloadListener = new ViolationsPrimaryClickListener(this);
	private OnClickListener searchListener = new ViolationsSecondaryClickListener(this);
	private OnClickListener retryListener = new ViolationsReloadClickListener(this);
	
	/**
	 * Parameter order is fine, points, count. Each label is fixed prefix text, then the number
	 * coloured highlight_blue, then fixed suffix text.
	 */
	private void updateSummary(int fine, int points, int number) {
		String str;
		SpannableStringBuilder builder;

		str = String.valueOf(number);
		builder = new SpannableStringBuilder();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highlight_blue)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append("违章");
		builder.append(style);
		builder.append("条");
		countView.setText(builder);

		str = String.valueOf(points);
		builder = new SpannableStringBuilder();
		style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highlight_blue)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append("扣");
		builder.append(style);
		builder.append("分");
		pointsView.setText(builder);

		str = String.valueOf(fine);
		builder = new SpannableStringBuilder();
		style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.highlight_blue)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append("罚");
		builder.append(style);
		builder.append("元");
		fineView.setText(builder);
	}

	/**
	 * Swaps the load button for the progress bar while the captcha task runs. Without a network it
	 * restores the button and shows a toast instead.
	 */
	static void loadCaptcha(ViolationsActor actor) {
		actor.loadButton.setVisibility(View.GONE);
		actor.progressBar.setVisibility(View.VISIBLE);
		if (DisplayUtil.isNetworkAvailable()) {
			ViolationsQueryRunnable captchaTask = new ViolationsQueryRunnable(actor);
			UserExecutor.getExecutor().execute(captchaTask);
		} else {
			actor.loadButton.setVisibility(View.VISIBLE);
			actor.progressBar.setVisibility(View.GONE);
			UIActivity.showToast(R.string.no_network);
		}
	}

	/**
	 * Recycles the previous captcha bitmap before the new one replaces it. Failures are caught and
	 * only printed.
	 */
	static void showCaptcha(ViolationsActor actor, IconInfo result) {
		try {
			// release the previous captcha bitmap before replacing it
			BitmapDrawable background = (BitmapDrawable) actor.captchaImage.getBackground();
			if (background != null) {
				Bitmap bitmap = background.getBitmap();
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			actor.captchaImage.setBackgroundDrawable(new BitmapDrawable(result.icon));
			actor.captchaInput.setText("");
			// A non-empty url on the result becomes the input hint; otherwise the default code
			// hint is used.
			if (result.url != null && !"".equals(result.url)) {
				actor.captchaInput.setHint(result.url);
			} else {
				actor.captchaInput.setHint(actor.context.getResources().getString(R.string.violation_code_hint));
			}
			actor.captchaInput.setFocusable(true);
			actor.captchaInput.requestFocus();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-level entry point that lets other classes hand fetched rows to the private
	 * showResults.
	 */
	static void deliverResults(ViolationsActor actor, ArrayList rows) {
		actor.showResults(rows);
	}
	
	/**
	 * Turns ViolationItems into list rows and totals their score and price. The adapter refresh is
	 * posted with runOnUiThread, so context must be an Activity. A ClassCastException would be
	 * caught below and the summary would not be updated.
	 */
	private void showResults(ArrayList rows) {
		try {
			items.clear();
			this.totalPoints = 0;
			this.totalFine = 0;

			if (rows != null && rows.size() > 0) {
				for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
					ViolationItem item = (ViolationItem) iterator.next();
					
					// The totals are reset at the start of this method and added to here.
					if (item.score != -1) 
						this.totalPoints += item.score;
					if(item.price != -1)
						this.totalFine += item.price;
						
					RowModel row = new RowModel();
					row.layoutRes = R.layout.listcell_violation;
					
					TextItem addressItem = new TextItem();
					// The TextItem field named height holds the id of the target view in the row
					// layout, not a size.
					addressItem.height = R.id.address;
					addressItem.text = item.address;
					row.items.add(addressItem);
					
					TextItem dateItem = new TextItem();
					dateItem.height = R.id.date;
					dateItem.text = item.time;
					row.items.add(dateItem);
					
					TextItem contentItem = new TextItem();
					contentItem.height = R.id.content;
					contentItem.text = item.content;
					row.items.add(contentItem);
					
					TextItem pointsItem = new TextItem();
					pointsItem.height = R.id.score;
					if (item.score != -1)
					{
						pointsItem.text = "" + item.score;
					}
					else
					{
						pointsItem.text = "未知";
					}
					row.items.add(pointsItem);
					
					TextItem moneyItem = new TextItem();
					moneyItem.height = R.id.money;
					if (item.price != -1)
					{
						moneyItem.text = "" + item.price;
					}
					else
					{
						moneyItem.text = "未知";
					}
					row.items.add(moneyItem);
					
					items.add(row);
				}
				
				// One footer row with the linked uu_tag text is added after the records, but only
				// when at least one record row exists.
				if (items.size() > 0)
				{
					RowModel row = new RowModel();
					row.layoutRes = R.layout.listcell_violation_bottom;
					
					TextItem uuOwnerItem = new TextItem();
					uuOwnerItem.height = R.id.query_violation_prompt_message_text;
					String string = context.getResources().getString(R.string.uu_tag);
					SpannableStringBuilder builder = new SpannableStringBuilder(string);
					builder.setSpan(new UnderlineSpan(), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new URLSpan("http://dl.vendor.example/channel/app"), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.highlight_blue)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.uu_owner_color)), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					uuOwnerItem.spannedText = builder;
					uuOwnerItem.linkify = true;
					row.items.add(uuOwnerItem);
					
					items.add(row);
				}
			}

			((Activity)context).runOnUiThread(new ViolationsAdapterRunnable(this));
			// The count is rows.size(), so the footer row is not counted.
			updateSummary(totalFine, totalPoints, rows.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty input only shows a toast. Otherwise the keyboard is hidden, the search layout is
	 * shown, the empty, retry and scroll views are hidden, and the fetch runs on UserExecutor.
	 */
	static void submitCaptcha(ViolationsActor actor) {
		actor.searchText = actor.captchaInput.getText().toString();
		if (actor.searchText != null && !"".equals(actor.searchText)) {
			((InputMethodManager) actor.context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(actor.captchaInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			actor.searchLayout.setVisibility(View.VISIBLE);
			actor.emptyLayout.setVisibility(View.GONE);
			actor.retryView.setVisibility(View.GONE);
			actor.scrollView.setVisibility(View.GONE);
			ViolationsFetchRunnable submitTask = new ViolationsFetchRunnable(actor);
			UserExecutor.getExecutor().execute(submitTask);
		} else {
			UIActivity.showToast(actor.context.getString(R.string.violation_code_empty));
		}
	}

	static boolean markResultReady(ViolationsActor actor) {
		actor.resultReady = true;
		return true;
	}

	/**
	 * A cached result is used only when its header code is 0. With items it shows the list; with
	 * no items it shows the header message and no retry button. A missing entry, a non-zero code
	 * or a lookup exception all lead to a network load. Without a network it shows the no_network
	 * message with a retry button.
	 */
	public final void loadViolations(Place query) {
		try {
			violationQuery = query;
			resultReady = false;
			ResultGroup result = null;
			
			try {
				// The key is the place id turned into a String. An exception here, such as a
				// failed cast, is treated as a cache miss.
				result = (ResultGroup) SharedDataMap.sharedMap.get(this.violationQuery.id + "");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (result != null && result.header != null && result.header.code == 0) {
				searchLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				
				if (result.items.size() > 0) {
					messageView.setText("");
					emptyLayout.setVisibility(View.GONE);
					retryView.setVisibility(View.GONE);
					showResults(result.items);
				} else {
					messageView.setText(result.header.message);
					retryView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (DisplayUtil.isNetworkAvailable()) {
					ViolationsLoadRunnable queryTask = new ViolationsLoadRunnable(this);
					UserExecutor.getExecutor().execute(queryTask);
				} else {
					searchLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					retryView.setVisibility(View.VISIBLE);
					messageView.setText(context.getResources().getString(R.string.no_network));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
