/*
 * Sorts a stream of Android location fixes into one of six behaviour states: walking, stopped, and
 * four kinds of driving. handleLocation passes each fix through acceptLocation into a bounded
 * window of points. It then runs the speed-up, normal, speed-down, low-speed, stop and walk checks
 * in that order. The first check whose score reaches thresholds.switchScore sets the new status,
 * clears every anchor and trims the window to its newest point. Each score counts only points
 * newer than its own anchor, the point where that pattern seemed to begin. A timer and an extra
 * GPS listener keep fixes coming when movement is slow or updates stop, and SwitchRecorder holds
 * the latest scores.
 */
package com.solvevel.android.rm.behaviorstatus;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.util.GEOHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwitchMode {
	/**
	 * Receives the speed, acceleration and each score on every accepted point so they can be
	 * logged; the constructor gives it the context that start() needs.
	 */
	public SwitchRecorder recorder=new SwitchRecorder();
	/***********判断状态的标识************/
	public static enum BehaviorStatus{walk,carNormal,stopStatus,carSpeedUp,carSpeedDown,carLowSpeed};
	
	/*********数据状态集合***********/
	private BehaviorStatus status=BehaviorStatus.stopStatus;
	/**
	 * The last accepted point; acceptLocation measures acceleration, distance and time gap against
	 * it, and it is replaced only when a point is accepted.
	 */
	private CompactLocation lastPoint=null;			
	/**
	 * Accepted points, oldest first, capped at thresholds.maxPoints by dropping the oldest; after
	 * a switch only the newest point remains.
	 */
	private List<CompactLocation> points=new ArrayList<CompactLocation>();
	/**
	 * These listeners are notified only when the status switches to stopStatus.
	 */
	private List<LocationListener> listeners=new ArrayList<LocationListener>();
	/**
	 * Non-null while the GPS updates started by startGpsListener are registered; the fixes it
	 * receives re-enter handleLocation.
	 */
	private LocationListener gpsListener=null;
	private LocationManager locationManager = null;
	/**
	 * Set from outside and read only by checkWalk, which refuses to switch to walking while this
	 * location's construct extra equals 2.
	 */
	private Location lastLocation;
	private SwitchThresholds thresholds=new SwitchThresholds();

	/********用于判断该状态的起始点位置***********/
	private CompactLocation walkAnchor=null;
	/**
	 * Each anchor marks the point where its pattern seemed to start; null means none has been
	 * picked yet, and the matching score counts only points newer than the anchor.
	 */
	private CompactLocation speedUpAnchor=null;
	private CompactLocation speedDownAnchor=null;
	private CompactLocation lowSpeedAnchor=null;
	private CompactLocation carNormalAnchor=null;
	private CompactLocation stopAnchor=null;
	private CompactLocation stopPoint=null;   //第一个停车点
	
    /********用于始终判断当前定位点是否过时***********/
	private Timer timer=null;
	/**
	 * The pending repeating stale check; it is replaced on every accepted point, so it fires only
	 * when accepted fixes stop arriving.
	 */
	private TimerTask timerTask=null;

	
	
	
	/**
	 * Gets the system LocationManager and one named Timer thread that every stale check reuses,
	 * and passes the context to the recorder.
	 */
	public SwitchMode(Context context) {
		if (locationManager == null)
			 locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		timer=new Timer("BehaviorStatusTimer");
		recorder.context=context;
	}
	
	/**
	 * Duplicates are ignored, so a listener added here is called at most once per notification.
	 */
	public void addListener(LocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	public void removeListener(LocationListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}
	
	public BehaviorStatus getStatus() {
		return this.status;
	}
	public void setLastLocation(Location lastLocation) {
		this.lastLocation=lastLocation;
	};

	/**
	 * True when no one-second GPS listener is running, or when
	 * SolvevelLocationManager.isReceiveLogIng is set.
	 */
	public boolean isLocationIdle() {
		return (gpsListener == null || SolvevelLocationManager.isReceiveLogIng);
	}
	
	/**
	 * The stale-check task is cancelled whether or not a GPS listener was running.
	 */
	public synchronized void stopGpsListener() {
		// gpsListener is cleared only when locationManager is available.
		if (gpsListener != null) {
			Log.d("solvevel", "删除1秒一个位置监听器");
			if (locationManager!=null) {
			       locationManager.removeUpdates(gpsListener);
			       gpsListener = null;
			}
		}
		if (timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
	}
	
	
	/**
	 * Runs for every fix, whether from outside or from the GPS listener. A rejected fix returns
	 * before the stale-check countdown restarts, so a run of bad fixes lets the four-second task
	 * start the GPS listener. At most one status change happens per fix, and the checks run in the
	 * order below, so an earlier check wins when two would switch on the same fix.
	 */
	public void handleLocation(Location lastLocation){
		if (recorder.enabled) {
			recorder.matchLogger.logPoint(lastLocation, lastLocation);
		}
		
		if (!acceptLocation(lastLocation))
			return;
		
		scheduleStaleCheck(lastLocation);
				
		if (checkSpeedUp()) {
			status = BehaviorStatus.carSpeedUp;
			resetAnchors();
			recorder.resetFor(status);
		} else if (checkCarNormal()) {
			status = BehaviorStatus.carNormal;
			resetAnchors();
			recorder.resetFor(status);
		} else if (checkSpeedDown()) {
			status = BehaviorStatus.carSpeedDown;
			resetAnchors();
			recorder.resetFor(status);
		}  else if (checkLowSpeed()) {
			status = BehaviorStatus.carLowSpeed;
			resetAnchors();
			recorder.resetFor(status);			
		} else if (checkStop()) {
			status = BehaviorStatus.stopStatus;
			stopPoint = stopAnchor;
			resetAnchors();
			// Listeners hear only about switches into stopStatus.
			notifyListeners();
			recorder.resetFor(status);			
		} else if (checkWalk()) {
			status = BehaviorStatus.walk;
			resetAnchors();
			recorder.resetFor(status);
		} 

	}
	
	/*通知定位结果*/
	private void notifyListeners(){
		// Nothing is sent until RoadMatching has a drawn location. Otherwise that shared object is
		// changed to speed 0 and passed to every listener as is, so they and RoadMatching see the
		// same instance.
		if(RoadMatching.lastDrawLocation != null){
			RoadMatching.lastDrawLocation.setSpeed(0.0f);
			// In bus mode the old extras are cleared and replaced by a bundle holding only
			// onRoad=false.
			if(RoadMatching.currMatchType.equals(RoadMatching.MatchingModle.bus)){
				// 重置lastDrawLocation的extra属性
				RoadMatching.lastDrawLocation.getExtras().clear();
				Bundle bundle = new Bundle();
				bundle.putBoolean("onRoad", false);
				RoadMatching.lastDrawLocation.setExtras(bundle);
			}
			
			for (LocationListener listener : listeners) {
				listener.onLocationChanged(RoadMatching.lastDrawLocation);
			}
		}
	}
		
	/**
	 * Needs points to be non-empty, which holds because handleLocation only gets here after
	 * acceptLocation has added a point. Keeping the newest point lets the next anchors start from
	 * the current fix.
	 */
	private void resetAnchors(){
		walkAnchor=null;
		speedUpAnchor=null;
		speedDownAnchor=null;
		lowSpeedAnchor=null;
		carNormalAnchor=null;
		stopAnchor=null;
		CompactLocation last=points.get(points.size()-1);	
		points.clear();
		points.add(last);
	}

	/**
	 * Each call replaces the previous task, so the task runs only after 4 s without an accepted
	 * point, and then every 4 s until the next one. Below fastUpdateSpeed (6 m/s, about 21.6 km/h)
	 * the GPS listener starts at once. At or above it, any running listener is removed, though the
	 * timer can start it again later. Any exception is logged and swallowed.
	 */
	private synchronized void scheduleStaleCheck(Location location) {
		try {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			/* 设置4秒钟后的定位更新检查。 */
			timerTask = new TimerTask() {
				@Override
				public void run() {
					startGpsListener();
				}
			};
			timer.schedule(timerTask, 4000, 4000);
			
			/*负责判断是否启动1秒1个位置监听器。*/
			if (location.getSpeed() < thresholds.fastUpdateSpeed) {
				startGpsListener();
			} else {
				if (gpsListener != null) {
					Log.d("solvevel", "删除1秒一个位置监听器");
					if (locationManager!=null) {
					       locationManager.removeUpdates(gpsListener);
					       gpsListener = null;
					}
				}
			}

		} catch (Exception exp) {
			Log.e("solvevel", Log.getStackTraceString(exp));
		}
	}

	/**
	 * Synchronized because both the timer thread and scheduleStaleCheck call it. It does nothing
	 * while a listener already exists, so repeated timer runs don't stack registrations. Updates
	 * are requested with zero minimum time and distance and are delivered on the main looper.
	 */
	private synchronized void startGpsListener() {
		Log.d("solvevel", "判断是否需要启动1秒一个位置监听器");
		if (gpsListener == null) {
			Log.d("solvevel", "启动1秒一个位置监听器");
			gpsListener = new LocationListener() {

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}
				@Override
				public void onProviderEnabled(String provider) {	
				}
				@Override
				public void onProviderDisabled(String provider) {
				}
				@Override
				public void onLocationChanged(Location location) {
					CompactLocation point=new CompactLocation(location);
					int[] rm;
					/* 目前CompactLocation保存的经纬度是1/2560秒，而GEOHelper中用的是1/1024秒，需要转化. */
					rm = GEOHelper.decrypt((int) (point.longitude / 2560.0 * 1024), (int) (point.latitude / 2560.0 * 1024));						
					point.longitude = (int) (rm[0] * 2560.0 / 1024);
					point.latitude = (int) (rm[1] * 2560.0 / 1024);
					
					// The converted fix goes through the same logging, filtering and scoring as
					// fixes from outside.
					handleLocation(point.toLocation());
				}
			};

			if (locationManager != null) {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 
						0, 
						0,
						gpsListener,
						Looper.getMainLooper());
			}
		}

	}
	
	/**
	 * Returns false and leaves the window untouched in three cases: accuracy above 100, a speed
	 * change faster than 10 m/s² against the last accepted point, or an unknown speed (-1) right
	 * after a point faster than lowSpeedMaxSpeed. Example: 10 m/s and then 14 m/s 300 ms later
	 * gives 4*1000/300 ≈ 13.3, so that fix is dropped. The first fix skips all comparisons.
	 */
	private boolean acceptLocation(Location origin){
		boolean accept=false;
		if (origin.getAccuracy()>100)
			return accept;
		CompactLocation currPoint=new CompactLocation();
		currPoint.fill(origin);
		
		if (lastPoint!=null){
			// This runs before a -1 speed is replaced below, so an unknown speed enters this check
			// as -1.
			double acceleration = (currPoint.speed-lastPoint.speed)*1000.0/(currPoint.time-lastPoint.time);
			if (Math.abs(acceleration)>10){
				return accept;
			}
			if (currPoint.speed == -1){
				if (lastPoint.speed>thresholds.lowSpeedMaxSpeed)
					return accept;
				// An unknown speed that follows a slow point is taken as standing still.
				currPoint.speed = 0;
			}
			/*计算与上一个点的距离*/
			int offset=(int)GEOHelper.calcDistanceOnEarth(currPoint.longitude, currPoint.latitude,
					  									lastPoint.longitude, lastPoint.latitude);
			// extraInt stores the distance from the last accepted point as returned by
			// calcDistanceOnEarth, and extraLong stores the time gap used above.
			currPoint.extraInt =offset;
			currPoint.extraLong= currPoint.time-lastPoint.time;
		}
		
		points.add(currPoint);
		if (points.size()>thresholds.maxPoints)
			points.remove(0);
		
		// The recorder gets the raw fix speed, which can still be -1, while the acceleration uses
		// the adjusted point speed.
		recorder.speed=origin.getSpeed();
		recorder.count++;
		if (lastPoint!=null)
			recorder.acceleration=1000*(currPoint.speed-lastPoint.speed)/(currPoint.time-lastPoint.time);
		
		lastPoint=currPoint;
		accept=true;
		return accept;
	}
	
	/**
	 * Returns true only when walkScore reaches switchScore. The anchor is dropped on a switch or a
	 * negative score so that a new start point is sought. A score from 0 to 74 keeps the anchor,
	 * and later points keep adding to it.
	 */
	private boolean  checkWalk(){
		boolean switched=false;
		if (status == BehaviorStatus.walk)
			return switched;
		if (lastLocation != null 
				&& lastLocation.getExtras() != null 
				&&lastLocation.getExtras().getByte("construct") == 2) 
			return switched;
		
		int walkScore=walkScore();
		if (walkScore>=thresholds.switchScore) {
			walkAnchor = null;
			switched = true;
		} else if (walkScore<0)
			walkAnchor = null;
		recorder.walkScore=walkScore;
		return switched;
	}
	
	/*判断行走的依据:稳定稍微小于行走速度，并且不是等待红绿灯*/
	private int  walkScore()
	{
			// A new anchor is the newest point with speed in [walkMinSpeed, walkStartMaxSpeed),
			// 0.5 to 2 m/s. The loop scores each point newer than the anchor and stops at it, so
			// the call that picks the anchor scores 0. Any point at walkLimitSpeed (5 m/s) or
			// faster makes the whole result 0.
			int score=0;
			//最后一个点速度如果为步行速度的话，那么就是行走起始点；
			if (walkAnchor==null) {
				int num = points.size();
				if (num>0){
					//最后一个速度可以做行走起始点；
					CompactLocation last =points.get(num-1);
					if (last.speed>=thresholds.walkMinSpeed && last.speed<thresholds.walkStartMaxSpeed)
						walkAnchor =last;
				}
			}
			
			if (walkAnchor!=null) {
				//该方式是判断稳定步行状态
				for (int i = points.size() - 1; i >= 0; i --) {
					CompactLocation value = points.get(i);
					
					//后续点是否与速度为步行的起始点一样；
					if(value.equals(walkAnchor))
						break;
										
					//速度太小，稳定度降低
					if(value.speed <thresholds.walkMinSpeed)
						score=score-10;
					
					//速度为步行
					else if(value.speed<thresholds.walkMaxSpeed)
						score ++;
					
					//速度低速范围
					else if(value.speed<thresholds.walkStartMaxSpeed) 
					{
						// Coming out of stopStatus, each point between 0.8 and 2 m/s counts 15, so
						// five of them reach 75; in any other status they count 2.
						if (status==BehaviorStatus.stopStatus)
							score+=15;
						else 
							score+=2;
					}
					
					//速度超过低速
					else if (value.speed<thresholds.walkSlowCarSpeed)
							score=(int)(score+1.5);
					
					//速度偏高，稳定度降低
					else if (value.speed<thresholds.walkLimitSpeed)
						score-=40;
					
					//如果开车速度超过正常速度，那么不做处理
					else
						return 0;
				} 
				
				// 停车点距离大于30米
				if (status == BehaviorStatus.stopStatus && stopPoint != null && points.size() > 0) {
					// While stopped, 20 is added once the newest point is more than 30 from
					// stopPoint; nothing is added while stopPoint is null.
					CompactLocation last = points.get(points.size() - 1);
					if (GEOHelper.calcDistanceOnEarth(stopPoint.longitude, stopPoint.latitude, last.longitude, last.latitude) > 30)
						if (status == BehaviorStatus.stopStatus)
							score += 20;
				}
			}
			
			return score;
	}
	
	/*判断正常行车依据：车速不低于正常车速下限，且加速度平稳*/
	private boolean checkCarNormal(){
		// The anchor comes from the last two points: it is the older one, when its speed is at
		// least normalMinSpeed (22 km/h) and the acceleration between them lies strictly within
		// ±1.6 m/s², twice the speed-up and speed-down limits. Without an anchor no score is
		// computed, and recorder.carNormalScore keeps its last value.
		boolean switched=false;
		if (status==BehaviorStatus.carNormal)
			return switched;
		
		if (carNormalAnchor==null){
			int num = points.size();
			if (num>1) {
				CompactLocation front =points.get(num-2);
				CompactLocation back=points.get(num-1);
				float interval=(float)(back.time-front.time)/1000;
				float a=(back.speed-front.speed)/interval;
				if (front.speed>=thresholds.normalMinSpeed && (a<thresholds.speedUpAcceleration*2) && (a>thresholds.speedDownAcceleration*2))
					carNormalAnchor=front;
			}	
		}
		
		if (carNormalAnchor != null) {
			int carNomalScore = carNormalScore();
			if (carNomalScore >= thresholds.switchScore) {
				carNormalAnchor = null;
				switched = true;
			} else if (carNomalScore < 0)
				carNormalAnchor = null;
			recorder.carNormalScore=carNomalScore;
		}
			
			return switched;
	}
	
	/*判断正常行车依据：车速不低于正常车速下限，且加速度平稳*/
	private int carNormalScore(){
		 	int score=0;
	        // Walks pairs from the newest back to the pair whose newer point is the anchor. Each
	        // steady pair adds 30 and any other pair subtracts 30. Example: the call that picks
	        // the anchor scores the one pair after it, giving 30; two more steady fixes give 60
	        // and then 90, which switches.
	        for(int i = points.size() - 1; i >0; i--)
		        {
		        	CompactLocation front=points.get(i-1);
		        	CompactLocation back=points.get(i);
		        	if(back.equals(carNormalAnchor)) 
		        		break;
		        	float t = (float)(back.time-front.time)/1000;
		        	float acceleration=(back.speed-front.speed)/t;
		        	if ((front.speed>=thresholds.normalMinSpeed) && (acceleration<thresholds.speedUpAcceleration*2) && (acceleration>thresholds.speedDownAcceleration*2))
		        		score+=30;
		        	else
		        		score-=30;	
		        }
	    
	        return score;
	}
	
	private boolean checkStop(){
		boolean switched=false;
		if (status == BehaviorStatus.stopStatus)
			return switched;
		
		int stopScore=stopScore();
		if (stopScore>=thresholds.switchScore) {
			switched=true;
			stopAnchor=null;
		}
		else if (stopScore<0)
			stopAnchor=null;
		
		recorder.stopScore=stopScore;
		return switched;
	} 
	
	/*判断停车依据:速度持续低于停车阈值。*/
	private int stopScore(){
	int score = 0;
	
	// The newest point becomes the anchor when it is slower than stopStartSpeed (0.8 m/s).
	if (stopAnchor == null) {
		int num = points.size();
		if (num > 0) {
			//最后一个速度可以做减速停车起始点；
			CompactLocation first = points.get(num - 1);
			if (first.speed < thresholds.stopStartSpeed)
				stopAnchor = first;
		}
	}
	
	if (stopAnchor != null) {	
		for (int i = points.size() - 1; i >= 0; i --) {
			CompactLocation value = points.get(i);
			//后续点是否与停车的起始点一样；
			if(value.equals(stopAnchor))
				break;
				
			// Each point newer than the anchor adds 30 below 0.5 m/s and 10 below 0.8 m/s, and
			// loses 30 otherwise; three still fixes give 90 and a switch.
			if (value.speed<thresholds.stopSpeed)
				score=score+30;
			
			else if (value.speed<thresholds.stopStartSpeed)
				score=score+10;
			
			else
				score-=30;
			
		} 
	}	
	return score;
}

	/*判断加速依据：加速发动*/
	private boolean checkSpeedUp(){
		boolean switched=false;
		if (status==BehaviorStatus.carSpeedUp)
			return switched;
		
		int speedUp =speedUpScore();
		if (speedUp>=thresholds.switchScore) {
			speedUpAnchor=null;
			switched=true;
		}
		else if (speedUp<0)
			speedUpAnchor=null;
		
		recorder.speedUpScore=speedUp;
		return switched;
	}
		
	/*判断加速依据：加速发动*/
	private int speedUpScore(){
	
			int score=0;
			if (speedUpAnchor==null){
				//初次加速判断为加速过程；但是视为加速起始点的第一个点的加速度为大于阈值；
				int num = points.size();
				// The older of the last two points becomes the anchor when it is faster than
				// accelMinSpeed (2 m/s) and the speed rose faster than 0.8 m/s².
				if (num>1) {
					CompactLocation front =points.get(num-2);
					CompactLocation back=points.get(num-1);
					
					float interval=(float)(back.time-front.time)/1000;
					float acceleration=(back.speed-front.speed)/interval;
					if (acceleration>thresholds.speedUpAcceleration && front.speed>thresholds.accelMinSpeed)
						speedUpAnchor=front;
				}			
			}
			
			//根据起始点记分
			if (speedUpAnchor!=null){
				for(int i = points.size() - 1; i >0; i--) {
		        	CompactLocation front=points.get(i-1);
		        	CompactLocation back=points.get(i);
		        	
		        	if(back.equals(speedUpAnchor)) 
		        		break;
					
		        	float t = (float)(back.time-front.time)/1000;
		        	/*按当前加速度计分*/
		        	int acceleration=(int) ((back.speed-front.speed)/t*100);
		        	if (acceleration>40) 
		        		acceleration=40;
		        	if (acceleration<-40)
		        		acceleration=-40;
		        	
		        	score+=acceleration;	
		        }
			}
		return score;
	}
	
	/*判断减速依据：点刹停车*/
		private boolean checkSpeedDown(){
			boolean switched=false;
			if (status==BehaviorStatus.carSpeedDown)
				return switched;
			
			int speedDown=speedDownScore();
			
			if (speedDown>=thresholds.switchScore){
				switched=true;
				speedDownAnchor=null;
			}
				
			else if (speedDown<0)
				speedDownAnchor=null;
			recorder.speedDownScore=speedDown;
			return switched;	
		}
			
		/*判断减速依据：点刹停车*/
		private int speedDownScore(){
			int score=0;
			if (speedDownAnchor==null){
				//减速度小于阈值时，前一个点视为减速起始点；
				int num = points.size();
				if (num>1) {
					CompactLocation front =points.get(num-2);
					CompactLocation back=points.get(num-1);
					
					float interval=(float)(back.time-front.time)/1000;
					float acceleration=(back.speed-front.speed)/interval;
					// This mirrors speed-up: the anchor needs a drop steeper than -0.8 m/s², with
					// the newer point still faster than 2 m/s.
					if (acceleration<thresholds.speedDownAcceleration && back.speed>thresholds.accelMinSpeed)
						speedDownAnchor=front;
				}			
			}
			
			//根据起始点记分
			if (speedDownAnchor!=null){
				for(int i = points.size() - 1; i >0; i--) {
		        	CompactLocation front=points.get(i-1);
		        	CompactLocation back=points.get(i);
		        	
		        	if(back.equals(speedDownAnchor)) 
		        		break;
					
		        	float t = (float)(back.time-front.time)/1000;
		        	/*按当前加速度计分*/
		        	int acceleration=(int) ((back.speed-front.speed)/t*100);
		        	if (acceleration>40) 
		        		acceleration=40;
		        	if (acceleration<-40)
		        		acceleration=-40;
		        	
		        	// Subtracting the clamped value makes each braking pair add up to 40, so two
		        	// hard-braking pairs reach 80 and switch.
		        	score-=acceleration;	
		        }
			}
			return score;	
		}
		
	/*判断超低速行车依据：拥堵堵车*/
	private boolean checkLowSpeed(){
		boolean switched=false;
		if (status==BehaviorStatus.carLowSpeed)
			return switched;
		
		int lowSpeed=lowSpeedScore();
		if (lowSpeed>=thresholds.switchScore){
			switched=true;
			lowSpeedAnchor=null;
		}
			
		else if (lowSpeed<0)
			lowSpeedAnchor=null;
		
		recorder.lowSpeedScore=lowSpeed;
		return switched;
	}	
	/*判断超低速行车依据：拥堵堵车*/
	private int  lowSpeedScore(){
		int score=0;
		//最后一个速度如果为定位超低速的话，那么就是拥堵起始点；
		if (lowSpeedAnchor == null) {
			int num = points.size();
			if (num > 0) {
				//最后一个速度可以做拥堵起始点；
				CompactLocation last = points.get(num - 1);
				// An anchor needs the newest speed to be above walkMaxSpeed and at most
				// lowSpeedMaxSpeed, that is in (0.8, 6.11] m/s.
				if (last.speed <= thresholds.lowSpeedMaxSpeed && last.speed>thresholds.walkMaxSpeed) {
					lowSpeedAnchor = last;
				}
			}
		}
		if (lowSpeedAnchor != null) {
			for (int i = points.size() - 1; i >= 0; i--) {
				CompactLocation value = points.get(i);
				
				//后续点是否与速度为拥堵的起始点一样；
				if(value.equals(lowSpeedAnchor))
					break;
				
				// Per point: below 0.5 m/s loses 10; below 2 m/s adds 2 (0 when walking); below 3
				// m/s adds 15 (3 when walking); below 5 m/s adds 40. At 5 m/s or more the score is
				// set to 100 rather than added to, and older points later in the loop still change
				// it.
				if(value.speed<thresholds.walkMinSpeed)
					score-=10;
				else if(value.speed<thresholds.accelMinSpeed){
					if (status==BehaviorStatus.walk)
						score+=0;
					else score+=2;
				}
				
				else if (value.speed<thresholds.lowSpeedMidSpeed) {
					if (status==BehaviorStatus.walk)
						score+=3;
					else score+=15;
				}
				else if (value.speed<thresholds.lowSpeedHighSpeed)
					score+=40;
				else score=100;
	
			}
			// 停车点距离大于30米
			if (status == BehaviorStatus.stopStatus && stopPoint != null && points.size() > 0) {
				CompactLocation last = points.get(points.size() - 1);
				if (GEOHelper.calcDistanceOnEarth(stopPoint.longitude, stopPoint.latitude, last.longitude, last.latitude) > 30)
					if (status == BehaviorStatus.stopStatus)
						score += 20;
			}
		}
		return score;
	}
			

}
