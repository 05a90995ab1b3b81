/*
 * Turns pan, zoom, centre, scale and rotation requests into changes on a MapView, either directly
 * or by queuing CenterMoveAnimation and ZoomAnimation objects on it, and then asks the view's GL
 * view to render. Zoom steps use LevelManage to move between discrete levels, with a duration
 * proportional to the fractional distance to the target level.
 */
package com.solvevel.android.maps;

import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.View;

import com.solvevel.android.maps.animation.CenterMoveAnimation;
import com.solvevel.android.maps.animation.ZoomAnimation;
import com.solvevel.android.maps.animation.handler.EaseHandler;
import com.solvevel.android.maps.animation.handler.UniformSpeedHandler;
import com.solvevel.android.maps.datamanage.LevelManage;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;

/**
 * 地图控制器 对地图的平移，缩放，级别改变操作提供接口
 */
public class MapController implements View.OnKeyListener {
	private MapView mapView;

	/**
	 * 每缩放一级的动画时长
	 */
	private short zoomSpeed = 500;

	MapController(MapView view) {
		mapView = view;
	}

	/**
	 * 以动画的方式从当前地图中心移动到指定的经纬度位置
	 * 
	 * @param coord
	 *            移动目标点
	 */
	public void animateTo(GeoPoint coord) {
		// The animation starts from a new GeoPoint made from the current centre and runs under a
		// uniform-speed handler given 1000.
		GeoPoint mc = new GeoPoint(mapView.drawParameter.geoCenter);
		CenterMoveAnimation ani = new CenterMoveAnimation(mc, coord,
				new UniformSpeedHandler(1000L), this);
		mapView.addAnimation(ani);
		mapView.glView.requestRender();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event unhandled by this listener.
		return false;
	}

	/**
	 * 根据指定的偏移量进行地图的平移(没有动画)
	 * 
	 * @param dx
	 *            平移的 x 距离
	 * @param dy
	 *            平移的 y 距离
	 */
	public void scrollBy(float dx, float dy) {
		mapView.panMapByPixels(dx, dy);
		mapView.glView.requestRender();
	}

	/**
	 * 将地图中心设置到指定位置，并刷新地图视图
	 * 
	 * @param point
	 *            目标点
	 */
	public void setCenter(GeoPoint point) {
		setCenter(point, true);
	}

	/**
	 * 将地图中心设置到指定位置
	 * 
	 * @param point
	 *            目标点
	 * @param refresh
	 *            是否刷新视图
	 */
	public void setCenter(GeoPoint point, boolean refresh) {
		mapView.setMapCenter(point);
		if (refresh)
			mapView.glView.requestRender();
	}

	/**
	 * 设置地图缩放比例，并刷新地图视图
	 * 
	 * @param scale
	 *            比例
	 * @return 实际设置后的比例
	 */
	public double setMapScale(double scale) {
		return setMapScale(scale, true);
	}

	/**
	 * 设置地图缩放比例
	 * 
	 * @param scale
	 *            比例
	 * @param refresh
	 *            是否刷新视图
	 * @return 实际设置后的比例
	 */
	public double setMapScale(double scale, boolean refresh) {
		mapView.setMapScale(scale);
		if (refresh)
			mapView.glView.requestRender();
		return mapView.getMapScale();
	}

	/**
	 * 返回当前的地图比例
	 * 
	 * @return 地图比例
	 */
	public double getMapScale() {
		return mapView.getMapScale();
	}

	/**
	 * 放大地图显示级别
	 */
	public boolean zoomIn() {
		float scale = (float) mapView.getMapScale();
		double x = LevelManage.getExactLevel(scale);
		int level = LevelManage.getLevel(scale);
		// Example: exact level 3.4 and integer level 3 give target level 4 and duration (4 - 3.4)
		// * 500 = 300; past the last entry of levels nothing is animated but true is still
		// returned.
		level = level + 1;
		if (level <= LevelManage.levels.length - 1) {
			int t = (int) ((level - x) * zoomSpeed);
			float to = LevelManage.getScale(level);
			ZoomAnimation animation = new ZoomAnimation(scale, to,
					new EaseHandler(t, false), this);
			mapView.addAnimation(animation);
			mapView.glView.requestRender();
		}
		return true;
	}

	/**
	 * Passes the pixel and scale straight to zoomAtPixel, with no animation.
	 */
	public boolean zoomFixing(float px, float py, double mapScale) {
		mapView.zoomAtPixel(px, py, mapScale);
		mapView.glView.requestRender();
		return true;
	}

	public boolean zoomFixing(double mapScale) {
		mapView.applyMapScale(mapScale);
		mapView.glView.requestRender();
		return true;
	}

	/**
	 * 缩小地图显示级别
	 */
	public boolean zoomOut() {
		float scale = (float) mapView.getMapScale();
		double x = LevelManage.getExactLevel(scale);
		int level = LevelManage.getLevel(scale);
		level = level - 1;
		// At level 0 there is no lower level, so it returns true without animating.
		if (level == -1) {
			return true;
		} else {
			float to = LevelManage.getScale(level);
			// Example: exact level 3.4 and integer level 3 give target 2 and duration (3.4 - 2) *
			// 500 = 700.
			int t = (int) ((x - level) * zoomSpeed);
			ZoomAnimation animation = new ZoomAnimation(scale, to,
					new EaseHandler(t, false), this);
			mapView.addAnimation(animation);
			mapView.glView.requestRender();
		}
		return true;
	}

	/**
	 * 改变地图角度
	 * 
	 * @param angle
	 *            改变的角度差
	 * @param sign
	 *            当前角度的系数，0 时直接设为 angle，1 时在当前角度上累加
	 */
	public void setMapAngle(float angle, int sign) {
		setMapAngle(angle, sign, true);
	}

	/**
	 * 改变地图角度
	 * 
	 * @param angle
	 *            改变的角度差
	 * @param sign
	 *            当前角度的系数，0 时直接设为 angle，1 时在当前角度上累加
	 * @param refresh
	 *            是否刷新视图
	 */
	public void setMapAngle(float angle, int sign, boolean refresh) {
		// Example: current 30 and angle 15 give 45 with sign 1 and 15 with sign 0.
		mapView.drawParameter.rotateAngle = mapView.drawParameter.rotateAngle
				* sign + angle;
		if (refresh) {
			mapView.glView.requestRender();
		}
	}

	/**
	 * 将两个点转换为屏幕像素坐标后 得到两个点之间的角度
	 * 
	 * @param firstX
	 *            点1的x坐标
	 * @param firstY
	 *            点1的y坐标
	 * @param secondX
	 *            点二的x坐标
	 * @param secondY
	 *            点二的y坐标
	 * @return 请见 GEOHelper.getAngleByPixel
	 */
	public float getAngleByPixel(int firstX, int firstY, int secondX,
			int secondY) {
		PointF source1 = new PointF();
		// The y value is passed as the first GeoPoint argument and x as the second; both points
		// are projected with toPixels before the angle is taken.
		GeoPoint gp1 = new GeoPoint(firstY, firstX);
		mapView.drawParameter.toPixels(gp1, source1);
		PointF source2 = new PointF();
		GeoPoint gp2 = new GeoPoint(secondY, secondX);
		mapView.drawParameter.toPixels(gp2, source2);
		return GEOHelper.getAngleByPixel(source1.x, source1.y, source2.x,
				source2.y);
	}
}
