/*
 * Driver profile screen with a paged list of that driver's orders. onCreate loads the layout, sets
 * PageState to 1, finds the views and reads the device id, then shows a wait dialog and asks the
 * engine for the driver's info and for the first page of orders, using the "driverId" Intent
 * extra. bindDriverInfo fills the header, and bindOrderItems turns DriverOrder records into
 * RowModel rows for SimpleModeAdapter. onDecline and onAccept move between pages held in pageMap
 * and request another page once pageIndex reaches totalPages. The engine listener is attached in
 * onResume and detached in onPause.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.lib.uiactor.DesignatedBottomActor;
import com.uu.lib.uiactor.DesignatedDriverLevelActor;
import com.uu.lib.uiactor.DragListView;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 付加页驾驶详细信息
 * 
 * 
 */
public class CellDesignatedDriverDetailInfo extends UIActivity implements
		com.uu.lib.uiactor.ActorCallback {

	String driverId;
	
	private String deviceId;
	
	private TextView titleView;
	
	ImageView avatarView;
	String avatarPath;
	
	private TextView nameView;
	private TextView ageView;
	private TextView driveCountView;
	private TextView passengerCountView;
	private DesignatedDriverLevelActor levelView;
	DragListView listView;
	private SimpleModeAdapter adapter;

	RelativeLayout bottomLayout;
	DesignatedBottomActor bottomBar;
	String orderNo;
	/**
	 * class constructor
	 */
	public CellDesignatedDriverDetailInfo() {
		super();
	}

	public void reloadData() {

	}

	/**
	 * 请求订单相关信息的监听器
	 */
	private com.uu.engine.user.designated.DesignatedDriverListener detailListener = new DriverInfoEngineListener(this);

	/**
	 * 绑定驾驶员信息
	 * 
	 * @param driver
	 */
	final void bindDriverInfo(com.uu.engine.user.designated.model.DriverInfo driver) {
		// The title and the name view both show the driver's name. If the thumbnail at the photo
		// path decodes to a bitmap that is not recycled, it is shown at once; otherwise
		// DriverAvatarLoader runs on a new thread, and avatarPath and avatarView are
		// package-private so that loader, built with this activity, can reach them.
		titleView.setText(driver.getName());
		avatarPath = driver.getPhoto();
		Bitmap avatar = com.uu.engine.file.util.BitmapUtils.decodeThumbnail(avatarPath);
        if (avatar != null && !avatar.isRecycled()) {
        	avatarView.setImageBitmap(avatar);
        } else {
        	
            Thread synchronousThread = new Thread(new DriverAvatarLoader(this));
            synchronousThread.start();
        }
		nameView.setText(driver.getName());
		ageView.setText("驾龄：" + driver.getDrivingYears() + "年");
		driveCountView.setText("代驾" + driver.getDriveCount() + "次");

		// A count of 0 blanks the line instead of showing a zero count; a count of 3 gives
		// "为我代驾3次".
		if(driver.getDriveCountForMe() == 0) {
			passengerCountView.setText("");
		}
		else {
			passengerCountView.setText("为我代驾" + driver.getDriveCountForMe() + "次");
		}

		levelView.setLevel(driver.getLevel());
	}

	/**
	 * 从服务器加载信息
	 */
	private void loadDriverInfo() {
		// The dialog is given cancelListener, so cancelling the wait is handled by
		// DriverInfoCancelListener.
		showDialog(
				this,
				getResources().getString(R.string.loading_core_page),
				getResources().getString(R.string.my_order_loading_next),
				true, true, cancelListener);
		
		// driverId must be read before the two requests below: driver info first, then orders page
		// totalPages+1, which is page 1 while totalPages is still 0. deviceId was set in onCreate
		// before this call and may be null.
		driverId = this.getIntent().getStringExtra("driverId");
		
		//先获取代驾员信息，再请求代驾详情
		com.uu.engine.user.designated.DesignatedDriverEngine.getInstance().requestDriverInfo(driverId, deviceId);
		
		// 请求订单列表
		com.uu.engine.user.designated.DesignatedDriverEngine.getInstance().requestDriverOrders(deviceId,driverId,pageSize, totalPages + 1);
	}

	/**
	 * Keyed by page number through autoboxed Integer keys; each value is the list of DriverOrder
	 * records passed to bindOrderItems for that page.
	 */
	HashMap pageMap = new HashMap();

	ArrayList items = new ArrayList();

	/**
	 * pageIndex 0 means no page is shown yet; pages are numbered from 1.
	 */
	int pageIndex = 0;
	int totalPages = 0;
	int pageSize = 10;



	// 绑定数据
	public void bindOrderItems(List records) {
		// Rebuilds items from scratch; null entries in records are skipped, so items can end up
		// with fewer rows than records has entries.
		items.clear();
		for (int i = 0; i < records.size(); i++) {
			
			com.uu.engine.user.designated.model.DriverOrder record = (com.uu.engine.user.designated.model.DriverOrder) records
			.get(i);
			if (record != null) {
				com.uu.uueeye.adapter.RowModel part = new com.uu.uueeye.adapter.RowModel();
				part.layoutRes = R.layout.simplemode_row;// 设置行布局

				// 设置信息

				com.uu.uueeye.adapter.TextItem order_no = new com.uu.uueeye.adapter.TextItem();
				// On these items the height field is set to a view id from the row layout, not to
				// a size.
				order_no.height = R.id.row_details;
				order_no.width = 0;
				order_no.text = record.getDetails();// 设置详细信息
				part.items.add(order_no);

				com.uu.uueeye.adapter.TextItem order_name = new com.uu.uueeye.adapter.TextItem();
				order_name.height = R.id.user_order_number;
				order_name.text = record.getOrderNumber();
				order_name.width = 0;
				part.items.add(order_name);

				com.uu.uueeye.adapter.TextItem order_date = new com.uu.uueeye.adapter.TextItem();
				order_date.height = R.id.row_date;
				SimpleDateFormat simpleDate = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// getTime() is multiplied by 1000.0, read as seconds and turned into a double of
				// milliseconds that SimpleDateFormat formats as a Number; for example, 60 becomes
				// 60000.0, one minute after the epoch in the device time zone.
				order_date.text = simpleDate.format(record.getTime()* 1000.0);
				order_date.width = 0;
				part.items.add(order_date);

				// 设置图标
				int imageSet = record.getStatus();
				com.uu.uueeye.adapter.ImageItem orderStatus = new com.uu.uueeye.adapter.ImageItem();
				orderStatus.height = R.id.row_indicator;
				// Status 1, 2 and 3 select the accept, going and end icons; any other status
				// assigns no drawable.
				if (imageSet == 1) {
					orderStatus.image = getResources().getDrawable(
							R.drawable.detail_accept);

				} else if (imageSet == 2) {
					orderStatus.image = getResources().getDrawable(
							R.drawable.detail_going);
				} else if (imageSet == 3) {
					orderStatus.image = getResources().getDrawable(
							R.drawable.detail_end);
				}

				orderStatus.width = 2;
				part.items.add(orderStatus);
				items.add(part);
			}
		}

	}

	private void initPlaceholder() {

	}

	/**
	 * 获取布局界面的所有布局单元
	 */
	protected void initViews() {
		// 绑定顶部标题行信息
		ImageButton leftButton = (ImageButton) findViewById(R.id.btn_left);
		// The back button is handled by DriverInfoBackListener, which is constructed with this
		// activity.
		leftButton.setOnClickListener(new DriverInfoBackListener(this));
		
		titleView = (TextView) findViewById(R.id.title_text);

		avatarView = (ImageView) findViewById(R.id.driver_avatar_in_info);
		nameView = (TextView) findViewById(R.id.driver_name_in_info);
		ageView = (TextView) findViewById(R.id.driver_age_in_info);
		driveCountView = (TextView) findViewById(R.id.drive_count_in_info);
		passengerCountView = (TextView) findViewById(R.id.passenger_count_in_info);
		levelView = (DesignatedDriverLevelActor) findViewById(R.id.designated_driver_level_in_info);

		listView = (DragListView) findViewById(R.id.driver_info_listview);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		
		// The activity receives the list's onAccept and onDecline callbacks; the list starts as on
		// page 1, with the header off and the footer on.
		listView.setListener(this);

		listView.setHeaderEnabled(false);
		listView.setFooterEnabled(true);

		bottomLayout = (RelativeLayout) findViewById(R.id.driver_info_bottom);
		bottomBar = (DesignatedBottomActor) findViewById(R.id.driver_info_bottom_bar);

	}

	protected String getPhoneDeviceId() {

		TelephonyManager tm = (TelephonyManager) GlobalApplication.appContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			try {
				// Returns null when the telephony service is missing or getDeviceId throws, for
				// example without the phone-state permission; that value is then sent with the
				// engine requests.
				return tm.getDeviceId();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 等待訂單取消時間
	 */
	private DialogInterface.OnCancelListener cancelListener = new DriverInfoCancelListener(this);

	@Override
	public void onAccept() {

		try {

			// Goes back one page only when above page 1 and more than one page exists; for
			// example, pageIndex 2 becomes 1, setPullDistance(0), the header is turned off, and
			// the rows are rebuilt from pageMap.get(1).
			if (totalPages > 1 && pageIndex > 1) {
				pageIndex--;

				listView.setPullDistance(pageIndex - 1);
				if (pageIndex == 1) {
					listView.setHeaderEnabled(false);
					listView.setFooterEnabled(true);
				} else {
					listView.setHeaderEnabled(true);
					listView.setFooterEnabled(true);
				}

				items.clear();
				bindOrderItems((List) pageMap.get(pageIndex));
				refreshAdapter();

			}

			if (pageIndex > 1) {
				listView.setHeaderEnabled(true);
			} else {
				listView.setHeaderEnabled(false);
			}

			listView.stopRefresh();
			listView.stopLoadMore();

		} catch (Exception e) {
			// A missing page makes records.size() in bindOrderItems throw NullPointerException;
			// this branch still stops both indicators.
			e.printStackTrace();
			listView.stopRefresh();
			listView.stopLoadMore();
		}

	}

	@Override
	public void onDecline() {

		// While pageIndex is below totalPages the cached page is shown without a request; a page
		// with fewer than pageSize rows, counted after null records are dropped, turns the footer
		// off.
		if (pageIndex < totalPages) {

			pageIndex = pageIndex + 1;

			listView.setPullDistance(pageIndex - 1);
			items.clear();
			bindOrderItems((List) pageMap.get(pageIndex));
			if (items.size() < pageSize) {
				listView.setFooterEnabled(false);
				listView.setHeaderEnabled(true);
			} else {
				listView.setFooterEnabled(true);
				listView.setHeaderEnabled(true);
			}
			refreshAdapter();
		} else {
			// At the last known page, page pageIndex+1 is requested with the same device and
			// driver ids; no dialog is shown here, and pageIndex is not advanced.
			com.uu.engine.user.designated.DesignatedDriverEngine.getInstance().requestDriverOrders(deviceId,driverId, pageSize, pageIndex + 1);

			listView.setHeaderEnabled(true);
			listView.setFooterEnabled(true);
		}
		listView.stopRefresh();
		listView.stopLoadMore();

	}

	final void refreshAdapter() {
		// A new SimpleModeAdapter over items is installed each time items is rebuilt.
		adapter = new SimpleModeAdapter(this, items);
		listView.setAdapter(adapter);
	}

	final void stopRefreshLoad() {

		// The header is on only above page 1; both indicators are stopped afterwards.
		if (pageIndex > 1) {
			listView.setHeaderEnabled(true);
		} else {
			listView.setHeaderEnabled(false);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.designated_driver_detail_info_layout);
		// PageState stays 1 while this screen exists and is set back to 0 in onDestroy.
		com.uu.uueeye.util.PageState.setState(1);
		// 初始化布局界面，获取所有布局文件
		initViews();
		// deviceId must be set before loadDriverInfo, which passes it to both requests.
		deviceId = getPhoneDeviceId();
		loadDriverInfo();
		initPlaceholder();
		// bottomBar is assigned in initViews, so detailMode can only be set after that call.
		bottomBar.detailMode = true;

	}

	@Override
	protected void onDestroy() {
		com.uu.uueeye.util.PageState.setState(0);
		bottomBar.setValid(false, "", "");

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listener is attached only between onResume, where it is added after reloadData, and
		// onPause.
		com.uu.engine.user.designated.DesignatedDriverEngine.getInstance().removeListener(detailListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadData();
		com.uu.engine.user.designated.DesignatedDriverEngine.getInstance().addListener(detailListener);
	}

}
