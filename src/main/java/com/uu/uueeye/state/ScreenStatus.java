/*
 * Spreads a screen on/off change: notifies SolvevelManager, suspends LocationTaskScheduler while
 * the screen is off, then posts UI message 1543 for on or 1544 for off.
 */
package com.uu.uueeye.state;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.location.LocationTaskScheduler;
import com.uu.uueeye.uicell.base.UIActivity;

public final class ScreenStatus
{
  public static void setScreenState(boolean isScreenON)
  {
    SolvevelManager.setScreenStatusChanged(isScreenON);
    
    LocationTaskScheduler.setSuspended(!isScreenON);
	
	if (isScreenON)
		  UIActivity.UIPostMe(1543);
	  else
		  UIActivity.UIPostMe(1544);
  }
  
}
