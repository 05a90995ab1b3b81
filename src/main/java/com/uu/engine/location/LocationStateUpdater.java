/*
 * Maps a provider event onto the global location state held in StatusCode and asks the UI to
 * refresh when the state changes. GPS events also switch LocationTaskScheduler between active and
 * inactive, which cancels or arms its timer.
 */
package com.uu.engine.location;

import android.location.LocationProvider;
import android.telephony.TelephonyManager;

import com.uu.engine.core.ProviderHub;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.base.UIActivity;

public final class LocationStateUpdater
{
    
    /**
     * 根据定位提供者及其状态更新定位状态
     */
    public static void update(String provider, int status)
    {
        // 获取上次定位状况
        int iConstruct = StatusCode.getValue();

        // 更新定位状况
        int curConstruct = 1;
        // Available GPS sets state 1 and activates the scheduler; for example, a previous 5
        // becomes 1 and triggers a refresh. Other providers change the state only on an EDGE
        // network, where DisplayUtil maps the provider name to a state; the demo provider and
        // other network types keep the previous state.
        if (provider.equals(LocationService.gpsProvider)) {
        	// gps
        	if (status == LocationProvider.AVAILABLE)  {
        		if (!LocationTaskScheduler.isActive()) {
        			LocationTaskScheduler.setActive(true);
        		}
        	} else {
        		if (LocationTaskScheduler.isActive()) {
	                LocationTaskScheduler.setActive(false);
	            }
        		curConstruct = iConstruct;
        		// GPS不可用时，状态1改为5
        		if (curConstruct == 1) {
        			curConstruct = 5;
        		} else {
        			curConstruct = iConstruct;
        		}
        	}
        } else {
        	// lbs
            if (LocationService.demoState.equals(provider)) {
                // 模拟定位状态
                curConstruct = iConstruct;
            } else if (ProviderHub.getInstance().getTelephonyProvider().getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
            	// 2G网络的lbs定位
	            curConstruct = DisplayUtil.mapTransportType(provider);
            } else {
            	// 其他情况保持原状态
            	curConstruct = iConstruct;
            }
        }

        // 更新定位状态
        if (iConstruct != curConstruct) {
            // Only a real change is stored and posted, so repeated identical events cause no UI
            // refresh.
            StatusCode.setValue(curConstruct);
            // 通知界面刷新状态
            UIActivity.UIPostMe(1568);
        }
    }
}
