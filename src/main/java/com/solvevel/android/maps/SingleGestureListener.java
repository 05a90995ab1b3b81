/*
 * Turns single-finger gestures on the MapView into map actions. A confirmed tap is converted to a
 * geographic point and its tile. With layer pick-up on, shown gas-station points are searched
 * first and electronic-eye points only if none matched. With map pick-up on and no layer hit, tele
 * points are searched; with map pick-up off, a plain click is reported. Long press reports its geo
 * point when enabled and not multi-touch, and double tap zooms in. Scrolling pans the map and
 * records whether the finger moved past a 20-pixel slop; a fling only animates after such a move.
 * onDown resets the per-gesture state.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.maps.animation.AnimationListener;
import com.solvevel.android.maps.animation.CenterMoveAnimation;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.animation.handler.EaseHandler;
import com.solvevel.android.maps.datamanage.DataManager;
import com.solvevel.android.maps.datamanage.TileKey;
import com.solvevel.android.maps.datamanage.data.PointData;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;

import java.util.List;

public class SingleGestureListener extends GestureDetector.SimpleOnGestureListener{
	MapView mapView;
	private float[] lastPosition = null;
	private boolean moved = false;
	private AnimationListener animationListener;
	public SingleGestureListener(MapView mapview){
		this.mapView = mapview;
		animationListener=new GestureAnimationListener(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A null lastPosition marks a new gesture, so the first onScroll measures from the down
		// event.
		lastPosition = null;
		mapView.multiTouched = false;
		return super.onDown(e);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if(mapView.multiTouched)
			super.onLongPress(e);
		else{
			if(mapView.longPressPickUpEnabled){
				try {
					GeoPoint longPressGeoPt=mapView.getProjection().fromPixels(e.getX(), e.getY());
					mapView.notifyMapLongPressPickUp(longPressGeoPt);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}else
				super.onLongPress(e);
		}
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {	
		GeoPoint pt = mapView.getProjection().fromPixels(e.getX(), e.getY());	
		try {
			TileKey key = TileKey.fromPoint(mapView.drawParameter, pt);
			boolean isLayer = false;
			boolean isOther = false;
			if(mapView.mapLayerPickUpEnabled){
				if(mapView.drawParameter.displayGasStation){
					int size = mapView.glView.mapState.gasStationPoints.size();
					for (int i=0;i<size;i++){
						isLayer = findTappedPoint(e,key,mapView.glView.mapState.gasStationPoints.get(i),true);
						if(isLayer){
							isOther = true;
							break;
						}
					}
				}
				if(!isOther){
					if(mapView.drawParameter.displayElecEye){
						int size = mapView.glView.mapState.elecEyePoints.size();
						for (int i=0;i<size;i++){
							isLayer = findTappedPoint(e,key,mapView.glView.mapState.elecEyePoints.get(i),true);
							if(isLayer){
								isOther = true;
								break;
							}
						}
					}
				}
			}
			// With map pick-up on and a layer hit or no hit at all, no click is reported; with it
			// off, notifyMapClicked is called even after a layer pick-up.
			if(mapView.mapPickUpEnabled){
				if(!isOther){
					int size=mapView.glView.mapState.telePoints.size();
					for(int i=0;i<size;i++){
						boolean hasFound=findTappedPoint(e, key, mapView.glView.mapState.telePoints.get(i), false);
						if(hasFound){
							break;
						}
					}
				}
			}else{
				mapView.notifyMapClicked(pt);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Matches only when the point lies in the tapped tile. It then looks at enabled elements whose
	 * first text part has a non-zero type and whose icon is shown, and tests the first screen
	 * rect. For non-layer picks that rect grows by the tap offset times densityScale on every
	 * side, e.g. 10 at scale 2 gives 20 pixels. The first hit ends the search.
	 */
	private boolean findTappedPoint(MotionEvent e,TileKey key,PointData pointData,boolean isLayer){
		boolean hasFound=false;
		if(pointData.tileKey.equals(key)){
			int size=pointData.items.size();
			int paddingDPI = ConfigLoader.getInstance().getViewConfig().getIconTapOffset();
			for(int j=0;j<size;j++){
				PointData.PointElement pe=pointData.items.get(j);
				if(pe.enabled){
					PointData.ElementPart ep=pe.texts.get(0);
					if(ep.type!=0&&pe.showIcon){
						List<RectF> rectfst=pe.getScreenRects(mapView.drawParameter,pointData.tileKey);
						RectF rc=new RectF(rectfst.get(0));
						if(!isLayer){
							rc.inset(-paddingDPI*DataManager.densityScale, -paddingDPI*DataManager.densityScale);
						}
						if(rc.contains(e.getX(), e.getY())){
							hasFound=true;
						}
					}
					if(hasFound){
						// The first text part's pointX and pointY are converted to a GeoPoint
						// through the point's tile.
						float lat=pointData.items.get(j).texts.get(0).pointX;
						float lng=pointData.items.get(j).texts.get(0).pointY;
						GeoPoint pt=pointData.tileKey.toGeoPoint(new PointF(lat, lng));
						List<PointData.ElementPart> list=pe.texts;
						int size2=list.size();
						StringBuffer strPOI=new StringBuffer();
						// The reported name joins every non-null text of the element with no
						// separator.
						for(int k=0;k<size2;k++){
							if(list.get(k).text!=null)
								strPOI.append(list.get(k).text);
						}
						if(isLayer){
							mapView.notifyMapLayerPickUp(new MapPickPOI(pt, strPOI.toString(), ep.type));
						}else{
							mapView.notifyMapPickUp(new MapPickPOI(pt, strPOI.toString(),ep.type));
						}
						break;
					}
				}
			}
		}
		return hasFound;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if(mapView.mapZoomEnabled){
			try {
				mapView.getController().zoomIn();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(mapView.mapSlippingEnabled&&moved){
			try {
				// Speed is capped at 2000 pixels per second with the direction kept: velocity
				// (3000, 4000) has speed 5000 and is scaled by 0.4 to (1200, 1600).
				float speed=FloatMath.sqrt(velocityX*velocityX+velocityY*velocityY);
				float limitSpeed=2000;
				if(speed>limitSpeed){
					velocityX=velocityX*(limitSpeed/speed);
					velocityY=velocityY*(limitSpeed/speed);
					speed = limitSpeed;
				}
				float time = speed/2500;//抬起后移动的时间,该速度由减速度得来，初速度/时间=减速度，
				// Decelerating evenly from v to zero over t covers v*t/2, and the centre moves
				// against the finger. At speed 2000, time is 0.8 s and the x offset for vx 1200 is
				// 480 pixels; the ease lasts 800 ms.
				float endPointX = mapView.drawParameter.width/2.0f-velocityX*time/2;
				float endPointY = mapView.drawParameter.height/2.0f-velocityY*time/2;
				GeoPoint startGeoPoint = mapView.drawParameter.getMapCenter();
				GeoPoint startCenterPoint=new GeoPoint(startGeoPoint);
				GeoPoint endGeoPoint = mapView.drawParameter.fromPixels(endPointX, endPointY);
				CenterMoveAnimation apAnimation=new CenterMoveAnimation(startCenterPoint,endGeoPoint,new EaseHandler((int) (time*1000), false),mapView.getController());
				apAnimation.setListener(animationListener);
				mapView.addAnimation(apAnimation);
				mapView.glView.requestRender();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}else{
			return false;
		}
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if(lastPosition==null){
			lastPosition = new float[2];
			// The first scroll step measures from the down point, later steps from the previous
			// scroll event. So moved shows whether the last step passed the slop, and a slow final
			// drag prevents a fling.
			moved = isBeyondSlop(e1.getX(), e1.getY(),e2.getX(), e2.getY());
		}else{
			moved = isBeyondSlop(lastPosition[0], lastPosition[1],e2.getX(), e2.getY());
		}
		lastPosition[0] = e2.getX();
		lastPosition[1] = e2.getY();
			try {
				if(mapView.mapSlippingEnabled){
					// Running PositionElement animations are stopped before the drag offset is
					// applied.
					mapView.stopAnimation(PositionElement.class);
					mapView.getController().scrollBy(distanceX, distanceY);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return false;
	}
	private boolean isBeyondSlop(float x1,float y1,float x2,float y2) {
		return (Math.abs(x2-x1) > 20 || Math.abs(y2-y1) > 20);
	}
}
