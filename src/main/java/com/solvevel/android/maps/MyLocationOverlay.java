/*
 * Shows the device's position as a rotatable marker on the GL map, with an optional translucent
 * accuracy circle and a straight guide line to a chosen point. Location updates arrive through
 * onLocationChanged, which, under DataManager.lock, stores the new position, bearing and accuracy.
 * It may recentre or rotate the map, notifies PointChangeListeners, and decides whether the change
 * is large enough to request a render. populate, guarded by isValidated, rebuilds the marker, line
 * and circle data in the tile that holds the point and ends by calling clearValidate. draw,
 * drawGuideLine and drawAccuracyRange then render what populate built.
 */
package com.solvevel.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.maps.program.GlConstants;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.LineSegmentData;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.CircleGraphic;
import com.solvevel.android.maps.datamanage.data.OverlayPointData;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.util.BitmapHelper;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * a class to represent the overlay of current location.
 * 
 */
public class MyLocationOverlay extends Overlay implements LocationListener
{
    /**
     * 地图中心不跟随当前位置
     */
    public static final byte MAPCENTER = 0;

    /**
     * 以当前位置为中心点
     */
    public static final byte MYLOCATION = 1;

    /**
     * 正北方向向上
     */
    public static final byte NORTH = 0;

    /**
     * 车头方向向上
     */
    public static final byte HEAD = 1;

    /**
     * Translucent fill (alpha 100 of 255) for the accuracy circle; drawAccuracyRange switches to
     * source-alpha blending so this alpha takes effect.
     */
    private static final int ACCURACY_COLOR = Color.argb(100, 184, 199, 220);

    /**
     * Opaque black for the guide line segment.
     */
    private static final int GUIDELINE_COLOR = Color.argb(255, 0, 0, 0);

    /**
     * 定位点相对屏幕中心的像素偏移量
     */
    short disX = 0, disY = 0;

    /**
     * Data level seen at the last populate; -1 until the first one, so a data level in drawParams
     * that differs from it makes isValidated true and forces a rebuild.
     */
    byte dataLevel = -1;

    /**
     * Set when the normal marker is replaced; populate then does a full load of the point data
     * instead of a position update, and clears it.
     */
    private boolean isMarkerChanged = false;

    /**
     * Set by location updates and taps; it makes isValidated true so the next populate rebuilds,
     * and clearValidate resets it.
     */
    private boolean isLocationChanged = false;

    /** 定位图标显示模式（正北、车头朝上）是否改变 */
    private boolean isUpwordModeChanged = false;

    /**
     * Controls whether populate builds the accuracy circle and drawAccuracyRange draws it.
     */
    private boolean isAccuracyRangeShow = false;

    /**
     * Set by show/hide and marker calls that change what populate must build; clearValidate resets
     * it.
     */
    private boolean isDataStatusChanged = false;

    /**
     * Controls whether populate builds the segment to guidePoint and drawGuideLine draws it.
     */
    private boolean isGuideLineShow = false;

    /** 定位点是否在屏幕内 */
    private boolean isLocationInScreen = false;

    /** 地图是否需要刷新 */
    private boolean isAbleToRefreshMap = false;

    /**
     * Set by onScreenChanged; the next location update rechecks whether the point is on screen
     * even if the point itself did not move.
     */
    private boolean isScreenChanged = false;

    /** 保存当前位置信息 */
    Location location = new Location("");

    /** 定位图标显示模式，车头朝上，还是正北朝上 */
    byte upwordMode = NORTH;

    /** 屏幕中心点, 当前位置为中心点 */
    byte centerMode = MYLOCATION;

    /**
     * Fallback marker for taps in the selected state; setMarker fills it with the normal marker
     * when none is given.
     */
    protected Drawable selectedMarker;

    /**
     * Marker that populate assigns to item; the constructor sets it to the icon loaded from the
     * app directory.
     */
    protected Drawable normalMarker;

    /** 定位方向（弧度） */
    private float bearing;

    /**
     * GL point data for the single location marker. populate creates it lazily for the tile that
     * holds the point, and freeTexture drops it; null means nothing to draw or tap.
     */
    protected OverlayPointData glData;

    /**
     * Far end of the guide line; the near end is the current position.
     */
    private GeoPoint guidePoint;

    /**
     * Title given to item when it is built in the constructor.
     */
    private String title = "当前位置";

    /**
     * Created on the first populate with the accuracy range shown, then reused; each later
     * populate resets only its centre and radius.
     */
    private CircleGraphic accuracyCircle = null;

    /** 指示线对象 */
    private LineSegmentData guideLineData = null;

    /**
     * One-element list holding item, because OverlayPointData loads and updates from a list.
     */
    private List<OverlayItem> pointItems = null;

    /**
     * Accuracy saved with the last requested render; null until then, which makes
     * judgeAccuracyStepValid allow a render.
     */
    private Float prevAccuracy = null;

    /**
     * Bearing in degrees saved with the last requested render; null until then.
     */
    private Float prevDirection = null;

    /**
     * Position saved with the last requested render; null until then, which makes
     * judgeLocationStepValid allow a render.
     */
    private GeoPoint prevLocation = null;

    /**
     * Each listener is called with a new GeoPoint for every new position, while DataManager.lock
     * is held.
     */
    private List<PointChangeListener> listeners = new ArrayList<PointChangeListener>();

    /** 针对地图有偏度的情况，存储最后一次的偏度值 */
    private float lastBearing = 0;

    // 定位点
    protected OverlayItem item;

    // 点中时的定位图标
    protected Drawable pressedMarker;

    /**
     * The item starts with no position, so isValidated stays false and nothing is built until the
     * first fix. The context is used only to load the icon bitmap from images/poioverlay/icon.png
     * under the configured app directory.
     */
    public MyLocationOverlay(Context context)
    {
        item = new OverlayItem(null, title, "");
        item.setMarker(null);
        String path = ConfigLoader.getInstance().getAppDir() + "images/poioverlay/icon.png";

        Bitmap bitmap = BitmapHelper.getBitmap(path, context);
        Drawable drawable = new BitmapDrawable(bitmap);
        item.setMarker(drawable);
        normalMarker = item.getMarker();
    }

    /**
     * Flags change only when the state actually changes, so repeated calls (here and in
     * hideAccuracyRange) do not force a rebuild.
     */
    public void showAccuracyRange()
    {
        if (!this.isAccuracyRangeShow)
        {
            this.isAccuracyRangeShow = true;
            this.isDataStatusChanged = true;
        }
    }

    public void hideAccuracyRange()
    {
        if (this.isAccuracyRangeShow)
        {
            this.isAccuracyRangeShow = false;
            this.isDataStatusChanged = true;
        }
    }

    public void showGuideLine(GeoPoint pt)
    {
        // Rebuilds when the line was hidden, had no target, or the new target differs by equals;
        // passing the same point again is a no-op. The segment itself is made later, in populate.
        if (!this.isGuideLineShow || this.guidePoint == null
                || (this.isGuideLineShow && !this.guidePoint.equals(pt)))
        {
            this.guidePoint = pt;
            this.isGuideLineShow = true;
            this.isDataStatusChanged = true;
        }
    }

    public void hideGuideLine()
    {
        if (this.isGuideLineShow)
        {
            // The segment is dropped at once so drawGuideLine has nothing to draw even before the
            // next populate.
            this.guideLineData = null;
            this.isGuideLineShow = false;
            this.isDataStatusChanged = true;
        }
    }

    /**
     * 由MapView来告诉overlay中心点、地图方向改变了
     */
    public void onScreenChanged()
    {
        this.isScreenChanged = true;
    }

    public void addListener(PointChangeListener l)
    {
        listeners.add(l);
    }

    public void removeListener(PointChangeListener l)
    {
        listeners.remove(l);
    }

    public void setLocationToCenter(int dx, int dy)
    {
        // Pixel offset of the fix from the screen centre, used when recentring and passed to the
        // point data; narrowing to short keeps only values in -32768..32767 unchanged.
        disX = (short) dx;
        disY = (short) dy;
    }

    /**
     * 设置图标
     * 
     * @param marker 默认图标
     * @param pressedMarker 点中时状态图标
     * @param selectedMarker 选中时状态图标
     */
    public void setMarker(Drawable marker, Drawable pressedMarker, Drawable selectedMarker)
    {
        // A null pressed or selected marker falls back to the normal one. The two flags make
        // populate do a full reload with the new icon.
        this.normalMarker = marker;
        if (pressedMarker == null)
        {
            this.pressedMarker = marker;
        }
        else
        {
            this.pressedMarker = pressedMarker;
        }

        if (selectedMarker == null)
        {
            this.selectedMarker = marker;
        }
        else
        {
            this.selectedMarker = selectedMarker;
        }

        this.isMarkerChanged = true;
        this.isDataStatusChanged = true;
    }

    public void changeMarker(Drawable marker)
    {
        // Only marks the marker changed, which isValidated also checks, and asks for a render
        // straight away.
        this.normalMarker = marker;
        this.isMarkerChanged = true;
        mapView.requestRender();
    }

    /**
     * @param upwordMode 定位图标显示模式为正北、车头朝上
     */
    public void setUpwordMode(byte upwordMode)
    {
        // Runs under DataManager.lock so the mode and map angle change as one step with respect to
        // onLocationChanged. HEAD turns the map to the current bearing and records it in
        // lastBearing; NORTH returns the map angle to 0.
        try
        {
            DataManager.lock.lock();
            
            this.upwordMode = upwordMode;
            this.isUpwordModeChanged = true;

            if (upwordMode == HEAD)
            {
                lastBearing = bearing;
                mapView.getController().setMapAngle(bearing, 0);
            }
            else
            {
                mapView.getController().setMapAngle(0.0f, 0);
            }
        }
        finally
        {
            DataManager.lock.unlock();
        }
    }

    /**
     * @return the upwordMode
     */
    public byte getUpwordMode()
    {
        return upwordMode;
    }

    /**
     * 设置地图中心点
     * 
     * @param centerMode
     */
    public void setCenterMode(byte centerMode)
    {
        this.centerMode = centerMode;
        // Stops any running PositionElement animation; from then on each new fix recentres the map
        // in onLocationChanged.
        if (centerMode == MYLOCATION)
        {
            mapView.stopAnimation(PositionElement.class);
        }
    }

    public byte getCenterMode()
    {
        return centerMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // ACTION_DOWN is consumed only when it hits the marker. ACTION_UP always goes to onTap and
        // triggers a render wherever the press began. Other actions, or no point data, return
        // false.
        if (glData != null)
        {
            PointF tmp = new PointF(event.getX(), event.getY());
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                boolean res = onTap(tmp);
                mapView.glView.requestRender();
                return res;
            }
            else if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                if (glData.hitTest(tmp, drawParams))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 如果有子类重载，返回是否处理消息。如果某个图标处理完中心移动的事件，请return true
     * 
     * @param index 图标索引
     */
    protected boolean onTap(int index)
    {
        // Making isValidated true means the next populate rebuilds the marker.
        isLocationChanged = true; // 为了让重绘
        return true;
    }

    /**
     * 如果有子类重载，返回是否处理消息。如果某个图标处理完中心移动的事件，请return true
     * 
     * @param tmp 点击事件的像素坐标
     */
    @Override
    public boolean onTap(PointF tmp)
    {
        if (glData == null)
        {
            return false;
        }

        // Only the first screen rect of each element is tested, and the first element that
        // contains the tap decides the result.
        for (PointData.PointElement element : glData.items)
        {
            RectF rect = element.getScreenRects(mapView.drawParameter, glData.tileKey).get(0);
            if (rect.contains(tmp.x, tmp.y))
            {
                // 点击中图标
                return onTap(element.index);
            }
        }

        return false;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // All three checks compare against this.location before any of its fields are overwritten,
        // so each sees the previous fix; if none changed, the lock is never taken.
        boolean isAngleChanged = angleChanged(location);
        boolean isPointChanged = locationChanged(location);
        boolean isAccuracyChanged = accuracyChanged(location);

        if (isAngleChanged || isPointChanged || isAccuracyChanged)
        {
            try
            {
                DataManager.lock.lock();

                Float direction = null;
                GeoPoint geoPoint = null;
                Float accuracy = null;

                isLocationChanged = true; // 判断自己是否有变化

                // 1.位置改变
                if (isPointChanged)
                {
                    this.location.setLongitude(location.getLongitude());
                    this.location.setLatitude(location.getLatitude());
                    // Degrees to integer units: degrees times 3600 times 2560, truncated toward
                    // zero; for example, latitude 1.0 gives 9216000. GeoPoint takes latitude
                    // first.
                    geoPoint = new GeoPoint((int) (location.getLatitude() * 3600 * 2560),
                            (int) (location.getLongitude() * 3600 * 2560));
                    item.mPoint = geoPoint;

                    // 地图中心移动Location
                    if (centerMode == MYLOCATION)
                    {
                        // Shifts the centre by the pixel offset times the per-pixel steps from
                        // drawParams, so the fix lands disX, disY pixels from the centre; with
                        // both offsets 0, the centre is the fix itself.
                        GeoPoint center = new GeoPoint(
                                (int) (geoPoint.latitude + drawParams.latPerPixel * disY),
                                (int) (geoPoint.longitude + drawParams.lonPerPixel * disX));
                        mapView.getController().setCenter(center, false);
                    }

                    if (!listeners.isEmpty())
                    {
                        for (PointChangeListener l : listeners)
                        {
                            l.onPointChanged(new GeoPoint(geoPoint));
                        }
                    }
                }

                // 2.是否还在屏幕中心
                if (isScreenChanged || isPointChanged)
                {
                    // When only the screen changed, geoPoint is null here and the stored point is
                    // checked instead.
                    isScreenChanged = false;
                    if (geoPoint == null)
                    {
                        geoPoint = item.mPoint;
                    }

                    // In MYLOCATION mode the point counts as on screen without checking geoRect.
                    Boolean isLocationInScreen = centerMode == MYLOCATION
                            || drawParams.geoRect.contains(geoPoint.longitude, geoPoint.latitude);

                    // A change in on-screen state always allows a render; otherwise the distance
                    // threshold in judgeLocationStepValid decides.
                    if (this.isLocationInScreen != isLocationInScreen)
                    {
                        this.isLocationInScreen = isLocationInScreen;
                        isAbleToRefreshMap = true;
                    }
                    else
                    {
                        judgeLocationStepValid(geoPoint);
                    }
                }

                // 3.方向改变
                if (isAngleChanged)
                {
                    direction = location.getBearing();
                    this.location.setBearing(direction);
                    // direction keeps degrees for the threshold check and prevDirection, while
                    // bearing keeps the GEOHelper.rad value that is passed to the map angle and
                    // the marker.
                    bearing = (float) GEOHelper.rad(direction);
                    // 如果是离屏模式，需要设置lastBearing不变
                    if (upwordMode == HEAD && centerMode == MAPCENTER)
                    {
                        mapView.getController().setMapAngle(lastBearing, 0, false);
                    }
                    // 如果是车头朝上模式，需要设置为当前车头方向
                    else if (upwordMode == HEAD && centerMode == MYLOCATION)
                    {
                        mapView.getController().setMapAngle(bearing, 0, false);
                        lastBearing = bearing;
                    }
                    // In NORTH mode the map angle is left alone; only the marker's bearing
                    // changes, in populate.
                    judgeDirectionStepValid(direction);
                }

                // 4.精度改变
                if (isAccuracyChanged)
                {
                    accuracy = location.getAccuracy();
                    this.location.setAccuracy(accuracy);
                    judgeAccuracyStepValid(accuracy);
                }

                // Saved values advance only when a render is requested, so small changes build up
                // against the last rendered state until one passes its threshold. Values that did
                // not change in this update are passed as null and keep their saved value.
                if (isAbleToRefreshMap)
                {
                    isAbleToRefreshMap = false;
                    mapView.requestRender();

                    savePrevLocationInfo(geoPoint, direction, accuracy);
                }
            }
            finally
            {
                DataManager.lock.unlock();
            }
        }
    }

    /**
     * 根据缩放级别，判断采样值的精度是否可用于刷新地图
     * 
     * @param geoPoint
     */
    private void judgeLocationStepValid(GeoPoint geoPoint)
    {
        // With no saved position, a render is always allowed. Otherwise the fix must be on screen
        // and have moved more than a tenth of zoomlevel.scale by calcDistanceOnEarth; for example,
        // scale 500 gives a threshold of 50. A flag already set is left as it is.
        if (prevLocation == null)
        {
            isAbleToRefreshMap = true;
        }
        else if (drawParams != null && drawParams.zoomlevel != null && !isAbleToRefreshMap)
        {
            // 以地图的1/10为门槛，只有大于门槛值时，才可进行渲染
            float minicalStep = (drawParams.zoomlevel.scale) / 10;
            if (isLocationInScreen && GEOHelper.calcDistanceOnEarth(prevLocation, geoPoint) > minicalStep)
            {
                isAbleToRefreshMap = true;
            }
        }
    }

    private void judgeDirectionStepValid(Float direction)
    {
        // With no saved bearing, a render is allowed; otherwise the fix must be on screen and the
        // bearing must differ by more than 3 degrees, so 10 to 12 is skipped and 10 to 14 renders.
        if (prevDirection == null)
        {
            isAbleToRefreshMap = true;
        }
        else if (!isAbleToRefreshMap && isLocationInScreen
                && Math.abs(direction - prevDirection) > 3.0f)
        {
            isAbleToRefreshMap = true;
        }
    }

    private void judgeAccuracyStepValid(Float value)
    {
        // The threshold is a fifth of the saved accuracy: with 20 saved, a new value must differ
        // by more than 4, so 25 renders and 23 does not.
        if (prevAccuracy == null)
        {
            isAbleToRefreshMap = true;
        }
        else if (!isAbleToRefreshMap)
        {
            // 以精度的1/5为门槛，只有大于门槛值时，才可进行渲染
            float minimalStep = prevAccuracy / 5.0f;
            if (isLocationInScreen && Math.abs(value - prevAccuracy) > minimalStep)
            {
                isAbleToRefreshMap = true;
            }
        }
    }

    /**
     * 保存位置、方向、精度信息，用于下次判断是否可进行渲染
     * 
     * @param geoPoint
     * @param direction
     * @param value
     */
    private void savePrevLocationInfo(GeoPoint geoPoint, Float direction, Float value)
    {
        // After the first save, prevLocation is reused and overwritten in place by copy; each null
        // argument leaves its saved value unchanged.
        if (geoPoint != null)
        {
            if (prevLocation == null)
            {
                prevLocation = new GeoPoint(geoPoint);
            }
            else
            {
                prevLocation.copy(geoPoint);
            }
        }

        if (direction != null)
        {
            if (prevDirection == null)
            {
                prevDirection = (float) direction;
            }
            else
            {
                prevDirection = direction;
            }
        }

        if (value != null)
        {
            if (prevAccuracy == null)
            {
                prevAccuracy = (float) value;
            }
            else
            {
                prevAccuracy = value;
            }
        }
    }

    /** 判断【角度】是否有变化 */
    private boolean angleChanged(Location location)
    {
        // A bearing change of 2 degrees or less counts as no change.
        return this.location == null || Math.abs(location.getBearing() - this.location.getBearing()) > 2;
    }

    /** 判断【位置】是否有变化 */
    private boolean locationChanged(Location location)
    {
        // Uses exact equality on both coordinates, so any difference at all counts as a move.
        return this.location == null
                || (!(location.getLongitude() == this.location.getLongitude()) || !(location
                        .getLatitude() == this.location.getLatitude()));
    }

    /** 判断【精度】是否有变化 */
    private boolean accuracyChanged(Location location)
    {
        // Uses exact float equality, so any difference in accuracy counts.
        return this.location == null || location.getAccuracy() != this.location.getAccuracy();
    }

    /**
     * 判断当前位置是否发生改变
     * 
     * @return
     */
    protected boolean isLocationChanged()
    {
        return isLocationChanged;
    }

    @Override
    protected void draw(DrawParams params)
    {
        if (glData != null)
        {
            // The tile's column and row indexes, scaled by fixed factors, give the shader its
            // start location; drawGuideLine and drawAccuracyRange use the same factors.
            GLES20.glUniform3f(params.pointProgramWithTexture.startLocation, glData.tileKey.getColIndex(params)
                    * 255.0F, glData.tileKey.getRowIndex(params)
                    * 215.73001F, 0);

            // 因为用途重叠，所以使用该变量传递车头、指南针状态
            if (upwordMode == HEAD)
            {
                GLES20.glUniform1i(params.pointProgramWithTexture.typeLocation,
                        GlConstants.PointTextureProgram.typeA);
            }
            else
            {
                GLES20.glUniform1i(params.pointProgramWithTexture.typeLocation,
                        GlConstants.PointTextureProgram.typeB);
            }

            glData.draw(params);

        }
    }

    /**
     * 根据【MapView】的渲染步骤，增加对指示线类的渲染
     * 
     * @param params
     */
    protected void drawGuideLine(DrawParams params)
    {
        if (this.isGuideLineShow)
        {
            if (this.guideLineData != null)
            {
                // Centre, rotation and matrices are set only when useProgram returns true; the
                // start location below is set on every call, from the segment's own tile.
                if (params.polylineProgramNoTexture.useProgram())
                {
                    GLES20.glUniform3f(params.polylineProgramNoTexture.centerLocation, params.unitRect.centerX(),
                            params.unitRect.centerY(), 0);

                    GLES20.glUniform1f(params.polylineProgramNoTexture.angleLocation, params.rotateAngle);
                    params.applyMatrices(params.polylineProgramNoTexture);
                }

                GLES20.glUniform3f(params.polylineProgramNoTexture.startLocation, this.guideLineData.tileKey
                        .getColIndex(params) * 255.0F,
                        this.guideLineData.tileKey.getRowIndex(params) * 215.73001F,
                        0);

                this.guideLineData.draw(params, 1.0f);

                RenderTimer.checkGlError("drawGuideLine");
            }
        }
    }

    /**
     * 根据【MapView】的渲染步骤，增加对误差范围类的渲染
     * 
     * @param params
     */
    protected void drawAccuracyRange(DrawParams params)
    {
        if (this.isAccuracyRangeShow)
        {
            if (this.accuracyCircle != null)
            {
                if (params.circleProgramNoTexture.useProgram())
                {
                    GLES20.glUniform3f(params.circleProgramNoTexture.centerLocation, params.unitRect.centerX(),
                            params.unitRect.centerY(), 0);

                    GLES20.glUniform1f(params.circleProgramNoTexture.angleLocation, params.rotateAngle);
                    params.applyMatrices(params.circleProgramNoTexture);
                }

                // Positions the circle with glData's tile, the tile populate used for the circle's
                // centre.
                GLES20.glUniform3f(params.circleProgramNoTexture.startLocation, glData.tileKey
                        .getColIndex(params) * 255.0F,
                        glData.tileKey.getRowIndex(params) * 215.73001F, 0);

                // Source-alpha blending for the translucent circle, then the source factor is put
                // back to GL_ONE.
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                this.accuracyCircle.draw(params);

                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                RenderTimer.checkGlError("drawAccuracyRange");
            }
        }
    }

    @Override
    protected void populate()
    {
        // Does nothing while there is no position, nothing has changed, or no zoom level is set.
        if (!isValidated())
        {
            return;
        }

        if (drawParams.zoomlevel == null)
        {
            return;
        }

        // Without an item, existing point data is hidden and dropped.
        if (item == null && glData != null)
        {
            glData.getBottomLat();
            glData.setVisible(false);
            glData = null;
        }
        else
        {
            // The tile holding the point is recomputed on every rebuild and the point data moves
            // to it; the coordinates below are local to that tile.
            item.blockID = TileKey.fromPoint(drawParams, item.mPoint);
            if (glData == null)
            {
                item.positionType = 0;
                item.isRotate = true;
                item.mMarker = normalMarker;

                glData = new OverlayPointData(item.blockID);
                glData.setVisible(true);
                pointItems = new ArrayList<OverlayItem>();
                pointItems.add(item);
            }
            else
            {
                glData.setTileKey(item.blockID);
            }

            PointF localPoint = item.blockID.toLocal(item.mPoint);
            item.pointx = localPoint.x;
            item.pointy = localPoint.y;

            // NORTH turns the marker by the full bearing. HEAD with MAPCENTER turns it by its
            // offset from the frozen map angle; for example, bearing 0.5 and lastBearing 0.3 give
            // 0.2. HEAD with MYLOCATION leaves it at 0 because the map itself is turned.
            if (upwordMode == NORTH)
            {
                item.bearing = bearing;
            }
            else if (upwordMode == HEAD && centerMode == MAPCENTER)
            {
                // 需要考虑离屏模式下，旋转角度保持不变
                item.bearing = bearing - lastBearing;
            }
            else
            {
                // 如果是车头朝上模式，设置为相对当前车头方向
                item.bearing = 0;
            }

            if (isMarkerChanged)
            {
                item.mMarker = normalMarker;
                glData.getBottomLat();
            }

            // New or marker-changed point data gets a full load; otherwise only positions and
            // offsets are updated.
            if (glData.isDone() && !isMarkerChanged)
            {
                glData.updateOverlays(pointItems, disX, disY);
            }
            else
            {
                glData.load(pointItems, disX, disY, true);
            }

            isMarkerChanged = false;

            // A new segment is built on each rebuild, from the current point to guidePoint, both
            // in the marker's tile coordinates.
            if (this.isGuideLineShow)
            {
                PointF p1 = item.blockID.toLocal(this.guidePoint);
                this.guideLineData = new LineSegmentData(item.blockID);
                this.guideLineData.setColor(GUIDELINE_COLOR);
                this.guideLineData.setEndpoints(localPoint, p1);
            }

            if (this.isAccuracyRangeShow)
            {
                if (this.accuracyCircle == null)
                {
                    this.accuracyCircle = new CircleGraphic();
                    this.accuracyCircle.setColor(ACCURACY_COLOR);
                }

                this.accuracyCircle.setCenter(localPoint.x, localPoint.y);

                // 精度半径最大按1000米显示
                float accuracy = location.getAccuracy() > 1000 ? 1000 : location.getAccuracy();
                // The radius in map units is metres divided by meterPerUnit, truncated; for
                // example, 1500 m is capped at 1000, and at 2 metres per unit gives 500.
                int radius = (int) (accuracy / drawParams.meterPerUnit);
                this.accuracyCircle.setRadius((float) radius);

                this.accuracyCircle.prepareBuffer();
            }

            // Flags are cleared only after a full rebuild; isMarkerChanged was already cleared
            // above.
            clearValidate();
        }
    }

    @Override
    public void freeTexture()
    {
        // The next populate creates new point data and does a full load of the marker.
        if (glData != null)
        {
            glData.getBottomLat();
            glData = null;
        }
    }

    public GeoPoint getMyLocation()
    {
        return item.mPoint;
    }

    public float getBearing()
    {
        return this.bearing;
    }

    @Override
    protected boolean isValidated()
    {
        // Requires a position; after that, a missing data level, a data level different from the
        // last populate, or any change flag makes a rebuild due.
        return item.mPoint != null
                && (drawParams.datalevel == null || drawParams.datalevel.level != dataLevel
                        || isLocationChanged || isUpwordModeChanged || isDataStatusChanged || isMarkerChanged);
    }

    @Override
    protected void clearValidate()
    {
        // With no data level, dataLevel keeps its old value; isValidated still reports true
        // through its null check.
        if (drawParams.datalevel != null)
        {
            dataLevel = drawParams.datalevel.level;
        }
        isLocationChanged = false;
        isUpwordModeChanged = false;
        isDataStatusChanged = false;
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    /**
     * 判断当前位置是否在地图中心
     * 
     * @return
     */
    public boolean isCenterInMap()
    {
        // Exact integer equality with the map's geoCenter on both coordinates; false while there
        // is no position.
        if (item.mPoint != null)
        {
            return mapView.drawParameter.geoCenter.latitude == item.mPoint.latitude
                    && mapView.drawParameter.geoCenter.longitude == item.mPoint.longitude;
        }

        return false;
    }

    /**
     * Receives each new position from onLocationChanged while DataManager.lock is held.
     */
    public interface PointChangeListener
    {
        void onPointChanged(GeoPoint pt);
    }
}
