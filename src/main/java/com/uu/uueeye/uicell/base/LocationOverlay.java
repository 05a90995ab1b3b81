/*
 * Current-position layer on the map. It chooses the location marker drawable, shows or hides the
 * accuracy range, and keeps the position popup in step with new fixes. onLocationChanged stores
 * each fix, refreshes the popup and re-checks road matching before the base overlay handles it.
 * refreshOverlay uses StatusCode to attach or detach the overlay and popup. Popup data lives in
 * SharedSession as a VideoInfo tagged with level 9, and popup changes are announced by posting UI
 * message 1573.
 */
package com.uu.uueeye.uicell.base;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;

import com.solvevel.android.maps.MyLocationOverlay;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;
import com.uu.engine.alert.RouteFacade;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.state.StatusCode;

import java.math.BigDecimal;

public final class LocationOverlay extends MyLocationOverlay {

    /**
     * Drawable id last chosen by updateMarker. A value of 0 means nothing has been chosen yet or
     * status was 0, so the next non-zero choice is always applied.
     */
    private int      markerResId;
    /**
     * When false, taps and touch events are left unhandled.
     */
    private boolean  enabled;
    /**
     * Most recent fix from onLocationChanged, null until the first one arrives. refreshOverlay and
     * onTap build the popup from it.
     */
    private Location lastLocation;

    public LocationOverlay(Context context) {
        super(context);
        this.markerResId = 0;
        this.enabled = true;
    }

    /**
     * Builds the location popup data, or returns null for a null location. Coordinates are degrees
     * × 3600 × 2560, so 1° becomes 9,216,000. Width carries the longitude and height the latitude,
     * and updatePopup compares against both.
     */
    private static VideoInfo createPopupInfo(Location location) {
        VideoInfo info = null;
        if (location != null) {
            GeoPoint geoPoint = new GeoPoint(
                    (int) (location.getLatitude() * 2560.0 * 3600.0),
                    (int) (location.getLongitude() * 2560.0 * 3600.0));
            int accuracy = (int)(location.getAccuracy());
            String floatToStringEx;
            // Accuracy text: 1000 m or more shows 1km, 10 m or less shows the exact metres, and
            // values in between are rounded half up to tens. So 44 gives 40m, 45 gives 50m and 995
            // gives 1000m.
            if (accuracy >= 1000) {
            	floatToStringEx = "1km";
            } else if (accuracy <= 10) {
            	floatToStringEx = accuracy + "m";
            } else {
            	float accuracyF = (float)(accuracy);
            	floatToStringEx = new BigDecimal(accuracyF / 10).setScale(0,BigDecimal.ROUND_HALF_UP).intValue() * 10 + "m";
            }
            String provideInfo = "精度:" + floatToStringEx;
            // GPS fixes get the precise-location prefix, and fixes from any other provider get the
            // coarse one.
            if (LocationService.gpsProvider.equals(location.getProvider())) {
            	provideInfo = "精确定位 " + provideInfo;
            } else {
            	provideInfo = "粗略定位 " + provideInfo;
            }
            
            String posInfo = "当前位置";
            int statusCode = StatusCode.getValue();
            // In map mode 0 with status 0 or 5, the popup shows the last-position title and a
            // locating message instead of the accuracy.
            if (RouteFacade.getMapMode() == 0 &&
                    (statusCode == 0 ||
                    statusCode == 5)) {
                posInfo = "我的上次位置";
                provideInfo = "正在定位中...";
            }
            info = new VideoInfo();
            // Level 9 is the tag that updatePopup checks to recognise this as the location popup.
            info.setLevel(9);
            info.setWidth(geoPoint.getLongitude());
            info.setHeight(geoPoint.getLatitude());
            info.setHidden(true);
            info.setTitle(posInfo);
            info.setArtist(provideInfo);
        }
        return info;
    }

    /**
     * Keeps an open location popup in step with a new fix, acting only when SharedSession holds a
     * level-9 popup. When the fix's map coordinates differ from the stored ones, the data is
     * rebuilt and stored disabled. A changed description then forces a refresh; otherwise the
     * popup is only moved. Passing refresh as true posts 1573 even when nothing moved. Exceptions
     * are printed and ignored.
     */
    private void updatePopup(Location location, boolean refresh) {
        try {
            if (location == null) return;
            if (this.mapView == null) return;
            PopupOverlay popup = this.mapView.getPopupOverlay();
            if (popup == null) return;

            VideoInfo info = SharedSession.getPopupInfo();
            if (info == null || info.getLevel() != 9) return;

            // GeoPoint takes latitude first, as in createPopupInfo, so these values compare
            // directly with the stored width and height.
            int geoPointX = (int) (location.getLongitude() * 2560.0 * 3600.0);
            int geoPointY = (int) (location.getLatitude() * 2560.0 * 3600.0);
            if (info.getWidth() != geoPointX || info.getHeight() != geoPointY) {
                String statusText = info.getArtist();
                info = createPopupInfo(location);
                info.disable();
                SharedSession.setPopupInfo(info);
                if (statusText == null || !statusText.equals(info.getArtist())) {
                    // 如果描述信息变化了，则刷新气泡
                    refresh = true;
                } else {
                    // 描述信息未变，则更新气泡的位置
                    popup.setPosition(new GeoPoint(geoPointY, geoPointX));
                }
            }

            // 如果需要强制刷新气泡，则发送更新消息
            if (refresh) {
                // 发送消息通知更新气泡
                UIActivity.UIPostMe(1573);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-evaluates whether the marker shows the on-road or off-road drawable. A null location asks
     * for a redraw, so flag starts true. While isGpsPointFlag is on, the last system fix stands in
     * for a null argument. Its onRoad extra is compared with MatchingController's visibility, and
     * a fix without extras sets visibility to false. If no fix is available at all, nothing is
     * redrawn. With the flag off, only a null argument redraws, and it uses the on-road drawable.
     */
    private void updateRoadState(Location location) {
        // flag 为 true，则表示需要更新地点班
        boolean flag = location == null;
        if (MatchingController.isGpsPointFlag()) {
            if(location == null) {
                LocationService p = ProviderHub.getInstance().getSystemMonitor();
                location = p.getLastLocation();
            }
            if (location != null) {
                Bundle extras = location.getExtras();
                if (extras != null) {
                    boolean onRoad = extras.getBoolean("onRoad");
                    if (onRoad != MatchingController.getVisible()) {
                        flag = true;
                        MatchingController.setVisible(onRoad);
                    }
                } else if (MatchingController.getVisible()) {
                    MatchingController.setVisible(false);
                    flag = true;
                }
                if (flag) {
                	this.updateMarker(MatchingController.getVisible());
                }
            }
        } else if (location == null) {
            this.updateMarker(true);
        }
    }

    /**
     * Picks the marker from map mode, StatusCode, the enabled argument, and upword mode 1 versus
     * any other mode. Outside map mode 0, the normal drawable is used whatever the status. In map
     * mode 0, status 0 picks none, status 5 picks the locating drawable, and other statuses pick
     * the normal or off drawable by enabled. The marker is swapped only when the id changed, is
     * non-zero and a map view exists.
     */
    private void updateMarker(boolean enabled) {
        int resId = 0;
        if (RouteFacade.getMapMode() != 0) {
            resId = this.getUpwordMode() == 1 ?
                    R.drawable.ufo_headup : R.drawable.ufo_northup;
        } else {
            int statusCode = StatusCode.getValue();
            if (statusCode == 0) {
                resId = 0;
            } else if (statusCode == 5) {
                if (this.getUpwordMode() == 1) {
                    resId = R.drawable.ufo_locationing_up;
                } else {
                    resId = R.drawable.ufo_locationing_north;
                }
            } else if (enabled) {
                resId = this.getUpwordMode() == 1 ?
                        R.drawable.ufo_headup : R.drawable.ufo_northup;
            } else {
                resId = this.getUpwordMode() == 1 ?
                        R.drawable.ufo_off_headup : R.drawable.ufo_off_northup;
            }
        }
        if (this.markerResId != resId && resId != 0 && this.mapView != null) {
            this.changeMarker(this.mapView.getContext().getResources().getDrawable(resId));
        }
        this.markerResId = resId;
    }

    /**
     * Applies the current StatusCode to the map. Status 0 removes the popup and this overlay.
     * Statuses 1, 4 and 6 attach it with the accuracy range, 5 attaches it without the range, and
     * other codes change nothing. Road state is refreshed before attaching, and the popup is
     * forced to refresh from lastLocation.
     */
    public final void refreshOverlay() {
        if (this.mapView == null) return;
        switch (StatusCode.getValue()) {
            case 0:
                this.mapView.setPopupOverlay((PopupOverlay) null);
                this.updateRoadState((Location) null);
                this.mapView.setMyLocationOverlay((MyLocationOverlay) null);
                this.mapView.requestRender();
                break;
            case 1:
            case 4:
            case 6:
                this.updateRoadState((Location) null);
                this.showAccuracyRange();
                this.mapView.setMyLocationOverlay(this);
                this.updatePopup(this.lastLocation, true);
                this.mapView.requestRender();
                break;
            case 5:
                this.hideAccuracyRange();
                this.updateRoadState((Location) null);
                this.mapView.setMyLocationOverlay(this);
                this.updatePopup(this.lastLocation, true);
                this.mapView.requestRender();
                break;
            default:
                break;
        }
    }

    public final void setFollowEnabled(boolean enabled) {
    	this.enabled = enabled;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The popup and road state are refreshed before the base overlay sees the fix. Passing
        // refresh as false means 1573 is posted only if the popup text changed.
        this.lastLocation = location;
        this.updatePopup(this.lastLocation, false);
        this.updateRoadState(this.lastLocation);
        super.onLocationChanged(location);
    }

    @Override
    protected final boolean onTap(int index) {
    	// Returning false leaves the tap unhandled while follow is off or before any fix. Otherwise
    	// it opens the location popup and consumes the tap.
    	if(!this.enabled) return false;
        VideoInfo popup = createPopupInfo(this.lastLocation);
        if (popup == null) return false;
        // Stored with level 9, so later fixes move or refresh this popup through updatePopup.
        popup.markWatched();
        SharedSession.setPopupInfo(popup);
        UIActivity.UIPostMe(1573);
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
    	if(!this.enabled) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public final void setUpwordMode(byte mode) {
        super.setUpwordMode(mode);
        // The marker drawable depends on upword mode, so the null location makes updateMarker
        // choose again.
        this.updateRoadState((Location) null);
    }
}
