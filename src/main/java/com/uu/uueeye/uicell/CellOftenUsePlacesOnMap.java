/*
 * Shows the user's saved places on a map, one marker per place, with a popup and a highlighted
 * marker for the selected one. loadPlaces reads the places from PlaceManager in reversed order and
 * wraps them in a FencePopup. It picks the starting index from the "info_id" intent extra.
 * refreshOverlay then draws the markers, and updateDisplay either rebuilds the popup and animates
 * the map to the selection or only moves the popup. The state shared between these steps is
 * placeAdapter, currentIndex and needsReload. onCreate must call loadPlaces before setupViews and
 * refreshOverlay, because refreshOverlay reads placeAdapter.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.animation.MoveAnimation;
import com.solvevel.android.maps.animation.handler.AcceleratedHandler;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.text.StringUtils;
import com.uu.engine.user.data.places.manager.PlaceManager;
import com.uu.engine.user.data.places.manager.model.PlaceInfo;
import com.uu.lib.overlay.ItemClickListener;
import com.uu.lib.overlay.ItemOverlay;
import com.uu.lib.overlay.MarkerItem;
import com.uu.lib.overlay.MarkerOverlay;
import com.uu.lib.util.MapUtils;
import com.uu.lib.util.ResourceHelper;
import com.uu.lib.util.record.PlaceRecord;
import com.uu.model.PoiInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.common.NetworkUtil;
import com.uu.uueeye.common.PlaceStore;
import com.uu.uueeye.common.RouteState;
import com.uu.uueeye.component.popup.FencePopup;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地点地图模式
 */
public class CellOftenUsePlacesOnMap extends CellViewBase {
    /**
     * 放置地点的列表
     */
    FencePopup placeAdapter;
    /**
     * 已经初始化
     */
    private boolean initialized;
    /**
     * Interrupted in onPause if it is set and not already interrupted.
     */
    private Thread worker;
    boolean busy;
    /**
     * routeOverlay 多个地点的覆盖物 markerOverlay 单个地点的覆盖物
     */
    private ItemOverlay routeOverlay;
    private MarkerOverlay markerOverlay;
    private ImageButton pickButton;

    /**
     * Position in placeAdapter of the selected place; a value outside 0..count-1 means no
     * selection, so updateDisplay clears the marker and hides the popup.
     */
    int currentIndex = 0;

    private int itemCount = 0;

    private final int startIndex = 0;

    ItemClickListener overlayListener = new PlaceItemClickListener(this);


    /**
     * When true, the next updateDisplay rebuilds the popup adapter and animates to currentIndex
     * instead of only repositioning the popup; it starts true so the first onResume does the full
     * setup.
     */
    private boolean needsReload = true;

    android.view.View.OnClickListener navListener = new NavClickListener(this);

    android.view.View.OnClickListener mapListener = new MapClickListener(this);

    private android.view.View.OnClickListener locateListener = new LocateClickListener(this);

    /**
     * Removes the selected place, steps the index back unless it is already 0, and rebuilds the
     * overlay; e.g. with 3 places at index 2 the index becomes 1 of 2 and needsReload is set,
     * while removing the only place leaves index 0 of 0, so needsReload is not set by this call.
     */
    final void selectPrevious() {
        placeAdapter.removeItem(currentIndex);
        if (currentIndex > 0) {
            --currentIndex;
        }
        if (mapView != null) {
            routeOverlay.setItems(buildOverlayItems(this, placeAdapter.getItems()));
            mapView.requestRender();
        }
        if (currentIndex >= 0 && currentIndex < placeAdapter.getCount()) {
            needsReload = true;
        }
        updateDisplay();
    }

    /**
     * 更新标签
     */
    private void updateMarker(int i) {
        // An out-of-range index clears the highlight marker rather than failing on getItem.
        if (i < 0 || i >= placeAdapter.getCount()) {
            if (markerOverlay != null) {
                markerOverlay.clear();
            }
            return;
        }

        PlaceInfo placeinfo = (PlaceInfo) placeAdapter.getItem(i);
        GeoPoint geopoint = new GeoPoint(placeinfo.getLatitude(), placeinfo
                .getLongitude());
        // The overlay is created and added to the map only on the first call; later calls pass a
        // new red_02 item to the existing overlay through setItem.
        if (markerOverlay == null) {
            markerOverlay = new MarkerOverlay(this, 3);
            MarkerItem markeritem = new MarkerItem();
            markeritem.setPoint(geopoint);
            markeritem.setMarker(getResources().getDrawable(R.drawable.red_02), false);


            markerOverlay.addItem(markeritem);
            mapView.a(markerOverlay);
        } else {
            MarkerItem markeritem1 = new MarkerItem();
            markeritem1.setPoint(geopoint);
            markeritem1.setMarker(getResources().getDrawable(R.drawable.red_02), false);


            markerOverlay.setItem(markeritem1);
        }
    }

    /**
     * 添加位置记录
     */
    final void addPlaceRecord(int index) {
        if (index < 0 || index >= placeAdapter.getCount()) {
            return;
        }
        PlaceInfo placeinfo = (PlaceInfo) placeAdapter
                .getItem(index);
        PlaceRecord placerecord = new PlaceRecord();
        placerecord.setId(placeinfo.getId());
        placerecord.setLongitude(placeinfo.getLongitude());
        placerecord.setLatitude(placeinfo.getLatitude());
        // A non-empty alias is preferred over the place's own name.
        if (TextUtils.isEmpty(placeinfo.getAlias())) {
            placerecord.setName(placeinfo.getName());
        } else {
            placerecord.setName(placeinfo.getAlias());
        }
        placerecord.setAddress(placeinfo.getAddress());
        // getTime() is scaled by 1000 before formatting, e.g. 12.5 becomes 12500.
        placerecord.setTime(NetworkUtil.formatTime((long) (placeinfo.getTime() * 1000D)));
        placerecord.setKind("markPoint");
        placerecord.setIndex(index);
        placerecord.setSource(2);
        PlaceStore.setRecord(placerecord);

    }


    public CellOftenUsePlacesOnMap() {
        currentIndex = 0;
        itemCount = 0;
    }

    /**
     * 移动到放置的点
     */
    final void moveToPlace(int i) {
        // The index is stored before the range check, so an out-of-range value still clears the
        // marker and leaves nothing selected.
        currentIndex = i;

        updateMarker(i);
        if (i < 0 || i >= placeAdapter.getCount()) {
            return;
        }

        PlaceInfo placeinfo = (PlaceInfo) placeAdapter
                .getItem(i);
        // The animation runs from the current map centre to a clone of the place's point, so the
        // place's own GeoPoint is not handed to the animation.
        GeoPoint geopoint = mapView.getMapCenter();
        GeoPoint geopoint1 = placeinfo.getPoint()
                .clone();
        MoveAnimation moveanimation = new MoveAnimation(geopoint,
                geopoint1, new AcceleratedHandler(800L, false),
                mapView.getController());
        mapView.addAnimation(moveanimation);
        mapView.requestRender();
    }

    /**
     * 绑定地图页顶栏视图
     */
    private void bindMapViews() {
        // Wires the top bar inside linearlayout_maps: title text and the back and next buttons.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearlayout_maps);
        ((TextView) layout
                .findViewById(R.id.topbar_title))
                .setText("地图");
        ((ImageButton) layout
                .findViewById(R.id.topbar_back_button))
                .setOnClickListener(new TopBackClickListener(CellOftenUsePlacesOnMap.this));
        ((ImageButton) layout
                .findViewById(R.id.topbar_next_button))
                .setOnClickListener(new TopNextClickListener(CellOftenUsePlacesOnMap.this));
    }

    /**
     * 刷新覆盖物
     */
    private void refreshOverlay() {
        // The overlay is created lazily with ResourceHelper.getMarker(1) and overlayListener for
        // taps; the lastZoomLevel, lastPosX, lastPosY and mapStateChanged values are reset the
        // same way resetState does.
        if (routeOverlay == null) {
            routeOverlay = new ItemOverlay(this,
                    ResourceHelper.getMarker(1),
                    overlayListener);
            lastZoomLevel = -1;
            lastPosX = 0;
            lastPosY = 0;
            mapStateChanged = true;
        }
        if (!mapView.c(routeOverlay)) {
            mapView.a(routeOverlay);
        }
        // Every call rebuilds all markers from the current list, then posts PlaceListRefresher to
        // the UI thread.
        routeOverlay.setItems(buildOverlayItems(this, placeAdapter.getItems()));
        mapView.requestRender();
        runOnUiThread(new PlaceListRefresher(this));
    }

    /**
     * Chooses among three cases: a full rebuild with animation when needsReload is set, moving the
     * popup for a valid index, or clearing the marker and hiding the popup when nothing is
     * selected.
     */
    final void updateDisplay() {
        if (needsReload) {
            needsReload = false;
            showPopup(new PlacePopupAdapter(this,
                    placeAdapter), currentIndex);

            moveToPlace(currentIndex);
        } else if (currentIndex >= 0
                && currentIndex < placeAdapter.getCount()) {
            showPopupAt(currentIndex);
        } else {
            if (markerOverlay != null) {
                markerOverlay.clear();
                markerOverlay.clear();
                mapView.requestRender();
            }
            hidePopup();
        }
    }

    /**
     * 创建地点标记列表
     */
    public List buildOverlayItems(Context context, List list) {
        // A null list gives an empty result; every place gets a red_00 marker, while updateMarker
        // uses red_02 for the selected one.
        List listItems = new ArrayList();
        if (list != null) {
            for (int i = 0, count = list.size(); i < count; i++) {
                PlaceInfo placeinfo = (PlaceInfo) list
                        .get(i);
                MarkerItem markeritem = new MarkerItem();
                markeritem.setPoint(new GeoPoint(placeinfo
                        .getLatitude(), placeinfo.getLongitude()));
                markeritem.setMarker(getResources().getDrawable(R.drawable.red_00), false);
                listItems.add(markeritem);
            }

        }
        return listItems;
    }

    @Override
    protected void setupViews() {
        // This calls the base initViews, then routes the next button to locateListener and turns
        // on the map's pick-up and long-press pick-up modes.
        super.initViews();
        ((TextView) findViewById(R.id.topbar_title)).setText("地图");

        pickButton = (ImageButton) findViewById(R.id.topbar_next_button);
        pickButton.setOnClickListener(locateListener);
        mapView.isMapPickUp(true);
        mapView.isMapLongPressPickUp(true);
    }

    @Override
    protected void resetState() {
        // The selected place's point is kept as lastPosition before the base reset, and the map
        // state is then marked changed again.
        if (placeAdapter != null
                && currentIndex >= 0
                && currentIndex < placeAdapter.getCount()) {
            lastPosition = new GeoPoint(((PlaceInfo) placeAdapter
                    .getItem(currentIndex)).getPoint());
        }
        super.resetState();
        mapStateChanged = true;
        lastZoomLevel = -1;
        lastPosX = 0;
        lastPosY = 0;
    }

    /**
     * 打开路线编辑界面
     */
    @Override
    protected void openRouteEdit(PlaceRecord item) {
        // If the record has no code, its name is used as is; if it has a code and an empty name,
        // the point_location string is used instead.
        PoiInfo poiInfo = new PoiInfo();
        if (StringUtils.isEmpty(item.getCode())) {
            poiInfo.setName(item.getName());
        } else if ("".equals(item.getName())) {
            poiInfo.setName(getResources().getString(R.string.point_location));
        } else {
            poiInfo.setName(item.getName());
        }

        poiInfo.setPoint(new GeoPoint(item.getLatitude(), item.getLongitude()));
        if (!TextUtils.isEmpty(item.getDetail())) {
            poiInfo.setDetail(item.getDetail());
        }

        // The place becomes the route target with isStart false before dealGotoRouteEdit is
        // called.
        RouteState.targetPoi = poiInfo;
        RouteState.isStart = false;
        RouteState.mode = 2;

        dealGotoRouteEdit();
    }

    @Override
    protected void onPendingSelect() {
        PlaceRecord point = PlaceStore.getRecord();
        // Records written by addPlaceRecord carry source 2 and are handled here by jumping to
        // their stored index; any other record goes to the base class.
        if (point.getSource() == 2) {
            currentIndex = (int) point.getIndex();
            updateDisplay();
        } else {
            super.onPendingSelect();
        }
    }

    /**
     * 加载放置地点信息
     */
    protected void loadPlaces() {
        ArrayList list = PlaceManager.getInstance()
                .getPlaces();
        // The returned list is reversed in place, so the adapter shows places in the opposite
        // order to PlaceManager.
        Collections.reverse(list);
        placeAdapter = new FencePopup(list);
        if (placeAdapter == null) {
            return;
        } else {
            // If the "info_id" extra is missing or matches no place, currentIndex stays 0.
            String s = getIntent().getStringExtra("info_id");
            for (int i = 0; i < placeAdapter.getCount(); i++) {
                PlaceInfo placeinfo = (PlaceInfo) placeAdapter
                        .getItem(i);
                if (placeinfo.getId().equals(s)) {
                    currentIndex = i;
                    break;
                }
            }
            itemCount = placeAdapter.getCount();
        }
    }

    @Override
    protected void onMapInit() {
        if (mapView == null) {
            return;
        } else {
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The map layout is reset before the base class handles the new configuration.
        resetMapLayout();
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_old_place_on_map);
        bindMapViews();
        // Setting this flag lets onResume, which runs after onCreate, call updateDisplay; because
        // needsReload starts true, that first call does the full popup setup and animation.
        initialized = true;
        loadPlaces();
        setupViews();
        refreshOverlay();
    }

    @Override
    protected void onDestroy() {
        MapUtils.saveMapState(mapView);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyevent) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key finishes the screen, and the event is still passed to the base
                // class.
                finish();
                break;
        }
        return super.onKeyDown(keycode, keyevent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (worker != null && !worker.isInterrupted()) {
                worker.interrupt();
            }
        } catch (Exception e) {
        }
        // Map state is saved here and again in onDestroy.
        MapUtils.saveMapState(mapView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (initialized) {
            updateDisplay();
        }
    }
}
