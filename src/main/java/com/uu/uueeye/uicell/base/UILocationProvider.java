/*
 * Holds the current location for a UIActivity. The constructor seeds it from guidance, the saved
 * user location or a fixed default, then starts the consumer thread. startListening registers with
 * the system location monitor and the angle source. Fixes flow from UILocationListener through
 * locationQueue to LocationQueueConsumer, which calls updateLocation. Each update publishes map
 * coordinates to LocationHolder and posts message 1554.
 */
package com.uu.uueeye.uicell.base;

import android.location.Location;
import android.location.LocationListener;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;
import com.uu.engine.alert.GuidanceController;
import com.uu.engine.sensor.AngleListener;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.uueeye.state.LocationHolder;

import java.util.concurrent.ArrayBlockingQueue;

public final class UILocationProvider implements AngleListener {

	private LocationListener locationListener;
	/**
	 * Capacity 10, shared by the listener that offers copies and the consumer thread that takes
	 * them.
	 */
	ArrayBlockingQueue locationQueue;
	private Thread locationThread;
	
	Location currentLocation;
	
	/**
	 * Latest angle from onAngleChanged. A value of -1 means none has been received, so the fix's
	 * own bearing is kept.
	 */
	public int bearing;
	final UIActivity activity;
	
	public UILocationProvider(UIActivity activity) {
		this.activity = activity;
		locationListener = null;
		bearing = -1;
		locationQueue = new ArrayBlockingQueue(10);
		locationThread = new Thread(new LocationQueueConsumer(this), "UILocationChange");
		Location loc = new Location(LocationService.noLocationState);
		
		// 位置
		GeoPoint geoLocation = new GeoPoint(0, 0);
		if(GuidanceController.getInstance().buildLocationInfo() != null) {
			geoLocation = GuidanceController.getInstance().buildLocationInfo().getPosition();
		}
		
		// A zero coordinate counts as unknown, so the saved user location is tried next.
		if(geoLocation == null || geoLocation.getLongitude() == 0 || geoLocation.getLatitude() == 0) {
			geoLocation = SavedInfoReader.loadUserLocation();
		}
		if( (geoLocation != null && (geoLocation.getLongitude() != 0 && geoLocation.getLatitude() != 0)) ) {
			// Converts map units back to degrees, so 9,216,000 becomes 1.0.
			loc.setLongitude(geoLocation.getLongitude() / 2560.0F / 3600.0F);
			loc.setLatitude(geoLocation.getLatitude() / 2560.0F / 3600.0F);
		} else {
			// 默认的天安门广场中心位置
			loc.setLongitude(116.3977279663086);
			loc.setLatitude(39.906410217285156);
		}
		loc.setBearing(0.00f);
		// Seeded before the thread starts, so currentLocation is non-null when the consumer first
		// reads it.
		this.updateLocation(loc);
		this.locationThread.start();
	}
	
	/**
	 * Creates the listener at most once, and synchronized so concurrent callers share one
	 * instance.
	 */
	private synchronized LocationListener getLocationListener() {
        if(this.locationListener == null) {
        	this.locationListener = new UILocationListener(this);
        }
        return this.locationListener;
    }
		
	public final void startListening() {
		// The location listener is added only on the first call that finds a system monitor;
		// without one, nothing is registered. The angle listener is added on every call that gets
		// past this check.
		if(this.locationListener == null) {
			LocationService lc = ProviderHub.getInstance().getSystemMonitor();
			if(lc != null) lc.addListener(this.getLocationListener());
			else return;
		}
    	ProviderHub.getInstance().getNetworkMonitor().addListener(this);
	}
	
	@Override
	public final void onAngleChanged(int angle) {
		// Re-publishes the current fix so the new bearing takes effect.
		this.bearing = angle;
		if(this.currentLocation != null) {
			this.updateLocation(this.currentLocation);
		}
	}
	
	public final void updateLocation(Location loc) {
		// currentLocation is created once and then overwritten in place, so getLocation returns
		// the same object across updates.
		if(this.currentLocation == null) this.currentLocation = new Location(loc);
		else this.currentLocation.set(loc);
		// The sensor bearing replaces the fix's bearing only while map matching is started.
		if(MatchingController.isStarted()) {
			if(-1 != this.bearing) this.currentLocation.setBearing(this.bearing);
		}
		// Degrees × 3600 × 2560, truncated, so 39.906410° gives 367,777,476.
		int mapcx = (int) (this.currentLocation.getLongitude() * 3600.0 * 2560.0);
		int mapcy = (int) (this.currentLocation.getLatitude() * 3600.0 * 2560.0);
		LocationHolder.setLocation(mapcx, mapcy);
		UIActivity.UIPostMe(1554);
	}
	
	public final Location getLocation() {
		return this.currentLocation;
	}
}
