package com.uu.engine.recommend;

import com.solvevel.android.search.MiscSearch;
import com.solvevel.android.search.ReturnResult;

/**
 * This class consumes the MiscSearch API to process various application settings
 */
public final class MiscSearchClient {

	/** The instance. */
	private static MiscSearchClient instance;

	/**
	 * Instantiates a new misc search client.
	 */
	private MiscSearchClient() {
	}

	/**
	 * Gets the single instance of MiscSearchClient.
	 * 
	 * @return single instance of MiscSearchClient
	 */
	public static MiscSearchClient getInstance() {
		// The instance holds no state; every fetch method is static.
		if (instance == null) {
			instance = new MiscSearchClient();
		}

		return instance;
	}

	/**
	 * Fetch contact info.
	 * 
	 * @param key
	 *            the key
	 * @return the string
	 */
	public static String fetchContactInfo(String key) {
		// Each fetch returns UTF-8 text only when the code is 0 and the data is non-empty.
		// Otherwise it returns null, including for any Throwable.
		String result = null;
		try {
			ReturnResult ret = MiscSearch.updateProductContactInfo(key);
			if (ret != null && ret.code == 0 && ret.data != null && ret.data.length > 0) {
				result = new String(ret.data, "UTF-8");
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
		}

		return result;
	}

	/**
	 * Fetch logo resource.
	 * 
	 * @param key
	 *            the key
	 * @param shortSide
	 *            the screen's short side
	 * @param longSide
	 *            the screen's long side
	 * @return the string
	 */
	public static String fetchLogoResource(String key, int shortSide, int longSide) {
		String result = null;
		try {
			ReturnResult ret = MiscSearch.updateLogoResource(key, shortSide, longSide);
			if (ret != null && ret.code == 0 && ret.data != null && ret.data.length > 0) {
				result = new String(ret.data, "UTF-8");
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
		}

		return result;
	}

	/**
	 * Fetch product version.
	 * 
	 * @param key
	 *            the key
	 * @param version
	 *            the version
	 * @return String
	 */
	public static String fetchProductVersion(String key, String version) {
		String result = null;
		try {
			ReturnResult ret = MiscSearch.updateProductVersion(key, version);
			// Unlike the other fetches, empty data here returns "" rather than null.
			if (ret != null && ret.code == 0 && ret.data != null) {
				result = new String(ret.data, "UTF-8");
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
		}

		return result;
	}

	/**
	 * Fetch product recommend.
	 * 
	 * @param key
	 *            the key
	 * @param version
	 *            the version
	 * @return String
	 */
	public static String fetchProductRecommend(String key, String version) {
		String result = null;
		try {
			ReturnResult ret = MiscSearch.updateProductRecommend(key, version);
			if (ret != null && ret.code == 0 && ret.data != null && ret.data.length > 0) {
				result = new String(ret.data, "UTF-8");
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
		}

		return result;
	}
}
