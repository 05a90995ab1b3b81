/*
 * Driver list view that inflates its layout and looks up the summary texts and the driver
 * ListView. It hands header clicks to a ListHeaderClickListener and row clicks to a
 * ListItemClickListener, both built with this view. listClickListener is set from outside through
 * setListClickListener and is package-visible, so classes in this package can reach it.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.order.model.DriverQuery;

import com.uu.uueeye.R;
import java.util.ArrayList;
import java.util.List;

public class DesignatedDriverListActor extends RelativeLayout {
	private TextView nameText;
	private TextView phoneText;
	private TextView carText;
	private ListView driverListView;
	public String title;
	private Activity activity;
	DriverListAdapter adapter;
	OnListClickListener listClickListener;
	public DriverQuery driverQuery;
	public List driverItems;
	private ArrayList drivers = new ArrayList(); 
	List rows;
	public DesignatedDriverListActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity because it is cast.
		activity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.driverlist_actor, this, true);
		initViews();
		
	}
	private void initViews() {
		nameText = (TextView) findViewById(R.id.drivername_value_textview);
		phoneText = (TextView) findViewById(R.id.drivertel_value_textview);
		RelativeLayout header = (RelativeLayout) findViewById(R.id.driversummary_relativelayout);
		header.setOnClickListener(new ListHeaderClickListener(this));
		carText = (TextView) findViewById(R.id.numbertel_value_textview);
		
		driverListView = (ListView) findViewById(R.id.driverlist_listview);
		driverListView.setOnItemClickListener(new ListItemClickListener(this));
	}
	/**
	 * Replaces any earlier listener, since only one is held.
	 */
	public void setListClickListener(OnListClickListener listener) {
		this.listClickListener = listener;
	}
}
