package com.solvevel.android.maps.offline;

/**
 * Receives the progress of the offline map downloads, one area at a time.
 */
public interface IOfflineListener {

	void onOfflineStarted(OfflineAreaInfo areaInfo);

	void onOfflineUpdate(OfflineAreaInfo areaInfo);

	void onOfflineCompleted(OfflineAreaInfo areaInfo);

	void onOfflineInterrupted(OfflineAreaInfo areaInfo);

	void onOfflineDataError(OfflineAreaInfo areaInfo);

	void onOfflineNetError(OfflineAreaInfo areaInfo);
}
