/*
 * Background loop for UILocationProvider's thread. It waits for fixes queued by
 * UILocationListener, keeps a recent one, and feeds it to map matching and to the provider. For
 * GPS fixes it also tracks speed and travelled distance in static ScreenMetrics fields, and posts
 * message 1557 when the speed changes noticeably.
 */
package com.uu.uueeye.uicell.base;

import android.location.Location;

import com.uu.engine.location.LocationService;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ScreenMetrics;

final class LocationQueueConsumer implements Runnable {

	/**
	 * A single reused Location that each taken fix is copied into, so updateLocation always
	 * receives the same object.
	 */
	private Location lastLocation;
	final UILocationProvider owner;
	
	LocationQueueConsumer(UILocationProvider owner) {
		this.owner = owner;
		this.lastLocation = new Location("");
	}
	
	@Override
	public final void run() {
		while(true) {
			try {
				Location lastLoc = (Location) this.owner.locationQueue.take();
				// Skips stale fixes but leaves at most one queued. With three waiting, the first
				// two are taken, the second is processed, and the third waits for the next pass.
				while(this.owner.locationQueue.size() > 1) {
					lastLoc = (Location) this.owner.locationQueue.take();
				}
				this.lastLocation.set(lastLoc);
			} catch(InterruptedException ex) {
				// On interrupt, the previous fix is processed again and the loop keeps running.
				ex.printStackTrace();
			}
			try {
				MatchingController.updateMatching(this.lastLocation);
				this.owner.updateLocation(this.lastLocation);
				
				// Reads the provider's updated copy, which may carry the sensor bearing, and
				// continues only for GPS fixes.
				if( LocationService.gpsProvider.equals(this.owner.currentLocation.getProvider()) ) {
					Location lastLoc = this.owner.currentLocation;
					
					int mapcx = (int) (lastLoc.getLongitude() * 3600.0 * 2560.0);
					int mapcy = (int) (lastLoc.getLatitude() * 3600.0 * 2560.0);
					
					// A zero coordinate skips the fix without changing the stored previous
					// position.
					if(mapcx == 0 || mapcy == 0) 	continue;
					
					int speed = (int) lastLoc.getSpeed();		// 当前车速
					int pmapcx = ScreenMetrics.statusBarHeight;
					int pmapcy = ScreenMetrics.titleBarHeight;
					int cspeed = ScreenMetrics.screenHeight;		// 最大车速
					int pspeed = ScreenMetrics.screenWidth;		// 上一次车速
					int allDistance = ScreenMetrics.densityDpi;	// 总里程
					// Top speed only ever rises, while the previous speed is replaced on every GPS
					// fix.
					if(cspeed < speed) ScreenMetrics.screenHeight = speed;
					ScreenMetrics.screenWidth = speed;	
					
					double distance = 0;
					// Distance accumulates only once a previous position has been stored, and the
					// total is capped at 9999000.
					if(pmapcx != 0 && pmapcy != 0)	{			// 如果保存过上一次位置
						distance = DisplayUtil.distanceBetween(pmapcx, pmapcy, mapcx, mapcy);	// 计算出上次位置与这次位置之间距离
					}
					double totalDistance = distance + allDistance;
					if (totalDistance >= 9999000)
						totalDistance = 9999000;
					ScreenMetrics.densityDpi = (int) totalDistance;				// 总里程
					ScreenMetrics.statusBarHeight = mapcx;
					ScreenMetrics.titleBarHeight = mapcy;
					
					int differenceValue = 0;
					// Converts m/s to km/h in integer steps, so 5 m/s gives 18. At 10 km/h or less
					// any change counts; above that, a change of at least 3 is needed. So 20 to 22
					// posts nothing, while 20 to 23 posts 1557.
					speed = speed * 3600 /1000;
					pspeed = pspeed * 3600 /1000;
					if(pspeed <= 10) {
						int difference = Math.abs(speed - pspeed);
						if(difference > 0) differenceValue = 1;
					} else if(pspeed > 10) {
						int difference = Math.abs(speed - pspeed);
						if(difference >= 3) differenceValue = 1;
					}
					
					if(differenceValue != 0) MessagePoster.postMessage(1557, 0);
				}
			} catch(Exception ex) {
			}
		}
	}
}
