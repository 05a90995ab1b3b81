/*
 * Lets the user set a route's start and end points, and starts route calculation once both are
 * usable. onCreate wires the views, fills the favourite place rows through loadRoutePoints, and
 * restores the endpoints from RouteEndpoints, defaulting the start to the current location.
 * Picking a point opens another screen; when it returns, onRestart applies SharedRefs.pickedPoint
 * according to pendingAction, either editing a favourite place or replacing an endpoint.
 * Calculation is requested by posting msgCalc to the handler, and routing results from the base
 * class come back as msgRefresh; the route itself is sent by startRouteCalc after checkInput has
 * passed.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.model.NavOptions;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.alert.GuidanceController;
import com.uu.engine.signal.FlagQueue;
import com.uu.engine.query.SearchStatus;
import com.uu.engine.user.place.PlaceManager;
import com.uu.engine.user.places.model.TripRecord;
import com.uu.uueeye.state.LocationHolder;
import com.uu.lib.overlay2.MatchingController;
import com.uu.model.PoiDetail;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.MapState;
import com.uu.uueeye.state.RouteEndpoints;
import com.uu.uueeye.state.SharedRefs;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

public class CellRouteEdit extends UIActivity {
	/**
	 * Raw value returned by RouteFacade.indexOfRoute in the last startRouteCalc; startRouteCalc
	 * itself only returns 0 or 1.
	 */
	int calcResult; //计算结果
	/**
	 * Set when an automatic calculation is posted, so onCreate and onRestart post msgCalc at most
	 * once while it stays true; in this class it is cleared only in onCreate.
	 */
	boolean routeStarted; //是否发起了路线
	private TextView startLabel; //常用地点 家 的名称
	private TextView endLabel; //常用地点 公司/地点 的名称
	private TextView routeButton;
	
	private LinearLayout startRow; //地点行
	private LinearLayout endRow; //地点行
	
	private LinearLayout startClickArea; //起点区域
	private LinearLayout endClickArea; //终点区域
	private ImageView swapButton; //交换图标
	
	private Button calcButton; //开始计算按钮
	
	LinearLayout listContainer; //地点列表常用地点容器
	ListView routeListView; //地点列表
	SimpleModeAdapter listAdapter;
	private Thread workerThread;
	
	TextView startText; //详细说起点
	TextView endText; //详细说终点
	
	CellRouteOptionsDialog optionsDialog;
	
	PoiDetail startPoi, endPoi; //起点 终点POI
	ClearHistoryDialog clearHistoryDialog;
	TripRecord pendingItem;
	
	/**
	 * Each value selects a branch of the switch in onRestart: modeStart and modeEnd replace an
	 * endpoint, modeSwap and modeCalc add the home and company places, and modeFavorite updates
	 * the place of pendingItem.
	 */
	private final byte modeNone = 0x00;	//都不是
	private final byte modeStart = 0x01;	//设置起点按钮
	private final byte modeEnd = 0x02;	//设置终端按钮
	private final byte modeSwap = 0x03;	//设置家
	private final byte modeCalc = 0x04;	//设置公司地点
	private final byte modeFavorite = 0x06;	//修改常用地点
	
	/**
	 * onRestart reads this to decide what the picked point in SharedRefs.pickedPoint is applied to,
	 * then resets it to modeNone so each pick is used once.
	 */
	byte pendingAction = modeNone; //界面关闭是要执行的按钮识别
	
	boolean isBusy = false; //是否繁忙
	public byte navMode = 1;
	public int pickupDistance = 200;
	
	/**
	 * Message codes passed as Message.what through postMessage to the handler.
	 */
	private final int msgCalc = 2;	//开始计算
	private final int msgRefresh = 3; //刷新地点列表
	private final int msgNone = 0;
	
	/**
	 * Route profile read from the "drive_calc" setting in loadRoutePoints and again in onRestart,
	 * then passed to NavOptions.setProfile; it stays -1 until first read.
	 */
	int routeStrategy = -1;
	/**
	 * Rows for the favourite places, rebuilt by loadRoutePoints: index 0 is always the home
	 * record, index 1 the company record, and the remaining places follow.
	 */
	ArrayList<TripRecord> routeItems = new ArrayList<TripRecord>();
	ArrayList historyItems = new ArrayList();
	ArrayList pendingItems = new ArrayList();
	
	/**
	 * Flipped on each swapPoints call under the activity lock; the swap itself runs whatever its
	 * value.
	 */
	boolean switching = false; //是否正在交换（防止多次重复）
	/**
	 * Set to true together with each automatic msgCalc post.
	 */
	boolean autoCalc=true; //是否自动计算
	
	/**
	 * 选择起点
	 */
	private View.OnClickListener startClickListener = new RouteEditSelectStartListener(this);
	
	/**
	 * 选择终点
	 */
	private View.OnClickListener endClickListener = new RouteEditSelectEndListener(this);
	
	
	/**
	 * 交换起终点时的监听类
	 */
	private View.OnClickListener swapClickListener = new RouteEditRefreshListener(this);
	
	/**
	 * 计算路线时的监听类
	 */
	private View.OnClickListener calcClickListener = new RouteEditSearchListener(this);
	
	
	
	/**
	 * 菜单取消监听
	 */
	DialogInterface.OnCancelListener cancelListener = new RouteEditCancelListener(this);
	
	/**
	 * 消息处理类
	 */
	private Handler handler = new Handler(new RouteEditMessageHandler(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_route_edit);
		super.onCreate(savedInstanceState); 
		
		RelativeLayout titleLay = (RelativeLayout)this.findViewById(R.id.top_title);
		TextView titleTxt = (TextView)titleLay.findViewById(R.id.title_label);
		titleTxt.setText("查路线");
		
		View viewBack = this.findViewById(R.id.back);
		viewBack.setOnClickListener(new RouteEditExitListener(this));
		
		routeStarted = false;
		
		startClickArea = (LinearLayout)findViewById(R.id.select_start_pos);
		startClickArea.setOnClickListener(startClickListener);
		endClickArea = (LinearLayout)findViewById(R.id.select_end_pos);
		endClickArea.setOnClickListener(endClickListener);
		startText = (TextView)findViewById(R.id.start_decri_pos);
		endText = (TextView)findViewById(R.id.end_decri_pos);
		swapButton = (ImageView)findViewById(R.id.btn_swap_pos);
		swapButton.setOnClickListener(swapClickListener);
		calcButton = (Button)findViewById(R.id.search_btn);
		calcButton.setOnClickListener(calcClickListener);
		
		startRow = (LinearLayout)findViewById(R.id.start_row);
		startLabel = (TextView)findViewById(R.id.start_label);
		startRow.setOnLongClickListener(rowLongClickListener);
		startRow.setOnClickListener(rowClickListener);
		
		endRow = (LinearLayout)findViewById(R.id.end_row);
		endLabel = (TextView)findViewById(R.id.end_label);
		endRow.setOnLongClickListener(rowLongClickListener);
		endRow.setOnClickListener(rowClickListener);
		
		listContainer = (LinearLayout)findViewById(R.id.list_container);
		routeListView = (ListView)findViewById(R.id.history_list);
		routeListView.setOnItemClickListener(itemClickListener);
		
		routeButton = (TextView)findViewById(R.id.history_btn);
		routeButton.setOnClickListener(searchClickListener);
		
		// Must run after startLabel and endLabel are looked up, because it writes the place names
		// into them.
		loadRoutePoints();

		// A start with no name counts as unset and is replaced with a new point at the current
		// location. Status 0 or 5 names it with the curpos string; any other status uses the
		// nogpstip string and starts a reverse-address lookup, whose result arrives in
		// onGetPickupResult.
		startPoi = RouteEndpoints.getStart(); //读起点
		if(startPoi == null || startPoi.getName() == null || "".equals(startPoi.getName())) {
			startPoi = new PoiDetail(); //初始化 起点
			GeoPoint baiduPoint = getLocationPoint();
			int gpsStatus = StatusCode.getValue();
			startPoi.location = baiduPoint;
			if(gpsStatus == 0 || gpsStatus == 5){
				startPoi.setName(getString(R.string.curpos)); //当前位置
			}else{
				startPoi.setName(getString(R.string.nogpstip));
				//开启线程进行这个坐标点的反地址查询
				new Thread(new RouteEditPickupRunnable(this)).start();;
			}
			RouteEndpoints.setStart(startPoi);
		}
		startText.setText(startPoi.getName());
		
		// Unlike the start, an unset end gets no location fallback.
		endPoi = RouteEndpoints.getEnd();
		if(endPoi == null || endPoi.getName() == null || "".equals(endPoi.getName()))
			endPoi = new PoiDetail();
		endText.setText(endPoi.getName());
		
		//检查当前条件，如满足，则直接开启路线规划
		if(startPoi != null && startPoi.location != null
				&& startPoi.location.latitude != 0 && startPoi.location.longitude != 0
				&& startPoi.name != null
				&& endPoi != null && endPoi.location != null 
				&& endPoi.location.latitude != 0 && endPoi.location.longitude != 0 
				&& endPoi.name != null
				&& !routeStarted
				&& checkInput()){
			routeStarted = true;
			autoCalc = true;
			postMessage(msgCalc, 0);
		}
	}

	//地址反查的回调函数
	
	@Override
	public void onGetPickupResult(PickupRequire pickup,
			PoiResult aPoiResult, SearchStatus status){
		// 更新界面显示
		 runOnUiThread(new RouteEditPoiNameUpdater(this, status, aPoiResult));
	}
	
	/**
	 * Both coordinates must be strictly greater than zero, so null fails, as does a latitude of 0
	 * or a negative one such as -33.9.
	 */
	private static boolean isValidPoint(GeoPoint gp) {
		return gp != null && gp.getLongitude()>0 && gp.getLatitude()>0;
	}
	
	//获取收藏夹的地点数据 以及 策略
	final void loadRoutePoints() {
		// Rebuilds routeItems and the two place labels from PlaceManager; it is called from
		// onCreate and after each place edit in onRestart. A null place list is treated as empty.
		routeStrategy = VersionSettingsStore.getInt("drive_calc");
		ArrayList<TripRecord> places = PlaceManager.getInstance().getPlaces();
		if(places == null) {
			places = new ArrayList<TripRecord>();
		}
		
		TripRecord commonHome = null, commonCompany = null;
		
		//查找 公司 家 类型
		if(places != null && places.size() > 0) {
			// Walks backwards so that remove(i) shifts only entries already visited. Every home
			// and company record is removed from places. When one type occurs several times, the
			// one with the lowest index is kept: with homes at indices 4 and 1, index 4 is taken
			// first and then overwritten by index 1.
			for(int i = places.size()-1; i >= 0; i--) {
				TripRecord rec = places.get(i);
				if(rec != null) {
					if(rec.getType() == PlaceManager.TYPE_HOME) {
						commonHome = places.remove(i);
					}
					else if(rec.getType() == PlaceManager.TYPE_COMPANY) {
						commonCompany = places.remove(i);
					}
				}
			}
		}
		
		//加入 家 公司 到最开头
		if(commonHome == null) {
			commonHome = new TripRecord();
			commonHome.setName("点击设置家");
			commonHome.setType(PlaceManager.TYPE_HOME);
		}
		if(commonCompany == null) {
			commonCompany = new TripRecord();
			commonCompany.setName("点击设置地点");
			commonCompany.setType(PlaceManager.TYPE_COMPANY);
		}
		routeItems.clear();
		routeItems.add(commonHome);
		routeItems.add(commonCompany);
		
		//加入常用地点数据
		routeItems.addAll(places);
		
		//设置当前的默认值
		for(TripRecord rec : routeItems) {
			if(rec.getType() == PlaceManager.TYPE_HOME) {
				startLabel.setText(rec.getName());
			}
			else if(rec.getType() == PlaceManager.TYPE_COMPANY) {
				endLabel.setText(rec.getName());
			}
		}
	}
	
	/**
	 * 发起路线计算
	 * @return 计算结果为 0 时返回 0，否则返回 1
	 */
	int startRouteCalc() {
		// Stops any current guidance before the new request and makes CellMainActivity the class
		// the back key returns to. If routing is still reported after the stop, flag 4096 is
		// posted to FlagQueue.
		GuidanceController.getInstance().stopRoute();
		MapState.setMapClass(CellMainActivity.class);
		if(GuidanceController.getInstance().isRouting()) {
			FlagQueue.post(4096);
		}
		MatchingController.setMatchingMode((short) 3);
		//起点为未定位提示时，改用最近的定位坐标
		if(getString(R.string.nogpstip).equals(startPoi.getName())) {
			GeoPoint location = LocationHolder.getLocation();
			GeoPoint point = location != null ? new GeoPoint(location.getLatitude(), location.getLongitude()) : null;
			startPoi.location = point;
			RouteEndpoints.setStart(startPoi);
		}
		// Tolls are avoided only when the end's name equals the my_location string.
		NavOptions params = new NavOptions();
		params.setOrigin(startPoi.location);
		params.setDestination(endPoi.location);
		params.setLanguage(startPoi.getName());
		params.setLabel(endPoi.getName());
		if(getString(R.string.my_location).equals(endPoi.getName())) {
			params.setAvoidTolls(true);
		} else {
			params.setAvoidTolls(false);
		}
		params.setProfile(routeStrategy);
		// Any non-zero result, such as -1 or 3, makes the method return 1; the exact value stays
		// in calcResult.
		calcResult = RouteFacade.indexOfRoute(params);
		return calcResult == 0 ? 0 : 1;
	}
	
	void showCalcErrorToast() {
		showToastInThis(R.string.route_calc_error);
	}
	
	void showCalcHintToast() {
		showToastInThis(R.string.route_calc_hint);
	}
	
	/**
	 * 交换起点与终点的POI，并且要在界面上显示出来
	 */
	public final void swapPoints() {
		// The lock covers only this toggle of switching.
		synchronized (this) {
			if(switching) {
				switching = false;
			}
			else {
				switching = true;
			}
		}
		PoiDetail temp=startPoi;
		startPoi=endPoi;
		endPoi=temp;

		RouteEndpoints.setStart(startPoi);
		RouteEndpoints.setEnd(endPoi);
		// The labels are swapped by their current text rather than by the POI names, so a label
		// whose text differs from its POI's name keeps that text. A side that ends up with a null
		// POI is cleared.
		String sContent = startText.getText().toString().trim();
		String eContent = endText.getText().toString().trim();
		if(startPoi != null)
			startText.setText(eContent);
		else
			startText.setText("");
		if(endPoi != null)
			endText.setText(sContent);
		else
			endText.setText("");
	}
	
	/**
	 * Wraps the code and argument in a pooled Message and sends it to the handler. The handler was
	 * created with the activity, so the message is handled on the UI thread's looper.
	 */
	public final void postMessage(int what, int arg) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg;
		handler.sendMessage(msg); //传递菜单到UI线程处理
	}
	
	/**
	 * 输入检查合法性
	 * @return 输入合法时为 true
	 */
	public final boolean checkInput() {
		// Checks run in order and stop at the first failure, each showing its own toast: start
		// text, end text, start location, end location, then distance.
		if("".equals(startText.getText().toString())) {
			showToastInThis(R.string.startempty);
			return false;
		}
		else if("".equals(endText.getText().toString())) {
			showToastInThis(R.string.endempty);
			return false;
		}
		else if(!isValidPoint(startPoi.location)) {
			showToastInThis(R.string.startdosomEmpty);
			return false;
		}
		else if(!isValidPoint(endPoi.location)) {
			showToastInThis(R.string.enddosomEmpty);
			return false;
		} else if(DisplayUtil.distanceBetween(
				startPoi.location.getLongitude(), startPoi.location.getLatitude(), 
				endPoi.location.getLongitude(), endPoi.location.getLatitude()) <= 100) {
			// Points 100 or less apart, as measured by DisplayUtil.distanceBetween with longitude
			// first, are rejected: a distance of 80 fails and 101 passes.
			showToastInThis(R.string.lesstwokm);
			return false;
		}
			
		return true;
	}
	
	@Override
	protected void dealRGCalcErro(int type, int error) {
		// Success and failure are both forwarded as msgRefresh with the calculation type in arg1,
		// so both outcomes reach the handler the same way.
		super.dealRGCalcErro(type, error);
		//发送消息
		int msgValue = msgRefresh;
		int msgArg = type;
		postMessage(msgValue,msgArg);
	}

	@Override
	protected void dealRGCalcSuccess(int type, int result) {
		super.dealRGCalcSuccess(type, result);
		//发送消息
		int msgValue = msgRefresh;
		int msgArg = type;
		postMessage(msgValue,msgArg);
	}
	
	/**
	 * 路线历史点的点击监听器
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RouteEditHistoryItemListener(this);

	/**
	 * 路线选点的监听器
	 */
	private View.OnClickListener searchClickListener = new RouteEditSelectDialogListener(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves for the stored map class when one is set, and then still passes the
		// key to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Class<?> mapClass = MapState.getMapClass();
			if(mapClass != null)
				ExitToActivity(mapClass);
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener rowClickListener = new RouteEditPosClickListener(this);
	
	private View.OnLongClickListener rowLongClickListener = new RouteEditLongClickListener(this);

	@Override
	protected void onPause() {
		super.onPause();
		
		// The loader started in onResume is interrupted and dropped on pause; it stops only if its
		// code responds to the interrupt.
		if(workerThread != null && !workerThread.isInterrupted())
			workerThread.interrupt();
		
		workerThread = null;
		
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reread on every return so that the next calculation uses the current drive_calc setting.
		routeStrategy = VersionSettingsStore.getInt("drive_calc");
		// A pick with zero latitude or longitude is ignored. When routeStarted is already set, the
		// start and end cases only update the point and start no calculation.
		if(SharedRefs.pickedPoint != null) {
			PoiDetail poi = SharedRefs.pickedPoint;
			if(poi.location != null && poi.location.getLatitude() != 0 
					&& poi.location.getLongitude() != 0) {
				switch(pendingAction) {
				case modeFavorite: //修改常用地点
					// pendingItem must already hold the row being edited, since its type selects
					// the place to update. The list is rebuilt even when the update fails.
					if(!PlaceManager.getInstance().updatePlace(pendingItem.getType(), poi.getName(), poi.getCity(), poi.location.getLongitude(), poi.location.getLatitude()))
						showToast("操作出现问题,请重试");
					loadRoutePoints();
					break;
				case modeStart: //选择起点
					startPoi=poi;
					RouteEndpoints.setStart(startPoi); //设置起点
					startText.setText(poi.getName()); //设置起点文本
					// The automatic calculation needs the other endpoint to have non-zero
					// coordinates and a name.
					if(endPoi != null && endPoi.location != null 
							&& endPoi.location.latitude != 0 && endPoi.location.longitude != 0 
							&& endPoi.name != null) {
						if(!routeStarted) {
							if(checkInput()) {
								routeStarted = true;
								autoCalc = true;
								postMessage(msgCalc, 0);
							}
						} else {
							break;
						}
					}
					break;
				case modeEnd: //选择终点
					endPoi=poi;
					RouteEndpoints.setEnd(endPoi);
					endText.setText(poi.getName()); //设置终点文本
					if(startPoi != null && startPoi.location != null 
							&& startPoi.location.latitude != 0 && startPoi.location.longitude != 0 
							&& startPoi.name != null) {
						if(!routeStarted) {
							if(checkInput()) {
								routeStarted = true;
								autoCalc = true;
								postMessage(msgCalc, 0);
							}
						} else {
							break;
						}
					}
					break;
				case modeSwap: //设置家
					// The place is added with the picked name, city and coordinates, longitude
					// first. On failure a retry toast is shown, and the list is reloaded either
					// way.
					if(!PlaceManager.getInstance().addPlace(PlaceManager.TYPE_HOME, poi.getName(), poi.getCity(), poi.location.getLongitude(), poi.location.getLatitude()))
						showToast("操作出现问题,请重试");
					loadRoutePoints();
					break;
				case modeCalc: //设置公司地点
					if(!PlaceManager.getInstance().addPlace(PlaceManager.TYPE_COMPANY, poi.getName(), poi.getCity(), poi.location.getLongitude(), poi.location.getLatitude()))
						showToast("操作出现问题,请重试");
					loadRoutePoints();
					break;
				default:
					break;
				}
			}
		}
		// Reset in every case, so a later restart with the same pickedPoint still set falls to the
		// default case and changes nothing unless pendingAction is set again.
		pendingAction = modeNone;
		SharedRefs.activityClass = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new loader thread starts on every resume, and onPause interrupts the previous one, so
		// only one is referenced at a time.
		workerThread = new Thread(new RouteEditPoiLoader(this));
		workerThread.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
}
