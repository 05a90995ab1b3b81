/*
 * Runs a demonstration of route guidance for the type passed as "rcType". onCreate builds the
 * views, starts guidance through RouteFacade and shows the route line and the traffic layer.
 * Guidance events arrive as handler messages in dealOsMsg, and each one refreshes one widget or
 * opens the wide map. The play/pause icon and the focus check follow RouteFacade's map mode, with
 * 2 treated as paused and 0 closing the screen. Back calls onActivityFinished, which ends
 * guidance. onDestroy detaches the traffic layer, lifts the forced matching stop and cancels any
 * arrival timer.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.model.AddressLabels;
import com.uu.engine.model.PlaceInfo;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.lib.uiactor.ICSimpleGuideActor;
import com.uu.lib.uiactor.RestInfoActor;
import com.uu.lib.uiactor.SAPASimpleGuideActor;
import com.uu.lib.uiactor.SimpleGuideActor;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.Timer;

/**
 * 导航展示引导画面
 * 
 */

public class CellRouteDriveRouteDemoGuide extends CellViewBase {

    private SimpleGuideActor simpleGuideActor;
    private SAPASimpleGuideActor sapaGuideActor;
    private ICSimpleGuideActor icGuideActor;
    private RestInfoActor restInfoActor;
    private TextView distanceText;
    private TextView roadNameText;
    private ImageButton backButton;
    TextView destinationText;
    ImageButton mapModeButton;
    /**
     * Read from "rcType" in onCreate; used to restart guidance after a reroute and passed on to
     * the wide map.
     */
    int routeType;
    /**
     * Must be set before initViews, which copies it into destinationText.
     */
    String routeTitle;
    private TextView turnIconView;
    private boolean firstLaunch = true;
    /**
     * Daemon timer created on arrival; a previous one is cancelled first, and onDestroy cancels
     * the last one.
     */
    private Timer arrivalTimer;

    private View.OnClickListener onRestInfoClick;
    private View.OnClickListener onBackClick;
    private View.OnClickListener onSpeedClick;
    private View.OnClickListener onMapModeClick;

    //初始化OnClick,然后调用
    {
    	// Built before onCreate runs; onCreate attaches them once initViews has found the views.
    	onRestInfoClick = new RouteDemoGuideNoopListener(this);
        onBackClick = new RouteDemoGuideStopListener(this);
        onSpeedClick = new RouteDemoSpeedListener(this);
        onMapModeClick = new RouteDemoPlayListener(this);
    }

    //根据导航类型，更新方向引导
    private void syncNavigationState()
    {
    	// Segment 1 shows the interchange guide with values, segment 2 shows it empty, and
    	// otherwise it is hidden; when both are valid, 1 wins because it is checked first.
    	if(RouteFacade.isSegmentValid(1))
    	{
    		icGuideActor.setVisibility(View.VISIBLE);
    		icGuideActor.refreshValue();
    	}
    	else if(RouteFacade.isSegmentValid(2))
    	{
    		icGuideActor.setVisibility(View.VISIBLE);
    		icGuideActor.showEmptyValue();
    	}
    	else
    	{
    		icGuideActor.setVisibility(View.GONE);
    	}
    	
    }
    
    //更新服务区引导显示
    private void refreshRouteOverlay()
    {
    	// Same pattern for the service-area guide: 3 shows the distance, 4 shows no data, and
    	// neither hides it.
    	if(RouteFacade.isSegmentValid(3))
    	{
    		sapaGuideActor.setVisibility(View.VISIBLE);
    		sapaGuideActor.refreshDistance();
    	}
    	else if(RouteFacade.isSegmentValid(4))
    	{
    		sapaGuideActor.setVisibility(View.VISIBLE);
    		sapaGuideActor.showNoData();
    	}
    	else
    	{
    		sapaGuideActor.setVisibility(View.GONE);
    	}
    }

    //初始化控件
    @Override
    protected final void initViews()
    {
        super.initViews();
        simpleGuideActor = (SimpleGuideActor)findViewById(R.id.demoguide_sga);  //引导
        sapaGuideActor = (SAPASimpleGuideActor)findViewById(R.id.demoguide_sapa_sga);  //服务区显示
        icGuideActor = (ICSimpleGuideActor)findViewById(R.id.demoguide_ic_guide);  //主路和辅路的方向引导
        restInfoActor = (RestInfoActor)findViewById(R.id.demoguide_rest_info_actor);  //休息地信息
        distanceText = (TextView)findViewById(R.id.demoguide_distence);  //距离显示
        roadNameText = (TextView)findViewById(R.id.demoguide_label);  //路名显示
        backButton = (ImageButton)findViewById(R.id.demoguide_stop);
        destinationText = (TextView)findViewById(R.id.demoguide_speed);
        destinationText.setText(routeTitle);
        mapModeButton = (ImageButton)findViewById(R.id.demoguide_play);
        // Map mode 2 shows the play icon; every other mode shows the pause icon.
        if(2 == RouteFacade.getMapMode())  //暂停中
        {
        	mapModeButton.setImageResource(R.drawable.navi_play_badge_playbtn_bg);
        }
        else
        {
        	mapModeButton.setImageResource(R.drawable.navi_play_badge_pausebtn_bg);
        }
        turnIconView = (TextView)findViewById(R.id.demoguide_arrow);
        RelativeLayout.LayoutParams scaleParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        scaleParams.leftMargin = DisplayUtil.dpToPx(this, 2);
        scaleParams.rightMargin = DisplayUtil.dpToPx(this, 2);
        scaleParams.bottomMargin = DisplayUtil.dpToPx(this, 59);
        if(viewScaleActor != null)
        {
            viewScaleActor.setLayoutParams(scaleParams);
        }
        mapView.setKeepCentered(false);
        // The map draws myLocationOverlay, whose guide line and follow state are switched in
        // onResume and onPause.
        mapView.setMyLocationOverlay(myLocationOverlay);
    }

    @Override
    protected final void ensureCenterPoint()
    {
        // Fixed scale, modes set to 1 and location following off are all set before the base
        // method runs, so it sees these values.
        mapScale = initialOffset;
        upwordMode = 1;
        centerMode = 1;
        followMyLocation = false;
        super.ensureCenterPoint();
    }

    //处理导航到达
    @Override
    protected void dealDriveArrival()
    {
        // After the base handling the mode button is disabled and both highway guides hidden;
        // RouteGuideRefreshTask then runs once after 6000 ms on a daemon thread.
        super.dealDriveArrival();
        mapModeButton.setClickable(false);  //不可点
        icGuideActor.setVisibility(View.GONE);
        sapaGuideActor.setVisibility(View.GONE);
        if (arrivalTimer != null)
            arrivalTimer.cancel();
        arrivalTimer = new Timer(true);
        arrivalTimer.schedule(new RouteGuideRefreshTask(this), 6000L);  //6秒后执行
    }


    //Handler 消息处理
    @Override
    protected void dealOsMsg(Message message)
    {
      // A null message is ignored; any code not listed falls to the base handler through default.
      if (message != null)
      	switch (message.what)
      	{
      		default: super.dealOsMsg(message); break;  //Handler默认
      		
      		case 16660:   //服务区消息 更新服务区引导显示
      	    	refreshRouteOverlay();
      		break;

      		case 16652:  //更新简单引导显示
      			// Re-enables the mode button that dealDriveArrival disabled.
      			mapModeButton.setClickable(true);
      			simpleGuideActor.refresh();
      	    break;

      		case 17159:  //显示宽地图消息
      			//显示宽地图
      			Intent intent = new Intent(this, CellBroaderMap.class);
      			// The wide map receives the route type and a flag marking that it was opened from
      			// this demo.
      			intent.putExtra("rcType", CellRouteDriveRouteDemoGuide.this.routeType);
      			intent.putExtra("isFromDemoGuide", true);
      			CellRouteDriveRouteDemoGuide.this.startActivity(intent);
      			CellRouteDriveRouteDemoGuide.this.overridePendingTransition( android.R.anim.slide_in_left, android.R.anim.fade_out );
      		break;

      		case 16659: syncNavigationState();  //ic高速主辅路显示
      		break;

    		case 16654: //路名和距离显示
    			AddressLabels addressLabels = RouteFacade.getRoadPosition();
    			if (addressLabels != null )
    			{
    				// Labels are applied only when both strings are non-empty, and each view is
    				// rewritten only when its text differs.
    				if ((!"".equals(addressLabels.getPrimary())) && (!"".equals(addressLabels.getSecondary())))
    				{
    					if (!addressLabels.getPrimary().equals(this.roadNameText.getText().toString()))
    					{
    						this.roadNameText.setText(addressLabels.getPrimary());
    						this.roadNameText.setTextSize(20.0F);
    					}
    					if (!addressLabels.getSecondary().equals(this.distanceText.getText().toString()))
    					{
    						this.distanceText.setText(addressLabels.getSecondary());
    						this.distanceText.setTextSize(20.0F);
    					}
    				}
    			}
    		break;
    		
    		case 16666:  //休息地消息 更新休息地信息
    			this.restInfoActor.refreshRestInfo();
    		break;
    		
      }
    }

    @Override
    protected void dealRGRerouteFail(int type)
    {
      super.dealRGRerouteFail(type);
      ExitToActivity(CellMainActivity.class);  //退回MAIN画面
    }

    @Override
    protected void dealRGRerouteSuccess(int type)
    {
      // The map mode is saved before guidance restarts for routeType, and pause is reapplied if it
      // was 2, so a paused demo stays paused after a reroute.
      showToast(R.string.reroutesuccess);
      int mapMode = RouteFacade.getMapMode();
      RouteFacade.finishGuidance();
      RouteFacade.startGuidance(this.routeType);
      if (mapMode == 2)
      	RouteFacade.pauseGuidance();
    }

    /**
     * Overridden with no body, so no center refresh is done on this screen.
     */
    @Override
    protected final void onCenterRefresh()
    {
    }

    @Override
    public final void onRefreshRequested()
    {
      super.onRefreshRequested();
      // With no pending place, the icon is hidden at the end.
      PlaceInfo placeInfo = RouteFacade.getPendingListener();
      if (placeInfo != null)
      {
      	// Shown first and hidden again by the default branch for unlisted counts.
      	this.turnIconView.setVisibility(View.VISIBLE);
      	// The count picks the drawable: 0 user-add, 1–3 signal lamp, 4–6 speed limit with the
      	// radius as text, 7–8 flow-speed, 11/13/15 regular. For example, count 5 with radius 60
      	// shows the limit background with the text "60".
      	switch (placeInfo.getCount())
      	{
	        default: this.turnIconView.setVisibility(View.GONE);
	        break;
	        
	        case 7:
	        case 8:
	        this.turnIconView.setBackgroundResource(R.drawable.eeye_flow_test_speed);
	        this.turnIconView.setText("");
	        break;
	        
	        case 11:
	        case 13:
	        case 15:
	        this.turnIconView.setBackgroundResource(R.drawable.eeye_regular);
	        this.turnIconView.setText("");
	        break;
	        
	        case 4: 
	        case 5:
	        case 6:
	        this.turnIconView.setBackgroundResource(R.drawable.limit_speed_bg);
	        this.turnIconView.setText(String.valueOf(placeInfo.getRadius()));
	        break;
	        
	        case 1: 
	        case 2:
	        case 3:
	        this.turnIconView.setBackgroundResource(R.drawable.traffic_signal_lamp);
	        this.turnIconView.setText("");
	        break;
	        
	        case 0:
	        this.turnIconView.setBackgroundResource(R.drawable.eeye_user_add);
	        this.turnIconView.setText("");
	        break;
      	}
        return;
      }
      this.turnIconView.setVisibility(View.GONE);
    }

    @Override
    protected final void updateButtonLayout()
    {
      super.updateButtonLayout();
    }

    //模式为展示模式
    @Override
    protected final int resolveMode()
    {
      // Sets the status text as a side effect every time the mode is resolved.
      this.statusText.setText(getResources().getString(R.string.status_demo));
      return 5;
    }

    @Override
    protected void onActivityFinished()
    {
      super.onActivityFinished();
      // Guidance is finished after the base handling; back reaches this through onKeyDown.
      RouteFacade.finishGuidance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
      super.updateButtonLayout();
      super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_route_drive_demo_guide);
        // routeType and routeTitle are read before initViews, which uses the title.
        routeType = getIntent().getIntExtra("rcType", 0);  //获取intent中的数据
        routeTitle = getResources().getString(R.string.route_demo);
        initViews();
        restInfoActor.setOnClickListener(onRestInfoClick);
        backButton.setOnClickListener(onBackClick);
        destinationText.setOnClickListener(onSpeedClick);
        mapModeButton.setOnClickListener(onMapModeClick);
        // Guidance starts only after all listeners are attached, and the line and traffic overlays
        // are added after that.
        RouteFacade.startGuidance(routeType);  //开始导航
        int type = routeType;
        RouteOverlayManager.showLineOverlay(mapView, type);  //展示路线
        RouteOverlayManager.attachTrafficLayer(this, mapView);  //交通层加载进来
    }

    @Override
    protected void onDestroy()
    {
    	//导航结束时 取消交通层显示
	    RouteOverlayManager.detachTrafficLayer(mapView);
	    // Lifts the forced matching stop that onResume sets.
	    MatchingController.setForceStop(false);
	    if (arrivalTimer != null)
	        arrivalTimer.cancel();
	    super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
      if (keyCode == KeyEvent.KEYCODE_BACK)
        onActivityFinished();
      return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
      super.onPause();
      // The forced stop is lifted while paused and set again in onResume, so it applies only while
      // this screen is in front.
      MatchingController.setForceStop(false);
      if (this.myLocationOverlay != null)
        this.myLocationOverlay.hideGuideLine();
      if (this.myLocationOverlay != null)
        this.myLocationOverlay.setFollowEnabled(true);
    }

    @Override
    protected void onResume()
    {
      super.onResume();

      if (this.myLocationOverlay != null)
      {
        // The guide line points at the destination of RouteFacade's current route; it is shown
        // again at the end of onResume.
        this.myLocationOverlay.showGuideLine(new GeoPoint(RouteFacade.getCurrentRoute().getDestination()));
      }
      MatchingController.setForceStop(true);
      this.simpleGuideActor.refresh();
      this.restInfoActor.refreshRestInfo();
      AddressLabels addressLabels = RouteFacade.getRoadPosition();
      // The road labels and the interchange, service-area and place-icon refreshes run only when
      // both labels are non-empty.
      if ((addressLabels != null) && (!"".equals(addressLabels.getPrimary())) && (!"".equals(addressLabels.getSecondary())))
      {
        this.roadNameText.setText(addressLabels.getPrimary());
        this.roadNameText.setTextSize(20.0F);
        this.distanceText.setText(addressLabels.getSecondary());
        this.distanceText.setTextSize(20.0F);
        syncNavigationState();
        refreshRouteOverlay();
        onRefreshRequested();
      }
      if (this.myLocationOverlay != null)
      {
        this.myLocationOverlay.setFollowEnabled(false);
        this.myLocationOverlay.showGuideLine(new GeoPoint(RouteFacade.getCurrentRoute().getDestination()));
      }
    }

    @Override
    protected void onStart()
    {
      super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
      if (hasFocus)
      {
        // Map mode 0 on regaining focus closes the screen.
        if (RouteFacade.getMapMode() == 0)
        {
          finish();
        }
      }
      super.onWindowFocusChanged(hasFocus);
    }
}
