/*
 * Fronts the location stack: callers register listeners either directly or through a corrector
 * class, and start or stop GPS, Baidu and network locating through a lazily built ProviderHub.
 * Provider fixes arrive at the static LocationChanged, are converted through CompactLocation and
 * GEOHelper.decrypted, and go to every corrector and then every direct listener while the static
 * lock is held. Status and enable changes reach correctors only. The last raw fix is kept for
 * getLastKnownLocation, and openLog and closeLog control the point logger and the RoadMatching
 * log.
 */
package com.solvevel.android.location;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.dataprefetch.PrefetchThread;
import com.solvevel.android.rm.effect.LocationEffector;
import com.solvevel.android.rm.io.MatchLogger;
import com.solvevel.android.util.GEOHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 智慧定位管理类，所有定位方式都从次类控制，如定位中心切换gps，定位纠删。
 */
public class SolvevelLocationManager {
	/**
	 * At most one corrector per exact class, created by requestLocationUpdates and dropped by
	 * removeUpdates once its RoadMatching listener list is empty.
	 */
	private static List<ICorrector> correctors = new ArrayList<SolvevelLocationManager.ICorrector>();
	private static List<ListenerEntry> listeners = new ArrayList<ListenerEntry>();
	/**
	 * Guards both lists; callbacks into correctors and listeners run while it is held, so a slow
	 * one delays every other registration and dispatch.
	 */
	private static Lock lock = new ReentrantLock();
	private LocationManager locationManager = null;
	private Context context = SolvevelManager.context;
	/**
	 * The raw fix as received, before conversion; also set by setTestProviderLocation.
	 */
	private static Location lastLocation;
	public static String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
	public static String BAIDU_PROVIDER = "baidu";
	public static String UU_WIFI_PROVIDER = "wifi";
	public static String UU_CELL_PROVIDER = "cell";
	/**
	 * Read by the GpsProvider constructor, so it must be set before the first ProviderHub is
	 * built.
	 */
	public static boolean isSendXtra = false;
	private static MatchLogger locationLogger = null;
	public static boolean isReceiveLogIng = false;

	/**
	 * Built on the first startGPS, startBaidu or startNet; the stop methods do nothing before
	 * that.
	 */
	private ProviderHub providerHub = null;
	public SolvevelLocationManager(Context context) {
		this.context = context;
	}

	public boolean isProviderEnabled(String provider){
		if(locationManager == null)
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(provider);
	}
	public void requestLocationUpdates(int minTime, int minDistance,
			Class<? extends ICorrector> correctorClass, LocationListener listener) {
		try {
			// 接入的是校正器
			if(correctorClass!=null){
				// 锁
				ICorrector corrector = null;
				lock.lock();
				try {
					for (ICorrector c : correctors) {
						// Matches the exact class, so a subclass gets its own corrector instance.
						if (correctorClass.equals(c.getClass())) {
							corrector = c;
						}
					}
					if (corrector == null) {
						// The corrector class needs a public constructor taking a Context;
						// otherwise the exception is printed and nothing is registered.
						Constructor<? extends ICorrector> constructor = correctorClass
								.getConstructor(Context.class);
	
						corrector = constructor.newInstance(context);
	
						correctors.add(corrector);
					}
	
				} finally {
					lock.unlock();
				}
	
				// Runs outside the lock.
				corrector.requestLocationUpdates(minTime, minDistance, listener);
			}else{
				ListenerEntry entry = new ListenerEntry();
				entry.listener = listener;
				entry.minTime = minTime;
				entry.minDistance = minDistance;
				entry.adapter = new LocationEffector(entry);
				lock.lock();
				try {
					if(!listeners.contains(entry))
						listeners.add(entry);
				} finally{
					lock.unlock();
				}
			}
			// Both paths also register with switchmode; this is skipped when an earlier step
			// threw.
			SolvevelManager.switchmode.addListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		} 

	}

	public void removeUpdates(Class<? extends ICorrector> correctorClass,
			LocationListener listener) {
		// 所有校正器都应该清除
		if(correctorClass != null){
			lock.lock();
			try {
				for (Iterator<ICorrector> it = correctors.iterator(); it.hasNext();) {
					ICorrector corrector = it.next();
					if (correctorClass.equals(corrector.getClass())) {
						// Every corrector passed here is cast to RoadMatching after the removal,
						// and is taken out of the list once it has no listeners left.
						corrector.removeUpdates(listener);
					/**
					 * 如果removeUpdates没有Listener,则将该类过滤器直接移除 
					 */
					if( ((RoadMatching)corrector).getmSMLocationListener().size() == 0){
						it.remove();
					}
					}
				}
			} finally {
				lock.unlock();
			}
		}else if(listeners.size() > 0){
			lock.lock();
			try {
				for (Iterator<ListenerEntry> iterator = listeners.iterator(); iterator.hasNext();) {
					// Compares by identity and removes every entry holding this listener.
					if (iterator.next().listener == listener)
						iterator.remove();
				}
			} finally {
				lock.unlock();
			}
		}

		// Runs on both paths, even when nothing matched.
		SolvevelManager.switchmode.removeListener(listener);

	}
	
	public void startGPS(){
		if(providerHub == null)
			providerHub = new ProviderHub(context);
		providerHub.startGps();
	}
	
	public void stopGPS(){
		if(providerHub != null)
			providerHub.stopGps();
		// Runs even when no hub exists yet.
		SolvevelManager.switchmode.stopGpsListener();
	}
	
	public void startBaidu(){
		if(providerHub == null)
			providerHub = new ProviderHub(context);
		providerHub.startBaidu();
	}
	
	public void stopBaidu(){
		if(providerHub != null)
			providerHub.stopBaidu();
	}
	public void startNet(){
		if(providerHub == null)
			providerHub = new ProviderHub(context);
		// Copies this manager's interval, 60000 by default, into the hub, which restarts network
		// locating with it.
		providerHub.setInterval(interval);
	}
	
	public void stopNet(){
		if(providerHub != null)
			providerHub.stopNet();
	}
	
	private Thread logThread;
	/**
	 * 日志重播功能
	 */
	public void startReceiveLog(boolean onServer){
		// The log feed is read from this machine, never from the receiver's built-in address.
		startReceiveLog(onServer, "127.0.0.1", 5554);
	}
	
	public void startReceiveLog(boolean onserver,String host, int port){
		// A call while the receiver thread is alive does nothing, even with a different host or
		// port.
		if(logThread == null || !logThread.isAlive()){
			logThread = new Thread(new SocketLocationReceiver(onserver,host,port),"ReceiveLogThread");
			isReceiveLogIng = true;
			logThread.start();
		}
	}
	
	/**
	 * 关闭智能日志服务
	 */
	public void stopReceiveLog(){
		// The flag is cleared before the interrupt; the thread reference is kept, and a later
		// start replaces it only once it has died.
		isReceiveLogIng = false;
		if(logThread != null){
			logThread.interrupt();
		}
	}
	
	/**
	 * 暂停定位服务
	 */
	public void pause(){
		lock.lock();
		try {
			// 关闭所有校正器
			for (ICorrector corrector : correctors) {
				// pause passes false and reply passes true to setPause, whose parameter is named
				// isContinue.
				corrector.setPause(false);
			}
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 恢复定位服务
	 */
	public void reply(){
		lock.lock();
		try {
			// 打开所有校正器
			for (ICorrector corrector : correctors) {
				corrector.setPause(true);
			}
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 根据标识取得校正器。
	 */
	public ICorrector getCorrector(Class<? extends ICorrector> correctorClass) {
		lock.lock();
		try {
			for (ICorrector corrector : correctors) {
				if (correctorClass.equals(corrector.getClass())) {
					return corrector;
				}
			}
		} finally {
			lock.unlock();
		}
		return null;
	}
	
	/**
	 * Injects a fix by hand: with a RoadMatching corrector registered the raw location goes to it,
	 * otherwise the fix is quantized through CompactLocation, given back its original extras, and
	 * delivered only to direct listeners, without the GEOHelper step that LocationChanged applies.
	 */
	public void setTestProviderLocation(Location location){
		lastLocation = location;
		RoadMatching rm = (RoadMatching) getCorrector(RoadMatching.class);
		CompactLocation cl = new CompactLocation(location);
		//没有在匹配状态下，应该是corrector为空
		if(rm != null){
			GEOHelper.decrypted(cl);
			rm.setTestProviderLocation(location);
		}else {
			Bundle extras = location.getExtras();
			Location l = cl.toLocation();
			if(extras != null){
				l.setExtras(extras);
			}
			ListenerEntry le;
			lock.lock();
			try {
				for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
					le = (ListenerEntry) iterator.next();
					le.listener.onLocationChanged(l);
				}
			} finally{
				lock.unlock();
			}
		}
	}
	
	/**
	 * Contract for correctors: each takes its own listener registrations, receives every converted
	 * fix through addPos, and gets status and enable changes from the static handlers.
	 */
	public interface ICorrector {
		/**
		 * 初始化校正器。
		 */
		void init();

		void requestLocationUpdates(int minTime, int minDistance,
				LocationListener listener);

		void removeUpdates(LocationListener listener);

		void onStatusChanged(String provider, int status, Bundle extras);

		/**
		 * Called when the provider is disabled by the user. If requestLocationUpdates
		 * is called on an already disabled provider, this method is called
		 * immediately.
		 *
		 * @param provider
		 *            the name of the disabled provider
		 */
		void onProviderDisabled(String provider);

		/**
		 * Called when the provider is enabled by the user.
		 *
		 * @param provider
		 *            the name of the enabled provider
		 */
		void onProviderEnabled(String provider);
		
		/**
		 * 暂停开关暂停
		 */
		void setPause(boolean isContinue);
		
		/**
		 * 导航状态下，设置路径点
		 */
		void setRGRoute(List<Point> l);
		
		/**
		 * 加入一个定位点，并处理。
		 */
		void addPos(Location location);
		
		/**
		 * 设置误差阀值，穿越建筑物时参考定位数据的可能值
		 * @param defaultAdvantage传入为默认值
		 */
		void setAdvantage(int defaultAdvantage);
	}

	public enum LocationModel{
		//高精度模式。
		HIGH_ACCURACY,
		//低功耗模式。
		LOW_ACCURACY;
	}

	public void setLocationModel(LocationModel l){
	}

	/**
	 * 导航过程中命名日志文件，附带头信息
	 */
	public void openLog(){
		// The logger is created once and reused until closeLog nulls it.
		if(locationLogger == null)
			locationLogger = new MatchLogger(context.getApplicationInfo().packageName, "01");
		locationLogger.openPointWriter();
		RoadMatching rm = (RoadMatching) getCorrector(RoadMatching.class);
		if(rm != null)
			rm.startLog();
		//屏蔽一切视图效果
		SolvevelManager.switchmode.recorder.start();
	}
	
	/**
	 * 只关闭日志生成器
	 */
	public void closeLog(){
		if(locationLogger != null)
			locationLogger.closeAll();
		locationLogger = null;
		
		RoadMatching rm = (RoadMatching) getCorrector(RoadMatching.class);
		if(rm != null)
			rm.closeLog();
		
		//关闭所有屏蔽
		SolvevelManager.switchmode.recorder.stop();
	}
	
	/**
	 * 获取上一次成功匹配上的位置
	 * @param correctorClass 如果要从间接数据校正器中获取数据可以输入校正器的Class类型
	 */
	public Location getLastKnownLocation(Class<? extends ICorrector> correctorClass){
		// With a class, the registered corrector of exactly that class is cast to RoadMatching and
		// asked; without one, the last raw fix is converted as LocationChanged does; null when
		// neither exists.
		Location result = null;
		//没有在匹配状态下，应该是corrector为空
		if(correctorClass != null){
			RoadMatching rm = (RoadMatching) getCorrector(correctorClass);
			result = rm == null ? null : rm.getLastKnownLocation();
		}else if(lastLocation != null){
			CompactLocation cl = new CompactLocation(lastLocation);
			GEOHelper.decrypted(cl);
			result = cl.toLocation();
		}
		return result;
	}
	/**
	 * Static form that returns the converted CompactLocation, or null before any fix.
	 */
	public static CompactLocation getLastKnownLocation(){
		CompactLocation result = null;
		//没有在匹配状态下，应该是corrector为空
		if(lastLocation != null){
			result = new CompactLocation(lastLocation);
			GEOHelper.decrypted(result);
		}
		return result;
	}
	//////////////////////////以下响应系统定位方法////////////////////////////////
	
	public static void LocationChanged(Location location) {
		// Worked path: a fix at 40° latitude is packed to 368640000, passed through
		// GEOHelper.decrypted, and unpacked into a new Location that every corrector receives
		// before any direct listener.
		CompactLocation cl = new CompactLocation(location);
		GEOHelper.decrypted(cl);
		//把原始坐标对象copy到最终返回给用户的对象中，如果在后期的矫正器中没有提供bearing，这里的bearing还要有效。
		Location l = cl.toLocation();
		lock.lock();
		try {
			for(ICorrector corrector : correctors){
				corrector.addPos(l);
			}
			
			for(ListenerEntry le : listeners){
				le.listener.onLocationChanged(l);
			}
			
		} finally{
			lock.unlock();
		}
		// The logger gets both the raw and the converted fix.
		if(locationLogger != null){
			locationLogger.logPoint(location, l);
		}
		// Stored only after dispatch, so getLastKnownLocation called from a listener still sees
		// the previous fix.
		lastLocation = location;
		//未匹配，无法判断当前在路上或是在桥上
		//提供预加载数据
		(new PrefetchThread.PosRequest()).location = l;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	private int interval = 60000;
	
	/**
	 * Status reaches correctors only, not direct listeners.
	 */
	public static void StatusChanged(String provider, int status, Bundle extras) {
		lock.lock();
		try {
			for(ICorrector corrector : correctors){
				corrector.onStatusChanged(provider, status, extras);
			}
		} finally{
			lock.unlock();
		}
	}
	/**
	 * Called when the provider is disabled by the user. If requestLocationUpdates
	 * is called on an already disabled provider, this method is called
	 * immediately.
	 *
	 * @param provider
	 *            the name of the disabled provider
	 */
	public static void onProviderDisabled(String provider) {
		lock.lock();
		try {
			for(ICorrector corrector : correctors){
				corrector.onProviderDisabled(provider);
			}
		} finally{
			lock.unlock();
		}
	}
	/**
	 * Called when the provider is enabled by the user.
	 *
	 * @param provider
	 *            the name of the enabled provider
	 */
	public static void onProviderEnabled(String provider) {
		lock.lock();
		try {
			for(ICorrector corrector : correctors){
				corrector.onProviderEnabled(provider);
			}
		} finally{
			lock.unlock();
		}
	}
	public static void initLocationInfo(boolean sendXtra) {
		SolvevelLocationManager.isSendXtra = sendXtra;
	}


	
}
