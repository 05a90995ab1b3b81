package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK's listener (the SDK is not available): receives the
 * positions that LocationClient reports.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
