/*
 * Gives static access to the marker database through one PoiDatabase instance and the application
 * context, both captured when the class loads. Most methods open the database, make one call on
 * it, release it and return that call's result unchanged. upsertMark and removeMark call straight
 * through with no open or release around them, and openDb and closeDb expose the open and release
 * steps on their own.
 */
package com.uu.engine.user.favorites.marker.db;

import android.content.Context;

import com.uu.model.IndexedText;
import com.uu.model.PoiExtra;
import com.uu.model.RouteList;
import com.uu.model.SuggestList;
import com.uu.uueeye.uicell.base.GlobalApplication;

/**
 * 标注点数据库的静态访问入口，多数操作前打开数据库，操作后释放
 */
public final class PoiDbAccess {

	/**
	 * Both fields are read once at class initialization, so a later change to
	 * GlobalApplication.appContext is not seen here.
	 */
	private static Context appContext = GlobalApplication.appContext;
	private static PoiDatabase poiDb = PoiDatabase.getInstance();

	/**
	 * @param groupName 标注点的组名
	 */
	public static IndexedText findGroupByName(String groupName) {
		poiDb.open(appContext);
		IndexedText model = poiDb.getPoiGroupByName(groupName);
		poiDb.release();
		return model;
	}

	public static void openDb() {
		poiDb.open(appContext);
	}

	/**
	 * Goes through the database's saveMark, unlike updateMark below, which calls the database's
	 * updateMark.
	 */
	public static boolean insertOrUpdateMark(PoiExtra mark) {
		poiDb.open(appContext);
		boolean updated = poiDb.saveMark(mark);
		poiDb.release();
		return updated;
	}

	public static void switchUser(String userId) {
		// Points the database at this user's file, with no open/release around it; mergeUserData
		// is the call that merges the anonymous marks into a user who logs in.
		poiDb.switchUser(userId);
	}

	public static SuggestList findPoiGroupList() {
		poiDb.open(appContext);
		SuggestList groups = poiDb.queryPoiGroups();
		poiDb.release();
		return groups;
	}

	public static boolean updateMark(PoiExtra mark) {
		poiDb.open(appContext);
		boolean updated = poiDb.updateMark(mark);
		poiDb.release();
		return updated;
	}

	/**
	 * Unlike the wrapped methods, this one leaves opening and releasing the database to whoever
	 * calls it.
	 */
	public static void upsertMark(PoiExtra newSaved) {
		poiDb.upsertMark(newSaved);
	}

	/**
	 * The time is passed as a double, the same type getLastUpdateTime returns.
	 */
	public static void saveUpdateTime(double update_time) {
		poiDb.open(appContext);
		poiDb.saveUpdateTime(update_time);
		poiDb.release();
	}

	/**
	 * Whatever the method name says, the argument reaches the database as a status, through
	 * countByStatus.
	 */
	public static int countMarksByType(int status) {
		poiDb.open(appContext);
		int result = poiDb.countByStatus(status);
		poiDb.release();
		return result;
	}

	/**
	 * Like upsertMark, this one calls through with no open or release around it.
	 */
	public static void removeMark(PoiExtra storedPoi) {
		poiDb.removeMark(storedPoi);		
	}

	public static boolean deleteMark(PoiExtra mark) {
		poiDb.open(appContext);
		boolean result = poiDb.deleteMark(mark);
		poiDb.release();
		return result;
	}

	public static void mergeUserData(String userTag) {
		// Delegates to mergeUserData with no open/release around it.
		poiDb.mergeUserData(userTag, appContext);
	}

	public static int countAll() {
		poiDb.open(appContext);
		int result = poiDb.countMarks();
		poiDb.release();
		return result;
	}

	public static boolean updateMarkStatus(PoiExtra mark) {
		poiDb.open(appContext);
		boolean result = poiDb.updateMarkStatus(mark);
		poiDb.release();
		return result;
	}

	public static boolean syncMarkStatus(PoiExtra marker) {
		poiDb.open(appContext);
		boolean result = poiDb.syncMarkStatus(marker);
		poiDb.release();
		return result;
	}

	/**
	 * What counts as contained is decided by the database's isDuplicateMark test, not by a lookup
	 * here.
	 */
	public static boolean containsMark(PoiExtra mark) {
		poiDb.open(appContext);
		boolean result = poiDb.isDuplicateMark(mark);
		poiDb.release();
		return result;
	}

	/**
	 * 将type所对应的组插入poigroup表
	 * @param grouptag
	 */
	public static boolean addPoiGroup(IndexedText grouptag) {
		poiDb.open(appContext);
		boolean result = poiDb.addPoiGroup(grouptag);
		poiDb.release();
		return result;
	}

	/**
	 * Both the status and the withStatus flag pass unchanged to queryMarksByStatus.
	 */
	public static RouteList findMarksByStatus(int status, boolean withStatus) {
		poiDb.open(appContext);
		RouteList list = poiDb.queryMarksByStatus(status, withStatus);
		poiDb.release();
		return list;
	}

	public static double getLastUpdateTime() {
		poiDb.open(appContext);
		double updateTime = poiDb.getUpdateTime();
		poiDb.release();
		return updateTime;
	}

	public static void closeDb() {
		poiDb.release();
	}


}
