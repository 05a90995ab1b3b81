/*
 * Layout base whose getIMEI reads the device ID through the application context's
 * TelephonyManager. It returns null when that service is missing or the call throws.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.uu.uueeye.uicell.base.GlobalApplication;

/**
 * 代驾Item
 */
public class DesignateDriverItem extends RelativeLayout {
	
	
	protected String getIMEI(){
		//IMEI
		TelephonyManager tm = (TelephonyManager)GlobalApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null){
			try {
				return tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	protected DesignateDriverItem(){
		super(null);
	}

}
