/*
 * Wraps each FeedbackDao call in open and close. Updating methods run only when open returns 2,
 * and query methods run when it returns 1 or 2. In any other case the method returns its default:
 * false, -1, null or an empty list. close is called after every attempt, whether or not open gave
 * an accepted value.
 */
package com.uu.engine.user.audio;

import com.uu.engine.user.audio.cache.FeedbackDao;
import com.uu.engine.user.audio.model.AudioInfo;

import java.util.ArrayList;

/**
 * 本地缓存
 */
public final class UserStore {
	public static FeedbackDao store;

	static {
		store = FeedbackDao.getInstance();
	}

	public static boolean deleteAll() {
		boolean result = false;

		if (store.open() == 2) {
			result = store.deleteAll();
		}
		store.close();
		return result;
	}

	public static double getLatestLocalTime() {
		double result, opened;
		result = -1;
		// The int from open is widened to double. Comparing that double with 1 and 2 is exact, so
		// this matches the int checks in the other methods.
		opened = (double) store.open();
		if (opened == 1
				|| opened == 2) {
			result = store.getLatestLocalTime();
		}
		store.close();
		return result;
	}

	public static boolean updateStatus(int preStatus, int curStatus) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.updateStatus(preStatus, curStatus);
		}
		store.close();
		return result;
	}

	public static boolean setStatus(int status, String id) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.setStatus(status, id);
		}
		store.close();
		return result;
	}

	/**
	 * Deletes the entry for the id. Returns false unless the store opened with 2.
	 */
	public static boolean delete(String id) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.delete(id);
		}
		store.close();
		return result;
	}

	public static boolean updateContent(String content, String id) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.updateContent(content, id);
		}
		store.close();
		return result;
	}

	public static AudioInfo getById(String id) {
		AudioInfo audioInfo;
		int opened = store.open();
		if (opened == 2
				|| opened == 1) {
			audioInfo = store.getById(id);
		} else {
			// null here means the store did not open with 1 or 2. A null returned by getById
			// cannot be told apart from this case.
			audioInfo = null;
		}
		store.close();
		return audioInfo;
	}

	public static boolean markAudioRead(String id) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.markAudioRead(id);
		}
		store.close();
		return result;
	}

	public static boolean markAllRead() {
		boolean result = false;
		if (store.open() == 2) {
			result = store.markAllRead();
		}
		store.close();
		return result;
	}

	public static int countAll() {
		// -1 marks a store that did not open with 1 or 2, which keeps it apart from a real count
		// of zero.
		int count = -1;

		int opened = store.open();
		if (opened == 1
				|| opened == 2) {
			count = store.countAll();
		}
		store.close();
		return count;
	}

	public static double getTimestamp() {
		double result = -1;

		int opened = store.open();
		if (opened == 1
				|| opened == 2) {
			result = store.getTimestamp();
		}
		store.close();
		return result;
	}

	public static ArrayList listLatest() {
		// The empty list is the fallback when the store does not open. Otherwise the DAO's list
		// replaces it.
		ArrayList list = new ArrayList();

		int opened = store.open();
		if (opened == 2
				|| opened == 1) {
			list = store.listLatest();
		}
		store.close();
		return list;
	}

	public static ArrayList listUnread() {
		ArrayList list = new ArrayList();

		int opened = store.open();
		if (opened == 2
				|| opened == 1) {
			list = store.listUnread();
		}
		store.close();
		return list;
	}

	public static boolean saveTimestamp(double value) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.saveTimestamp(value);
		}
		store.close();
		return result;
	}

	public static boolean insert(AudioInfo audioInfo) {
		boolean result = false;
		if (store.open() == 2) {
			result = store.insert(audioInfo);
		}
		store.close();
		return result;
	}

	public static ArrayList getRecent(int limit) {
		ArrayList result = new ArrayList();
		int state = store.open();

		if (state == 2 || state == 1) {
			result = store.getRecent(limit);
		}

		store.close();
		return result;
	}

	/**
	 * values is passed through as an array. A call with no arguments passes an empty one.
	 */
	public static ArrayList getByTypes(int... values) {
		ArrayList list = new ArrayList();

		int opened = store.open();
		if (opened == 2
				|| opened == 1) {
			list = store.getByTypes(values);
		}
		store.close();
		return list;
	}
}
