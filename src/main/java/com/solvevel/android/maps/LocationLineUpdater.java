/*
 * Location listener that stores each new point on its DynamicLineOverlay and, under the overlay's
 * lock, flags that overlay as having a pending update.
 */
package com.solvevel.android.maps;

import com.solvevel.android.util.GeoPoint;

/**
 * 位置回调对象
 */
class LocationLineUpdater implements MyLocationOverlay.PointChangeListener {
	final DynamicLineOverlay overlay;

	LocationLineUpdater(DynamicLineOverlay overlay) {
		this.overlay = overlay;
	}
	/**
	 * 位置坐标改变时触发方法
	 * @param point 改变后的地理坐标
	 */
	@Override
	public void onPointChanged(GeoPoint point) {
		overlay.focusPoint = point;

		overlay.lock.lock();//获取同步锁对象
		try {
			overlay.pendingUpdate = true;
		} finally {
			overlay.lock.unlock();//释放同步锁对象
		}
	}
}
