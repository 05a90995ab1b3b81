/*
 * Map screen for speed-camera (electronic eye) alerts: it restores the map scale, turns alert
 * messages into updates of the distance board, camera icon and info panel, and handles the result
 * of a camera report. onCreate binds the views and calls refreshRouteOverlay, which lays out the
 * controls and builds a new info panel for the current orientation; onConfigurationChanged repeats
 * that, re-creates an open settings dialog and reposts the pending alert state. Alert data comes
 * from SpeedCameraAlert: dealOsMsg routes three message codes to applyUpwordMode, and
 * syncNavigationState reposts the pending UI code when the status is 1. onResume creates
 * eeyeOverlayItem, which applyUpwordMode and onActivityResult then write to, and shows a start
 * point when the intent's naviType was 1.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.app.service.EngineDispatcher;
import com.uu.engine.alert.SpeedCameraAlert;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;
import com.uu.engine.model.MapCamera;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.model.Measurement;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.overlay.OverlayBinder;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.uiactor.MainMapInfoActor;
import com.uu.lib.uiactor.MapSettingsDialog;
import com.uu.model.RankedPoi;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppFlags;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EnabledFlag2;
import com.uu.uueeye.state.NaviUriParser;
import com.uu.uueeye.state.RouteState;
import com.uu.uueeye.state.ScreenMetrics;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.base.CellViewBase;

/**
  *  电子眼地图界面
*/
public class CellEeyeMap extends CellViewBase {	

    boolean isNaviActive = false;
    /**
     * When false, dealOsMsg drops the three alert message codes without touching the UI.
     */
    boolean messageEnabled = true;
    /**
     * Whether the info panel container is shown; onCreate reads it from the isShowInfo extra
     * (default true), and the back key sets it true again.
     */
    boolean showInfo = true;
    MapSettingsDialog eeyeDialog; // 电子眼对话框
    /**
     * Latest hint from SpeedCameraAlert, refetched on every applyUpwordMode call; getIconResource
     * reads it and needs it non-null.
     */
    MapCamera eeyeInfo; // 电子眼信息
    /**
     * Created once in onResume; mode 1 moves its location to the camera, and a successful report
     * parks it at (0,0).
     */
    RankedPoi eeyeOverlayItem; // 电子眼基础信息
    /**
     * Filled from the report result in onActivityResult and handed to the repository, engine and
     * sync calls.
     */
    RankedPoi speedLimitItem; // 电子眼网络信息
    /**
     * Set by getIconResource together with the returned icon; it keeps its previous value when no
     * case matches.
     */
    int markerIconRes; // 图标
    
    RelativeLayout distanceLayout; // 距离板
    TextView distanceText;// 距离
    ImageView eeyeIcon; // 图标
    private TextView hintText; // 地图跟随提示
    private LinearLayout speedBoard; // 时速板
    private TextView speedText; // 时速
    private LinearLayout portraitBar; // 竖屏按钮条
    private LinearLayout landscapeBar;// 横屏按钮条
    /**
     * Replaced by a new instance on every refreshRouteOverlay call, so callers null-check it until
     * onCreate has made that call.
     */
    MainMapInfoActor mapInfoActor; // 地图信息面板
    RelativeLayout infoContainer; // 信息面板容器
    
    /**
     * Stays -1 until onCreate reads the naviType extra; onResume acts only when it is 1.
     */
    private byte naviType = -1;
    
    public CellEeyeMap() {
        // The returned NaviUriParser instance is discarded here; onResume fetches it again.
        NaviUriParser.getInstance();
    }

    @Override
    protected final void ensureCenterPoint() {
        // The saved value, if any, becomes the starting scale, else initialOffset; both paths use
        // centre mode 1, and up-mode 0 with location following off is fixed before the base class
        // computes the centre.
        Measurement savedInfo = SavedInfoReader.loadMapViewInfo();
        if (null != savedInfo) {
            this.mapScale = savedInfo.getValue();
            this.centerMode = 1;
        } else {
            this.mapScale = this.initialOffset;
            this.centerMode = 1;
        }
        this.upwordMode = 0;
        this.followMyLocation = false;
        super.ensureCenterPoint();
    }

    @Override
    protected final void onOverlayRefreshRequested() {
        // Update code 12 is requested only once mapView exists.
        if (mapView != null)
            TrafficOverlays.scheduleUpdate(this, mapView, 12);
    }

    @Override
    public void dealLoactionChangeFun() {
        // After the base class handles the move, the panel re-reads its data so it shows the new
        // position.
        super.dealLoactionChangeFun();
        if (mapInfoActor != null) {
            mapInfoActor.refreshInfo();
        }
    }

    @Override
    protected void dealOsMsg(Message message) {
        // 1578, 1579 and 1580 select modes 1, 2 and 3 of applyUpwordMode; these codes are consumed
        // even when messageEnabled is false, every other code goes to the base class, and a null
        // message is ignored.
        if (message != null)
            switch (message.what) {
                case 1578:
                    if (messageEnabled)
                        applyUpwordMode(1);
                    break;
                case 1579:
                    if (messageEnabled)
                        applyUpwordMode(2);
                    break;
                case 1580:
                    if (messageEnabled)
                        applyUpwordMode(3);
                    break;
                default:
                    super.dealOsMsg(message);
                    return;
            }
    }

    private void updateBearing(int pBearing) {
    	// Zero hides the follow hint, makes the distance board unclickable and marks the panel not
    	// ready; any other value does the reverse.
    	if(pBearing == 0){ // 无法绘制方向
    		hintText.setVisibility(View.GONE); // 隐藏跟随提示
    		distanceLayout.setEnabled(false); // 禁用DistanceText点击
    		if (mapInfoActor != null)
    			mapInfoActor.setNavigationReady(false);
    	}else{
    		hintText.setVisibility(View.VISIBLE); // 显示跟随提示
    		distanceLayout.setEnabled(true); // 启用DistanceText点击
    		if (mapInfoActor != null)
    			mapInfoActor.setNavigationReady(true);
    	}
    }
    
    // 更新电子眼状态UI
    private void applyUpwordMode(int mode) {
        // Mode 1 shows the approaching camera, mode 2 shows it as passed, mode 3 clears the board;
        // any other mode only refreshes eeyeInfo. Exceptions are printed and swallowed, so a step
        // that throws leaves the rest of the UI as it was.
        try {
            // Fetched before the switch, so even mode 3 overwrites eeyeInfo.
            eeyeInfo = SpeedCameraAlert.getInstance().getSpeedHint();
            switch (mode) {
                case 1:
                	if(eeyeInfo != null){
                		// Zoom 1 enables the direction hint and moves the overlay item onto the
                		// camera, passing the centre's Y first and X second.
                		if(eeyeInfo.getZoom() == 1){
                			updateBearing(1); // 设置地图按钮绘制方向
                			eeyeOverlayItem.location = new GeoPoint(eeyeInfo.getCenter().getY(), eeyeInfo.getCenter().getX());
                		} else {
                			updateBearing(0); // 设置地图按钮不绘制方向
                		}
                		int drawable = getIconResource(); // 获取合适的电子眼图标
                		eeyeIcon.setImageResource(drawable); // 设置电子眼图标
                		distanceLayout.setVisibility(View.VISIBLE); // 显示距离板
                		// A pitch of 0 leaves the board text blank, while the panel label is set
                		// regardless; e.g. pitch 350 gives "350 m" on the board and "350m" on the
                		// panel, and pitch 0 gives "" and "0m".
                		if (eeyeInfo.getPitch() != 0){ // 距离
                			distanceText.setText(eeyeInfo.getPitch() + " m");
                		} else {
                			distanceText.setText("");
                		}
                		if (mapInfoActor != null)
                			mapInfoActor.setIconAndLabel(drawable, eeyeInfo.getPitch()+"m");
                	}
                    break;

                // Unlike mode 1, the overlay item's location is left where it was.
                case 2: // 已通过
                	if(eeyeInfo != null){
                		int drawable = getIconResource(); // 获取合适的电子眼图标
                		eeyeIcon.setImageResource(drawable); // 设置电子眼图标
                		if(eeyeInfo.getZoom() == 1){
                			updateBearing(1); // 设置地图按钮绘制方向
                		} else {
                			updateBearing(0); // 设置地图按钮不绘制方向
                		}
                		if (mapInfoActor != null)
                			mapInfoActor.setIconAndLabel(drawable, "已通过");
                		distanceText.setText("已通过");
                		distanceLayout.setVisibility(View.VISIBLE);  // 显示距离板
                	}
                    break;
                   
                case 3: // 正常
                	// Runs even when eeyeInfo is null, returning board and panel to the locating
                	// state.
                	updateBearing(0); // 设置地图按钮不绘制方向
                	eeyeIcon.setImageDrawable(null); // 不显示图标
                	distanceLayout.setVisibility(View.GONE); // 隐藏距离板
                	if (mapInfoActor != null)
                		mapInfoActor.showLocating();
                	break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void updateMapZoomMode() {
        // The base zoom work runs first; any exception from the camera refresh is dropped, so it
        // cannot undo that work.
        super.updateMapZoomMode();
        try {
            TrafficOverlays.refreshAroundEeye(this.mapView);
            return;
        }
        catch (Exception e) {
            return;
        }
    }
    
    @Override
    public final void updateBearingView() {
		// The compass turns only when the status code is 1 or debugging is on; the base update
		// runs in every case.
		if (StatusCode.getValue() == 1
				|| AppFlags.debugEnabled) {
			if (mapInfoActor != null)
				mapInfoActor.rorateCompass(bearing);
		} 
		super.updateBearingView();
    }
    
    @Override
    protected final void onPostInit() {
        // Update code 13 is requested after initialisation, only if the map exists.
        if (this.mapView != null)
            TrafficOverlays.scheduleUpdate(this, this.mapView, 13);
    }

    private static void syncNavigationState() {
        // Reposts the pending UI code from SpeedCameraAlert so the board matches the alert state
        // after a rebuild or resume; with any other status nothing is posted.
        if (1 == StatusCode.getValue()) {
            int pendingMode = SpeedCameraAlert.getInstance().getPendingUiCode();
            UIPostMe(pendingMode);
        }
    }

    @Override
    protected final void onCenterRefresh() {
    	// Accuracy is refreshed on the panel before the base class refreshes the centre.
    	if (mapInfoActor != null) 
    		mapInfoActor.refreshAccuracy();
    	super.onCenterRefresh();
    }
    /** 处理回调结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK is handled, and returnType 0 means there is nothing to
        // report. A nearby duplicate shows an already-exists toast and hides the board; otherwise
        // the insert result picks the success or failure toast, each in a speed or plain variant
        // chosen by returnType 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    int returnType = data.getIntExtra("returnType", 0);
                    if (returnType != 0) {
                        try {
                            int icon = 0;
                            if (returnType == 1) {
                                // For a speed report the item is rebuilt from the extras: speed 60
                                // gives the name 限速60公里, speed byte 60, level 2, and the icon id
                                // from DrawbleRid stored as its count.
                                icon = data.getIntExtra("DrawbleRid", 0); 
                                int speed = data.getIntExtra("speed", 0);
                                speedLimitItem.setName("限速" + speed + "公里");
                                // The byte cast keeps values up to 127 unchanged; larger ones
                                // wrap.
                                speedLimitItem.setSpeed((byte) speed);
                                speedLimitItem.setLevel(2);
                                speedLimitItem.setCount(icon);
                            }
                            if (UserEeyeRepository.getInstance().hasNearbyEeye(speedLimitItem)) {
                                if (returnType == 1) {
                                    showToast(getString(R.string.user_alert_eeye_already_exist_speed));
                                } else {
                                    showToast(getString(R.string.user_alert_eeye_already_exist));
                                }
                                distanceLayout.setVisibility(View.GONE);
                            } else {
                                // After a successful insert the item goes to the engine with 2 for
                                // a speed report and 1 otherwise, the board and icon are cleared,
                                // the overlay item is parked at (0,0), then eeyes are synced and
                                // the item uploaded with code 1 or 5.
                                if (UserEeyeRepository.getInstance().insertEeye(speedLimitItem)) {
                                    if (returnType == 1) {
                                    	EngineDispatcher.addCamera(speedLimitItem, 2);
                                        showToast(getString(R.string.user_alert_eeye_send_success_speed));
                                    } else {
                                    	EngineDispatcher.addCamera(speedLimitItem, 1);
                                        showToast(getString(R.string.user_alert_eeye_send_success));
                                    }
                                    eeyeOverlayItem.location = new GeoPoint(0, 0);
                                    eeyeIcon.setImageDrawable(null);
                                    distanceText.setText("");
                                    distanceLayout.setVisibility(View.GONE);

                                    if (returnType == 1) {
                                        SyncManager.getInstance().syncEeyes();
                                        SyncManager.getInstance().uploadEeyeInfo(speedLimitItem, 1, 1);
                                    } else {
                                        SyncManager.getInstance().syncEeyes();
                                        SyncManager.getInstance().uploadEeyeInfo(speedLimitItem, 1, 5);
                                    }
                                } else {
                                    if (returnType == 1) {
                                        showToast(getString(R.string.user_alert_eeye_send_failure_speed));
                                    } else {
                                        showToast(getString(R.string.user_alert_eeye_send_failure));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An exception anywhere above is printed and ends the handling, with
                            // no toast shown.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    // 获得方向适配的电子眼图标
    private int getIconResource() {
        // Requires eeyeInfo non-null. Rotations 1-3, 4-6, 7-8 and 11, 13 or 15 choose the icon
        // family; for 4-6 the tilt picks a limit icon in steps of 10 from 20 to 120, e.g. tilt 60
        // gives limit_velocity_60 and error_60. Any unmatched rotation or tilt, such as tilt 45,
        // returns default_ and leaves markerIconRes unchanged.
        int imageRes = R.drawable.default_;
        switch (eeyeInfo.getRotation()) {
            case 1:
            case 2:
            case 3:
                imageRes = R.drawable.run_red_light;
                markerIconRes = R.drawable.error_light;
                break;

            case 4:
            case 5:
            case 6:
                switch (eeyeInfo.getTilt()) {
                    case 20:
                        imageRes = R.drawable.limit_velocity_20;
                        markerIconRes = R.drawable.error_20;
                        break;
                    case 30:
                        imageRes = R.drawable.limit_velocity_30;
                        markerIconRes = R.drawable.error_30;
                        break;
                    case 40:
                        imageRes = R.drawable.limit_velocity_40;
                        markerIconRes = R.drawable.error_40;
                        break;
                    case 50:
                        imageRes = R.drawable.limit_velocity_50;
                        markerIconRes = R.drawable.error_50;
                        break;
                    case 60:
                        imageRes = R.drawable.limit_velocity_60;
                        markerIconRes = R.drawable.error_60;
                        break;
                    case 70:
                        imageRes = R.drawable.limit_velocity_70;
                        markerIconRes = R.drawable.error_70;
                        break;
                    case 80:
                        imageRes = R.drawable.limit_velocity_80;
                        markerIconRes = R.drawable.error_80;
                        break;
                    case 90:
                        imageRes = R.drawable.limit_velocity_90;
                        markerIconRes = R.drawable.error_90;
                        break;
                    case 100:
                        imageRes = R.drawable.limit_velocity_100;
                        markerIconRes = R.drawable.error_100;
                        break;
                    case 110:
                        imageRes = R.drawable.limit_velocity_110;
                        markerIconRes = R.drawable.error_110;
                        break;
                    case 120:
                        imageRes = R.drawable.limit_velocity_120;
                        markerIconRes = R.drawable.error_120;
                        break;
                }
                break;
            case 7:
            case 8:
                imageRes = R.drawable.flow_measure_velocity;
                markerIconRes = R.drawable.error_speed;
                break;
            case 11:
            case 13:
            case 15:
                imageRes = R.drawable.violaterule_photo;
                markerIconRes = R.drawable.error_photo;
                break;
        }
        return imageRes;
    }

    /**
     * 横竖屏切换
     **/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // An open settings dialog is dismissed and a new one shown, so it is built again under
            // the new configuration.
            if(eeyeDialog != null && eeyeDialog.isShowing()) {
                eeyeDialog.dismiss();
                eeyeDialog = null;
                eeyeDialog = new MapSettingsDialog(this);
                eeyeDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout and a new info panel are rebuilt, then the highlight is reapplied and the
        // pending alert state reposted, because the fresh panel has not received the earlier
        // updates.
        refreshRouteOverlay();
        if (showInfo) {
            mapInfoActor.setHighlight(true);
        } else {
            mapInfoActor.setHighlight(false);
        }

        syncNavigationState();
    }

    /** 视图刷新 */
    private void refreshRouteOverlay() {
    	// Both branches place the same views and build a new panel with the same listeners; they
    	// differ in margins (back-to-position button 50dp from the bottom in landscape, 160dp in
    	// portrait; scale and speed board 50dp from the right in landscape, 5dp in portrait) and
    	// in which button bar is visible.
    	int status = StatusCode.getValue();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	// 返回自车Actor：底部左边距离50dp
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params1.leftMargin = DisplayUtil.dpToPx(this, 2);
            params1.bottomMargin = DisplayUtil.dpToPx(this, 50);
            backToMyPositionActor.setLayoutParams(params1);
            // 地图比例尺：底部右边距离50
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params2.rightMargin = DisplayUtil.dpToPx(this, 50);
            params2.bottomMargin = DisplayUtil.dpToPx(this, 5);
            viewScaleActor.setLayoutParams(params2);
            // 当前速度板
            int w = DisplayUtil.dpToPx(this, 106);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(w + 1, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , RelativeLayout.TRUE);
            params3.addRule(RelativeLayout.ALIGN_PARENT_TOP , RelativeLayout.TRUE);
            params3.rightMargin = DisplayUtil.dpToPx(this, 50);
            params3.topMargin = DisplayUtil.dpToPx(this, 5);
            speedBoard.setLayoutParams(params3);
            landscapeBar.setVisibility(View.VISIBLE);
            // 竖屏
            portraitBar.setVisibility(View.GONE);
            
            // Each call replaces the panel, so icon, label and highlight set on the previous one
            // are lost until callers apply them again.
            mapInfoActor = new MainMapInfoActor(this);
    		mapInfoActor.leftButton.setOnClickListener(closeListener);
    		mapInfoActor.centerButton.setOnClickListener(speedListener);
    		mapInfoActor.actionLayout.setOnClickListener(infoClickListener);

    		if (status == 1
    				|| AppFlags.debugEnabled) {
    			mapInfoActor.rorateCompass(bearing);
    		}

    		if (showInfo) {
    			infoContainer.setVisibility(View.VISIBLE);
    		} else {
    			infoContainer.setVisibility(View.GONE);
    		}
            // The old panel is removed first so the container holds only the new one.
            infoContainer.removeAllViews();
    		infoContainer.addView(mapInfoActor);
            
        } else {
        	// 返回自车Actor：底部左边距离160dp
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params1.leftMargin = DisplayUtil.dpToPx(this, 2);
            params1.bottomMargin = DisplayUtil.dpToPx(this, 160);
            backToMyPositionActor.setLayoutParams(params1);
            
            // 地图比例尺：底部右边距离50
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params2.rightMargin = DisplayUtil.dpToPx(this, 5);
            params2.bottomMargin = DisplayUtil.dpToPx(this, 50);
            viewScaleActor.setLayoutParams(params2);
            
            // 当前速度板
            int w = DisplayUtil.dpToPx(this, 106);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(w + 1, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , RelativeLayout.TRUE);
            params3.addRule(RelativeLayout.ALIGN_PARENT_TOP , RelativeLayout.TRUE);
            params3.rightMargin = DisplayUtil.dpToPx(this, 5);
            params3.topMargin = DisplayUtil.dpToPx(this, 5);
            speedBoard.setLayoutParams(params3);
            // 横屏
            landscapeBar.setVisibility(View.GONE);
            portraitBar.setVisibility(View.VISIBLE);
            
            mapInfoActor = new MainMapInfoActor(this);
    		mapInfoActor.leftButton.setOnClickListener(closeListener);
    		mapInfoActor.centerButton.setOnClickListener(speedListener);
    		mapInfoActor.actionLayout.setOnClickListener(infoClickListener);

    		if (status == 1
    				|| AppFlags.debugEnabled) {
    			mapInfoActor.rorateCompass(bearing);
    		}

    		if (showInfo) {
    			infoContainer.setVisibility(View.VISIBLE);
    		} else {
    			infoContainer.setVisibility(View.GONE);
    		}
            infoContainer.removeAllViews();
    		infoContainer.addView(mapInfoActor);
        }
    }

    /** 创建布局 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cell_map_eeye);
		// The speed board flag is set before any updateSpeedBoardInfo call reads it.
		EnabledFlag2.setEnabled(true);// 显示时速信息
        showInfo = getIntent().getBooleanExtra("isShowInfo", true);
        // The base class initialises its views after setContentView, so the lookups that follow
        // find the inflated layout.
        super.initViews();
        speedBoard = (LinearLayout) findViewById(R.id.speed_bar);
        speedText = (TextView) findViewById(R.id.tv_speed);
        distanceLayout = (RelativeLayout) findViewById(R.id.distance_layout); // 距离板
        distanceLayout.setOnClickListener(infoClickListener);
        eeyeIcon = (ImageView) findViewById(R.id.eeye_icon); // 电子眼图标
        distanceText = (TextView) findViewById(R.id.tv_distance); // 距离
        hintText = (TextView) findViewById(R.id.map_hint); // 地图提示
        /** 横屏 */
        landscapeBar = (LinearLayout) findViewById(R.id.landscape_menu_bar);
        ImageButton landscapeBackButton = (ImageButton) findViewById(R.id.back_to_eeye);
        ImageButton landscapeCloseButton = (ImageButton) findViewById(R.id.close_eye);
        ImageButton landscapeVoiceButton = (ImageButton) findViewById(R.id.voive_set);
        landscapeBackButton.setOnClickListener(backListener);
        landscapeCloseButton.setOnClickListener(closeListener);
        landscapeVoiceButton.setOnClickListener(voiceListener);
        /** 竖屏 */
        portraitBar = (LinearLayout) findViewById(R.id.portrait_menu_bar); 
        ImageButton portraitBackButton = (ImageButton) findViewById(R.id.back_to_eeye_h);
        ImageButton portraitCloseButton = (ImageButton) findViewById(R.id.close_eye_h);
        ImageButton portraitVoiceButton = (ImageButton) findViewById(R.id.voive_set_h);
        portraitBackButton.setOnClickListener(backListener);
        portraitCloseButton.setOnClickListener(closeListener);
        portraitVoiceButton.setOnClickListener(voiceListener);
        /** 信息面板  */
        infoContainer = (RelativeLayout) findViewById(R.id.panel_info );
      
        mapView.isMapPickUp(true);
        mapView.isMapLayerPickUp(true);
        mapView.isMapLongPressPickUp(true);
        SpeedCameraAlert.getInstance().setMapView(mapView);
        // This call creates mapInfoActor, so it must come before the highlight is set below.
        refreshRouteOverlay();
        if (showInfo)
            mapInfoActor.setHighlight(true);
        else
        	mapInfoActor.setHighlight(false);
        
        MatchingController.setMatchingMode((short) 3);
        NaviUriParser parser = NaviUriParser.getInstance();
        Intent intent = getIntent();
        // naviType stays -1 without extras; Bundle.getByte returns 0 when the key is missing,
        // which onResume also ignores.
        if (null != intent.getExtras()) {
        	Bundle extras = intent.getExtras();
        	naviType = extras.getByte("naviType");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each listener holds this activity; closeListener serves both bars' close buttons and the
     * panel's left button, and infoClickListener serves both the distance board and the panel's
     * action area.
     */
    private View.OnClickListener backListener = new ShowPanelClickListener(this);

    private View.OnClickListener speedListener = new HidePanelClickListener(this);

    private View.OnClickListener voiceListener = new EeyeMapDialogClickListener(this);
    
    private View.OnClickListener closeListener = new EeyeMapAddClickListener(this);

	private View.OnClickListener infoClickListener = new EeyeMapReportClickListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean valid = true;
        // Back first reopens a hidden info panel, and only a back press with the panel already
        // shown leaves for CellMainActivity; the back key always reports handled, while other keys
        // go to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) { // 点击返回键
            if (!showInfo) {
                if (infoContainer != null) {
                    infoContainer.setVisibility(View.VISIBLE);
                    mapInfoActor.setHighlight(true);
                    showInfo = true;
                }
            } else {
                // 返回LBS首页
                ExitToActivity(CellMainActivity.class);
            }
        } else
            valid = super.onKeyDown(keyCode, event);
        return valid;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so the screen is kept on only while this screen is in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
    * 生命周期操作
    */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Location location = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
        if ((null != location) && (null != this.ufoLocationManage)) {
            // For fixes from neither the GPS nor the Baidu provider, the stored bearing is copied
            // in unless it is -1, before map matching and the location manager see the fix.
            if ((!location.getProvider().equals(LocationService.gpsProvider)) && (!location.getProvider().equals(LocationService.baiduProvider)) && (-1 != this.ufoLocationManage.bearing)) {
                location.setBearing(this.ufoLocationManage.bearing);
            }
            MatchingController.updateMatching(location);
            this.ufoLocationManage.updateLocation(location);
        }
        updateSpeedBoardInfo(); // 刷新时速板
        onRefreshRequested();
        // Created once and kept across resumes; mode 1 of applyUpwordMode writes its location.
        if(eeyeOverlayItem == null) {
        	eeyeOverlayItem = new RankedPoi(); 
        	eeyeOverlayItem.setName("前方电子眼"); 
        }
        // Reposted here so the alert board catches up with alerts raised while paused.
        syncNavigationState();
        try {
            NaviUriParser parser = NaviUriParser.getInstance();
            byte type = naviType;
            // Only naviType 1 shows the start point: a non-blank name gets a start-flag overlay
            // with a popup, while a null or blank name starts pick-up at the point.
            if (1 == type) {
                GeoPoint startPoint = parser.getStartPoint();
                String startPointName = parser.getStartName();
                if (startPointName != null
                        && !startPointName.trim().equals("")) {
                    clearPopup();
                    MapItem startItem = new MapItem();
                    startItem.setPoint(startPoint);
                    startItem.setIconAndFlag(
                            getResources().getDrawable(
                                    R.drawable.ic_flag_start), false);
                    BaseItemOverlay itemOverlay = new BaseItemOverlay(
                            this, 15);
                    itemOverlay.addItem(startItem);
                    VideoInfo popupInfo = new VideoInfo();
                    popupInfo.setLevel(11);
                    // The popup info carries the longitude as its width and the latitude as its
                    // height.
                    popupInfo.setWidth(startPoint.getLongitude());
                    popupInfo.setHeight(startPoint.getLatitude());
                    popupInfo.setTitle(startPointName);
                    // The negated height of the flag bitmap is stored as the popup position.
                    popupInfo.setPosition(-((BitmapDrawable) startItem
                            .getIcon()).getBitmap().getHeight());
                    popupInfo.disable();
                    SharedSession.setPopupInfo(popupInfo);
                    PopupOverlay popupOverlay = showPopupOverlay(popupInfo);
                    if (null != popupOverlay) {
                        // The overlay manager is created only if absent, and only when a popup was
                        // actually shown.
                        if (null == overlayManager)
                            overlayManager = new OverlayBinder();
                        showOverlay(overlayManager, itemOverlay,
                                popupOverlay, startPoint);
                    }
                } else
                    startPickupAt(startPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Current scale and up-mode are saved into RouteState on both gaining and losing focus,
        // before the base class handles the change.
        if (this.mapView.getController() != null) {
            RouteState.setMapScale(this.mapView.getController().getMapScale());
        }
        if (this.myLocationOverlay != null) {
            RouteState.setMapMode(this.myLocationOverlay.getUpwordMode());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void updateCloudDestInfo() {
        super.updateCloudDestInfo();
        // Update code 9 is requested only when mapView exists.
        if (mapView != null)
            TrafficOverlays.scheduleUpdate(this, mapView, 9);
    }

    @Override
    public void updateCloudEeye(int state) {
        super.updateCloudEeye(state);
        // Only state 2 with an existing map requests update code 11; the base update runs in every
        // case.
        if (state != 2 || mapView == null)
            return;
        TrafficOverlays.scheduleUpdate(this, mapView, 11);
    }

    @Override
    public void updateCloudMarkerInfo() {
        super.updateCloudMarkerInfo();
        // Update code 10 is requested only when mapView exists.
        if (mapView != null)
            TrafficOverlays.scheduleUpdate(this, mapView, 10);
    }

    /**
	 * 刷新时速面板
	 */
	@Override
	protected void updateSpeedBoardInfo() {
		try {
			// The board is shown or hidden by EnabledFlag2, which onCreate sets true, and the
			// panel then re-reads its data; exceptions are printed and swallowed.
			if (EnabledFlag2.isEnabled()) {
				speedBoard.setVisibility(View.VISIBLE);
				speedText.setText(DisplayUtil.formatDuration((long) ScreenMetrics.screenWidth));
			} else {
				speedBoard.setVisibility(View.GONE);
			}
			if (mapInfoActor != null) {
				mapInfoActor.refreshInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
