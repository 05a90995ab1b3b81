/*
 * Drives a map screen: it keeps the map's center, scale, heading-up mode and center-lock mode,
 * pushes them into the map view and location overlay, and saves them again on pause. A set of
 * integer modes, from resolveMode, the mode actor's offset or savedCenterMode, feeds applyMode,
 * which sets the back-to-position button. Tapped map points and pickup search results become
 * popups whose info is kept in SharedSession and selectedPoi, and popup actions are dispatched by
 * code. OS messages are routed by their what value in dealOsMsg. initViews must run before
 * onResume, applyMapState or any mode method, because these dereference modeActor, statusText,
 * backToMyPositionActor and mapView without null checks.
 */
package com.uu.uueeye.uicell.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.solvevel.android.util.LogLibrary;
import com.solvevel.android.util.MapPickPOI;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.query.SearchManager;
import com.uu.engine.query.SearchStatus;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.overlay.OverlayBinder;
import com.uu.lib.overlay2.OnPopupItemClickListener;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.model.Measurement;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.uiactor.BackToMyPositionActor;
import com.uu.lib.uiactor.BackToMyPositionState;
import com.uu.lib.uiactor.MapViewTapListener;
import com.uu.lib.uiactor.UIMapView;
import com.uu.lib.uiactor.ViewCentreActor;
import com.uu.lib.uiactor.ViewScaleActor;
import com.uu.lib.uiactor.ViewScrollActor;
import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.ActiveFlag;
import com.uu.uueeye.state.AppFlags;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.MapModeFlag;
import com.uu.uueeye.state.MapState;
import com.uu.uueeye.state.RouteModeState;
import com.uu.uueeye.state.RouteSelection;
import com.uu.uueeye.state.RouteState;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.state.StartPoint;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.CellRouteDriveRouteGuide;
import com.uu.uueeye.uicell.CellSearchArround;

import java.util.List;
import java.util.Objects;

public class CellViewBase extends UIActivity {
    /**
     * Center to restore. ensureCenterPoint, onPause and onResume fill it, and applyMapState
     * applies it. A latitude and longitude of both 0 counts as unset.
     */
    public GeoPoint centerPoint;

    /**
     * When true, applyFollowMode sets the overlay's center mode to 0. When false, it recenters on
     * the current location and sets center mode 1.
     */
    public boolean followMyLocation;

    /**
     * Set by startPickupAt. It is cleared when onPickPoi runs or when onPause cancels a pending
     * pickup search.
     */
    protected boolean pickupActive;
    /**
     * -1 means nothing is saved. updateMapZoomMode stores the mode actor's offset here when the
     * scale reaches zoomThreshold, and restores and resets it when the scale drops back below.
     */
    public int savedCenterMode;
    /**
     * True exactly when the last updateMapZoomMode saw an integer scale of zoomThreshold or more.
     */
    public boolean zoomedIn;
    protected int initialOffset;
    protected int defaultOffset;
    /**
     * The last value passed to applyMode. It can be 0 to 5, coming from resolveMode or from the
     * mode actor's offset.
     */
    private int mode;
    /**
     * Null from onCreate until initViews builds it. Its offset 0 pairs with heading-up mode 1 and
     * offset 1 with mode 0, as applyMapState and applyUpwordMode map them.
     */
    protected BackToMyPositionState modeActor;
    public ViewScaleActor viewScaleActor;
    protected TextView statusText;
    /**
     * Applied by applyMapState. onPause stores the view's scale truncated to an int, and onResume
     * may replace it from MapState.
     */
    public double mapScale;

    public int upwordMode; // 小地图模式（0上北，1车头朝上）
    protected boolean locationPending;
    private final boolean disabledFlag;
    private final boolean enabledFlag;
    public UIMapView mapView;
    private final int noIndex;
    /**
     * Compared against the map scale cast to int. For example, 9999 leaves zoomedIn false and
     * 10000 sets it true.
     */
    private final int zoomThreshold;
    /**
     * Last heading in whole degrees. updateBearingView uses it only in heading-up mode.
     */
    public int bearing;
    public byte centerMode;
    protected int lastCenterBearing; // 车位居中时，地图的旋转角度
    public ViewCentreActor viewCentreActor; // 罗盘控件
    public BackToMyPositionActor backToMyPositionActor; // 回到我的地点控件
    protected ViewScrollActor viewScrollActor;
    /**
     * Created lazily by startPickupAt. Every other use checks it for null, so pickup results are
     * only drawn after a pickup has started.
     */
    protected OverlayBinder overlayManager;
    /**
     * Set by every showPopupOverlay call, even when no popup was built. Message 1538 applies popup
     * actions to it, and message 1573 reloads it from SharedSession.
     */
    protected VideoInfo selectedPoi;
    protected View.OnClickListener backClickListener;
    public MapViewTapListener mapListener;
    /**
     * A new thread is started on each onResume and interrupted in onPause.
     */
    private Thread gpsThread;
    protected int orientation;
    /**
     * Static, so all instances of this class share one location overlay. getMyLocationOverlay
     * creates it only once.
     */
    public static LocationOverlay myLocationOverlay;
    /**
     * True from onCreate until the first onResume, which shows the route line overlay once.
     */
    private boolean firstResume;
    /**
     * Blocks a second search or detail activity from being started until onResume clears it again.
     */
    private boolean launching;
    public OnPopupItemClickListener popupCallback;

    /**
     * The listeners get a reference to this activity here, before onCreate, so initViews can wire
     * them straight away.
     */
    public CellViewBase() {
        followMyLocation = true; // 回到我的位置开关
        pickupActive = false; // 选点开关
        savedCenterMode = -1; // 标记是否记住上一次中心模式
        zoomedIn = false; // 缩放开关
        initialOffset = 200;
        defaultOffset = 50;
        mode = 1;
        mapScale = 200.0; // 地图放大级别
        upwordMode = 0; // 是否启用小地图车头向上
        locationPending = false;
        disabledFlag = false;
        enabledFlag = true;
        noIndex = -1;
        zoomThreshold = 10000; // 地图缩放阈值
        bearing = 0; // 地图图标旋转角度
        centerMode = 1; // 地图中心模型(0默认模式,1自动锁车)
        lastCenterBearing = 0;
        overlayManager = null;
        selectedPoi = null;
        backClickListener = new CellViewClickListener(this);
        mapListener = new MapEventListener(this);
        launching = false;
        popupCallback = new CellViewIntListener(this);
    }

    /**
     * Static helper that takes the activity explicitly. It cancels any pending pickup search, then
     * removes the popup and the overlay items.
     */
    static void abortPickup(CellViewBase base) {
        SearchManager.cancelPickup();
        base.clearPopup();
    }

    // 将选点检索结果的第一个POI显示为气泡
    static void showPickupResult(CellViewBase base, PickupRequire require, PoiResult result) {
        // Only the first POI is used. An empty list shows nothing.
        List<PoiInfo> poiInfoList = result.asNormalResult().getPoiInfoList();
        if (!poiInfoList.isEmpty()) {
            PoiInfo info = poiInfoList.get(0);
            VideoInfo videoInfo = new VideoInfo();
            long id = info.getId();
            // An id of 0 or -1 is stored as duration 0, and any other id is stored unchanged.
            if (0L != id && -1L != id) {
                videoInfo.setDuration(id);
            } else {
                videoInfo.setDuration(0L);
            }
            // The popup is placed at the requested pickup position, not at the POI's own
            // coordinates.
            videoInfo.setLongitude(require.getPosition().longitude);
            videoInfo.setLatitude(require.getPosition().latitude);
            videoInfo.setTitle(info.getName());
            videoInfo.setGenre(info.getAddress());
            // The id is narrowed to int, so ids beyond int range wrap.
            videoInfo.setFrameRate((int) info.getId());
            videoInfo.setUrl(info.getPostCode());
            List phoneNum = info.getPhoneNum();
            if (phoneNum != null && !phoneNum.isEmpty()) {
                // Joins the numbers with ';', for example ["123","456"] gives "123;456". A single
                // number gives no separator.
                String phones = "";
                for (int i = 0; i < phoneNum.size(); i++) {
                    phones = phones + (String) phoneNum.get(i);
                    if (i < phoneNum.size() - 1) {
                        phones = phones + ";";
                    }
                }
                if (phones != null && !"".equals(phones)) {
                    videoInfo.setAlbum(phones);
                }
            }
            // Negative height of the blue popup bitmap. showPopupOverlay passes it to
            // setDisToPoint.
            videoInfo.setPosition(-((BitmapDrawable) base.getResources().getDrawable(R.drawable.blue_popup)).getBitmap().getHeight());
            // Level 11 is not 5, 9 or 10, so buildOverlay uses its default layout unless the info
            // has flags.
            videoInfo.setLevel(11);
            videoInfo.markWatched();
            // Any non-zero id, including -1, marks the info hidden.
            if (0L != id) {
                videoInfo.setHidden(true);
            } else {
                videoInfo.setHidden(false);
            }
            // Saved before showing, so restoreOverlay and message 1573 can find it later.
            SharedSession.setPopupInfo(videoInfo);
            PopupOverlay popupOverlay = base.showPopupOverlay(videoInfo);
            if (popupOverlay != null && base.overlayManager != null) {
                base.overlayManager.showPopup(base.mapView, popupOverlay);
            }
        }
    }

    /**
     * With flag true it re-enables the button, recomputes the mode from location status and sets
     * center mode 0. With flag false and a known location it derives heading-up from the actor
     * level, locks the center and recenters. With flag false and no location, only the centre
     * arrow and bearing are refreshed.
     */
    private void applyFollowMode(boolean flag) {
        if (flag) {
            backToMyPositionActor.spinnerView.setEnabled(true);
            applyMode(mode = resolveMode());
            myLocationOverlay.setCenterMode((byte) 0);
        } else if (myLocationOverlay.getMyLocation() != null) {
            applyUpwordMode(backToMyPositionActor.getLevel());
            myLocationOverlay.setCenterMode((byte) 1);
            centerMap(myLocationOverlay.getMyLocation());
        }
        updateCentreActor();
        if (ufoLocationManage.getLocation() != null) {
            updateBearing((int) ufoLocationManage.getLocation().getBearing());
        }
    }

    /**
     * Exceptions are printed and ignored. For example, updateBearingView throws if modeActor is
     * still null before initViews, and that is caught here.
     */
    private void updateBearing(int degrees) {
        try {
            bearing = degrees;
            updateBearingView();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Acts only when there is an info and the map currently holds a popup. Otherwise the action is
     * dropped.
     */
    private void dispatchPopup(VideoInfo videoInfo, int action) {
        if (videoInfo == null) {
            ;
        } else if (mapView.getPopupOverlay() == null) {
            ;
        } else {
            handlePopupAction(videoInfo, action);
        }
    }

    /**
     * No-op after onDestroy has set mapView to null.
     */
    private void centerMap(GeoPoint geoPoint) {
        if (mapView == null) {
            return;
        } else {
            mapView.getController().setCenter(geoPoint);
            return;
        }
    }

    /**
     * Inverts the level: actor level 0 gives heading-up 1 and level 1 gives 0. Other levels leave
     * heading-up as it is but still recompute the center offset.
     */
    private void applyUpwordMode(int level) {
        if (myLocationOverlay == null) {
            ;
        } else {
            switch (level) {
                case 0:
                    if (myLocationOverlay != null) {
                        myLocationOverlay.setUpwordMode((byte) 1);
                    }
                    break;
                case 1:
                    if (myLocationOverlay != null) {
                        myLocationOverlay.setUpwordMode((byte) 0);
                    }
                    break;
                default:
                    break;
            }
            updateMapCenterMode();
        }
    }

    /**
     * Modes 0 and 1 are also written to the mode actor's offset. Mode 3 disables the button, and
     * 2, 4 and 5 only enable it. For example, applyMode(2) with zoomedIn true and followMyLocation
     * false still ends disabled because of the second check.
     */
    private void applyMode(int newMode) {
        backToMyPositionActor.spinnerView.setEnabled(true);
        if (newMode == 0) {
            modeActor.setOffset(newMode);
        } else if (1 == newMode) {
            modeActor.setOffset(newMode);
        } else if (3 == newMode) {
            backToMyPositionActor.spinnerView.setEnabled(false);
        }
        if (zoomedIn && !followMyLocation) {
            backToMyPositionActor.spinnerView.setEnabled(false);
        }
        mode = newMode;
        backToMyPositionActor.setLevel(newMode);
    }

    /**
     * With route primary value 1 and the map mode flag set, it rebuilds the route line: clear,
     * update against the location overlay, stop the erase layer, show the line, restart the erase
     * layer. With any other primary value the flag is cleared.
     */
    private void syncNavigationState() {
        if (RouteModeState.getPrimaryValue() == 1) {
            if (MapModeFlag.getFlag()) {
                RouteOverlayManager.clearRouteOverlays((MapView) mapView);
                RouteOverlayManager.updateLineOverlay(RouteModeState.getSecondaryValue(), myLocationOverlay);
                RouteOverlayManager.stopEraseLayer(RouteModeState.getSecondaryValue());
                RouteOverlayManager.showLineOverlay(mapView, RouteModeState.getSecondaryValue());
                RouteOverlayManager.startEraseLayer(RouteModeState.getSecondaryValue());
            }
        } else {
            MapModeFlag.setFlag(false);
        }
    }

    /**
     * Hides the line overlay only when the stored map class is the route-guide screen and route
     * primary value is 1.
     */
    private void refreshRouteOverlay() {
        if (MapState.getMapClass().equals(CellRouteDriveRouteGuide.class) && RouteModeState.getPrimaryValue() == 1) {
            RouteOverlayManager.hideLineOverlay(mapView, RouteModeState.getSecondaryValue());
        }
    }

    /**
     * The layout is chosen in order. hasFlags wins over any level. Then level 10 gives text only
     * (the pickup placeholder), then 5, then 9. Every other level, such as 0 from onPickPoi or 11
     * from pickup results, gets the default icon, text and icon layout.
     */
    protected PopupOverlay buildOverlay(VideoInfo videoInfo) {
        int level = videoInfo.getLevel();
        if (videoInfo.hasFlags())
            return PopupBuilder.create(this, new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth()), videoInfo.getLevel(),
                    popupCallback).addIcon().addPriceItem(
                    videoInfo.getTitle(), videoInfo.getWebsite(), videoInfo.getProvider()).addSecondIcon().build();
        else if (level == 10)
            return PopupBuilder.create(this, new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth()), videoInfo.getLevel(),
                    popupCallback).addText(videoInfo.getTitle()).build();
        else if (level == 5)
            return PopupBuilder.create(this, new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth()), videoInfo.getLevel(),
                    popupCallback).addIcon().addMultiLineText(videoInfo.getTitle()).addThirdIcon().build();
        else if (level == 9)
            return PopupBuilder.create(this, new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth()), videoInfo.getLevel(),
                    popupCallback).addIcon().addTitleSubtitle(videoInfo.getTitle(), videoInfo.getSubtitle()).addSecondIcon().build();
        else
            return PopupBuilder.create(this, new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth()), videoInfo.getLevel(),
                    popupCallback).addIcon().addMultiLineText(videoInfo.getTitle()).addSecondIcon().build();
    }

    /**
     * Order matters. The location overlay must exist before ensureCenterPoint reads its location,
     * modeActor before applyMapState sets its offset, and a center point before applyMapState
     * centers the map. requireNonNull throws if the layout has no back-to-position actor.
     */
    protected void initViews() {
        viewScrollActor = (ViewScrollActor) findViewById(R.id.View_ViewScrollActor);
        mapView = (UIMapView) findViewById(R.id.ui_map_view);
        backToMyPositionActor = (BackToMyPositionActor) findViewById(R.id.View_BackToMyPositionActor);
        backToMyPositionActor.spinnerView.setOnClickListener(backClickListener);
        viewScaleActor = (ViewScaleActor) findViewById(R.id.View_ViewScaleActor);
        viewCentreActor = (ViewCentreActor) findViewById(R.id.View_ViewCentreActor);
        statusText = (TextView) findViewById(R.id.location_type_text);
        myLocationOverlay = getMyLocationOverlay();
        mapView.setMyLocationOverlay(myLocationOverlay);
        modeActor = new BackToMyPositionState(Objects.requireNonNull(backToMyPositionActor));

        RouteOverlayManager.attachNaviLayer(this, mapView);
        ensureCenterPoint();
        applyMapState();
        mapView.setMapViewListener(mapListener);
        return;
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onCenterChanged(GeoPoint geoPoint) {

    }

    /**
     * Always clears pickupActive first. A null pick, an empty name, or a type whose low 16 bits
     * match a listed code shows nothing. For example, a type of 18688 is ignored, while any
     * unlisted type becomes a level-0 popup at the picked point.
     */
    protected final void onPickPoi(MapPickPOI mapPickPoi) {
        boolean flag = false;
        pickupActive = false;
        if (mapPickPoi == null || TextUtils.isEmpty(mapPickPoi.name)) {
            ;
        } else {
            switch (mapPickPoi.type & 0xffff) {
                case 18688:
                case 49025:
                case 49026:
                case 49027:
                case 49028:
                case 49029:
                case 49030:
                case 49032:
                case 49033:
                case 49040:
                    break;
                default:
                    flag = true;
                    break;
            }
        }
        if (flag) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setLongitude(mapPickPoi.point.getLongitude());
            videoInfo.setLatitude(mapPickPoi.point.getLatitude());
            videoInfo.setTitle(mapPickPoi.name);
            videoInfo.setFrameRate(mapPickPoi.type);
            short type = mapPickPoi.type;
            videoInfo.setLevel(0);
            videoInfo.setFrameRate(type);

            // Only type 17152 is left visible, and every other type is marked hidden.
            if (17152 == type)
                videoInfo.setHidden(false);
            else
                videoInfo.setHidden(true);
            SharedSession.setPopupInfo(videoInfo);
            showPopup(videoInfo);
            requestMapRender();
        }
    }

    /**
     * Center mode 0 is set even if nothing ends up shown. The binder is drawn only when the
     * binder, item overlay and popup are all non-null.
     */
    protected final void showOverlay(OverlayBinder overlayBinder, BaseItemOverlay baseItemOverlay, PopupOverlay popupOverlay, GeoPoint geoPoint) {
        if (myLocationOverlay != null)
            myLocationOverlay.setCenterMode((byte) 0);
        if (overlayBinder == null) {
            ;
        } else if (baseItemOverlay == null) {
            ;
        } else if (popupOverlay == null) {
            ;
        } else if (overlayBinder == null)
            ;
        else {
            overlayBinder.show(mapView, baseItemOverlay, popupOverlay, geoPoint);
            return;
        }
    }

    /**
     * Action 1 saves the point as start and opens the search-around screen once, closing an open
     * one first. Action 2 sets a start or destination. Action 3 clears the route end. Actions 4,
     * 5, 7 and 8 open details, and any other code is ignored.
     */
    protected void handlePopupAction(VideoInfo videoInfo, int action) {
        switch (action) {
            case 1:
                clearPopup();
                GeoPoint point = new GeoPoint(0, 0);
                point.setLatitude(videoInfo.getHeight());
                point.setLongitude(videoInfo.getWidth());
                StartPoint.setPoint(point);
                if (!launching) {
                    launching = true;
                    ActiveFlag.setActive(true);
                    if (IsActivityOpened(CellSearchArround.class)) {
                        ExitToActivityBefore(CellSearchArround.class);
                    }
                    Intent intent = new Intent();
                    intent.setClass(this, CellSearchArround.class);
                    intent.putExtra("address", videoInfo.getTitle());
                    startActivity(intent);

                }
                break;
            case 2:
                clearPopup();
                setStartOrDestPoint2(videoInfo);
                break;
            case 3:
                RouteSelection.clearEnd();
                clearPopup();
                break;
            case 4:
            case 5:
            case 7:
            case 8:
                openPoiDetail(videoInfo);
                break;
        }
    }

    /**
     * Passes the view's current scale on to the traffic overlays, and does nothing without a map
     * view.
     */
    public void updateMapScale() {
        if (mapView != null)
            TrafficOverlays.updateZoom(mapView.getMapScale());
    }

    protected void setOrientation(int newOrientation) {
        orientation = newOrientation;
    }

    /**
     * Cancels any earlier pickup, starts a new search and marks it active, then draws a marker and
     * a level-10 loading popup at the point. The result arrives later through onGetPickupResult. A
     * null point does nothing.
     */
    protected final void startPickupAt(GeoPoint geoPoint) {
        if (geoPoint != null) {
            SearchManager.cancelPickup();
            PickupRequire pickupRequire = new PickupRequire();
            pickupRequire.setPosition(geoPoint);
            SearchManager.searchPickup(pickupRequire);
            pickupActive = true;
        }
        if (geoPoint == null)
            return;
        clearPopup();
        MapItem mapItem = new MapItem();
        mapItem.setPoint(geoPoint);
        mapItem.setIconAndFlag(getResources().getDrawable(R.drawable.blue_popup), false);
        // Item overlay that holds the single pickup marker.
        BaseItemOverlay baseItemOverlay = new BaseItemOverlay(this, 15);
        baseItemOverlay.addItem(mapItem);

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setLevel(10);
        videoInfo.setLongitude(geoPoint.getLongitude());
        videoInfo.setLatitude(geoPoint.getLatitude());
        videoInfo.setTitle("数据获取中...");
        // Offset is minus the marker icon's height, the same rule showPickupResult uses.
        videoInfo.setPosition(-((BitmapDrawable) mapItem.getIcon()).getBitmap().getHeight());
        SharedSession.setPopupInfo(videoInfo);

        PopupOverlay popupOverlay = showPopupOverlay(videoInfo);
        if (popupOverlay != null) {
            if (overlayManager == null)
                overlayManager = new OverlayBinder();
            showOverlay(overlayManager, baseItemOverlay, popupOverlay, geoPoint);
        }
    }

    /**
     * Does nothing while launching is true, so repeated taps start one detail screen. An existing
     * detail activity is closed first, and the info goes into SharedSession before the intent
     * starts.
     */
    protected void openPoiDetail(VideoInfo videoInfo) {
        if (launching);
        else {
            launching = true;
            if (IsActivityOpened(CellPoiDetail.class))
                ExitToActivityBefore(CellPoiDetail.class);
            if (videoInfo.getFrameRate() == 17152) {
                Intent intent = new Intent();
                SharedSession.setPopupInfo(videoInfo);
                intent.setClass(this, CellPoiDetail.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                SharedSession.setPopupInfo(videoInfo);
                intent.setClass(this, CellPoiDetail.class);
                startActivity(intent);
            }
        }
    }

    // 中心点未设置时，依次取我的位置、定位点或默认坐标
    protected void ensureCenterPoint() {
        // Because && binds tighter than ||, a null point or a point at exactly (0,0) is replaced.
        // Any other point is kept.
        if (centerPoint == null || centerPoint.latitude == 0 && centerPoint.longitude == 0)
            if (myLocationOverlay != null && myLocationOverlay.getMyLocation() != null) {
                centerPoint = new GeoPoint(myLocationOverlay.getMyLocation());
            } else {
                GeoPoint geoPoint = getLocationPoint();
                if (geoPoint != null)
                    centerPoint = new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
                else
                    centerPoint = new GeoPoint(367777468, 1072721447);
            }
    }

    /**
     * Uses the info stored in SharedSession. If there is none, or any step throws, both the popup
     * and the overlay items are cleared.
     */
    public final void restoreOverlay(int action) {
        try {
            VideoInfo videoInfo = SharedSession.getPopupInfo();
            if (videoInfo != null) {
                dispatchPopup(videoInfo, action);
            } else {
                clearPopup();
                clearOverlay();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            clearPopup();
            clearOverlay();
        }
    }

    /**
     * The name comes from the title: it is stripped of parentheses for type 17152, replaced by the
     * map_position string when empty, and used as is otherwise. A null title falls through to the
     * last case.
     */
    protected void setStartOrDestPoint2(VideoInfo videoInfo) {
        PoiDetail poiDetail = new PoiDetail();
        if (videoInfo.getFrameRate() == 17152)
            poiDetail.setName(DisplayUtil.stripParenthesis(videoInfo.getTitle()));
        else if ("".equals(videoInfo.getTitle()))
            poiDetail.setName(getResources().getString(R.string.map_position));
        else
            poiDetail.setName(videoInfo.getTitle());

        GeoPoint geoPoint1 = new GeoPoint(0, 0);
        geoPoint1.setLatitude(videoInfo.getHeight());
        geoPoint1.setLongitude(videoInfo.getWidth());

        poiDetail.location = geoPoint1;
        poiDetail.setCity(videoInfo.getGenre());
        poiDetail.setDescription(videoInfo.getLyrics());

        poiDetail.setOpenHours(videoInfo.getAlbum());
        dealSetStartOrDestPoint(true, false, poiDetail);
        requestMapRender();
    }

    /**
     * Empty hook that runs for message 16663.
     */
    protected void onOverlayRefreshRequested() {
    }

    /**
     * The callback task is posted to the UI thread even when mapView is null.
     */
    @Override
    protected void clearMapViewData() {
        if (mapView != null)
            mapView.clearMemoryData();
        runOnUiThread(new CellViewCallbackTask(this));
    }

    /**
     * Any existing popup is cleared first. A level-9 popup keeps the center mode and is shown with
     * a null point, while all other levels release the center lock and pass the info's point.
     */
    protected final void showPopup(VideoInfo videoInfo) {
        clearPopup();
        PopupOverlay popupOverlay = showPopupOverlay(videoInfo);
        if (popupOverlay != null) {
            if (videoInfo.getLevel() != 9 && myLocationOverlay != null)
                myLocationOverlay.setCenterMode((byte) 0);
            GeoPoint geoPoint = null;
            if (videoInfo.getLevel() != 9)
                geoPoint = new GeoPoint(videoInfo.getHeight(), videoInfo.getWidth());
            if (mapView != null)
                mapView.showPopup(popupOverlay, geoPoint);
        }
    }

    /**
     * After the base arrival handling, the route guide's line overlay is hidden.
     */
    @Override
    protected void dealDriveArrival() {
        super.dealDriveArrival();
        refreshRouteOverlay();
    }

    /**
     * Locations with a zero latitude or longitude are ignored. While following, the mode is just
     * reapplied. Otherwise, when mode is 2 or 3 and the status mode has changed, heading-up is
     * picked: a saved view count of 1 when not zoomed in gives upwordMode 1 and applyMode(0), and
     * any other case gives 0 and applyMode(1).
     */
    @Override
    public void dealLoactionChangeFun() {
        super.dealLoactionChangeFun();
        Location curLocation = ufoLocationManage.getLocation();
        if (curLocation != null) {
            if (myLocationOverlay != null
                    && curLocation.getLongitude() != 0
                    && curLocation.getLatitude() != 0) {
                myLocationOverlay.onLocationChanged(curLocation);
                updateBearing((int) curLocation.getBearing());
                int resolvedMode = resolveMode();
                if (followMyLocation) {
                    applyMode(resolvedMode);
                    updateCentreActor();
                } else if ((3 == mode || 2 == mode) && resolvedMode != mode) {
                    int offset = 0;
                    if (!zoomedIn) {
                        Measurement measurement = SavedInfoReader.loadMapViewInfo();
                        if (measurement != null) {
                            if (measurement.getCount() == 1)
                                upwordMode = 1;
                            else {
                                upwordMode = 0;
                                offset = 1;
                            }
                        } else {
                            upwordMode = 0;
                            offset = 1;
                        }
                    } else {
                        upwordMode = 0;
                        offset = 1;
                    }
                    applyMode(offset);
                    applyFollowMode(followMyLocation);
                }
            }
        }
    }

    /**
     * Dispatch by message code. 1536 comes from postLocationUpdate, 1538 uses arg1 as the popup
     * action, and codes not listed go to the base class. A null message is ignored.
     */
    @Override
    protected void dealOsMsg(Message message) {
        if (message != null)
            switch (message.what) {
                case 1549:
                    viewScaleActor.refreshScale();
                    break;
                case 1536:
                    // Only when the location lies outside the map: it switches followMyLocation on
                    // and re-syncs center offset and bearing.
                    if (!isLocationCentered()) {
                        if (!followMyLocation) {
                            followMyLocation = true;
                            applyFollowMode(followMyLocation);
                        }
                        updateMapCenterMode();
                        if (ufoLocationManage.getLocation() != null)
                            updateBearing((int) ufoLocationManage.getLocation().getBearing());
                    }
                    updateCentreActor();
                    break;
                case 1582:
                    onPostInit();
                    clearOverlay();
                    mapView.setPopupOverlay(null);
                    mapView.requestRender();
                    break;
                case 1568:
                    onCenterRefresh();
                    break;
                case 1538:
                    dispatchPopup(selectedPoi, message.arg1);
                    break;
                case 1548:
                    updateMapZoomMode();
                    break;
                case 1573:
                    selectedPoi = SharedSession.getPopupInfo();
                    if (selectedPoi != null)
                        showPopup(selectedPoi);
                    break;
                case 16661:
                    onRefreshRequested();
                    break;
                case 16663:
                    onOverlayRefreshRequested();
                    break;
                default:
                    super.dealOsMsg(message);
                    break;
            }
    }

    @Override
    protected void dealRGRerouteSuccess(int wParam) {
        System.out.println("cellViewBase重新算路成功");
        super.dealRGRerouteSuccess(wParam);
        // Route overlays are rebuilt only after the base class has handled the reroute.
        syncNavigationState();
    }

    /**
     * selectedPoi is recorded before building, so it changes even if no popup results. The fade-in
     * and the move-to animation are each applied only when the info's matching flag is set.
     */
    protected final PopupOverlay showPopupOverlay(VideoInfo videoInfo) {
        selectedPoi = videoInfo;
        PopupOverlay popupOverlay = buildOverlay(videoInfo);
        if (popupOverlay != null) {
            popupOverlay.setDisToPoint(videoInfo.getPosition());
            if (videoInfo.isEnabled())
                popupOverlay.setGraduallyShow();
            if (videoInfo.isWatched())
                popupOverlay.animateTo();
        }
        return popupOverlay;
    }

    /**
     * Leaving follow: zoomed in forces mode 1, and otherwise the saved mode is used once or else
     * the actor offset. Entering follow: actor level 0 gives mode 1, level 1 gives 0, and others
     * use the offset. Both paths end with center mode 1, an offset update and a render.
     */
    public void toggleCenterMode() {
        if (followMyLocation) {
            followMyLocation = false;
            if (zoomedIn) {
                applyMode(1);
            } else {
                if (savedCenterMode == -1)
                    mode = modeActor.getOffset();
                else {
                    mode = savedCenterMode;
                    savedCenterMode = -1;
                }
                applyMode(mode);
            }
        } else {
            int level = backToMyPositionActor.getLevel();
            switch (level) {
                case 0:
                    mode = 1;
                    break;
                case 1:
                    mode = 0;
                    break;
                default:
                    mode = modeActor.getOffset();
                    break;
            }
            applyMode(mode);
        }
        applyFollowMode(followMyLocation);
        myLocationOverlay.setCenterMode((byte) 1);
        updateMapCenterMode();
        requestMapRender();
    }

    /**
     * Example: scale 12000 with offset 0 saves 0, forces offset 1 and turns heading-up to 0.
     * Dropping back to 8000 restores offset 0, heading-up 1, and resets the saved value to -1.
     * When resolveMode returns 3, both branches skip all mode changes.
     */
    protected void updateMapZoomMode() {
        if (mapView == null) {
            LogLibrary.sendOnlyOnceTimeDebug(getClass().getName(), "the viewMapActor of CellViewBase cannot be loaded");
        } else {
            int scale = (int) mapView.getMapScale();
            if (scale < zoomThreshold) {
                zoomedIn = false;
                try {
                    if (resolveMode() != 3) {
                        if (savedCenterMode != -1) {
                            applyUpwordMode(savedCenterMode);
                            backToMyPositionActor.spinnerView.setEnabled(true);
                            modeActor.setOffset(savedCenterMode);
                            if (!followMyLocation) {
                                applyMode(savedCenterMode);
                            }
                            savedCenterMode = -1;
                        } else if (!followMyLocation) {
                            applyMode(modeActor.getOffset());
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                zoomedIn = true;
                try {
                    if (resolveMode() != 3) {
                        if (-1 == savedCenterMode)
                            savedCenterMode = modeActor.getOffset();
                        if (savedCenterMode == 0) {
                            modeActor.setOffset(1);
                            applyUpwordMode(modeActor.getOffset());
                        }
                        if (followMyLocation) {
                            backToMyPositionActor.spinnerView.setEnabled(true);
                        } else {
                            applyMode(1);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (ufoLocationManage == null || ufoLocationManage.getLocation() == null) {
                LogLibrary.sendOnlyOnceTimeDebug(getClass().getName(), "ufoLocationManage of CellViewBase is not init");
            } else {
                updateBearing((int) ufoLocationManage.getLocation().getBearing());
            }
        }
    }

    /**
     * Only offset 0, the heading-up case, rotates the button. While centered it uses the live
     * bearing and remembers it, and while free it reuses the last centered bearing. Offset 1
     * always rotates to 0.
     */
    public void updateBearingView() {
        int rotation = 0;
        if (modeActor.getOffset() == 0) {
            if (myLocationOverlay.getCenterMode() == 1) {
                rotation = bearing;
                lastCenterBearing = bearing;
            } else {
                rotation = lastCenterBearing;
            }
        }
        if (backToMyPositionActor != null)
            backToMyPositionActor.rotate(rotation);
    }

    /**
     * Empty hook, called on every resume and for message 1582.
     */
    protected void onPostInit() {
    }

    /**
     * Mode 3 and follow mode both apply the status-derived mode. Otherwise the actor offset wins,
     * the same rule applyMapState uses.
     */
    protected void onCenterRefresh() {
        int resolvedMode = resolveMode();
        if (3 == resolvedMode)
            applyMode(resolvedMode);
        else if (followMyLocation)
            applyMode(resolvedMode);
        else
            applyMode(modeActor.getOffset());
        if (myLocationOverlay != null)
            myLocationOverlay.refreshOverlay();
        updateCentreActor();
    }

    /**
     * The posted 1536 message is handled by dealOsMsg.
     */
    protected void postLocationUpdate() {
        UIActivity.UIPostMe(1536);
    }

    protected void onRefreshRequested() {
    }

    /**
     * Landscape puts the position button 2 dp from the left and 15 dp from the bottom, and the
     * scale bar bottom-right with 64 dp right margin. Portrait raises the button to 120 dp and the
     * scale bar to 69 dp. Any other orientation changes nothing.
     */
    protected void updateButtonLayout() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.leftMargin = DisplayUtil.dpToPx(this, 2.0F);
            layoutParams.bottomMargin = DisplayUtil.dpToPx(this, 15.0F);
            if (backToMyPositionActor != null)
                backToMyPositionActor.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams1.rightMargin = DisplayUtil.dpToPx(this, 64.0F);
            layoutParams1.leftMargin = DisplayUtil.dpToPx(this, 2.0F);
            if (viewScaleActor != null)
                viewScaleActor.setLayoutParams(layoutParams1);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.bottomMargin = DisplayUtil.dpToPx(this, 120.0F);
            layoutParams2.leftMargin = DisplayUtil.dpToPx(this, 2.0F);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            if (backToMyPositionActor != null)
                backToMyPositionActor.setLayoutParams(layoutParams2);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams3.leftMargin = DisplayUtil.dpToPx(this, 2.0F);
            layoutParams3.rightMargin = DisplayUtil.dpToPx(this, 2.0F);
            layoutParams3.bottomMargin = DisplayUtil.dpToPx(this, 69.0F);
            if (viewScaleActor != null)
                viewScaleActor.setLayoutParams(layoutParams3);
        }
        return;
    }

    /**
     * Maps the location status to a mode and label: 0 gives 3, 1 gives 5, 2, 3, 5 and unlisted
     * codes give 2, and 4 and 6 keep 4. Codes 2, 3 and unlisted codes set an empty label, clearing
     * the text.
     */
    protected int resolveMode() {
        int resolved = 4;
        int status = StatusCode.getValue();
        String text = "";
        switch (status) {
            case 0:
                resolved = 3;
                text = getResources().getString(R.string.location_state_none);
                break;
            case 1:
                resolved = 5;
                text = getResources().getString(R.string.location_state_gps);
                break;
            case 2:
                resolved = 2;
                break;
            case 5:
                text = getResources().getString(R.string.location_state_gps_lost);
                resolved = 2;
                break;
            case 4:
                text = getResources().getString(R.string.location_state_network);
                break;
            case 6:
                text = getResources().getString(R.string.location_state_network);
                break;
            case 3:
                default:
                    resolved = 2;
                    break;
        }
        statusText.setText(text);
        return resolved;
    }

    /**
     * lockState is -1 with no overlay, 1 locked and 0 free. Locked with heading-up 1 shifts the
     * center down one sixth of the display height, for example 1920 px gives 320. With no window
     * manager it returns without applying any offset.
     */
    public void updateMapCenterMode() {
        int offsetY = 0;
        int lockState = -1;
        if (myLocationOverlay != null) {
            if (myLocationOverlay.getCenterMode() == 1) {
                if (myLocationOverlay.getUpwordMode() == 1) {
                    WindowManager windowManager = (WindowManager) getSystemService("window");
                    if (windowManager == null)
                        return;
                    offsetY = (windowManager.getDefaultDisplay().getHeight() / 6) + 0;
                }
                lockState = 1;
            } else {
                lockState = 0;
            }
        }
        if (mapView != null) {
            mapView.applyOffset(0, offsetY, lockState);
            requestMapRender();
        }
        return;
    }

    /**
     * Cancels any pickup search and removes popup and overlay items.
     */
    protected final void releaseMapState() {
        clearPopup();
        SearchManager.cancelPickup();
        clearPopup();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The center offset is recomputed from the current display height before the new
        // orientation is stored.
        updateMapCenterMode();
        setOrientation(configuration.orientation);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stays null until initViews runs.
        modeActor = null;
        // The location provider is created and started only if the inherited field is still null.
        if (ufoLocationManage == null) {
            ufoLocationManage = new UILocationProvider(this);
            ufoLocationManage.startListening();
        }
        firstResume = true;
        Resources resources = getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null)
                setOrientation(configuration.orientation);
        }
    }

    @Override
    protected void onDestroy() {
        // Route line hiding runs while mapView is still set. After it is nulled, centerMap,
        // clearPopup and requestMapRender do nothing.
        refreshRouteOverlay();
        clearPopup();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetPickupResult(PickupRequire pickupRequire, PoiResult poiResult, SearchStatus searchStatus) {
        // Result handling is posted to the UI thread, and the base class is also notified.
        runOnUiThread(new PoiPickupTask(this, searchStatus,
                pickupRequire, poiResult));
        super.onGetPickupResult(pickupRequire, poiResult, searchStatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (gpsThread != null && !gpsThread.isInterrupted())
                gpsThread.interrupt();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Only the route-guide screen stores the map center and current location into RouteState.
        if (this instanceof CellRouteDriveRouteGuide) {
            if (mapView.getMapCenter() != null)
                RouteState.setSecondPoint(new GeoPoint(mapView.getMapCenter()));
            if (myLocationOverlay.getMyLocation() != null)
                RouteState.setFirstPoint(new GeoPoint(myLocationOverlay.getMyLocation()));
        }
        // Saves modes, the integer scale and the center so the next applyMapState can restore
        // them.
        upwordMode = myLocationOverlay.getUpwordMode();
        centerMode = myLocationOverlay.getCenterMode();
        mapScale = (int) mapView.getMapScale();
        if (mapView.getMapCenter() != null)
            centerPoint = new GeoPoint(mapView.getMapCenter());
        // A pickup still pending is cancelled, so its result is not shown after returning.
        if (pickupActive) {
            SearchManager.cancelPickup();
            clearPopup();
            pickupActive = false;
        }
        mapView.onPause();
        clearPopup();
        clearOverlay();
        return;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs after initViews. It restarts the refresh thread and clears launching.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        jugdyCurGPSstatus();
        gpsThread = new Thread(new ViewRefreshTask(this));
        gpsThread.start();
        launching = false;
        // A one-shot MapState restore: center, modes, follow flag and scale are replaced, and the
        // ready flag is cleared. Without it, a non-following view recenters on the current
        // location.
        if (MapState.isReady()) {
            MapState.clearDirty();
            int height = MapState.getHeight();
            int width = MapState.getWidth();
            centerPoint = new GeoPoint(height, width);

            centerMode = MapState.getMode();
            upwordMode = MapState.getPhase();
            followMyLocation = MapState.isLoaded();

            // The default scale comes from the stored scale value read through getRetryCount. When
            // bounds are stored, the zoom fitting them replaces it.
            int scale = MapState.getRetryCount();
            GeoRect geoRect = MapState.getBounds();
            if (geoRect != null) {
                GeoPoint geoPoint = geoRect.getPointLB();
                GeoPoint geoPoint1 = geoRect.getPointRT();
                // The corners are copied into a new rectangle before the zoom lookup.
                GeoRect geoRect1 = new GeoRect(new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude()), new GeoPoint(geoPoint1.getLatitude(),
                        geoPoint1.getLongitude()));
                scale = (int) SolvevelManager.getScale(SolvevelManager.getZoomIndex(mapView.getZoomlevelByGeoRect(geoRect1)));
            }
            MapState.setReady(false);
            mapScale = scale;
        } else if (!followMyLocation && myLocationOverlay != null) {
            if (myLocationOverlay.getMyLocation() != null)
                centerPoint = new GeoPoint(myLocationOverlay.getMyLocation());
        }
        applyMapState();
        if (myLocationOverlay != null)
            myLocationOverlay.refreshOverlay();
        onPostInit();
        requestMapRender();
        // Only the first resume after onCreate shows the route-guide line.
        if (firstResume) {
            firstResume = false;
            if (MapState.getMapClass().equals(CellRouteDriveRouteGuide.class))
                if (RouteModeState.getPrimaryValue() == 1)
                    RouteOverlayManager.showLineOverlay(mapView, RouteModeState.getSecondaryValue());
        }
        syncNavigationState();
        if (RouteSelection.getActive()) {
            refreshRouteOverlay();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Order matters: scale and overlay modes first, then the center and its offset. The actor
     * offset is set from heading-up (1 gives 0, else 1) before it picks the mode, and the scale
     * actor is bound last.
     */
    public final void applyMapState() {
        mapView.getController().setMapScale(mapScale);
        myLocationOverlay.setUpwordMode((byte) upwordMode);
        myLocationOverlay.setCenterMode(centerMode);
        if (centerPoint != null)
            centerMap(centerPoint);
        updateMapCenterMode();
        if (upwordMode == 1)
            modeActor.setOffset(0);
        else
            modeActor.setOffset(1);
        int resolvedMode = resolveMode();
        if (3 == resolvedMode)
            applyMode(resolvedMode);
        else if (followMyLocation)
            applyMode(resolvedMode);
        else
            applyMode(modeActor.getOffset());
        updateCentreActor();
        viewScaleActor.setMapView(mapView);
    }

    /**
     * The arrow is hidden when map mode and status are both 0. Otherwise, with a known location
     * and center, it points by the angle from the map center to the location. If either is
     * unknown, nothing changes.
     */
    public final void updateCentreActor() {
        if (RouteFacade.getMapMode() == 0 && StatusCode.getValue() == 0) {
            viewCentreActor.updateArrow(false, null, null, 0.0F);
        } else if (myLocationOverlay.getMyLocation() != null && mapView != null && mapView.getMapCenter() != null) {
            GeoPoint geoPoint = new GeoPoint(myLocationOverlay.getMyLocation());
            GeoPoint geoPoint1 = new GeoPoint(mapView.getMapCenter());
            float angle = mapView.getController().getAngleByPixel(geoPoint1.getLongitude(), geoPoint1.getLatitude(), geoPoint.getLongitude(), geoPoint
                    .getLatitude());
            viewCentreActor.updateArrow(followMyLocation, geoPoint, geoPoint1, angle);
        } else {
            return;
        }
    }

    /**
     * Creates the shared static overlay on first call only.
     */
    public final LocationOverlay getMyLocationOverlay() {
        if (myLocationOverlay == null)
            myLocationOverlay = new LocationOverlay(this);
        return myLocationOverlay;
    }

    /**
     * An unknown location counts as centered, so only a known location outside the map returns
     * false.
     */
    public final boolean isLocationCentered() {
        boolean flag = true;
        if (myLocationOverlay.getMyLocation() != null && !myLocationOverlay.isCenterInMap()) {
            flag = false;
        }
        return flag;
    }

    /**
     * Clears the overlay items too, and renders only while the map view exists.
     */
    public final void clearPopup() {
        clearOverlay();
        if (mapView != null) {
            mapView.setPopupOverlay(null);
            mapView.requestRender();
        }
    }

    /**
     * Reads the field once into a local before the null check and clear.
     */
    public final void clearOverlay() {
        OverlayBinder overlaymanager = overlayManager;
        if (overlaymanager != null)
            overlaymanager.clear(mapView);
    }

    public final void requestMapRender() {
        if (mapView != null)
            mapView.requestRender();
    }

    /**
     * Posts the dialog runnable to the UI thread, except on the first run.
     */
    public final void notifyNetworkState() {
        if (!AppFlags.isFirstRun())
            runOnUiThread(new UnsupportedMapDialogRunnable(this));
    }


}
