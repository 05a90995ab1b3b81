/*
 * Hosts an Android map view group that keeps the map's geometry (center, scale, rotation, pixel
 * size) in one DrawParams object and renders through a DownloadRegion child that owns the map
 * state and overlays. Pan, zoom and scale changes turn pixel deltas into geographic units through
 * DrawParams, then re-center or rescale it. Touch events go first to a captured target, then to
 * the popup overlay, the overlay list and the location overlay, and last to the gesture
 * controller. One static DataManager is shared by every instance and receives screen size, task
 * registration and feature flags. onResume and onPause work as a pair: resume registers the
 * renderer with DataManager, re-binds overlays and starts the debug view, and pause undoes this
 * and clears map state.
 */
package com.solvevel.android.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.ZoomControls;

import com.solvevel.android.maps.animation.Animation2;
import com.solvevel.android.maps.animation.element.AnimationElement;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.animation.element.RotateElement;
import com.solvevel.android.maps.animation.element.ScaleElement;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.maps.gesture.GestureController;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.solvevel.android.util.MapPickPOI;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MapView extends ViewGroup
		implements
			Drawable.Callback,
			KeyEvent.Callback,
			ViewManager, ViewParent {

	public static long touchtime;
	/**
	 * Created once by initTel or by the first initView, then shared by every MapView; each later
	 * view only passes it its screen metrics.
	 */
	public static DataManager tele=null;
	private static boolean debugViewShowFlag = false;
	/**
	 * Bit mask of debug view display flags, with all sixteen low bits set by default; it is
	 * changed through setDebugViewParams and handed to the debug view when it starts.
	 */
	private static int debugViewParams = 0xFFFF;
	private boolean debugViewShown = false;
	private DebugOverlayView debugView = null;

	/** 
	 * 地图绘制参数<p>
	 * 地图中心，地图scale等
	 */
	public DrawParams drawParameter=new DrawParams();

	/**
	 * Rendering child that owns mapState (overlays, popup, location, measure and line overlays)
	 * and currentParams; it is created in initView, and every method that reads mapState depends
	 * on that.
	 */
	public DownloadRegion glView;
	/** 
	 * 地图拖拽状态标记<p>
	 * 标记是否正在拖动地图
	 */
	private boolean mapDragging=false;

	private ZoomControls zoomControls;
	/**
	 * While true, dispatchDraw shows zoomControls and lays them out on every draw.
	 */
	private boolean buildInZoomControlsEnabled=false;	
	private MapController controller;	
	private GestureController gestureController;
	/** 接收当前触摸序列的对象（图层或地图本身）*/
	private Object touchedTarget = null;

	/**
	 * Lets onPause and onResume run their bodies only when the state actually flips, so repeated
	 * calls do nothing.
	 */
	private Boolean resumed = false;	
	/** 是否进行地图拾取*/
	boolean mapPickUpEnabled;
	boolean mapLayerPickUpEnabled;
	/** 是否支持地图缩放，默认可以缩放*/
	boolean mapZoomEnabled=true;
	/** 是否由多点触摸*/
	boolean multiTouched;
	/** 是否支持长按拾取*/
	boolean longPressPickUpEnabled;
	/** 是否支持地图移动*/
	boolean mapSlippingEnabled=true;

	
	/**
	 * Handed out by getProjection; it forwards every call to drawParameter, so it reflects the
	 * current center, scale and rotation.
	 */
	private InternalProjection projection = new InternalProjection();	

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * The key argument is not read; this constructor behaves like the form without attributes.
	 */
	public MapView(Context context, String key) {
		super(context);
		initView(context, null);
	}

	private class InternalProjection implements Projection{
		@Override
		public GeoPoint fromPixels(float x, float y) {
			return drawParameter.fromPixels(x, y);
		}

		@Override
		public PointF toPixels(GeoPoint geoPoint, PointF reuse) {
			return drawParameter.toPixels(geoPoint, reuse);
		}

		@Override
		public float metersToEquatorPixels(float meters) {
			return drawParameter.metersToEquatorPixels(meters);
		}

	}

	/**
	 * 设置地图中心点
	 * @param point
	 */
	void setMapCenter(GeoPoint point) {		
		// Unlike panMapByPixels and zoomAtPixel, this path calls synchronism after moving the
		// center.
		drawParameter.setMapCenter(point);
		drawParameter.synchronism();
	}
	/**
	 * @param mapScale
	 */
	boolean setMapScale(double mapScale) {
		// Clamps the request into the range from getMinMapScale to getMaxMapScale, and returns
		// false without touching DrawParams when the clamped value equals the current one.
		// Example: with a range of 1..20, a request of 25 becomes 20; if the map is already at 20,
		// nothing changes and the caller gets false.
		boolean refresh=true;
		if (mapScale < getMinMapScale()) {
			mapScale = getMinMapScale();
		} else if (mapScale > getMaxMapScale()) {
			mapScale = getMaxMapScale();
		}

		if (drawParameter.mapScale == mapScale) {
			refresh=false;
		} else {
			// This method only ever sets isMapZoomOut to true, when the new scale is larger than
			// the old one; it never clears the flag.
			if(mapScale>drawParameter.mapScale){
				drawParameter.isMapZoomOut=true;
			}
			drawParameter.mapScale = mapScale;		
			// zoomAtPixel calls this method and then reads lonPerPixel and latPerPixel, so
			// whatever synchronism updates is in place before those reads.
			drawParameter.synchronism();
		}
		return refresh;
	}

	void panMapByPixels(float xPixels, float yPixels) {
		// On a rotated map the screen delta is turned by rotateAngle, which atan2, cos and sin
		// treat as radians, so that it points along the map's axes; its length is kept. Example: a
		// delta of (10, 0) with an angle of π/2 becomes about (0, 10).
		if (drawParameter.rotateAngle != 0) {
			double dist = Math.sqrt(xPixels * xPixels + yPixels * yPixels);
			double angle = Math.atan2(yPixels, xPixels) + drawParameter.rotateAngle;
			xPixels = (float) (Math.cos(angle) * dist);
			yPixels = (float) (Math.sin(angle) * dist);
		}

		// Pixels become meters through meterPerPixel, then longitude units through meterPerLon;
		// adding 0.5 before the int cast rounds non-negative results. Example: 10 px at 2 m/px
		// with 0.5 m per unit moves the center 40 units east.
		int lon = (int) (xPixels * drawParameter.meterPerPixel / drawParameter.meterPerLon + drawParameter.geoCenter.longitude + 0.5);
		// Screen y grows downward while latitude grows northward, so a positive y delta lowers the
		// center latitude.
		int lat = (int) (drawParameter.geoCenter.latitude - yPixels * drawParameter.meterPerPixel / drawParameter.meterPerLat + 0.5);
		drawParameter.setMapCenter(lon, lat);
	}

	boolean zoomAtPixel(float xPixels, float yPixels, double mapScale) {
		boolean refresh=true;
		if (mapScale < getMinMapScale()) {
			mapScale = getMinMapScale();
		} else if (mapScale > getMaxMapScale()) {
			mapScale = getMaxMapScale();
		}

		if (drawParameter.mapScale == mapScale) {
			refresh=false;
		} else {			
			// Keeps the geographic point under (xPixels, yPixels) fixed on screen: it records that
			// point, changes the scale, checks where the point lands now and shifts the center by
			// the drift.
			GeoPoint pivotGeo = drawParameter.fromPixels(xPixels, yPixels);
			setMapScale(mapScale);
			PointF pivotPxAfter = new PointF();
			drawParameter.toPixels(pivotGeo, pivotPxAfter);
			// Example: a pivot at (100, 100) that lands at (120, 90) after scaling gives an offset
			// of (20, -10). The center then moves 20 pixels' worth east and 10 pixels' worth
			// north, which brings the pivot back.
			float xOffset = pivotPxAfter.x - xPixels;
			float yOffset = pivotPxAfter.y - yPixels;

			// The drift is rotated the same way as in panMapByPixels, so on a rotated map it is
			// applied along the map's axes.
			if (drawParameter.rotateAngle != 0) {
				double dist = Math.sqrt(xOffset * xOffset + yOffset * yOffset);
				double angle = Math.atan2(yOffset, xOffset) + drawParameter.rotateAngle;
				xOffset = (float) (Math.cos(angle) * dist);
				yOffset = (float) (Math.sin(angle) * dist);
			}

			// There is no 0.5 here, so the int cast truncates toward zero, unlike in
			// panMapByPixels.
			int lon = (int) (drawParameter.geoCenter.longitude + xOffset * drawParameter.lonPerPixel);
			int lat = (int) (drawParameter.geoCenter.latitude - yOffset * drawParameter.latPerPixel);
			drawParameter.setMapCenter(lon, lat);
		}
		return refresh;
	}

	boolean applyMapScale(double mapScale) {
		// Uses the same clamping as setMapScale and then delegates to it, so for the same input
		// its result matches what setMapScale would return.
		boolean applied = true;
		if (mapScale < getMinMapScale()) {
			mapScale = getMinMapScale();
		} else if (mapScale > getMaxMapScale()) {
			mapScale = getMaxMapScale();
		}

		if (drawParameter.mapScale == mapScale) {
			applied = false;
		} else {
			setMapScale(mapScale);
		}
		return applied;

	}		


	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

	}
	
	/**
	 * Lets callers create the shared DataManager before any MapView exists; initView skips
	 * creation when one is already set.
	 */
	public static void initTel(Context context){
		if(tele==null)
			tele = new DataManager(context);
	}

	/** 初始化GmapView*/
	private void initView(Context context, AttributeSet attrs) {	

		// The context is cast to Activity to read the default display's metrics, so this view must
		// be built with an Activity context, or a ClassCastException is thrown.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
				dm);

		if(tele==null)
			tele = new DataManager(context);

		tele.initScreen(dm);
		
		// A clickable view makes View.onTouchEvent, which onTouchEvent falls back to, return true,
		// so this view keeps receiving the rest of a gesture after ACTION_DOWN.
		setClickable(true);
		setLongClickable(true);
		drawParameter.synchronism();
		initGestures();

		// glView is added first and the debug view after it, so the debug view is drawn above the
		// map.
		glView = new DownloadRegion(context, this);

		glView.setVisibility(View.VISIBLE);

		this.addView(glView);
		// Children are laid out by hand here and in onSizeChanged, because onLayout is empty; this
		// first layout uses the full display size.
		layout(0, 0, dm.widthPixels, dm.heightPixels);
		
		debugView = new DebugOverlayView(context, this);
		debugView.setBackgroundColor(0);
		debugView.setVisibility(View.VISIBLE);            
		debugView.measure(0, 0);
		bringChildToFront(debugView);
		this.addView(debugView);

	}

	   

	/**
	 * The create hooks let a subclass supply its own listeners; when a hook returns null, the
	 * default listener bound to this view is used.
	 */
	private void initGestures(){
		gestureController=new GestureController();
		SingleGestureListener listener=createSingleGestureListener();
		if(listener==null){
			listener=new SingleGestureListener(this);
		}
		gestureController.registerSingleTouchGesture(listener);
		MultiGestureListener multiListener=createMultiGestureListener();
		if(multiListener==null)
			multiListener=new MultiGestureListener(this);		
		gestureController.registerMutliTouchGesture(multiListener,1);

	}
	protected SingleGestureListener createSingleGestureListener(){
		return null;		
	}
	protected MultiGestureListener createMultiGestureListener(){
		return null;
	}

	public MapController getController() {
		// Created on first request and reused afterward, so all callers share one controller.
		if (controller == null) {
			controller = new MapController(this);
		}
		return controller;
	}

	/**
	 * @param geoPoint
	 * @return the point is in the range of screen
	 */
	public boolean inScreen(GeoPoint geoPoint){		
		// A point exactly on a screen edge counts as inside, because the test is inclusive at 0,
		// width and height.
		PointF point = drawParameter.toPixels(geoPoint, null);
		if(point.x < 0 || point.x > drawParameter.width || point.y < 0 || point.y > drawParameter.height){			
			return false;
		}else{
			return true;
		}
	}
	
	

	/**
	 * @param xOffsetFromCenter
	 * @param yOffsetFromCenter
	 */
	public void setOffsetToCenter(int xOffsetFromCenter, int yOffsetFromCenter) {
		// Only stores the offsets in DrawParams; nothing is recomputed or redrawn here.
		drawParameter.xOffset = xOffsetFromCenter;
		drawParameter.yOffset = yOffsetFromCenter;
	}

	/**
	 * @return the geographical height of current screen
	 */
	public int getLatitudeSpan() {
		return drawParameter.getHeightInUnits();
	}

	/**
	 * @return the geographical width of current screen
	 */
	public int getLongitudeSpan() {
		return drawParameter.getWidthInUnits();
	}

	/**
	 *	把offlinemap的层级调整到换算后的地图屏幕表达
	 * @param geoRect
	 * @return scale
	 */
	public int getZoomlevelByGeoRect(GeoRect geoRect){

		// The rectangle's spans are converted to meters, and the screen size to centimeters
		// (pixels divided by dpi gives inches, times 2.54). The result is meters per screen
		// centimeter, taking the larger axis so the whole rectangle fits. Example: 5000 m wide on
		// a 1080 px, 480 dpi screen gives 1080 × 2.54 / 480 = 5.715 cm and 5000 / 5.715 ≈ 874.
		// Each ratio is truncated before the max is taken.
		int lonSpan = geoRect.getPointRT().longitude - geoRect.getPointLB().longitude;
		int latSpan = geoRect.getPointRT().latitude - geoRect.getPointLB().latitude;

		float mapWidth = (float)(lonSpan * drawParameter.meterPerLon );
		float mapHeight = (float)(latSpan * drawParameter.meterPerLat);

		return Math.max((int) (mapWidth / (DataManager.screenWidth * 2.54 / DataManager.densityDpi)),
				(int) (mapHeight / (DataManager.screenHeight * 2.54 / DataManager.densityDpi)));
	}

	/**
	 *	把offlinemap的层级调整到换算后的地图屏幕表达
	 * @param geoRect
	 * @return scale
	 */
	public int getZoomlevelByGeoRect(GeoRect geoRect, int width, int height){

		// Same computation as the one-argument form, but it measures against the given width and
		// height in pixels instead of the stored screen size.
		int lonSpan = geoRect.getPointRT().longitude - geoRect.getPointLB().longitude;
		int latSpan = geoRect.getPointRT().latitude - geoRect.getPointLB().latitude;

		float mapWidth = (float)(lonSpan * drawParameter.meterPerLon );
		float mapHeight = (float)(latSpan * drawParameter.meterPerLat);

		return Math.max((int) (mapWidth / (width * 2.54 / DataManager.densityDpi)),
				(int) (mapHeight / (height * 2.54 / DataManager.densityDpi)));
	}


	/**
	 * @return 得到地图中心的经纬度
	 */
	public GeoPoint getMapCenter() {
		return drawParameter.getMapCenter();
	}

	/**
	 * @return 得到地图的最大级别
	 */
	public int getMaxMapScale() {

		// The upper clamp bound used by setMapScale, zoomAtPixel and applyMapScale comes from
		// DataManager.getMinLevel.
		return DataManager.getMinLevel();
	}

	/**
	 * @return 得到地图的最小级别
	 */
	public int getMinMapScale() {

		// The lower clamp bound comes from DataManager.getMaxLevel.
		return DataManager.getMaxLevel();			

	}

	/**
	 *	Return the live List of overlays in this Mapview
	 * @return
	 */
	public final List<Overlay> getOverlays() {
		// The list is returned as it is, so adding or removing entries here directly changes what
		// onTouchEvent, clearOverlays and onResume walk over.
		return glView.mapState.overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	/**
	 * zoom can be displayed
	 * @param enabled
	 */
	public void setBuildInZoomControls(boolean enabled) {
		// Enabling creates the controls once and reuses them afterward. The parent check stops a
		// repeated enable from adding the same child twice, which addView would reject.
		if (enabled) {
			buildInZoomControlsEnabled = true;
			if (zoomControls == null) {
				zoomControls = new ZoomControls(getContext());
				zoomControls.setLayoutParams(new MapLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				zoomControls.setOnZoomOutClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v) {
						getController().zoomOut();
					}
				});
				zoomControls.setOnZoomInClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v) {
						getController().zoomIn();
					}
				});
				zoomControls.setVisibility(VISIBLE);
				zoomControls.measure(0,0);
			}
			if (zoomControls.getParent() == null)
				this.addView(zoomControls);
		} else {
			// Disabling only detaches the controls; the instance is kept for the next enable.
			buildInZoomControlsEnabled = false;
			this.removeView(zoomControls);
		}
	}

	public double getMapScale() {
		return drawParameter.mapScale;
	}

	@Override
	public void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	protected void onSizeChanged(int w,int h,int oldw,int oldh){
		super.onSizeChanged(w,h,oldw,oldh);	
		// The new size also goes into the static DataManager, so the one-argument
		// getZoomlevelByGeoRect uses the last size that any MapView received.
		DataManager.screenWidth=w;
		DataManager.screenHeight=h;
		drawParameter.width=w;
		drawParameter.height=h;
		if(glView!=null){
			glView.layout(0, 0, drawParameter.width, drawParameter.height);
			if(glView.mapState!=null && glView.mapState.popupOverlay!=null)
				glView.mapState.popupOverlay.onScreenChanged();
			requestRender();
		}
		if(debugView != null){
			debugView.layout(0, 0, drawParameter.width, drawParameter.height);
		}
		
		// A resize drops any captured touch target and resets the multi-touch detector, so the
		// next gesture starts with no target and a fresh detector.
		touchedTarget=null;
		gestureController.resetMutliTouchGestureDetector();
	}

	/**
	 * 触屏事件处理
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// A target captured on an earlier ACTION_DOWN gets every event until ACTION_UP or
		// ACTION_CANCEL. Without one, the popup overlay, the overlays in list order and the
		// location overlay each get a chance in turn, and the first to consume ACTION_DOWN becomes
		// the captured target. If none consumes the event, it goes to handleTouch.
		try {
			boolean finish = event.getAction()==MotionEvent.ACTION_UP;
			if (touchedTarget != null) {
				boolean ret = false;
				if (touchedTarget instanceof Overlay) {
					ret = ((Overlay) touchedTarget).onTouchEvent(event);
				} else {
					// When the map itself is captured, handleTouch runs, and a render is requested
					// on ACTION_UP.
					ret = handleTouch(event);
					if(finish)
						glView.requestRender();
				}

				// Only ACTION_UP or ACTION_CANCEL releases the captured target.
				if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
					touchedTarget = null;
				}
				return ret;
			}

			if (null != glView.mapState.popupOverlay) {
				if (glView.mapState.popupOverlay.onTouchEvent(event)) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchedTarget = glView.mapState.popupOverlay;
					}
					return true;
				}				
			}

			for (Overlay overlay : glView.mapState.overlays) {
				if (overlay.onTouchEvent(event)) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchedTarget = overlay;
					}					
					return true;
				}
			}
			if (null != glView.mapState.myLocationOverlay) {
				if (glView.mapState.myLocationOverlay.onTouchEvent(event)) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchedTarget = glView.mapState.myLocationOverlay;
					}					
					return true;
				}				
			}
			// handleTouch always returns false, so map events fall through to super.onTouchEvent;
			// an exception anywhere in dispatch is printed, and the event falls through the same
			// way.
			handleTouch(event);
			if(finish)
				glView.requestRender();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	}
	
	private boolean handleTouch( MotionEvent event){
		try{
			// On ACTION_DOWN the map captures the sequence, so later events come straight here
			// without asking the overlays.
			if(MotionEvent.ACTION_DOWN==event.getAction()){
				touchedTarget=this;
			}
			if(MotionEvent.ACTION_MOVE==event.getAction()){
				// notifyMapDrag fires once per drag, on the first move; mapDragging is cleared on
				// ACTION_UP or ACTION_CANCEL, so the next drag notifies again.
				if(!mapDragging){
				notifyMapDrag();
				mapDragging=true;
				}
			}
			if(MotionEvent.ACTION_UP==event.getAction() || MotionEvent.ACTION_CANCEL==event.getAction()){
				mapDragging=false;
			}
			// multiTouched is set on any event with more than one pointer, and this method never
			// clears it.
			if(event.getPointerCount()>1){
				multiTouched=true;	
			}
			// An IllegalArgumentException from gesture handling is swallowed, so that event is
			// dropped while the captured sequence goes on.
			gestureController.onTouchEvent(event);
		}catch(IllegalArgumentException e){
		}
		return false;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}
	
	public void onWindowFocusChanged(boolean hasWindowFocus){
		super.onWindowFocusChanged(hasWindowFocus);
	}

	/**
	 * Children are positioned directly in initView, onSizeChanged and dispatchDraw, so the layout
	 * pass does nothing.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Only MapLayoutParams pass; other params are converted by generateLayoutParams, which
		// carries over only width and height.
		return p instanceof MapLayoutParams;
	}

	@Override
	protected MapLayoutParams generateDefaultLayoutParams() {
		return new MapLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MapLayoutParams(p.width, p.height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The desired size is the size stored in DrawParams, adjusted to the parent's measure spec
		// by resolveSize.
		setMeasuredDimension(resolveSize(drawParameter.width, widthMeasureSpec),
				resolveSize(drawParameter.height, heightMeasureSpec));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// The zoom controls are brought to the front and laid out on every draw, centered
		// horizontally at the bottom. Example: a width of 1080 and a control 300 px wide give left
		// 390 and right 690.
		if(buildInZoomControlsEnabled){
			zoomControls.setVisibility(VISIBLE);
			this.bringChildToFront(zoomControls);
			zoomControls.layout((drawParameter.width - zoomControls.getMeasuredWidth()) / 2,
					drawParameter.height - zoomControls.getMeasuredHeight(),
					(drawParameter.width + zoomControls.getMeasuredWidth()) / 2,
					(drawParameter.height));
		}		
		super.dispatchDraw(canvas);
	}



	public float getRotateAngle() {
		return drawParameter.rotateAngle;
	}

	long getRenderTime() {
		return glView.getFrameInterval();
	}


	/**
	 * 设置需要加载的PopupOverlay，弹出框
	 * 
	 * @param popupOverlay 需加载的PopupOverlay
	 */

	public void setPopupOverlay(PopupOverlay popupOverlay) {

		// Replacing a different popup hands the old one to DataManager.dataCache. Passing null
		// only clears the slot, and setting the same popup again hands nothing over. The new popup
		// is bound to this view and to the renderer's current draw params.
		if(popupOverlay!=null){
			if(glView.mapState.popupOverlay!=null && !glView.mapState.popupOverlay.equals(popupOverlay)){
				DataManager.dataCache.addOverlay(glView.mapState.popupOverlay);
			}
			popupOverlay.mapView=this;
			popupOverlay.drawParams=glView.currentParams;
		}
		glView.mapState.popupOverlay = popupOverlay;
	}

	/**
	 * 获取需要加载的PopupOverlay，仅仅获取最新加载的PopupOverlay
	 * 
	 * @return 需加载的PopupOverlay
	 */
	public PopupOverlay getPopupOverlay() {
		return glView.mapState.popupOverlay;
	}
	

	/**
	 * 设置测量工具
	 * 
	 * @param measureOverlay
	 */
	public void setMeasureOverlay(MeasureOverlay measureOverlay) {
		// Follows the same replacement rules as setPopupOverlay.
		if(measureOverlay!=null){
			if(glView.mapState.measureOverlay!=null && !glView.mapState.measureOverlay.equals(measureOverlay)){
				DataManager.dataCache.addOverlay(glView.mapState.measureOverlay);
			}		
			measureOverlay.mapView=this;
			measureOverlay.drawParams=glView.currentParams;
		}
		glView.mapState.measureOverlay = measureOverlay;
	}

	/**
	 * 获取测量工具
	 * 
	 * @return
	 */
	public MeasureOverlay getMeasureOverlay() {
		return glView.mapState.measureOverlay;
	}	

	/**
	 * 添加定位图层
	 * 
	 * @param myLocationOverlay
	 */
	public void setMyLocationOverlay(final MyLocationOverlay myLocationOverlay) {
		// Unlike setPopupOverlay, this also hands the old location overlay to
		// DataManager.dataCache when null is passed; only setting the same overlay again skips
		// that step.
		if (glView.mapState.myLocationOverlay != null && !(myLocationOverlay != null && myLocationOverlay.equals(glView.mapState.myLocationOverlay))) {
			DataManager.dataCache.addOverlay(glView.mapState.myLocationOverlay);
		}
		if(myLocationOverlay!=null){
			myLocationOverlay.mapView = this;
			myLocationOverlay.drawParams=glView.currentParams;
		}
		glView.mapState.myLocationOverlay = myLocationOverlay;		
	}

	/**
	 * 获取定位图层
	 * 
	 * @return
	 */

	public MyLocationOverlay getMyLocationOverlay() {

		return glView.mapState.myLocationOverlay;
	}

	public void resetMapView() {
		clearOverlays();
	}

	public void clearOverlays() {
		// The location and popup overlays are handed to DataManager.dataCache and their slots
		// nulled; then each entry of the overlay list is handed over before mapState.reset runs.
		if(glView.mapState.myLocationOverlay!=null){
			DataManager.dataCache.addOverlay(glView.mapState.myLocationOverlay);
			glView.mapState.myLocationOverlay = null;
		}
		if(glView.mapState.popupOverlay!=null){
			DataManager.dataCache.addOverlay(glView.mapState.popupOverlay);
			glView.mapState.popupOverlay = null;
		}
		// Null entries in the list are skipped.
		for(Overlay overlay:glView.mapState.overlays){
			if(overlay!=null)
				DataManager.dataCache.addOverlay(overlay);
		}
		glView.mapState.reset();
	}

	/**
	 * 设置是否进行自定义的地图拾取
	 * 
	 * @param mapPickUp
	 */
	public void isMapPickUp(boolean mapPickUp) {
		mapPickUpEnabled = mapPickUp;

	}

	/**
	 * 设置是否支持地图图层拾取
	 * 
	 * @param mapLayerPickUp
	 */
	public void isMapLayerPickUp(boolean mapLayerPickUp) {
		this.mapLayerPickUpEnabled = mapLayerPickUp;

	}

	/**
	 * 设置是否进行地图的长按事件
	 * 
	 * @param longPressPickUpEnabled
	 */
	public void isMapLongPressPickUp(boolean longPressPickUpEnabled) {

		this.longPressPickUpEnabled = longPressPickUpEnabled;
	}

	/**
	 * 设置是否支持地图拖动
	 * 
	 * @param isSlipping
	 */
	public void isSupportMapSlipping(boolean isSlipping) {
		this.mapSlippingEnabled = isSlipping;
	}


	/**
	 *	设置是否支持地图缩放
	 */
	public void isSupportMapZoom(boolean isZoom) {

		this.mapZoomEnabled = isZoom;
	}

	/**
	 * 设置是否支持显示电子眼标志
	 * @param displayElecEye
	 */
	public void setElecEye(boolean displayElecEye){
		// A render is requested so the changed flag is drawn.
		drawParameter.displayElecEye = displayElecEye;
		glView.requestRender();
	}
	
	/**
	 * 设置是否支持显示加油站
	 * @param displayGasStation
	 */
	public void setGasStation(boolean displayGasStation){
		drawParameter.displayGasStation = displayGasStation;
		glView.requestRender();
	}

	
	public void onPause(){
		synchronized (resumed) {
			// Only a resumed view pauses: the debug view is stopped, the capture dropped, the
			// renderer paused and glView removed from DataManager.taskList.
			if(resumed){
				resumed = false;
				stopDebugView();
				touchedTarget=null;
				glView.onPause();
				
				// taskList is replaced with an edited copy instead of being changed in place, so
				// code still holding the old list sees it unchanged.
				List<DownloadRegion> taskList = new ArrayList<DownloadRegion>(DataManager.taskList);
				taskList.remove(glView);
				DataManager.taskList = taskList;
				
				// Textures of each entry in telePoints are released from PointDataCache before
				// mapState.reset runs.
				for(PointData data: glView.mapState.telePoints){
					PointDataCache.getInstance().removeTexture(data);
				}
				
				glView.mapState.reset();
			}
		}
	}

	public void onResume() {		
		synchronized (resumed) {
			// Mirror of onPause: the debug view is started, the renderer resumed and reloaded, and
			// glView added to DataManager.taskList by the same copy-and-replace step.
			if(!resumed){
				resumed = true;
				startDebugView();
				glView.onResume();
				glView.reloadData();
				
				List<DownloadRegion> taskList = new ArrayList<DownloadRegion>(DataManager.taskList);
				taskList.add(glView);
				DataManager.taskList = taskList;
				
				// Every overlay is bound again to this view and to glView.currentParams; this is
				// the only place in the class where entries of the overlay list get mapView and
				// drawParams set.
				if(glView.mapState.myLocationOverlay!=null){
					glView.mapState.myLocationOverlay.mapView = MapView.this;
					glView.mapState.myLocationOverlay.drawParams=glView.currentParams;
				}
				if(glView.mapState.popupOverlay!=null){
					glView.mapState.popupOverlay.mapView=MapView.this;
					glView.mapState.popupOverlay.drawParams=glView.currentParams;
				}
				if(glView.mapState.overlays != null){
					for (Overlay overlay : glView.mapState.overlays) {
						overlay.mapView=MapView.this;
						overlay.drawParams=glView.currentParams;
					}
				}
				// The shared PointDataCache is given a listener that asks for a render each time
				// point data finishes loading.
				PointDataCache.getInstance().setListener(new PointDataCache.PointDataListener() {
					
					@Override
					public void onLoaded(PointData pData) {
						glView.requestRender();
					}
				});
				
				// These DataManager flags are set to true here and in refreshData.
				DataManager.elecEyeEnabled = true;
				DataManager.downloadEnabled = true;
				DataManager.prefetchEnabled = true;
				
				glView.requestRender();
			}
		}
	}
	
	public float getMapAngle(){
		return drawParameter.rotateAngle;
	}


	/**
	 * The layout params type that checkLayoutParams requires of every child.
	 */
	public static class MapLayoutParams extends LayoutParams{


		public MapLayoutParams(int width, int height) {
			super(width, height);
		}

		public MapLayoutParams(LayoutParams source) {
			super(source);
		}

	}

	private IMapViewListener mapViewListener ;
	/**
	 * Holds one listener; a new registration replaces the old one, and each notify method does
	 * nothing while it is null.
	 */
	public void regMapViewListener(IMapViewListener mapViewListener){
		this.mapViewListener = mapViewListener;
	}
	



	void notifyMapMoveAnimationFinished(){
		if(mapViewListener!=null){
			mapViewListener.onMapMoveAnimationFinished();
		}
	}

	void notifyMapMoveFinish(){
		
		if(mapViewListener!=null){
			mapViewListener.onMapMoveFinish();
		}
		// After the listener, the location overlay is told that the screen changed.
		if(glView.mapState.myLocationOverlay!=null){
			glView.mapState.myLocationOverlay.onScreenChanged();
		}		
	}

	void notifyMapScaleFinish(){
		if(mapViewListener!=null){
			mapViewListener.onMapScaleFinish();
		}
	}
	void notifyMapDrag(){
		if(mapViewListener!=null){
			mapViewListener.onMapDrag();
		}		
	}

	void notifyOpenglError(Throwable e){
		if(mapViewListener!=null){
			mapViewListener.onOpenglError(e);
		}
	}
	
	void notifyMapPickUp(MapPickPOI mapPickPOI){
		if(mapViewListener!=null){
			mapViewListener.onMapPickUp(mapPickPOI);
		}
	}
	

	void notifyMapLayerPickUp(MapPickPOI mapPickPOI){
		if(mapViewListener!=null){
			mapViewListener.onMapLayerPickUp(mapPickPOI);
		}
	}

	void notifyMapClicked(GeoPoint geoPoint){
		if(mapViewListener!=null){
			mapViewListener.onMapClicked(geoPoint);
		}
	}

	void notifyMapLongPressPickUp(GeoPoint geoPoint){
		if(mapViewListener!=null){
			mapViewListener.onMapLongPressPickUp(geoPoint);
		}
	}
	
	public void addAnimation(Animation2 animation2) {
		glView.addAnimation(animation2);
	}
	/**
	 * Passes the element type to addAnimationElement, as the move, zoom and rotate shortcuts below
	 * do with PositionElement, ScaleElement and RotateElement.
	 */
	public void stopAnimation(Class<? extends AnimationElement> animType){
		glView.addAnimationElement(animType);
	}
	public void stopMoveAnimation(){
		glView.addAnimationElement(PositionElement.class);
	}

	public void stopZoomAnimation(){
		glView.addAnimationElement(ScaleElement.class);
	}
	public void stopRotateAnimation(){

		glView.addAnimationElement(RotateElement.class);
	}

	public boolean hasPopupAnimation(){
		return glView.isAnimating();
	}
	
	/**
	 * 清除内存缓存地图
	 */
	public void clearMemoryData(){
		// tele is shared by every MapView, so releaseAll acts on the one DataManager they all use;
		// glView then reloads its data.
		glView.mapState.reset();
		tele.releaseAll();
		glView.reloadData();
	}

	public void addCircleOverlay(CircleOverlay overlay){
		// Circle overlays are held by OverlayRenderer through static calls, not in this view's
		// mapState.
		OverlayRenderer.addCircleOverlay(overlay);
		glView.requestRender();
	}

	public void removeCircleOverlay(CircleOverlay overlay){
		OverlayRenderer.removeCircleOverlay(overlay);
		glView.requestRender();
	}

	public void addLineOverlay(LineOverlay overlay){
		// The contains check keeps one entry per overlay, compared with equals.
		if(!glView.mapState.lineOverlays.contains(overlay)){
			glView.mapState.lineOverlays.add(overlay);
		}
		glView.requestRender();
	}
	
	public void removeLineOverlay(LineOverlay overlay){
		glView.mapState.lineOverlays.remove(overlay);
		glView.requestRender();
	}
	
	public void removeLineOverlaysStartWithKey(String key){
		// The iterator's own remove is used, so entries can be dropped while the list is being
		// walked; every overlay whose key begins with the given prefix is removed.
		ListIterator<LineOverlay> it = glView.mapState.lineOverlays.listIterator();
		while(it.hasNext()){
			if(it.next().getKey().startsWith(key)){
				it.remove();
			}
		}
		glView.requestRender();
	}	
	public void requestRender(){
		// Unlike the other render calls in this class, this one checks glView for null first.
		if(glView!=null){
			glView.requestRender();
		}
	}
	
	/**
	 * 刷新实时数据
	 */
	public void refreshData(){
		DataManager.elecEyeEnabled = true;
		DataManager.downloadEnabled = true;
		DataManager.prefetchEnabled = true;
	}
	
	/**
	 * 设置调试用DebugView显示控制标志
	 */
	public static void setDebugViewShowFlag(boolean showFlag){
		debugViewShowFlag = showFlag;
	}
	
	/**
	 * 获取DebugView显示标志
	 */
	public static boolean getDebugViewShowFlag(){
		return debugViewShowFlag;
	}
	
	public static void setDebugViewParams(int dvi, boolean set){
		// Sets or clears bits of debugViewParams. Example: a dvi of 0x0004 with set false ANDs
		// with 0xFFFB and clears that bit; any bits above the low sixteen are cleared as well.
		if(set){
			debugViewParams |= dvi;
		} else {
			debugViewParams &= (0xFFFF - dvi);
		}
	}
	
	private void startDebugView(){
		// Runs only when the static show flag is on and the view is not already shown; onResume
		// calls this, so a flag changed later takes effect at the next resume.
		if(!debugViewShowFlag || debugViewShown){
			return;
		}
		
		debugViewShown = true;
		debugView.setDisplayFlags(debugViewParams);
		debugView.startTimer();
	}
	
	private void stopDebugView(){
		// Stops only a debug view that is shown, so onPause can call this whether or not the debug
		// view was started.
		if(!debugViewShown){
			return;
		}
		
		debugViewShown = false;
		debugView.stopTimer();
	}

}
