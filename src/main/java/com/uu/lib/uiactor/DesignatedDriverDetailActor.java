/*
 * Driver detail view that pages through a driver's order records in a DragListView. Records are
 * cached per page in pageMap keyed by page number, turned into rows by loadItems and shown once
 * bindAdapter builds a new adapter over items. The list calls back through ActorCallback: onAccept
 * steps back one cached page, while onDecline steps forward to a cached page or, past the last
 * known page, asks OrderService for the next one. currentPage and totalPages track the position,
 * and the checks count pages from 1.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.order.OrderService;
import com.uu.engine.user.order.model.DriverRecord;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DesignatedDriverDetailActor extends RelativeLayout implements ActorCallback {
	public ImageView backImage;
	private TextView nameText;
	private TextView scoreText;
	private TextView distanceText;
	private TextView priceText;
	private DesignatedDriverLevelActor levelView;
	public RelativeLayout emptyLayout;
	public DragListView listView;
	private Activity activity;
	/**
	 * Keys are boxed int page numbers, so lookups must use an int or Integer key; a long key would
	 * never match.
	 */
	public HashMap pageMap = new HashMap();
	/**
	 * Stays 0 until a page is reached; onAccept only moves back while it is above 1.
	 */
	public int currentPage = 0;
	public int totalPages = 0;
	/**
	 * Rows per page; a cached page with fewer rows than this turns the footer off in onDecline.
	 */
	public int pageSize = 10;
	private SimpleModeAdapter adapter;
	public ArrayList items = new ArrayList(); // List Items
	private String driverId;
	private String imei;
	private DialogInterface.OnCancelListener cancelListener = new RecordCancelListener(this);
	public DesignatedDriverDetailActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.driverdetail_actor, this, true);
		initViews();
		// The IMEI is read once here and reused for every record query; it can be null.
		imei = getIMEI();
	}
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.back_icon_imageview);
		
		nameText = (TextView) findViewById(R.id.drivername_value_textview);
		scoreText = (TextView) findViewById(R.id.driverscore_value_textview);
		distanceText = (TextView) findViewById(R.id.driverdistance_value_textview);
		priceText = (TextView) findViewById(R.id.price_value_textview);
		
		levelView = (DesignatedDriverLevelActor) findViewById(R.id.designated_levels_view);
		
		listView = (DragListView) findViewById(R.id.record_listview);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setListener(this);
		//关闭刷新，开启加载
		listView.setHeaderEnabled(false);
		listView.setFooterEnabled(true);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
	}
	/**
	 * A new adapter is built on each call, so it must follow any change to items for the list to
	 * show it.
	 */
	public void bindAdapter()
	{
		adapter=new SimpleModeAdapter(activity, items);	
		listView.setAdapter(adapter);
	}
	/**
	 * Replaces items instead of appending: null records leave it empty, null entries are skipped,
	 * and the list is made visible only when at least one row is added. It does not rebind the
	 * adapter.
	 */
	public void loadItems(List records) {
		items.clear();
		if(records != null) {
			for (int i = 0; i < records.size(); i++) {
				DriverRecord record = (DriverRecord) records.get(i);
				if (record != null) {
					
					RowModel item = new RowModel();
					item.layoutRes = R.layout.record_listitem;
					
					TextItem driverName = new TextItem();
					// The target view id is stored in the height field; width holds 0 for the text
					// cells and 2 for the image cell.
					driverName.height = R.id.driver_name_text;
					driverName.width = 0;
					driverName.text = record.getDriverName();
					item.items.add(driverName);
					
					TextItem driverTel = new TextItem();
					driverTel.height = R.id.driver_tel_text;
					driverTel.text = record.getDriverTel();
					driverTel.width = 0;
					item.items.add(driverTel);
					
					TextItem orderTime = new TextItem();
					orderTime.height = R.id.order_time;
					// 时间以秒为单位，转换为毫秒后格式化
					orderTime.text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getOrderTime()*1000.0);
					orderTime.width = 0;
					item.items.add(orderTime);
					
					
					// Result 1 picks the bad icon, 2 the good icon and 3 the no-GPS icon; any
					// other value leaves the image unset.
					int level = record.getResult();
					ImageItem deviceImage = new ImageItem();
					deviceImage.height = R.id.result_image;
					if(level == 1) {
						deviceImage.image = getResources().getDrawable(R.drawable.result_bad);
					} else if(level == 2) {
						deviceImage.image = getResources().getDrawable(R.drawable.result_good);
					} else if(level == 3) {
						deviceImage.image = getResources().getDrawable(R.drawable.icon_nogps);
					}
					deviceImage.width = 2;
					item.items.add(deviceImage);
					
					items.add(item);
					listView.setVisibility(View.VISIBLE);
			    }
			}
		}
	}
	/**
	 * Example: with totalPages 3 and currentPage 3 the page becomes 2, the pull distance 1, header
	 * and footer both stay on, and page 2 is reloaded from pageMap. Refresh and load-more are
	 * stopped on every path, including after an exception.
	 */
	@Override
	public void onAccept() {
			try
			{
				//加载上一页
				if (totalPages > 1 && currentPage > 1)
				{
					currentPage--;
					listView.setPullDistance(currentPage - 1);
					
					//已经是第一页
					if (currentPage == 1)
					{
						//关闭刷新，开启加载
						listView.setHeaderEnabled(false);
						listView.setFooterEnabled(true);
					}
					else
					{
						//开启刷新
						listView.setHeaderEnabled(true);
						//开启加载
						listView.setFooterEnabled(true);
					}
					// Cleared here as well because loadItems is skipped for a missing or empty
					// page, and that page must not keep showing the previous rows.
					items.clear();
					List records = (List) pageMap.get(currentPage);
					if(records != null && records.size() > 0) {
						loadItems(records);
					}
					bindAdapter();
				}
			
				
				// Runs even when no step back happened, so the header always matches the current
				// page.
				if (currentPage > 1)
				{
					listView.setHeaderEnabled(true);
				}
				else
				{
					listView.setHeaderEnabled(false);
				}
			
				
				listView.stopRefresh();
				listView.stopLoadMore();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				listView.stopRefresh();
				listView.stopLoadMore();
			}
	}
	@Override
	public void onDecline() {
		//加载下一页
		UIActivity.showDialog(activity,"提示",getResources().getString(R.string.gettingaddress_time_out) , true, true, null);
		// Example: currentPage 1 and totalPages 2 moves to page 2 from pageMap; with 4 cached rows
		// the footer turns off because 4 is below pageSize 10.
		if (currentPage < totalPages)
		{
			//页面索引
			currentPage++;
			listView.setPullDistance(currentPage - 1);
			items.clear();
			//页面数据暂存的是以页面索引为key
			List records = (List) pageMap.get(currentPage);
			if(records != null && records.size() > 0) {
				loadItems(records);
			}
			
			//不足一页，没有更多数据
			if (items.size() < pageSize)
			{
				//关闭加载
				listView.setFooterEnabled(false);
				//开启刷新
				listView.setHeaderEnabled(true);
			}
			else
			{	//开启加载和刷新
				listView.setFooterEnabled(true);
				listView.setHeaderEnabled(true);
			}

			bindAdapter();
			UIActivity.closeDialog();
		}
		else
		{
			//请求下一页数据
			OrderService.getInstance().queryRecords(this.imei, this.driverId, pageSize, currentPage+1);
			listView.setHeaderEnabled(true);
			listView.setFooterEnabled(true);
		}
		
		listView.stopRefresh();
		listView.stopLoadMore();
	}	
	/**
	 * Same lookup as in DesignatedBottomActor: null when the telephony service is missing or
	 * getDeviceId throws.
	 */
	protected String getIMEI()
	{
		TelephonyManager telephonyManager = (TelephonyManager) GlobalApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null)
		{
			try
			{
				return telephonyManager.getDeviceId();					
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}		
		return null;
	}
}
