/*
 * Holds the latest speed, acceleration, fix count and per-state scores that SwitchMode writes on
 * each accepted point, and can log the incoming points through a MatchLogger. start() opens the
 * point writer and sets enabled, after which SwitchMode logs every fix it receives, even ones it
 * then rejects. stop() closes the writer. resetFor keeps only the new state's score after a
 * switch.
 */
package com.solvevel.android.rm.behaviorstatus;

import android.content.Context;

import com.solvevel.android.rm.behaviorstatus.SwitchMode.BehaviorStatus;
import com.solvevel.android.rm.io.MatchLogger;

public class SwitchRecorder {
 public boolean enabled;
 public Context context;
 
 public float   speed=0;
 public int     count=0;
 public MatchLogger matchLogger=null;
 
 public float acceleration=0;
 
 public int walkScore=0;
 public int carNormalScore=0;
 /**
  * Starts at 100, in line with SwitchMode starting in stopStatus.
  */
 public int stopScore=100;
 public int speedUpScore=0;
 public int speedDownScore=0;
 public int lowSpeedScore=0;
 
 /**
  * Each branch zeroes every score except the one for the new state, which keeps the value that
  * caused the switch.
  */
 public void resetFor(BehaviorStatus behaviorStatus) {
	if (behaviorStatus==BehaviorStatus.carSpeedUp) {
		walkScore=0;
		carNormalScore=0;
		stopScore=0;
	    speedDownScore=0;
		lowSpeedScore=0;
	}
	else if (behaviorStatus==BehaviorStatus.carNormal){	
	    walkScore=0;
		stopScore=0;
		speedUpScore=0;
	    speedDownScore=0;
		lowSpeedScore=0;
	}
	else if (behaviorStatus==BehaviorStatus.carSpeedDown) {
		walkScore=0;
		carNormalScore=0;
		stopScore=0;
		speedUpScore=0;
		lowSpeedScore=0;
	}
	else if (behaviorStatus==BehaviorStatus.carLowSpeed) {
		walkScore=0;
		carNormalScore=0;
		stopScore=0;
		speedUpScore=0;
		speedDownScore=0;
	}
	
	else if (behaviorStatus==BehaviorStatus.stopStatus) {
		walkScore=0;
		carNormalScore=0;
		speedUpScore=0;
		speedDownScore=0;
		lowSpeedScore=0;
	}
	else if (behaviorStatus==BehaviorStatus.walk) {
        stopScore=0;
        carNormalScore=0;
		speedUpScore=0;
		speedDownScore=0;
		lowSpeedScore=0;
	}
}

 /**
  * Needs context to be set first, which SwitchMode's constructor does.
  */
 public void start() {
	 enabled=true;
	 matchLogger=new MatchLogger(context.getApplicationInfo().packageName+"swmd_",
     "04");
   matchLogger.openPointWriter();
 }
 public void stop() {
	 // The writer is closed only if start() ran, so calling stop() without start() does nothing.
	 if (enabled)
	      matchLogger.closePointWriter();
	 enabled=false;
 }
}
