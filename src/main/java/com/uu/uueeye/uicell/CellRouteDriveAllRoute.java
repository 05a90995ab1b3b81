/*
 * Shows one driving route between the shared start and end points, lets the user move between
 * route types, and hands the chosen one on to the guide screen. onCreate reads the type from the
 * "rcType" extra and the endpoints from RouteEndpoints. The first onResume then fills the info
 * panel, shows that type's line overlay and fits the map to the route. calculateRoute(type) sends
 * a request to RouteFacade and shows a progress dialog. dealRGCalcSuccess then adopts
 * pendingRouteType and redraws. routeTypes records every type drawn, so its overlays can be hidden
 * and removed when leaving, on back, or on destroy.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;
import com.uu.engine.model.NavOptions;
import com.uu.engine.model.RouteInfo;
import com.uu.engine.signal.FlagQueue;
import com.uu.app.service.VersionSettingsStore;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.BasePoi;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.RouteEndpoints;
import com.uu.uueeye.state.RouteSelection;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;

/**
 * 驾车全部路线画面
 * 
 */
public class CellRouteDriveAllRoute extends CellViewBase {

    /**
     * Detail for the current routeType, reloaded by updateRouteInfo; syncNavigationState reads its
     * start and end coordinates, so it runs after updateRouteInfo in both places that call it.
     */
    private RouteInfo routeInfo;
    
    private BasePoi startPoint;//起点poi
    private BasePoi endPoint;//终点poi
    
    private LinearLayout routeOption4Layout;
    int routeType;  //路线类型
    /**
     * Type of the last request made by calculateRoute; it becomes routeType only in
     * dealRGCalcSuccess, so routeType keeps naming the drawn route while a calculation is in
     * flight.
     */
    private int pendingRouteType;  //即将规划路线的路线类型

    /**
     * Blocks a second calculateRoute while one is pending; cleared by dealRGCalcSuccess, by
     * dealRGCalcErro, or inside calculateRoute when no request could be made.
     */
    boolean calculating;
    /**
     * Handle from RouteFacade.indexOfRoute for the most recent request; 0 means no request was
     * accepted.
     */
    int calcHandle;

    /**
     * Set in onCreate and cleared at the end of the first onResume, so the one-time panel, overlay
     * and map fit run exactly once.
     */
    private boolean firstResume2; //布尔判断第一次启动
    RouteConfirmDialog rerouteDialog;


    private TextView timeText; //路线信息
    private TextView distanceText;
    private TextView strategyText;
    private TextView feeText;
    private LinearLayout route1Layout;
    private LinearLayout route2Layout;
    private LinearLayout route3Layout;
    private View routeBgView1;
    private View routeBgView2;
    private View routeBgView3;
    private View routeBgView4;

    boolean waitingForNetwork;  //等待网络链接
    private final boolean preferenceFlag = false;
	/**
	 * Refreshed from DisplayUtil.isNetworkAvailable in onResume, but only while waitingForNetwork
	 * is set.
	 */
	boolean networkAvailable = waitingForNetwork;

    /**
     * Indexed by route type minus one (type 1 uses slot 0); updateRouteInfo marks the slot of each
     * type it shows, and no shown code resets a slot.
     */
    private boolean[] routeShown; //路线是否显示 4条路线
    /**
     * Raw list of Integer route types; every add is guarded by contains, so each type appears at
     * most once and each overlay is removed only once per cleanup loop.
     */
    ArrayList routeTypes;//保存路线类型的RouteType 可能有4个


    

    private View.OnClickListener onLayoutAClick;
    private View.OnClickListener onLayoutBClick;
    private View.OnClickListener onRoute1Click;
    private View.OnClickListener onRoute2Click;
    private View.OnClickListener onRoute3Click;
    private View.OnClickListener onRoute4Click;
    private View.OnClickListener onBottomClick;
    private DialogInterface.OnCancelListener onDialogCancel;

    //初始化OnClick,然后调用
    {
        // Instance initializers run before onCreate, so the list and every listener exist when
        // onCreate attaches them; each listener receives this activity.
        routeTypes = new ArrayList(3);
        onLayoutAClick = new RouteStartClickListener(this);
        onLayoutBClick = new RouteDemoGuideListener(this);
        onRoute1Click = new RouteModeListener1(this);
        onDialogCancel = new RouteCancelListener(this);
        onRoute2Click = new RouteModeListener2(this);
        onRoute3Click = new RouteModeListener3(this);
        onRoute4Click = new RouteModeListener4(this);
        onBottomClick = new RouteDetailListener(this);
    }

    //显示指定类型路线的覆盖物
    private void updateBearing(int type)
    {
    	// Called with the current routeType after each successful calculation and on the first
    	// resume.
    	RouteOverlayManager.showLineOverlay(mapView, type);
    }

    final void syncNavigationState()
    {
        GeoPoint start = new GeoPoint(routeInfo.getStart().getLatitude(), routeInfo.getStart().getLongitude());
        GeoPoint end = new GeoPoint(routeInfo.getEnd().getLatitude(), routeInfo.getEnd().getLongitude());
        GeoRect bounds = new GeoRect(start, end);
        Display disp = getWindowManager().getDefaultDisplay();
        // These 112 dp, in pixels, are subtracted from the display height in the zoom fit below,
        // so the route is fitted into an area shorter than the full screen.
        float density = DisplayUtil.dpToPx(this, 112);
        //根据路线起点和终点,截取合适的地图大小
        int zoom = (int)SolvevelManager.getZoomLevelByScale((mapView.getZoomlevelByGeoRect(bounds, disp.getWidth(), (disp.getHeight() - (int)density))));
        //将缩放级别转换为比例尺
        mapScale = (int) SolvevelManager.getScale(zoom);
        // The midpoint below adds the two coordinates as long before halving, so large ints can't
        // overflow: 2,000,000,000 and 1,000,000,000 average to 1,500,000,000 instead of wrapping
        // negative.
        centerMode = 0;
        upwordMode = 0;
        //地图中心点设为起点终点的中点
        centerPoint = new GeoPoint((int) (((long)routeInfo.getStart().getLatitude()  + routeInfo.getEnd().getLatitude())/ 2L ),
        			(int)(((long)routeInfo.getStart().getLongitude() + routeInfo.getEnd().getLongitude()) / 2L ));
        followMyLocation = true;
        savedCenterMode = -1;
        applyMapState();
    }

    final void refreshRouteOverlay()
    {
    	// Clears the shared start and selection start before leaving; the end stays for the
    	// destination history on arrival. onResume restores the selection start on later resumes.
    	RouteEndpoints.clearStart();
    	RouteSelection.clearStart();
    	//检查当前路线profile是否正确 RouteType值与profile相同
    	NavOptions temp = RouteFacade.getCurrentRoute();
        if (temp != null)
        {
            // When the facade's current route was built for another profile, the route behind
            // calcHandle, the most recent request, is selected instead.
            if (temp.getProfile() != routeType)
            {
                RouteFacade.selectRoute(calcHandle);
            }
        }
        // Every drawn type except the chosen one has its overlay hidden and removed, leaving only
        // the selected line.
        for (int i=0;i<routeTypes.size();i++)
        {
        	if( (Integer)routeTypes.get( i )!=routeType )
        	{
        		RouteOverlayManager.hideLineOverlay(mapView, (Integer)routeTypes.get(i));
        		RouteOverlayManager.removeLineOverlay((Integer)routeTypes.get(i));
        	}
        }
        
        // If a CellRouteDriveRouteGuide is already open, ClearActivityExceptClass is called with
        // CellMainActivity before a new one is started.
        if(IsActivityOpened(CellRouteDriveRouteGuide.class))
        {
        	ClearActivityExceptClass(CellMainActivity.class);
        }
        
        Intent intent = new Intent();
        intent.setClass(CellRouteDriveAllRoute.this, CellRouteDriveRouteGuide.class);
        // The guide screen reads the selected type under the same "rcType" key this screen reads
        // in onCreate.
        intent.putExtra("rcType", routeType);
        startActivity(intent);
        
        ExitToActivity(CellMainActivity.class);

    }

    @Override
    protected final void initViews()
    {
        super.initViews();
        // Anchors the scale view at the bottom-right with 2 dp side margins and a 59 dp bottom
        // margin, all converted to pixels.
        android.widget.RelativeLayout.LayoutParams lay = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //指定布局中位置信息
        lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        //View的外边距(设定坐标)
        lay.leftMargin = DisplayUtil.dpToPx(this, 2);
        lay.rightMargin = DisplayUtil.dpToPx(this, 2);
        lay.bottomMargin = DisplayUtil.dpToPx(this, 59);
        //设定比例尺
        if (viewScaleActor != null)
            viewScaleActor.setLayoutParams(lay);
        // These lookups need the layout, which onCreate sets with setContentView before calling
        // initViews.
        timeText = (TextView)findViewById(R.id.route_option_time_txt);
        distanceText = (TextView)findViewById(R.id.route_option_distance);
        strategyText = (TextView)findViewById(R.id.route_option_strategy);
        feeText = (TextView)findViewById(R.id.route_option_fee);
        route1Layout = (LinearLayout)findViewById(R.id.route_option1_layout);
        route3Layout = (LinearLayout)findViewById(R.id.route_option3_layout);
        route2Layout = (LinearLayout)findViewById(R.id.route_option2_layout);
        routeOption4Layout = (LinearLayout)findViewById(R.id.route_option4_layout);
        routeBgView1 = findViewById(R.id.route_bg_view1);
        routeBgView2 =  findViewById(R.id.route_bg_view2);
        routeBgView3 =  findViewById(R.id.route_bg_view3);
        routeBgView4 =  findViewById(R.id.route_bg_view4);
        mapView.setKeepCentered(false);
    }


    final void calculateRoute(int type)
    {
        // A call made while calculating is set is ignored without a request, dialog or change to
        // pendingRouteType.
        if (!calculating)
        {
            calculating = true;
            pendingRouteType = type;
            boolean noErrors = false;
            NavOptions routeOption = new NavOptions();
            // Without both endpoints no request is built; noErrors stays false and the flag is
            // released below.
            if( startPoint!=null && endPoint!=null )
            {
            	routeOption.setOrigin(startPoint.location);
                routeOption.setDestination(endPoint.location);
                routeOption.setLanguage(startPoint.getName());
                routeOption.setLabel(endPoint.getName());
                // Tolls are avoided only when the end point's name equals this fixed string; any
                // other name, including null, sets the option to false.
                if("\u5730\u56fe\u4e0a\u7684\u4f4d\u7f6e".equals(endPoint.getName()))
                {
                	routeOption.setAvoidTolls(true);
                }
                else
                {
                	routeOption.setAvoidTolls(false);
                }
                routeOption.setProfile(type);
                // A non-zero handle means the request was accepted; its outcome is handled in
                // dealRGCalcSuccess or dealRGCalcErro, which both clear calculating.
                calcHandle = RouteFacade.indexOfRoute(routeOption);
                if(calcHandle != 0)
                {
                	noErrors = true;
                }
            }
           
            
            // The dialog is cancellable and reports cancellation to onDialogCancel; both
            // calculation callbacks call closeDialog.
            if (true == noErrors)
            {
            	//Dialog对话框
                UIActivity.showDialog(CellRouteDriveAllRoute.this,
                        getResources().getString(R.string.closeAppTitle),
                        getResources().getString(R.string.searching_please_wait), true, true, onDialogCancel);
            }
            else
            {
                calculating = false;
            }
        }
    }


    /**
     * 更新路线信息
     * 
     */
    final void updateRouteInfo()
    {
       // Any exception is printed and swallowed, so a failed refresh leaves whatever was already
       // shown.
       try
       {
	        // A null detail leaves every view and the stored "drive_calc" value untouched.
	        routeInfo = RouteFacade.getRouteDetail(routeType);
	        if (routeInfo != null)
	        {
	        	VersionSettingsStore.putInt("drive_calc", routeType);
	        	//路线总时间
	            int dur = routeInfo.getDuration();
	            timeText.setText(DisplayUtil.formatTime(dur));
	        	//路线总距离
	            int dis = routeInfo.getCount();
	            distanceText.setText(DisplayUtil.formatDistance(dis));
	            strategyText.setText(routeInfo.getStartAddress());
	            strategyText.setTextSize(20);
	            feeText.setText(routeInfo.getEndAddress());
	            feeText.setTextSize(20);
	            
	            //设置背景显示
	            switch (routeType)
	            {
		            case 1:
		            routeShown[0] = true;
		            routeBgView1.setBackgroundColor(0xfff771ad);
		            route1Layout.setBackgroundColor(getResources().getColor(R.color.route_selector_colour));
		            route3Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            route2Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            routeOption4Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            break;
		           
		            case 2:
		            routeShown[1] = true;
		            routeBgView2.setBackgroundColor(0xff608aee);
		            route1Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            route3Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            route2Layout.setBackgroundColor(getResources().getColor(R.color.route_selector_colour));
		            routeOption4Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            break;
		           
		            case 3:
		            routeShown[2] = true;
		            routeBgView3.setBackgroundColor(0xffb54de6);
		            route1Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            route3Layout.setBackgroundColor(getResources().getColor(R.color.route_selector_colour));
		            route2Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            routeOption4Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            break;
		           
		            case 4:
		            routeShown[3] = true;
		            routeBgView4.setBackgroundColor(0xff24cb79);
		            route1Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            route3Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            route2Layout.setBackgroundColor(getResources().getColor(R.color.route_not_selector_colour));
		            routeOption4Layout.setBackgroundColor(getResources().getColor(R.color.route_selector_colour));
		            break;
	           
		            default: break;
	            }
	        }
       }
       catch (Exception e)
       {
    	   e.printStackTrace();
       }
    }

    @Override
    protected void dealLongDriveRCFail(int errorCode)
    {
        // A long-drive calculation failure does not keep this screen: after the toast it exits
        // back to CellMainActivity.
        showToast(R.string.routecalcfailed);
    	ExitToActivity(CellMainActivity.class);
    }

    @Override
    protected void dealRGCalcErro(int type, int errorCode)
    {
        // After the base handling the dialog is closed and calculating is released, so another
        // type can be requested.
        super.dealRGCalcErro(type, errorCode);
        closeDialog();
        showToastInThis(R.string.routecalcerror);
        calculating = false;
    }

    //计算路线成功
    @Override
    protected void dealRGCalcSuccess(int type, int errorCode)
    {
        super.dealRGCalcSuccess(type, errorCode);
        // The overlay is refreshed for pendingRouteType before routeType is overwritten, and
        // routeType is set before updateRouteInfo, syncNavigationState and updateBearing, which
        // all read it.
        RouteOverlayManager.refreshRoute(this, pendingRouteType, myLocationOverlay);
        closeDialog();
        routeType = pendingRouteType;

        //记录所有routeType
        if(!routeTypes.contains(routeType))
        {
        	routeTypes.add(routeType);
        }
       
        updateRouteInfo();
        syncNavigationState();
        updateBearing(routeType);
        // Released only after the redraw, so no new request starts during it.
        calculating = false;
    }

    @Override
    protected void dealRGRerouteSuccess(int routeType)
    {
        showToast(R.string.reroutesuccess);
    }

    //界面的Button更新
    @Override
    protected final void updateButtonLayout()
    {
        super.updateButtonLayout();
        // Every layout update also refreshes the route panel; onConfigurationChanged depends on
        // this to repaint after rotation.
        updateRouteInfo();
    }

    //动态改变横竖屏，判断布局
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        updateButtonLayout();
        super.onConfigurationChanged(newConfig);
    }

    //首次加载显示此画面
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_route_drive_all_route);
        //初始化界面
        initViews();

        RelativeLayout bottomLayout = (RelativeLayout)findViewById(R.id.allroute_bottom_rl);
        LinearLayout HisRouteLayout = (LinearLayout)findViewById(R.id.allroute_historyRoute_ll);
        
        //添加监听事件
        bottomLayout.setOnClickListener(onBottomClick);
        // The history row gets a fresh listener here, unlike the other rows, whose listeners are
        // built in the initializer.
        HisRouteLayout.setOnClickListener(new RouteHistoryClearListener(CellRouteDriveAllRoute.this));
        route1Layout.setOnClickListener(onRoute1Click);
        route3Layout.setOnClickListener(onRoute3Click);
        route2Layout.setOnClickListener(onRoute2Click);
        routeOption4Layout.setOnClickListener(onRoute4Click);
        LinearLayout sam_LeaveQ = (LinearLayout)findViewById(R.id.routeSameLeaveQ);
        LinearLayout reLocationConfirm = (LinearLayout)findViewById(R.id.RouteRelocationConfirm);
        sam_LeaveQ.setOnClickListener(onLayoutAClick);
        reLocationConfirm.setOnClickListener(onLayoutBClick);

        calculating = false;
        // The type defaults to 0 when the extra is missing, and it is recorded before its overlay
        // is refreshed, so cleanup will remove it.
        routeType = getIntent().getIntExtra("rcType", 0);
        if(!routeTypes.contains(routeType))  //不包含routeType
        {
        	routeTypes.add(routeType);
        }
        
        RouteOverlayManager.refreshRoute(this, routeType, myLocationOverlay);
        //起点终点
 	    startPoint = RouteEndpoints.getStart();
   	    endPoint = RouteEndpoints.getEnd();
        // One slot for each of the route types 1 to 4.
        routeShown  = new boolean[(4)];
        firstResume2 = true;
        mapView = (UIMapView)findViewById(R.id.mapview);
    }

    @Override
    protected void onDestroy()
    {
        try
        {
	        // Exceptions during overlay cleanup are printed so that super.onDestroy still runs.
	        for(int i=0;i<routeTypes.size();i++ )
			{
	        	RouteOverlayManager.hideLineOverlay(mapView, (Integer)routeTypes.get(i));
	        	RouteOverlayManager.removeLineOverlay((Integer)routeTypes.get(i));
			}
        }catch (Exception e)
        {
        	e.printStackTrace();
        }
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On back, overlays are removed and the list cleared before finish(),
        // so onDestroy finds nothing left to remove.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	//退出时清空路线Overlay
        	for(int i=0;i<routeTypes.size();i++ )
			{
	        	RouteOverlayManager.hideLineOverlay(mapView, (Integer)routeTypes.get(i));
	        	RouteOverlayManager.removeLineOverlay((Integer)routeTypes.get(i));
			}
        	//清空routeTypes
        	routeTypes.clear();
            FlagQueue.post(4096);
            finish();
        }
        // Back still passes to the superclass after finish() has been requested.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Following is enabled while this screen is paused and disabled again in onResume.
        if(myLocationOverlay != null)
        {
            myLocationOverlay.setFollowEnabled(true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(!firstResume2)
        {
            RouteSelection.setStart(RouteEndpoints.getStart());
        }
        if(myLocationOverlay != null)
        {
            myLocationOverlay.setFollowEnabled(false);
        }
        // The last known location is fed to the matching controller and ufoLocationManage, so the
        // marker is current on return.
        Location location = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
        if(location != null && ufoLocationManage != null)
        {
            // For providers other than the GPS and Baidu provider names, the stored bearing is
            // copied onto the location unless it is -1.
            if(!location.getProvider().equals(LocationService.gpsProvider) && !location.getProvider().equals(LocationService.baiduProvider))
            {
                if(-1 != ufoLocationManage.bearing)
                {
                    location.setBearing(ufoLocationManage.bearing);
                }
            }
            MatchingController.updateMatching(location);
            ufoLocationManage.updateLocation(location);
        }
        // Only on the first resume are the panel, overlay and map fit drawn from the onCreate
        // type; later changes come through dealRGCalcSuccess.
        if(firstResume2)
        {
            updateRouteInfo();
            updateBearing(routeType);
            syncNavigationState();
            firstResume2 = false;
        }
        // When the network is back and rerouteDialog is showing, the dialog is dismissed and
        // refreshRouteOverlay continues on to the guide screen.
        if(waitingForNetwork)
        {
            networkAvailable = DisplayUtil.isNetworkAvailable();
            if(networkAvailable && rerouteDialog != null && rerouteDialog.isShowing())
            {
                rerouteDialog.dismiss();
                rerouteDialog = null;
                refreshRouteOverlay();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if(hasFocus)
        {
            int i;
            // Probes types 1 through 4; if none is ready, i ends at 5 and the screen finishes. For
            // example, if only type 3 is ready, the loop breaks with i = 3 and the screen stays.
            for(i = 1; i <= 4; i++)
            {
                if(RouteFacade.isRouteReady(i))
                {
                    break;
                }
            }
            if(i > 4)
            {
                finish();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
