/*
 * Builds a page that shows the current user name, a date, up to four area and price rows from
 * NoticeData and up to two route lines from TrafficData, with one of four layouts chosen by
 * orientation and screen shape. refresh reads those shared static holders and
 * AppState2.serviceMessages under one lock. A service message under the key "youjia" or "xianxing"
 * replaces the matching section with that message text.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.model.InfoItem;
import com.uu.model.RouteItem;
import com.uu.uueeye.R;
import com.uu.uueeye.core.AppState;
import com.uu.uueeye.core.AppState2;
import com.uu.uueeye.core.CurrentUser;
import com.uu.uueeye.core.NoticeData;
import com.uu.uueeye.core.TrafficData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FUFunctionLayout extends LinearLayout {
	public LinearLayout emptyLayout, footerLayout;
	private TextView dateText, itemsHeader, firstItemText, secondItemText, noticeText, titleText;
	private LinearLayout itemLayout0, itemLayout1, itemLayout2, itemLayout3, itemsContainer, listLayout, noticeLayout, messageLayout;
	private Context context;
	public  RelativeLayout headerLayout;
	public  TextView footerText;
	public  ImageView iconView;
	private TextView messageText;
	/**
	 * Dates appear as a four-digit year, month and day separated by dots.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	  
	public FUFunctionLayout(Context context) {
		super(context);
		this.context = context;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		    // A width-to-height ratio under 1.6 with width over 800 picks the 1280 layout:
		    // 1024x768 gives 1.33 and takes it, while 1280x800 gives exactly 1.6 and falls back to
		    // the standard landscape layout.
		    if (this.displayMetrics.widthPixels / (float) this.displayMetrics.heightPixels < 1.6 && this.displayMetrics.widthPixels > 800) {
		    	LayoutInflater.from(this.context).inflate(R.layout.fu_function_layout_1280, this, true);
		    } else {
		    	LayoutInflater.from(this.context).inflate(R.layout.fu_function_layout_landscape, this, true);
		    }
		} 
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		    ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		    // Portrait applies the same test to height over width: 768x1024 takes the 800 layout,
		    // while 800x1280, at exactly 1.6, takes the standard portrait layout.
		    if (this.displayMetrics.heightPixels / (float) this.displayMetrics.widthPixels < 1.6 && this.displayMetrics.heightPixels > 800) {
		    	LayoutInflater.from(this.context).inflate(R.layout.fu_function_layout_800, this, true);
		    } else {
		    	LayoutInflater.from(this.context).inflate(R.layout.fu_function_layout_portrait, this, true);
		    }
	    }
		this.headerLayout = (RelativeLayout) findViewById(R.id.header);
		this.emptyLayout = (LinearLayout) findViewById(R.id.union_available_empty_layout);
		// The empty-state layout starts hidden; owners can reach it through the public field.
		this.emptyLayout.setVisibility(View.GONE);
		this.titleText = (TextView) findViewById(R.id.page_title);
		this.dateText = (TextView) findViewById(R.id.date);
		this.itemLayout0 = (LinearLayout) findViewById(R.id.item_layout0);
		this.itemLayout1 = (LinearLayout) findViewById(R.id.item_layout1);
		this.itemLayout2 = (LinearLayout) findViewById(R.id.item_layout2);
		this.itemLayout3 = (LinearLayout) findViewById(R.id.item_layout3);
		this.itemsContainer = (LinearLayout) findViewById(R.id.items_container);
		this.itemsHeader = (TextView) findViewById(R.id.page_items_header);
		this.messageLayout = (LinearLayout) findViewById(R.id.message_layout);
		this.messageText = (TextView) findViewById(R.id.message);
		this.listLayout = (LinearLayout) findViewById(R.id.list_layout);
		this.noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
		this.firstItemText = (TextView) findViewById(R.id.first_item);
		this.secondItemText = (TextView) findViewById(R.id.second_item);
		this.noticeText = (TextView) findViewById(R.id.notice);
		this.iconView = (ImageView) findViewById(R.id.tab_icon);
		this.footerLayout = (LinearLayout) findViewById(R.id.footer_layout);
		this.footerText = (TextView) findViewById(R.id.footer_text);
	}
	  
	/** 更新標題、日期與資訊內容 */
	public final void refresh() {
		// Without a current user the title keeps its previous text.
		if (CurrentUser.user != null) {
			titleText.setText(CurrentUser.user.getName());
		}
	    // The lock is a string literal, which Java interns, so every synchronized block on
	    // "viewPagerLock" anywhere in the program shares this monitor.
	    synchronized ("viewPagerLock") {
	    	AppState.needsRefresh = false;
	    	// The date comes from the notice timestamp if it is non-zero, else from the traffic
	    	// timestamp, else from the current time; a zero timestamp counts as missing.
	    	if (NoticeData.current != null && NoticeData.current.timestamp != 0L) {
	    		dateText.setText(dateFormat.format(new Date(NoticeData.current.timestamp)));
	    	} else if (TrafficData.current != null && TrafficData.current.timestamp != 0L) {
	    		dateText.setText(dateFormat.format(new Date(TrafficData.current.timestamp)));
	    	} else {
	    		dateText.setText(dateFormat.format(new Date()));
	    	}
	    	// When serviceMessages holds a "youjia" key, the whole item section is replaced by
	    	// that message, even if notice data exists.
	    	if (!(AppState2.serviceMessages.containsKey("youjia")) ) {
	    		if (NoticeData.current != null) {
		    		// j is the number of available items; only the first four are ever shown and
		    		// any beyond them are ignored.
		    		int j = NoticeData.current.items.size();
		    		// Status 0 shows the item rows; any other status shows the notice's own
		    		// message instead.
		    		if (NoticeData.current.status == 0) {
		    			itemsHeader.setVisibility(View.VISIBLE);
		    			itemsContainer.setVisibility(View.VISIBLE);
		    			messageLayout.setVisibility(View.GONE);
		    			// Each of the four fixed rows is shown and filled when its index is below
		    			// j, otherwise hidden and blanked; with j = 2, rows 0 and 1 are shown and
		    			// rows 2 and 3 are cleared.
		    			for (int i = 0; i < 4; i++) {
				    		switch (i) {
				    			case 0:
				    				if (i < j) {
				    					// Items are cast to InfoItem, so the notice list must hold
				    					// InfoItem entries at these indexes.
				    					InfoItem infoItem = (InfoItem) NoticeData.current.items.get(0);
				    					itemLayout0.setVisibility(View.VISIBLE);
				    					((TextView) itemLayout0.findViewById(R.id.area0)).setText(infoItem.area);
						  				((TextView) itemLayout0.findViewById(R.id.price0)).setText(infoItem.price);
				    				} else {
				    					// Text is blanked as well as hidden, so the row keeps no
				    					// earlier item's values.
				    					itemLayout0.setVisibility(View.GONE);
				    					((TextView) itemLayout0.findViewById(R.id.area0)).setText("");
						  				((TextView) itemLayout0.findViewById(R.id.price0)).setText("");
				    				}
						  			break;
				    			case 1:
				    				if (i < j) {
				    					InfoItem infoItem = (InfoItem) NoticeData.current.items.get(1);
				    					itemLayout1.setVisibility(View.VISIBLE);
				    					((TextView) itemLayout1.findViewById(R.id.area1)).setText(infoItem.area);
						  				((TextView) itemLayout1.findViewById(R.id.price1)).setText(infoItem.price);
				    				} else {
				    					itemLayout1.setVisibility(View.GONE);
				    					((TextView) itemLayout1.findViewById(R.id.area1)).setText("");
						  				((TextView) itemLayout1.findViewById(R.id.price1)).setText("");
				    				}
				    				break;
				    			case 2:
				    				if (i < j) {
				    					InfoItem infoItem = (InfoItem) NoticeData.current.items.get(2);
				    					itemLayout2.setVisibility(View.VISIBLE);
				    					((TextView) itemLayout2.findViewById(R.id.area2)).setText(infoItem.area);
						  				((TextView) itemLayout2.findViewById(R.id.price2)).setText(infoItem.price);
				    				} else {
				    					itemLayout2.setVisibility(View.GONE);
				    					((TextView) itemLayout2.findViewById(R.id.area2)).setText("");
						  				((TextView) itemLayout2.findViewById(R.id.price2)).setText("");
				    				}
				    				break;
				    			case 3:
				    				if (i < j) {
				    					InfoItem infoItem = (InfoItem) NoticeData.current.items.get(3);
				    					itemLayout3.setVisibility(View.VISIBLE);
				    					((TextView) itemLayout3.findViewById(R.id.area3)).setText(infoItem.area);
						  				((TextView) itemLayout3.findViewById(R.id.price3)).setText(infoItem.price);
				    				} else {
				    					itemLayout3.setVisibility(View.GONE);
				    					((TextView) itemLayout3.findViewById(R.id.area3)).setText("");
						  				((TextView) itemLayout3.findViewById(R.id.price3)).setText("");
				    				}
				    				break;
				    			default:
				    		}
				    	}
		    		} else {
		    			itemLayout0.setVisibility(View.GONE);
		    			itemLayout1.setVisibility(View.GONE);
		    			itemLayout2.setVisibility(View.GONE);
		    			itemLayout3.setVisibility(View.GONE);
		    			itemsHeader.setVisibility(View.GONE);
		    			itemsContainer.setVisibility(View.GONE);
		    			messageLayout.setVisibility(View.VISIBLE);
		    			messageText.setText(NoticeData.current.message);
		    		}
	    		} else {
		    		// Without notice data, a fixed tip string from resources takes the place of
		    		// the items.
		    		itemLayout0.setVisibility(View.GONE);
		    		itemLayout1.setVisibility(View.GONE);
		    		itemLayout2.setVisibility(View.GONE);
		    		itemLayout3.setVisibility(View.GONE);
		    		itemsHeader.setVisibility(View.GONE);
		    		itemsContainer.setVisibility(View.GONE);
		    		messageLayout.setVisibility(View.VISIBLE);
		    		messageText.setText(context.getString(R.string.tip_no_info));
	    		}
	    	} else {
		    	itemLayout0.setVisibility(View.GONE);
		    	itemLayout1.setVisibility(View.GONE);
		    	itemLayout2.setVisibility(View.GONE);
		    	itemLayout3.setVisibility(View.GONE);
		    	itemsHeader.setVisibility(View.GONE);
		    	itemsContainer.setVisibility(View.GONE);
		    	messageLayout.setVisibility(View.VISIBLE);
		    	// A null value under a present key falls back to the service-closed string.
		    	String message = (String) AppState2.serviceMessages.get("youjia");
	    		if(message == null){
	    			message = context.getString(R.string.service_closed);
	    		}
	    		messageText.setText(message);
	    	}
	    	 
	    	// The traffic section follows the same order with the key "xianxing": a service
	    	// message first, then missing data, then a non-zero status message, and only then the
	    	// route lines.
	    	if (!(AppState2.serviceMessages.containsKey("xianxing"))) {
	    		if (TrafficData.current != null) {
	    			if (TrafficData.current.status == 0) {
		    			// Status 0 with no items shows a no-event tip rather than an empty list.
		    			if (TrafficData.current.items.size() > 0) {
			    			listLayout.setVisibility(View.VISIBLE);
			    			noticeLayout.setVisibility(View.GONE);
			    			RouteItem routeItem = (RouteItem) TrafficData.current.items.get(0);
			    			// A route line is written only when both label and values are non-null
			    			// and non-empty; otherwise its text view keeps whatever it showed
			    			// before.
			    			if (routeItem.label != null && !"".equals(routeItem.label) && routeItem.values != null && !"".equals(routeItem.values)) {
			    				// Comma separators become the "、" mark, so values "A,B" display as
			    				// "label: A、B".
			    				String str2 = routeItem.values.replaceAll(",", "、");
			    				firstItemText.setText(routeItem.label + ": " + str2);
			    			}
			    			// With a single item the second line is cleared.
			    			if (TrafficData.current.items.size() > 1) {
				    			routeItem = (RouteItem) TrafficData.current.items.get(1);
				    			if (routeItem.label != null && !"".equals(routeItem.label) && routeItem.values != null && !"".equals(routeItem.values)) {
				    				String str2 = routeItem.values.replaceAll(",", "、");
				    				secondItemText.setText(routeItem.label + ": " + str2);
				    			}
			    			} else {
			    				secondItemText.setText("");
			    			}
			    		} else {
			    			noticeLayout.setVisibility(View.VISIBLE);
			    			noticeText.setText(context.getString(R.string.tip_no_load_event_info));
			    			listLayout.setVisibility(View.GONE);
			    		}
	    			} else {
		    			noticeLayout.setVisibility(View.VISIBLE);
		    			listLayout.setVisibility(View.GONE);
		    			noticeText.setText(TrafficData.current.message);
		    		}
	    		} else {
	    			noticeLayout.setVisibility(View.VISIBLE);
	    			noticeText.setText(context.getString(R.string.tip_no_load_traffic_info));
	    			listLayout.setVisibility(View.GONE);
	    		}
	    	} else {
	    		noticeLayout.setVisibility(View.VISIBLE);
	    		String message = (String) AppState2.serviceMessages.get("xianxing");
	    		if (message == null) {
	    			message = context.getString(R.string.service_closed);
	    		}
	    		noticeText.setText(message);
	    		listLayout.setVisibility(View.GONE);
	    	}
	    }
		 
	}
}
