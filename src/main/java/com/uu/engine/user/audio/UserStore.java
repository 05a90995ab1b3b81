package com.uu.engine.user.audio;

import com.uu.engine.user.audio.cache.FeedbackDao;
import com.uu.engine.user.audio.model.AudioInfo;

import java.util.ArrayList;

/**
 * 本地缓存
 */
public final class UserStore {
	/**
	 * One shared DAO instance; every method opens it and then closes it.
	 */
	public static FeedbackDao store;

	static {
		store = FeedbackDao.getInstance();
	}

	public static boolean deleteAll() {
		boolean reulst = false;

		// Writes need open() to return 2. Reads also accept 1.
		if (store.open() == 2) {
			reulst = store.deleteAll();
		}
		store.close();
		return reulst;
	}

	public static double getBalance() {
		double result, opened;
		result = -1;
		// Returns -1 when the store could not be opened. close() is called even when opening
		// failed.
		opened = (double) store.open();
		if (opened == 1
				|| opened == 2) {
			result = (double) store.getLatestLocalTime();
		}
		store.close();
		return result;
	}

	public static boolean saveXml(int key, int value) {
		boolean reulst = false;

		if (store.open() == 2) {
			reulst = store.updateStatus(key, value);
		}
		store.close();
		return reulst;
	}

	public static boolean updateField(int key, String value) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.setStatus(key, value);
		}
		store.close();
		return result;
	}

	/**
	 * Deletes the entry for the key. Returns false unless the store opened with 2.
	 */
	public static boolean saveString(String key) {
		boolean reulst = false;

		if (store.open() == 2) {
			reulst = store.delete(key);
		}
		store.close();
		return reulst;
	}

	public static boolean updateValue(String key, String value) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.updateContent(key, value);
		}
		store.close();
		return result;
	}

	public static AudioInfo getItem(String key) {
		AudioInfo audioInfo;
		int opened = store.open();
		if (opened == 2
				|| opened == 1) {
			audioInfo = (AudioInfo) store.getById(key);
		} else {
			audioInfo = null;
		}
		store.close();
		return audioInfo;
	}

	public static boolean setState(String key) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.markAudioRead(key);
		}
		store.close();
		return result;
	}

	public static boolean setRead() {
		boolean rssult = false;
		if (store.open() == 2) {
			rssult = store.markAllRead();
		}
		store.close();
		return rssult;
	}

	public static int getCount() {
		// -1 means the store could not be opened, which is not the same as zero entries.
		int count = -1;

		int opened = store.open();
		if (opened == 1
				|| opened == 2) {
			count = store.countAll();
		}
		store.close();
		return count;
	}

	public static double getTotal() {
		double result = -1;

		int opened = store.open();
		if (opened == 1
				|| opened == 2) {
			result = store.getTimestamp();
		}
		store.close();
		return result;
	}

	public static ArrayList listAll() {
		// An empty list is returned when the store cannot be opened.
		ArrayList list = new ArrayList();

		int opened = store.open();
		if (opened == 2
				|| opened == 1) {
			list = store.listLatest();
		}
		store.close();
		return list;
	}

	public static ArrayList listPending() {
		ArrayList list = new ArrayList();

		int opened = store.open();
		if (opened == 2
				|| opened == 1) {
			list = store.listUnread();
		}
		store.close();
		return list;
	}

	public static boolean saveTotal(double value) {
		boolean result = false;

		if (store.open() == 2) {
			result = store.saveTimestamp(value);
		}
		store.close();
		return result;
	}

	public static boolean addItem(AudioInfo audioInfo) {
		boolean result = false;
		if (store.open() == 2) {
			result = store.insert(audioInfo);
		}
		store.close();
		return result;
	}

	public static ArrayList listByType(int type) {
		ArrayList result = new ArrayList();
		int state = store.open();

		if (state == 2 || state == 1) {
			result = store.getRecent(type);
		}

		store.close();
		return result;
	}

	/**
	 * The types are passed through as one array. Calling with none passes an empty array.
	 */
	public static ArrayList listByTypes(int... values) {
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
