/*
 * Process-wide singleton that stores and edits POI corrections through PoiFacade and keeps the
 * CorrectionManager cache in step with the logged-in user. Creating it opens the store for the
 * current uucode and registers a CorrectionListener, which on a user change reopens or cleans the
 * store and points the cache at the new user. Each successful save, match-and-save, removal or
 * upload calls cache.refresh with the current uucode, and the photo downloads fetch images through
 * the cache and write the saved local path back into the stored entry. The constructor, storeToken
 * and the listener share the PoiCorrectionManager class lock.
 */
package com.uu.engine.user.correction;

import com.solvevel.android.util.GEOHelper;
import com.uu.engine.user.account.LoginListener;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.facade.FileFacade;
import com.uu.engine.user.facade.PoiFacade;
import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.engine.user.correction.model.PoiInfo2;

import java.util.Iterator;
import java.util.List;

/**
 * 简单POI编辑
 * 
 */

public class PoiCorrectionManager {

	/**
	 * Created on the first getInstance call; the method is synchronized, so concurrent first calls
	 * still create one instance.
	 */
	private static PoiCorrectionManager instance = null;

	/**
	 * Package-visible so CorrectionListener can set the cache's user; most methods here skip cache
	 * work when it is null, while storeToken fetches it instead.
	 */
	CorrectionManager cache = null;

	/**
	 * 私有成员属性
	 */
	private LoginListener listener = new CorrectionListener(this);

	/**
	 * 创建或获取对象
	 * 
	 * @return
	 */
	public static synchronized PoiCorrectionManager getInstance() {
		if (instance == null) {
			instance = new PoiCorrectionManager();
		}
		return instance;
	}

	/**
	 * 构造函数
	 */

	private PoiCorrectionManager() {
		cache = CorrectionManager.getInstance();
		
		String uucode = LoginManager.getInstance().getUucode();
		// The store is opened under the same class lock that CorrectionListener.onUserChanged
		// holds, so a user change cannot interleave with this opening.
		synchronized (PoiCorrectionManager.class) {
			// Before any login no uucode is stored (null): the device's store is opened, under "" as
			// CorrectionManager.refresh takes it, so that the store's owner checks can compare it.
			PoiFacade.openStore(uucode == null ? "" : uucode);
		}
		
		// The listener is added last, after the cache and the store are set up, so its callbacks
		// find both ready.
		LoginManager.getInstance().addListener(listener);
		
		
	}

	/**
	 * Thin wrappers over FileFacade: downloadBigPhoto saves through saveToCache, downloadPhoto
	 * through saveToTemp.
	 */
	public static String saveToCache(byte[] data) {
		return FileFacade.saveToCache(data);
	}

	public static boolean deleteFiles(String filePath,String filePathBig, String filePathSmall) {
		return FileFacade.deleteFiles(filePath,filePathBig, filePathSmall);
	}

	public static String saveToTemp(byte[] data) {
		return FileFacade.saveToTemp(data);
	}

	/**
	 * 预加载（空实现）
	 */
	public static void preload() {
	}

	/**
	 * 是否存在poi
	 */
	public static boolean markRead(String eid) {
		// uploadCorrection stops and returns false when this returns false.
		return PoiFacade.markRead(eid);
	}

	/**
	 * 读取poi
	 */
	public static PoiInfo2 loadCorrection(String eid) {
		return PoiFacade.findEntry(eid);
	}

	/**
	 * 缓存Poi列表
	 * 
	 * @return
	 */
	public static List listCorrections() {
		return PoiFacade.listAll();
	}

	/**
	 * 保存或写入，成功后清理并刷新缓存. The poi is an edited stored one, so its row is updated by id.
	 */
	public final boolean saveCorrection(PoiInfo2 poi) {

		// On success the cache is cleared before it is refreshed, whereas removeCorrection and
		// matchPoi only refresh; a failed update returns false and leaves the cache untouched.
		boolean result = PoiFacade.updateEntry(poi);
		if (result) {
			if (cache != null) {
				cache.clear();
				cache.refresh(LoginManager.getInstance().getUucode());
			}

		}
		return result;
	}

	

	/**
	 * 删除poi
	 */
	public final boolean removeCorrection(String eid) {
		boolean result = PoiFacade.removeEntry(eid);
		if (result) {
			if (cache != null) {
				cache.refresh(LoginManager.getInstance().getUucode());
			}
		}
		return result;
	}

	/**
	 * 初步匹配并保存
	 * @return 匹配结果
	 */
	public final CorrectionStatus matchPoi(PoiInfo2 corr) {
		//返回参数
		CorrectionStatus result = new CorrectionStatus();
		
		// fid, name, lon and lat hold the new correction's keys; 0 or null means unknown and turns
		// off every comparison that needs that key.
		long fid = 0;
		String name = null;
		int lon = 0;
		int lat = 0;

		// Without place info no matching is done and the correction goes straight to saving.
		if (corr.getPlaceInfo() != null) {
			List list = listCorrections();
			// Types 1 and 3 compare field info (id, name, lon, lat); all other types compare place info
			// (name, lon, lat). Types 1 and 3 without field info return the default result and save
			// nothing.
			if (corr.getType() == 3 || corr.getType() == 1) {
				CellFieldInfo info = corr.getFieldInfo();
				if (info == null) {
					return result;
				}
				name = corr.getFieldInfo().poiName;
				fid = corr.getFieldInfo().id;
				lon = corr.getFieldInfo().lon;
				lat = corr.getFieldInfo().lat;
			} else {
				if (corr.getPlaceInfo() == null) {
					return result;
				}
				name = corr.getPlaceInfo().name;
				lon = corr.getPlaceInfo().lon;
				lat = corr.getPlaceInfo().lat;
			}

			// Stops at the first stored entry judged a duplicate; code 1 with that entry's info id
			// tells the caller nothing was saved.
			Iterator it = list.iterator();
			while (it.hasNext()) {
				PoiInfo2 poi = (PoiInfo2) it.next();
				String entry_name = null;
				int entry_lon = 0;
				int entry_lat = 0;
				long entry_id = 0;
				// 状态为1的poi不参与匹配
				if (poi.getState() == 1) {
					continue;
				}
				// 类型不同
				if (corr.getType() != poi.getType()) {
					continue;
				}
				// 获取poi信息
				if (corr.getType() == 3 || corr.getType() == 1) {
					if (poi.getFieldInfo() == null) {
						continue;
					}
					entry_name = poi.getFieldInfo().poiName;
					entry_lon = poi.getFieldInfo().lon;
					entry_lat = poi.getFieldInfo().lat;
					entry_id = poi.getFieldInfo().id;
				} else {
					if (poi.getPlaceInfo() == null) {
						continue;
					}
					entry_name = poi.getPlaceInfo().name;
					entry_lon = poi.getPlaceInfo().lon;
					entry_lat = poi.getPlaceInfo().lat;
				}

				// For types 1 and 3 a shared nonzero id is a duplicate, e.g. fid 42 against entry
				// id 42; failing that, the same name with all four coordinates nonzero counts when
				// calcDistanceOnEarth returns less than 1, while other types accept less than 300
				// in the same units. Any zero coordinate skips the distance test.
				if(corr.getType() == 3 || corr.getType() == 1){
					//以id为主要判断依据，名字为次要判断依据
					if(fid == entry_id && fid != 0 && entry_id !=0){
						
						//相等，则不再保存
						result.code = 1;
						result.message = poi.getInfoId();
						return result;
					}else if(entry_name != null && name != null && entry_name.equals(name) 
							 && lon != 0 && lat !=0 && 
							 entry_lon != 0 && entry_lat !=0){
						//根据距离再进行判断
						double distance = GEOHelper.calcDistanceOnEarth(entry_lon, entry_lat, lon, lat);
						if(distance < 1){
							result.code = 1;
							result.message = poi.getInfoId();
							return result;
						}
					}
				}else if (entry_name != null && name != null && entry_name.equals(name) 
						 && lon != 0 && lat !=0 && 
						 entry_lon != 0 && entry_lat !=0){
					//名字相等, 如果在一定距离范围内， 则不再保存
					
					double distance = GEOHelper.calcDistanceOnEarth(entry_lon, entry_lat, lon, lat);
					if(distance < 300){
						result.code = 1;
						result.message = poi.getInfoId();
						return result;
					}
				}
			}
		}
		
		// Reached when no duplicate was found or there was no place info: code 0 with the new info
		// id after a save, code 2 when saving fails. The early returns for missing field info keep
		// the status exactly as CorrectionStatus's constructor made it.
		boolean bsaved = PoiFacade.saveEntry(corr);
		if (bsaved) {
			result.code = 0;
			result.message = corr.getInfoId();
			if (cache != null) {
				cache.refresh(LoginManager.getInstance().getUucode());
			}
		} else {
			result.code = 2;
		}
		return result;
	}

	/**
	 * 从网络下载图片
	 * 
	 * @return 图片是否可用
	 */
	public final boolean downloadPhoto(String eid) {
		// True when a small local photo path is already recorded, or after photoSmall is
		// downloaded, saved to temp and its path written into the entry. A missing entry or place
		// info throws inside the try, is printed, and yields false.
		boolean succeeded = false;
		try {
			PoiInfo2 self = PoiFacade.findEntry(eid);
			CellPlaceInfo place = self.getPlaceInfo();
			if (place.localPhotoSmall != null && !"".equals(place.localPhotoSmall)) {
				succeeded = true;
			} else if ((place.localPhotoSmall == null || "".equals(place.localPhotoSmall)) && place.photoSmall != null && !"".equals(place.photoSmall)) {
				// 下载小图
				do {
					// The do/while(false) block lets break end the download early when there is no
					// cache.
					if (cache == null) {
						break;
					}
					byte[] image = cache.downloadImage(place.photoSmall);

					if (image != null) {
						String path = saveToTemp(image);
						if (path != null) {
							// The entry is loaded again instead of reusing self, and only
							// localPhotoSmall is changed before updating; the update's return
							// value does not affect succeeded.
							PoiInfo2 bkp = PoiFacade.findEntry(eid);
							bkp.getPlaceInfo().localPhotoSmall = path;
							PoiFacade.updateEntry(bkp);
							succeeded = true;
						}
					}
				} while (false);
			}
		} catch (Exception e) {
			// 记录异常信息
			e.printStackTrace();
		}
		return succeeded;
	}

	/**
	 * 上传纠错: the sync queued by a refresh uploads the stored added and changed corrections.
	 * False when there is no cache or no stored correction of that id.
	 */
	public final boolean uploadCorrection(String eid) {
		if (cache == null || !markRead(eid)) {
			return false;
		}
		cache.refresh(LoginManager.getInstance().getUucode());
		return true;
	}

	/**
	 * 刷新缓存
	 */
	public final void refreshCache() {
		if(cache != null)
			cache.refresh(LoginManager.getInstance().getUucode());
	}

	/**
	 * 从网络下载大图
	 * 
	 * @return 图片是否可用
	 */
	public final boolean downloadBigPhoto(String eid) {
		boolean succeeded = false;
		// The PoiInfo2 class lock serialises calls of this method across all entries;
		// downloadPhoto does not take it.
		synchronized (PoiInfo2.class) {
			try {
				PoiInfo2 self = PoiFacade.findEntry(eid);
				CellPlaceInfo place = self.getPlaceInfo();
				if (place.localPhotoBig != null && !"".equals(place.localPhotoBig)) {
					succeeded = true;
				} else if ((place.localPhotoBig == null || "".equals(place.localPhotoBig)) && place.photoBig != null && !"".equals(place.photoBig)) {
					// 下载大图
					do {
						byte[] image = null;
						if (cache != null) {
							image = cache.downloadImage(place.photoBig);
						}
						if (image != null) {
							String path = saveToCache(image);
							if (path != null) {
								PoiInfo2 bkp = PoiFacade.findEntry(eid);
								bkp.getPlaceInfo().localPhotoBig = path;
								// The saved path goes into both localPhotoBig and localPhoto, and
								// the file is written to the cache area rather than temp.
								bkp.getPlaceInfo().localPhoto = path;
								PoiFacade.updateEntry(bkp);
								succeeded = true;
								break;
							}
						}
					} while (false);
				}
			} catch (Exception e) {
				// 记录异常信息
				e.printStackTrace();
			}
		}
		return succeeded;
	}

	/**
	 * 按当前用户刷新缓存
	 */
	public final void storeToken() {
		// Unlike the other methods, a null cache is fetched here rather than skipped, under the
		// same class lock as construction and user changes.
		synchronized (PoiCorrectionManager.class) {
			String uucode = LoginManager.getInstance().getUucode();
			if(cache == null) 
				cache = CorrectionManager.getInstance();
			
			cache.refresh(uucode);
		}

	}

	/**
	 * 纠错条数
	 * @return
	 */
	public final int getCount(){
		// Returns 0 when there is no cache.
		int count = 0;
		if(cache != null){
			count = cache.getCount();
		}
		return count;
	}

}
