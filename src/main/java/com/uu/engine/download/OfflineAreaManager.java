/*
 * Singleton that mirrors the offline data manager's area lists as OfflineAreaItem objects and
 * requests downloads, pauses and deletions through it. bindDataManager has to run before
 * initialize, which registers OfflineEventListener, creates the collections and fills them; before
 * that the list getters return null. Items are looked up by area name in itemsByName and grouped
 * by progress in downloadingAreas and completedAreas. An item's state is 4 for update entries, 3
 * when paused or failed, 2 once requested, 1 once started, 5 when complete and 0 when untracked.
 */
package com.uu.engine.download;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.offline.IOfflineListener;
import com.solvevel.android.maps.offline.OfflineAreaInfo;
import com.solvevel.android.maps.offline.OfflineDataManager;
import com.solvevel.android.maps.offline.OfflineManageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 用来做离线地区处理的Manager
 */
public class OfflineAreaManager {

	/**
	 * getInstance uses double-checked locking, which relies on this being volatile so another
	 * thread cannot see a partly constructed manager.
	 */
	private static volatile OfflineAreaManager instance;
	private boolean loaded = false;
	private boolean managerInitialized = false;

	/**
	 * 离线数据版本
	 */
	private int dataVersion = 0;

	/**
	 * These collections are package-visible so OfflineEventListener can change them while holding
	 * the manager's lock.
	 */
	List downloadingAreas;
	List completedAreas;
	HashMap itemsByName;
	List callbacks;
	private List allAreas;

	private OfflineDataManager dataManager;

	private OfflineAreaManager() {
	}

	public static OfflineAreaManager getInstance() {
		if (instance == null) {
			synchronized (OfflineAreaManager.class) {
				if (instance == null) {
					instance = new OfflineAreaManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Update entries become state 4 and downloading entries state 3, both in downloadingAreas;
	 * completed entries become state 5 in completedAreas; all are indexed by name. The full list
	 * is then walked, reusing the indexed item of the same name (or a new state-0 one) for each
	 * area and sub-area, and adding the top-level items to allAreas. Items made only from the full
	 * list are not put in itemsByName. The result is false only when the full list's info object
	 * is null.
	 */
	private boolean loadAreas() {		
		OfflineManageInfo updateInfo = dataManager.getUpdateOfflineManageInfo();
		if (updateInfo != null) {
			List updateAreaInfos = updateInfo.getAreaInfos();
			if (updateAreaInfos != null) {
				Iterator iter = updateAreaInfos.iterator();
				while (iter.hasNext()) {
					OfflineAreaInfo areaInfo = (OfflineAreaInfo) iter
							.next();
					OfflineAreaItem item = new OfflineAreaItem();
					item.areaInfo = areaInfo;
					item.state = 4;
					downloadingAreas.add(item);
					itemsByName.put(areaInfo.getAreaName(), item);
				}
			}
		}

		OfflineManageInfo manageInfoDownLoading = dataManager
				.getDownloadingOfflineManageInfo();
		if (manageInfoDownLoading != null) {
			List downloadingAreaInfos = manageInfoDownLoading
					.getAreaInfos();
			if (downloadingAreaInfos != null) {
				Iterator iter = downloadingAreaInfos.iterator();
				while (iter.hasNext()) {
					OfflineAreaInfo areaInfo = (OfflineAreaInfo) iter
							.next();
					OfflineAreaItem item = new OfflineAreaItem();
					item.areaInfo = areaInfo;
					item.state = 3;
					downloadingAreas.add(item);
					itemsByName.put(areaInfo.getAreaName(), item);
				}
			}
		}
		OfflineManageInfo manageInfoCompleted = dataManager
				.getCompletedOfflineManageInfo();
		if (manageInfoCompleted != null) {
			List completedAreaInfos = manageInfoCompleted.getAreaInfos();
			if (completedAreaInfos != null) {
				Iterator iter = completedAreaInfos.iterator();
				while (iter.hasNext()) {
					OfflineAreaInfo areaInfo = (OfflineAreaInfo) iter
							.next();
					OfflineAreaItem item = new OfflineAreaItem();
					item.areaInfo = areaInfo;
					item.state = 5;
					completedAreas.add(item);
					itemsByName.put(areaInfo.getAreaName(), item);
				}
			}
		}
		OfflineManageInfo allAreaInfo = dataManager.getOfflineManageInfo();
		if (allAreaInfo != null) {
			List areaInfos = allAreaInfo.getAreaInfos();
			if (areaInfos != null) {
				Iterator topIter = areaInfos.iterator();
				while (topIter.hasNext()) {
					OfflineAreaInfo areaInfo = (OfflineAreaInfo) topIter
							.next();
					OfflineAreaItem item = (OfflineAreaItem) itemsByName
							.get(areaInfo.getAreaName());
					if (item == null) {
						item = new OfflineAreaItem();
						item.state = 0;
					}
					// map the info
					item.areaInfo = areaInfo;
					List subAreas = areaInfo.getSubAreaInfos();
					if (subAreas != null) {
						ArrayList subItems = new ArrayList(subAreas.size());

						Iterator iter = subAreas.iterator();
						while (iter.hasNext()) {
							OfflineAreaInfo subInfo = (OfflineAreaInfo) iter
									.next();
							OfflineAreaItem subItem = (OfflineAreaItem) itemsByName
									.get(subInfo.getAreaName());
							if (subItem == null) {
								subItem = new OfflineAreaItem();
								subItem.state = 0;
							}
							subItem.areaInfo = subInfo;
							subItems.add(subItem);
						}
						item.subItems = subItems;

					}
					allAreas.add(item);
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * callbacks exists only once initialize has reached setup, so this has to follow it; a
	 * reinitialization replaces the list and drops callbacks added before.
	 */
	public final void addCallback(OfflineCallback callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

	/**
	 * A version higher than the last one resets both flags and pauses running downloads so
	 * everything is rebuilt; an equal or lower version reuses what is loaded. For example, after
	 * initialize(3) succeeded, initialize(3) returns true at once, while initialize(4) rebuilds.
	 */
	public final boolean initialize(int offlineDataVersion) {
		if (dataVersion < offlineDataVersion) {
			dataVersion = offlineDataVersion;
			loaded = false;
			managerInitialized = false;

			// 需要重新init的话，先把原来正在下载的项都暂停
			if (dataManager != null) {
				pauseRunningAreas();
			}
		}

		if (!loaded) {
			synchronized (this) {
				// Without a bound data manager nothing is created and the call returns false.
				if (!managerInitialized && dataManager != null) {
					downloadingAreas = new ArrayList();
					allAreas = new ArrayList();
					completedAreas = new ArrayList();
					itemsByName = new HashMap();
					callbacks = new ArrayList();
					dataManager.initManageInfo(offlineDataVersion,
							offlineListener);
					managerInitialized = true;
				}

				if (managerInitialized) {
					if (loadAreas()) {
						loaded = true;
					} else {
						// managerInitialized stays true here, so a later call retries loadAreas
						// without calling initManageInfo again.
						downloadingAreas.clear();
						completedAreas.clear();
						itemsByName.clear();
						return false;
					}
				} else {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * A known name may be restarted only from state 3 or 4; for example, a completed item in state
	 * 5 gives false. An unknown item, such as a state-0 entry from getAllAreas, is indexed and
	 * added to downloadingAreas. The download request is made outside the lock, after the state is
	 * set to 2.
	 */
	public final boolean startDownload(OfflineAreaItem areaItem) {
		boolean ok;
		String areaName = areaItem.areaInfo.getAreaName();

		synchronized (this) {
			if (itemsByName.containsKey(areaName)) {
				if (areaItem.state == 3 || areaItem.state == 4) {
					ok = true;
				} else {
					ok = false;
				}
			} else {
				itemsByName.put(areaName, areaItem);
				downloadingAreas.add(areaItem);
				ok = true;
			}
		}
		if (ok) {
			areaItem.state = 2;
			dataManager.downloadOfflineData(areaItem.areaInfo);
		}

		return ok;
	}

	public final List getAllAreas() {
		synchronized (this) {
			// The copy is taken under the lock, so later changes to the manager's list do not show
			// in it.
			return new ArrayList(allAreas);
		}
	}

	public final void removeCallback(OfflineCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	public final void pauseDownload(OfflineAreaItem itemToPause) {
		// The item is marked paused before the data manager is asked, and the manager lock is not
		// taken.
		itemToPause.state = 3;
		dataManager.pauseDownload(itemToPause.areaInfo);
	}

	public final List getDownloadingAreas() {
		synchronized (this) {
			if (downloadingAreas == null)
				return null;
			else
				return new ArrayList(downloadingAreas);
		}
	}

	/**
	 * State 0 means there is nothing to delete, so the item is skipped. Otherwise the download is
	 * deleted, the name is unindexed and the item is taken from the list that matches its state;
	 * resetting it to 0 lets startDownload add it again later.
	 */
	public final void deleteArea(OfflineAreaItem deleteItem) {
		if (deleteItem.state != 0) {
			dataManager.deleteDownload(deleteItem.areaInfo);
			itemsByName.remove(deleteItem.areaInfo.getAreaName());
			if (deleteItem.state == 5) {
				completedAreas.remove(deleteItem);
			} else {
				downloadingAreas.remove(deleteItem);
			}
			deleteItem.state = 0;
		}
	}

	public final List getCompletedAreas() {
		synchronized (this) {
			if (completedAreas == null)
				return null;
			else
				return new ArrayList(completedAreas);
		}
	}

	public final int getVersionCode() {
		// Returns 0 until bindDataManager has run.
		return dataManager != null ? dataManager.getVersionCode() : 0;
	}

	/**
	 * Created once per manager and passed to initManageInfo on each setup.
	 */
	private IOfflineListener offlineListener = new OfflineEventListener(
			this);

	public final void bindDataManager() {
		dataManager = SolvevelManager.getOfflineDataManager();
	}

	/**
	 * Only items in state 1, which the listener sets when a download starts, are paused. onChanged
	 * then goes to every callback whether or not anything was paused. Before the first setup
	 * itemsByName is null and nothing happens.
	 */
	public final void pauseRunningAreas() {
		if (itemsByName != null) {
			Iterator iter = itemsByName.values().iterator();
			while (iter.hasNext()) {
				OfflineAreaItem item = (OfflineAreaItem) iter.next();
				if (item.state == 1) {
					pauseDownload(item);
				}
			}

			// notify;
			synchronized (callbacks) {
				Iterator iter1 = callbacks.iterator();
				while (iter1.hasNext()) {
					OfflineCallback cb = (OfflineCallback) iter1
							.next();
					cb.onChanged();
				}
			}
		}
	}
}
