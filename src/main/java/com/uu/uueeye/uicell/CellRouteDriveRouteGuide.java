/*
 * Runs the turn-by-turn drive guidance screen: it starts guidance for the route type passed in the
 * intent, attaches the navigation layer to the map, and keeps the road name, distance, rest,
 * speed, SAPA, IC and traffic-badge panels current. Engine events come in through dealOsMsg and
 * the reroute and arrival callbacks, and each refreshes only the panel it concerns.
 * refreshRouteOverlay lays the panels out for the current orientation and rebinds the two toolbar
 * buttons, so it must run before updateFollowButton or syncNavigationState touch them.
 * isNormalMode and routeActive together decide whether the map follows the vehicle or can be
 * dragged, picked and long-pressed.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.maps.animation.element.ScaleElement;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.alert.GuidanceController;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.model.AddressLabels;
import com.uu.engine.model.PlaceInfo;
import com.uu.engine.signal.FlagQueue;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.uiactor.ICSimpleGuideActor;
import com.uu.lib.uiactor.MapSettingsDialog;
import com.uu.lib.uiactor.RestInfoActor;
import com.uu.lib.uiactor.SAPASimpleGuideActor;
import com.uu.lib.uiactor.SimpleGuideActor;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EnabledFlag;
import com.uu.uueeye.state.GuideTipSettings;
import com.uu.uueeye.state.MapModeFlag;
import com.uu.uueeye.state.MapState;
import com.uu.uueeye.state.RouteEndpoints;
import com.uu.uueeye.state.RouteModeState;
import com.uu.uueeye.state.ScreenMetrics;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.ArrayList;

public class CellRouteDriveRouteGuide extends CellViewBase {
    /**
     * Static, so it is shared by every instance of this screen; updateButtonLayout swaps in a new
     * dialog when this one is showing.
     */
    private static ShareDialog popupDialog;
    private SAPASimpleGuideActor sapaGuideActor;
    private TextView secondInfoText;
    private TextView firstInfoText;
    /**
     * Rebound by refreshRouteOverlay to the landscape or portrait stop button; its image reflects
     * routeActive.
     */
    ImageButton toggleButton;
    /**
     * Rebound by refreshRouteOverlay to the landscape or portrait follow button; its image
     * reflects isNormalMode.
     */
    private ImageButton followButton;
    private TextView trafficBadgeView;
    private LinearLayout speedBoardLayout;
    private TextView speedText;
    RouteGuideExitDialog guideDialog;
    private int routeType;
    /**
     * When true in normal mode, syncNavigationState and onConfigurationChanged post flag 16384,
     * and the toggle button shows the navigate image.
     */
    boolean routeActive;
    MapSettingsDialog infoDialog;
    /**
     * True means the map does not accept slipping or picks; onStart sets it false when MapState
     * reports ready or dirty.
     */
    boolean isNormalMode = true;
    private RestInfoActor restInfoActor;
    private SimpleGuideActor simpleGuideActor;
    private ICSimpleGuideActor icGuideActor;
    /**
     * Starts true and is overwritten in onCreate only when the guide tip settings allow the tip,
     * so the exit dialog shows only when the stored value is false.
     */
    private boolean guideTipShown = true;
    double defaultScale = initialOffset;
    int displayMode = 1;
    
    private View.OnClickListener toolbarClickListener = new RouteGuideDialogListener(this);
    private View.OnClickListener settingsClickListener = new RouteGuideProgressListener(this);
    private View.OnClickListener modeClickListener = new RouteGuideMapModeListener(this);
    private View.OnClickListener followClickListener = new RouteGuideToggleListener(this);

    /**
     * 刷新道路名称和距离信息
     */
    private void refreshRouteInfo() {
        // Refreshes the simple guide and rest panels before the road-label check, so they still
        // update when the labels are missing.
        simpleGuideActor.refresh();
        restInfoActor.refreshRestInfo();

        AddressLabels _al = RouteFacade.getRoadPosition();
        // A null label or an empty primary or secondary string returns early, which also skips the
        // IC, SAPA, speed board and traffic badge refreshes below.
        if ((_al == null) || "".equals(_al.getPrimary())
                || "".equals(_al.getSecondary())) {
            return;
        }

        firstInfoText.setText(_al.getPrimary());
        firstInfoText.setTextSize(20F);
        secondInfoText.setText(_al.getSecondary());
        secondInfoText.setTextSize(20F);
        // IC and SAPA panels are refreshed only after the road labels have been written.
        CellRouteDriveRouteGuide.this.refreshIcGuide();
        CellRouteDriveRouteGuide.this.refreshSapaGuide();
        updateSpeedBoardInfo();
        onRefreshRequested();
    }

    private void refreshIcGuide() {
    	// Segment 1 shows the IC panel with live values, segment 2 shows it with empty values, and
    	// any other state hides it.
    	if (RouteFacade.isSegmentValid(1)) {
    		icGuideActor.setVisibility(View.VISIBLE);
    		icGuideActor.refreshValue();
    	} else if (RouteFacade.isSegmentValid(2)) {
   			icGuideActor.setVisibility(View.VISIBLE);
    		icGuideActor.showEmptyValue();
    	} else {
    		icGuideActor.setVisibility(View.GONE);
    	}
    }
    
    private void refreshSapaGuide() {
        // Same three-way choice as the IC panel: segment 3 shows distances, segment 4 shows the
        // no-data state, and otherwise the panel is gone.
        if (RouteFacade.isSegmentValid(3)) {
        	sapaGuideActor.setVisibility(View.VISIBLE);
        	sapaGuideActor.refreshDistance();
        } else if (RouteFacade.isSegmentValid(4)) {
            sapaGuideActor.setVisibility(View.VISIBLE);
            sapaGuideActor.showNoData();
        } else {
        	sapaGuideActor.setVisibility(View.GONE);
        }
    }

	private void initMapView() {
		// Called from onCreate and again after a successful reroute, once the old route layer has
		// been detached.
		RouteOverlayManager.attachNaviLayer(this, mapView);
	}

    /**
     * 设置地图拖动状态
     */
    private void updateMapSlipping() {
    	// 当处于追踪模式时，禁用地图拖动
		if (isNormalMode) {
			// In normal mode the map cannot be dragged, and in the other mode dragging is enabled.
			mapView.isSupportMapSlipping(false);
		} else {
			mapView.isSupportMapSlipping(true);
		}
    }
    
    /**
     * 切换是否跟随
     */
    final void syncNavigationState() {
    	// The button image and drag state are updated first, so both are current even when the
    	// branches below change the map's pick flags.
    	updateFollowButton();
        updateMapSlipping();

        if (isNormalMode) {
            // With an active route the engine is notified by flag; without one, a map that is
            // still following the user is switched out of follow mode through toggleCenterMode.
            if (routeActive) {
            	FlagQueue.post(16384);
            } else {
            	if (this.followMyLocation) {
            		this.toggleCenterMode();
            	}
            }
            // Normal mode clears any popup, redraws, stops keeping the map centred and turns off
            // all three pick modes so taps cannot open map details.
            mapView.setPopupOverlay(null);
            mapView.requestRender();
            mapView.setKeepCentered(false);
            mapView.isMapLayerPickUp(false);
            mapView.isMapPickUp(false);
            mapView.isMapLongPressPickUp(false);
        } else {
        	// The other mode reverses every flag that normal mode sets, except that the popup is
        	// left as it is.
        	mapView.setKeepCentered(true);
        	mapView.isMapLayerPickUp(true);
        	mapView.isMapPickUp(true);
        	mapView.isMapLongPressPickUp(true);
        }
    }

    private void refreshRouteOverlay() {
        LinearLayout horLay = (LinearLayout) findViewById(R.id.RelativeLayoutHor);

        LinearLayout verLay = (LinearLayout) findViewById(R.id.RelativeLayoutVer);

        // Only landscape and portrait are handled, so under any other orientation value the button
        // fields keep their previous bindings.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // In landscape the centre panel is pushed 45dp from the right and 40dp from the top,
            // leaving room for the side column of boards.
            param.rightMargin = DisplayUtil.dpToPx(this, 45);
            param.topMargin = DisplayUtil.dpToPx(this, 40);
            this.viewCentreActor.setPanelParams(param);
            horLay.setVisibility(View.VISIBLE);
            horLay.setBackgroundResource(R.color.route_guide_info_bg);
            verLay.setVisibility(View.GONE);

            // The landscape stop and follow buttons replace any portrait bindings, so later image
            // updates go to the visible layout.
            toggleButton = (ImageButton) findViewById(R.id.toggle_btn_hor_stop);
            followButton = (ImageButton) findViewById(R.id.toggle_btn_hor);

            // 定义内容布局参数，它决定它的子控件所定位的地方
            RelativeLayout.LayoutParams restInfoParam = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            restInfoParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            restInfoParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Every board in the right column gets the same 45dp right margin so that they line up
            // vertically.
            restInfoParam.rightMargin = DisplayUtil.dpToPx(this, 45);
            restInfoParam.topMargin = DisplayUtil.dpToPx(this, 0);

            if (restInfoActor != null) {
                restInfoActor.setLayoutParams(restInfoParam);
            }

            // The speed board is one pixel wider and the SAPA and IC boards one pixel narrower
            // than 106dp; for example, if 106dp converts to 159px the widths are 160px and 158px.
            int boardWidth = DisplayUtil.dpToPx(this, 106);
            RelativeLayout.LayoutParams speedBoardParam = new RelativeLayout.LayoutParams(
            		boardWidth + 1, LayoutParams.WRAP_CONTENT);

            speedBoardParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Boards stack top to bottom as rest info, speed, SAPA and IC, each placed BELOW the
            // previous one with a -2dp top margin so that the edges overlap.
            speedBoardParam.addRule(RelativeLayout.BELOW, R.id.rest_info_hor);
            speedBoardParam.rightMargin = DisplayUtil.dpToPx(this, 45);
            speedBoardParam.topMargin = DisplayUtil.dpToPx(this, -2);

            if (speedBoardLayout != null) {
                speedBoardLayout.setLayoutParams(speedBoardParam);
            }

            RelativeLayout.LayoutParams sapaGuideParam = new RelativeLayout.LayoutParams(
            		boardWidth - 1, LayoutParams.WRAP_CONTENT);

            sapaGuideParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            sapaGuideParam.addRule(RelativeLayout.BELOW, R.id.speed_info_hor);
            sapaGuideParam.rightMargin = DisplayUtil.dpToPx(this, 45);
            sapaGuideParam.topMargin = DisplayUtil.dpToPx(this, -2);

            if (sapaGuideActor != null) {
                sapaGuideActor.setLayoutParams(sapaGuideParam);
            }
            
            RelativeLayout.LayoutParams icGuideParam = new RelativeLayout.LayoutParams(
            		boardWidth - 1, LayoutParams.WRAP_CONTENT);

            icGuideParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            icGuideParam.addRule(RelativeLayout.BELOW, R.id.sapa_guide_info_hor);
            icGuideParam.rightMargin = DisplayUtil.dpToPx(this, 45);
            icGuideParam.topMargin = DisplayUtil.dpToPx(this, -2);

            if (icGuideActor != null) {
                icGuideActor.setLayoutParams(icGuideParam);
            }

            RelativeLayout.LayoutParams simpleGuideParam = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            simpleGuideParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            simpleGuideParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

            simpleGuideParam.leftMargin = DisplayUtil.dpToPx(this, 0);
            simpleGuideParam.topMargin = DisplayUtil.dpToPx(this, 0);

            if (simpleGuideActor != null) {
                simpleGuideActor.setLayoutParams(simpleGuideParam);
            }

            // The top info bar is 45dp high in both orientations; in portrait the same height is
            // used as the top margin of the guide and rest panels so that they sit under the bar.
            int Topheight = DisplayUtil.dpToPx(this, 45);

            // 定义控件布局参数，它决定它的子控件所定位的地方
            RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Topheight);
            // 使它完全占据父容器横向 ，使其最左上角的位置与父容器一样
            layParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // In landscape the top bar stretches between the simple guide panel on the left and
            // the rest panel on the right.
            layParam.addRule(RelativeLayout.RIGHT_OF, R.id.disact_hor);
            layParam.addRule(RelativeLayout.LEFT_OF, R.id.rest_info_hor);
            // 控件的边框大小
            layParam.leftMargin = 0;
            layParam.rightMargin = 0;
            layParam.topMargin = 0;
            LinearLayout layTop = (LinearLayout) findViewById(R.id.ll_navi_top_info_hor);
            if (layTop != null)
                layTop.setLayoutParams(layParam);

            // 比例尺
            RelativeLayout.LayoutParams layoutScale = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutScale.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutScale.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Landscape keeps the scale 50dp clear of the right edge, while portrait uses 5dp on
            // the right and lifts it 50dp from the bottom.
            layoutScale.rightMargin = DisplayUtil.dpToPx(this, 50);
            layoutScale.leftMargin = DisplayUtil.dpToPx(this, 5);
            if (viewScaleActor != null) {
                viewScaleActor.setLayoutParams(layoutScale);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Portrait resets the centre panel margins that landscape set, because the same panel
            // object is reused across rotations.
            param.rightMargin = 0;
            param.topMargin = 0;
            this.viewCentreActor.setPanelParams(param);
            horLay.setVisibility(View.GONE);
            verLay.setVisibility(View.VISIBLE);
            verLay.setBackgroundResource(R.color.route_guide_info_bg);

            toggleButton = (ImageButton) findViewById(R.id.toggle_btn_ver_stop);
            followButton = (ImageButton) findViewById(R.id.toggle_btn_ver);

            int Topheight = DisplayUtil.dpToPx(this, 45);

            // 定义控件布局参数，它决定它的子控件所定位的地方
            RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Topheight);
            // 使它完全占据父容器横向 ，使其最左上角的位置与父容器一样
            layParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            layParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // 控件的边框大小
            layParam.leftMargin = DisplayUtil.dpToPx(this, 0);
            layParam.topMargin = DisplayUtil.dpToPx(this, 0);
            // Portrait also looks up the top bar under its landscape id, so the same view is
            // reused in both orientations.
            LinearLayout layTop = (LinearLayout) findViewById(R.id.ll_navi_top_info_hor);
            if (layTop != null)
                layTop.setLayoutParams(layParam);

            RelativeLayout.LayoutParams simpguideaParam = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            simpguideaParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            simpguideaParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            simpguideaParam.topMargin = Topheight;

            if (simpleGuideActor != null) {
                simpleGuideActor.setLayoutParams(simpguideaParam);
            }

            RelativeLayout.LayoutParams restinforParam = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            restinforParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            restinforParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // 控件的边框大小
            restinforParam.topMargin = Topheight;

            if (restInfoActor != null) {
                restInfoActor.setLayoutParams(restinforParam);
            }

            int boardWidth = DisplayUtil.dpToPx(this, 106);
            RelativeLayout.LayoutParams speedBoardParam = new RelativeLayout.LayoutParams(
            		boardWidth + 1, LayoutParams.WRAP_CONTENT);

            speedBoardParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // In portrait the speed board is still placed below the rest panel, which now sits
            // 45dp down under the top bar.
            speedBoardParam.addRule(RelativeLayout.BELOW, R.id.rest_info_hor);
            speedBoardParam.topMargin = DisplayUtil.dpToPx(this, -2);

            if (speedBoardLayout != null) {
                speedBoardLayout.setLayoutParams(speedBoardParam);
            }

            RelativeLayout.LayoutParams sapaGuideParam = new RelativeLayout.LayoutParams(
            		boardWidth - 1, LayoutParams.WRAP_CONTENT);

            sapaGuideParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            sapaGuideParam.addRule(RelativeLayout.BELOW, R.id.speed_info_hor);
            sapaGuideParam.topMargin = DisplayUtil.dpToPx(this, -2);
            if (sapaGuideActor != null) {
                sapaGuideActor.setLayoutParams(sapaGuideParam);
            }
            
            RelativeLayout.LayoutParams icGuideParam = new RelativeLayout.LayoutParams(
            		boardWidth - 1, LayoutParams.WRAP_CONTENT);

            icGuideParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            icGuideParam.addRule(RelativeLayout.BELOW, R.id.sapa_guide_info_hor);
            icGuideParam.topMargin = DisplayUtil.dpToPx(this, -2);
            if (icGuideActor != null) {
                icGuideActor.setLayoutParams(icGuideParam);
            }

            RelativeLayout.LayoutParams layoutScale = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutScale.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutScale.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutScale.rightMargin = DisplayUtil.dpToPx(this, 5);
            layoutScale.bottomMargin = DisplayUtil.dpToPx(this, 50);
            if (viewScaleActor != null) {
                viewScaleActor.setLayoutParams(layoutScale);
            }
        }

        // The stop button image tracks routeActive and is set after the orientation branch,
        // because that branch has just rebound toggleButton.
        if (routeActive) {
            toggleButton.setImageResource(R.drawable.navigate_button);
        } else {
            toggleButton.setImageResource(R.drawable.stop_guide_button);
        }

        // Called again here because followButton may now point to a different view than before the
        // relayout.
        updateFollowButton();
    }

    private void updateFollowButton() {
        // 根据是否在跟随图标的状态进行跟随图标的设定
        if (isNormalMode) {
            // Normal mode shows the plain track icon and the other mode shows the selected
            // variant.
            followButton.setImageResource(R.drawable.btn_title_track_advide);
        } else {
            followButton.setImageResource(R.drawable.btn_title_track_advide_selected);
        }
    }

	@Override
	protected final PopupOverlay buildOverlay(VideoInfo info) {
		// Builds the popup at a GeoPoint whose first argument is info.getHeight() and whose second
		// is info.getWidth(), at info's level, and labels it with the title.
		return PopupBuilder.create(
				this, 
				new GeoPoint(info.getHeight(), info.getWidth()), 
				info.getLevel(), 
				popupCallback).addIconText(info.getTitle()).build();
	}

	@Override
	protected final void initViews() {
		// The views must be looked up before refreshRouteOverlay, because it reads these fields
		// and skips any panel that is still null.
		super.initViews();

		this.simpleGuideActor = ((SimpleGuideActor) findViewById(R.id.disact_hor));

		this.sapaGuideActor = ((SAPASimpleGuideActor) findViewById(R.id.sapa_guide_info_hor));
		this.icGuideActor = ((ICSimpleGuideActor) findViewById(R.id.ic_guide_info_hor));
		this.restInfoActor = ((RestInfoActor) findViewById(R.id.rest_info_hor));

		this.secondInfoText = ((TextView) findViewById(R.id.routedistance));

		this.firstInfoText = ((TextView) findViewById(R.id.roadname));

		this.trafficBadgeView = ((TextView) findViewById(R.id.congestion_info_badge));

		this.speedBoardLayout = (LinearLayout) findViewById(R.id.speed_info_hor);
		this.speedText = ((TextView) findViewById(R.id.speed_info_text));

		// Must run before the follow button lines below, because it is the only place followButton
		// is assigned.
		this.refreshRouteOverlay();
		
		followButton.setVisibility(View.VISIBLE);
		followButton.setEnabled(true);
		
		syncNavigationState();
		// Forces keep-centred off after syncNavigationState, which sets it on when the screen
		// starts outside normal mode.
		mapView.setKeepCentered(false);
	}

	@Override
	protected final void setOrientation(int value) {
		if (this.mapView != null) {
			if (Configuration.ORIENTATION_LANDSCAPE == value) {
				// Landscape shifts the map target by half of 40dp; for example, at density 2 that
				// is 80px / 2 = 40px.
				mapView.setTargetOffsetY(DisplayUtil.dpToPx(this, 40) / 2);
			} else {
				mapView.setTargetOffsetY(0);
			}
		}
		super.setOrientation(value);
	}

	/**
	 * 设置起终点
	 */
	@Override
	protected final void openPoiDetail(VideoInfo info) {
		// Selecting a POI detail on this screen sets it as a start or destination point instead of
		// opening a detail view.
		this.setStartOrDestPoint2(info);
	}    
	
	@Override
	protected final void ensureCenterPoint() {
		// Resets the scale to initialOffset and sets both upword and centre modes to 1 with
		// following off, before the base class resolves the centre point.
		this.mapScale = this.initialOffset;
		this.upwordMode = 1;
        this.centerMode = 1;
        this.followMyLocation = false;	
		super.ensureCenterPoint();
	}

	@Override
	protected final void onOverlayRefreshRequested() {
        if (this.mapView != null) {
            // Each overlay refresh path passes its own code to scheduleUpdate: 12 here, 13 after
            // init, and 9, 10 and 11 from the cloud callbacks.
            TrafficOverlays.scheduleUpdate(this, this.mapView, 12);
        }
	}

	@Override
	protected void dealDriveArrival() {
		super.dealDriveArrival();
        // On arrival both route endpoints are cleared before returning to the main activity, so
        // the next route starts without them.
        RouteEndpoints.clearAll();
        this.ExitToActivity(CellMainActivity.class);		
	}

	@Override
	protected void dealFeedBackGetData(ArrayList feedBacks) {
		super.dealFeedBackGetData(feedBacks);
        this.UIPostMe(1551);
	}

    @Override
    protected void dealOsMsg(Message message) {
        // A null message is ignored without reaching the base handler.
        if (message == null) {
            return;
        }
        switch (message.what) {
    	case 16652:
            this.simpleGuideActor.refresh();
    		break;
		case 16654:
            AddressLabels _al = RouteFacade.getRoadPosition();
            // Same empty-label rule as refreshRouteInfo, but only the two text views are touched.
            if ((_al == null) || "".equals(_al.getPrimary()) || "".equals(_al.getSecondary())) {
                break;
            }

            // Each text is rewritten only when it differs from what is shown, so repeated position
            // events with the same road do not reset the text or its size.
            if (!_al.getPrimary().equals(
            		firstInfoText.getText().toString())) {
            	firstInfoText.setText(_al.getPrimary());
            	firstInfoText.setTextSize(20F);
            }

            if (!_al.getSecondary().equals(
            		secondInfoText.getText().toString())) {
            	secondInfoText.setText(_al.getSecondary());
            	secondInfoText.setTextSize(20F);
            }
            break;
		case 16666:
            this.restInfoActor.refreshRestInfo();
			break;
		case 16660:
            this.refreshSapaGuide();
			break;
		case 16659:
			this.refreshIcGuide();
			break;
		case 16665:
            // Only arg1 == 0 with an active route fits the view to the route; the map state, scale
            // and render calls below still run when the location or route rectangle is missing.
            if (message.arg1 == 0 && this.routeActive) {
                if (this.myLocationOverlay.getMyLocation() != null) {
                    GeoRect rect = RouteFacade.getViewRect();
                    if (rect != null) {
                        int left = rect.getPointLB().getLongitude();
                        int bottom = rect.getPointLB().getLatitude();
                        int right = rect.getPointRT().getLongitude();
                        int top = rect.getPointRT().getLatitude();

                        // 计算定位点的最小矩形
                        if (left > this.myLocationOverlay.getMyLocation().longitude) {
                            left = this.myLocationOverlay.getMyLocation().longitude;
                        }
                        if (bottom > this.myLocationOverlay.getMyLocation().latitude) {
                            bottom = this.myLocationOverlay.getMyLocation().latitude;
                        }
                        if (right < this.myLocationOverlay.getMyLocation().longitude) {
                            right = this.myLocationOverlay.getMyLocation().longitude;
                        }
                        if (top < this.myLocationOverlay.getMyLocation().latitude) {
                            top = this.myLocationOverlay.getMyLocation().latitude;
                        }

                        GeoPoint _leftbottom = new GeoPoint(bottom, left);
                        GeoPoint _topright = new GeoPoint(top, right);
                        GeoRect geoRect = new GeoRect(_leftbottom, _topright);
                        WindowManager manager = this.getWindowManager();
                        Display display = manager.getDefaultDisplay();
                        int w = display.getWidth();
                        int h = display.getHeight();

                        // 获取顶栏及底栏的高度，以便计算出显示路线时的比例。
                        int offHeight = w < h ? DisplayUtil.dpToPx(this, 90) : DisplayUtil.dpToPx(this, 45);
                        // 计算适合的比例尺等级，并将比例尺等级转换成比例尺大小（整型）
                        int scale = (int) SolvevelManager.getScale((int) SolvevelManager.getZoomLevelByScale(
                                mapView.getZoomlevelByGeoRect(geoRect, w, h - offHeight)));

                        // The sum is done in long because two large coordinates can overflow int;
                        // for example, 2000000000 + 2100000000 as long gives the centre
                        // 2050000000.
                        int _centerX = (int) (((long) left + (long) right) / 2);
                        int _centerY = (int) (((long) top + (long) bottom) / 2);

                        this.mapScale = scale;
                        // Stops any running scale animation so that it cannot override the new
                        // scale set just above.
                        mapView.stopAnimation(ScaleElement.class);
                        this.centerMode = 0;
                        this.upwordMode = 0;

                        this.centerPoint = new GeoPoint(_centerY, _centerX);

                        // Follow is switched on with centre and upword modes at 0 and the saved
                        // centre mode set to -1, so the map shows the fitted rectangle instead of
                        // the vehicle.
                        this.savedCenterMode = -1;
                        this.followMyLocation = true;
                    }
                }
                this.applyMapState();
                this.updateMapScale();
                this.requestMapRender();
            }
			break;
		case 17159:
			Intent topBarInte = new Intent(this, CellBroaderMap.class);
			// Passes on the route type this screen was started with, which is -1 when none was
			// given.
			topBarInte.putExtra("rcType", routeType);
			this.startActivity(topBarInte);
	        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
			break;
        default:
            // Any code not handled here goes to the base handler.
            super.dealOsMsg(message);
        }
    }

	@Override
	protected void dealRGRerouteFail(int msgType) {
		super.dealRGRerouteFail(msgType);
		this.ExitToActivity(CellMainActivity.class);
	}

	@Override
	protected void dealRGRerouteSuccess(int msgType) {
		super.dealRGRerouteSuccess(msgType);
		// The old route layer is detached before initMapView attaches the new one, so only one
		// route layer is on the map.
		RouteOverlayManager.detachRouteLayer(this.mapView);
        this.initMapView();
        this.refreshRouteInfo();
        // Reroute success also clears the map mode flag, as onActivityFinished does.
        MapModeFlag.setFlag(false);
	}

	@Override
	protected final void updateMapZoomMode() {
		super.updateMapZoomMode();
		// Any exception from clearing the traffic overlay is dropped, so the zoom mode update
		// still completes.
		try {
			TrafficOverlays.clearTraffic(this.mapView);
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onPostInit() {	
		if (this.mapView != null) {
			TrafficOverlays.scheduleUpdate(this, this.mapView, 13);
		}
	}

    @Override
    public final void onRefreshRequested() {
        super.onRefreshRequested();
        PlaceInfo placeInfo = RouteFacade.getPendingListener();
        // With no pending listener data the badge is hidden; otherwise its count chooses the lamp
        // image.
        if (placeInfo != null) {
            this.trafficBadgeView.setVisibility(View.VISIBLE);
            switch (placeInfo.getCount()) {
            case 1:
            case 2:
            case 3:
                this.trafficBadgeView.setBackgroundResource(R.drawable.ic_lamp_green);
                this.trafficBadgeView.setText("");
                break;
            // Only counts 4, 5 and 6 show a number on the badge, taken from the radius; every
            // other image has empty text.
            case 4:
            case 6:
            case 5:
                this.trafficBadgeView.setBackgroundResource(R.drawable.ic_lamp_red_remove);
                this.trafficBadgeView.setText(String.valueOf(placeInfo.getRadius()));
                break;
            case 13:
            case 15:
            case 11:
                this.trafficBadgeView.setBackgroundResource(R.drawable.ic_lamp_red);
                this.trafficBadgeView.setText("");

                break;
            case 0:
                this.trafficBadgeView.setBackgroundResource(R.drawable.ic_lamp_black_stripes);
                this.trafficBadgeView.setText("");
                break;
            case 7:
            case 8:
                this.trafficBadgeView.setBackgroundResource(R.drawable.ic_lamp_green_stripes);
                this.trafficBadgeView.setText("");
                break;
            // A count outside the listed values hides the badge rather than showing a stale image.
            default:
                this.trafficBadgeView.setVisibility(View.GONE);
                break;
            }
        } else {
            this.trafficBadgeView.setVisibility(View.GONE);
        }
    }

	@Override
	protected final void updateButtonLayout() {
		super.updateButtonLayout();
        // Relayout runs before the dialogs are rebuilt, so dialogs reopened below are created
        // after the buttons have been rebound.
        this.refreshRouteOverlay();
        if(popupDialog != null && popupDialog.isShowing()){
            // A showing share dialog is dismissed and replaced by a new one, so it stays open
            // across the relayout.
            popupDialog.dismiss();
            popupDialog = new ShareDialog(this);
            popupDialog.show();
        }
        
        try {
            // The settings dialog is handled the same way; an exception while replacing it is
            // printed and the layout change still stands.
            if(infoDialog != null && infoDialog.isShowing()) {
            	infoDialog.dismiss();
            	infoDialog = null;
        		infoDialog = new MapSettingsDialog(this);
        		infoDialog.show();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 更新地图跟踪模式
     */
    @Override
	public final void updateMapCenterMode() {
        try {
			int dx = 0;
			// dx stays 0 when nothing changed and the map is not in centre mode 1, becomes 1 in
			// centre mode 1 without a rotation, and 2 whenever the orientation differs from the
			// stored one.
			int changedDx = -1;
			int orientation = this.getResources().getConfiguration().orientation;
	        // 屏幕方向发生变化
	        boolean newEnv = orientation != this.orientation;
            if (newEnv) {
            	changedDx = 2;
            }
            
			int paddingX;
			int paddingY;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape pads by half of 45dp horizontally and half of 40dp vertically; for
				// example, at density 2 that gives 45px and 40px.
				paddingX = DisplayUtil.dpToPx(this, 45) / 2 + 0;
				paddingY = DisplayUtil.dpToPx(this, 40) / 2 + 0;
			} else {
				paddingY = 0;
				paddingX = 0;
			}
			
			if (this.myLocationOverlay != null) {
				if(this.myLocationOverlay.getCenterMode() == 1) {
					if(this.myLocationOverlay.getUpwordMode() == 1) {
						// In centre mode 1 with upword mode 1, a sixth of the display height is
						// added; for example, with a 720px display 120px is added to the 40px
						// landscape padding, giving 160.
						paddingY = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 6 + paddingY;
					}
					if (!newEnv) {
						dx = 1;
					} else {
						dx = changedDx;
					}
				} else if (newEnv) {
					dx = changedDx;
				}
			} else {
				// Without a location overlay only a rotation produces a non-zero dx.
				dx = changedDx;
			}

			// Any exception from the offset or render call is printed and not rethrown.
			this.mapView.applyOffset(paddingX, paddingY, dx);
			this.requestMapRender();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }	 

	@Override
	protected void onActivityFinished() {
		super.onActivityFinished();
		MapModeFlag.setFlag(false);
		// Leaving the screen resets the map mode flag and posts flag 4096.
		FlagQueue.post(4096);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// The layout is rebuilt before the base class handles the change, so panels and buttons
		// match the new orientation.
		this.updateButtonLayout();	
		if (isNormalMode && this.routeActive) {
			// In normal mode with an active route, flag 16384 is posted again after the rotation,
			// as in syncNavigationState.
			FlagQueue.post(16384);
		}
		super.onConfigurationChanged(config);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tab_route_drive_route_guide);
        
        // The matching mode is set to 0 before guidance starts.
        MatchingController.setMatchingMode((short) 0);

        // The route type comes from the "rcType" extra and is -1 when it is absent; it also
        // becomes RouteModeState's secondary value after the primary value is reset.
        this.routeType = this.getIntent().getIntExtra("rcType", -1);
        RouteModeState.resetPrimaryValue();
        RouteModeState.setSecondaryValue(this.routeType);
        
        // Views are bound before the listeners below, because findViewById results are wired right
        // after.
        this.initViews();

        View _ce = this.findViewById(R.id.disact_ver);
        // Both the portrait and the landscape view of each control share one listener, so
        // behaviour is the same in either orientation.
        _ce.setOnClickListener(toolbarClickListener);

        _ce = this.findViewById(R.id.disact_menu_hor);
        _ce.setOnClickListener(toolbarClickListener);

        _ce = this.findViewById(R.id.toggle_btn_ver);
        _ce.setOnClickListener(followClickListener);

        _ce = this.findViewById(R.id.toggle_btn_hor);
        _ce.setOnClickListener(followClickListener);

        _ce = this.findViewById(R.id.toggle_btn_ver_stop);
        _ce.setOnClickListener(modeClickListener);

        _ce = this.findViewById(R.id.toggle_btn_hor_stop);
        _ce.setOnClickListener(modeClickListener);

        _ce = this.findViewById(R.id.toggle_setting_menu_ver);
        _ce.setOnClickListener(settingsClickListener);

        _ce = this.findViewById(R.id.toggle_setting_menu_ver_stop);
        _ce.setOnClickListener(settingsClickListener);

        // Set true here, then checked in onStart, which returns to the main activity if it has
        // been turned off.
        EnabledFlag.setEnabled(true);
        
        this.guideDialog = new RouteGuideExitDialog(this, this);
        // The exit dialog is shown only when the tip is not suppressed, tips are enabled and the
        // stored flag says the tip has not yet been shown.
        if (!GuideTipSettings.isSuppressed(this) && GuideTipSettings.isEnabled(this)) {
            this.guideTipShown = GuideTipSettings.isTipShown(this);
            if (!this.guideTipShown) {
            	this.guideDialog.show();
            }
        }
     
        // Guidance starts for the intent's route type before the navigation layer is attached to
        // the map.
        GuidanceController.getInstance().startRoute(this.routeType);
        this.initMapView();
    }

	@Override
	protected void onDestroy() {
		// The route layer is detached and route overlays cleared before super.onDestroy runs.
		RouteOverlayManager.detachRouteLayer(this.mapView);
		RouteOverlayManager.clearRouteOverlays((MapView) this.mapView);
		super.onDestroy();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back is consumed and opens a confirmation dialog instead of closing the screen; other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new RouteGuideConfirmDialog(this, this).show();
            return true;
        }

        return super.onKeyDown(keyCode, e);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// The keep-screen-on flag is held only between onResume and onPause.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (this.myLocationOverlay != null) {
            this.myLocationOverlay.hideGuideLine();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Resuming refreshes every panel and reapplies the drag state, then points the guide line
		// at the current route's destination.
		this.refreshRouteInfo();
		this.updateMapSlipping();
		if (this.myLocationOverlay != null) {
			this.myLocationOverlay.showGuideLine(new GeoPoint(RouteFacade.getCurrentRoute().getDestination()));
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        // A ready or dirty map state switches out of normal mode and reapplies the follow, drag
        // and pick settings.
        if (MapState.isReady() || MapState.isDirty()) {
            this.isNormalMode = false;
            this.syncNavigationState();
        }

        if (!EnabledFlag.getEnabled()) {
            this.ExitToActivity(CellMainActivity.class);
        } else {
        	// While guidance is still enabled this class is recorded as the current map class.
        	MapState.setMapClass(CellRouteDriveRouteGuide.class);
			if (this.myLocationOverlay != null) {
				CellRouteDriveRouteDemoGuide.myLocationOverlay.showGuideLine(new GeoPoint(RouteFacade.getCurrentRoute().getDestination()));
			}
        }
    }

	@Override
	public void updateCloudDestInfo() {
		super.updateCloudDestInfo();
		if (mapView != null) {
			TrafficOverlays.scheduleUpdate(this, this.mapView, 9);
		}
	}

	@Override
	public void updateCloudEeye(int mode) {
		super.updateCloudEeye(mode);
		// Only mode 2 schedules an overlay update, using code 11.
		if(mode==2) {
			if (mapView != null) {
				TrafficOverlays.scheduleUpdate(this, this.mapView, 11);
			}
		}
	}

	@Override
	public void updateCloudMarkerInfo() {
		super.updateCloudMarkerInfo();
		if (mapView != null) {
			TrafficOverlays.scheduleUpdate(this, this.mapView, 10);
		}
	}

    /**
     * 更新速度看板信息
     */
    @Override
    protected void updateSpeedBoardInfo() {
    	// The board is made visible on every refresh; its text is the formatted value of
    	// ScreenMetrics.screenWidth.
    	speedBoardLayout.setVisibility(View.VISIBLE);
    	speedText.setText(DisplayUtil.formatDuration((long) ScreenMetrics.screenWidth));
    }
}
