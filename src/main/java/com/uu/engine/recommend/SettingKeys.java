package com.uu.engine.recommend;

import com.solvevel.android.search.MiscSearch;
import com.uu.uueeye.uicell.base.GlobalApplication;

import org.json.JSONObject;

/**
 * This class stores the required keys associated with all dynamic settings
 */
public final class SettingKeys {

	/** Key of the app update setting. */
	private final String appUpdateKey;

	/** Key of the check update setting. */
	private final String checkUpdateKey;

	/** Key of the app recommendation setting. */
	private final String recommendationKey;

	/** Key of the appraisement setting. */
	private final String appraisementKey;

	/** Key of the log password setting. */
	private final String logPasswordKey;

	/** Key of the RG control setting. */
	private final String rgCtrlKey;

	/** Cached product settings JSON. */
	private static String settingsCache = "";

	/**
	 * Instantiates a new setting keys.
	 */
	public SettingKeys() {
		// These are the names of the fields in the product settings JSON object.
		appUpdateKey = "AppUpdate2";
		checkUpdateKey = "CheckUpdate2";
		recommendationKey = "AppRecommendation2";
		appraisementKey = "Appraisement2";
		logPasswordKey = "LogPassword";
		rgCtrlKey = "RG_5Ctrl";
	}

	/**
	 * Gets the app update key.
	 * 
	 * @return String
	 */
	public static String getAppUpdateKey() {
		SettingKeys K = new SettingKeys();
		return K.appUpdateKey;
	}

	/**
	 * Lookup setting.
	 * 
	 * @param key
	 *            the key
	 * @return String
	 */
	public static String lookupSetting(String key) {
		// A null or empty key returns null without loading the settings.
		if (key == null || "".equals(key))
			return null;

		String result = null;
		// Returns null when the settings are unavailable, cannot be parsed as a JSON object, or
		// lack the key.
		String settings = loadSettings();
		if (settings == null || settings.equals(""))
			return result;

		try {
			JSONObject json = new JSONObject(settings);
			// org.json getString returns non-string values in their text form.
			if (json.has(key))
				result = json.getString(key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Gets the check update key.
	 * 
	 * @return the check update key
	 */
	public static String getCheckUpdateKey() {
		final SettingKeys K = new SettingKeys();
		return K.checkUpdateKey;
	}

	/**
	 * Gets the recommendation key.
	 * 
	 * @return the recommendation key
	 */
	public static String getRecommendationKey() {
		final SettingKeys K = new SettingKeys();
		return K.recommendationKey;
	}

	/**
	 * Gets the appraisement key.
	 * 
	 * @return the appraisement key
	 */
	public static String getAppraisementKey() {
		final SettingKeys K = new SettingKeys();
		return K.appraisementKey;
	}

	/**
	 * Gets the log password key.
	 * 
	 * @return String
	 */
	public static String getLogPasswordKey() {
		final SettingKeys K = new SettingKeys();
		return K.logPasswordKey;
	}

	/**
	 * Gets the rg ctrl key.
	 * 
	 * @return String
	 */
	public static String getRgCtrlKey() {
		final SettingKeys K = new SettingKeys();
		return K.rgCtrlKey;
	}

	/**
	 * Load settings.
	 * 
	 * @return String
	 */
	public static String loadSettings() {
		// The cache is filled at most once. A null fetch result is cached as well:
		// isSettingsLoaded treats null as loaded, so later calls do not fetch again. An empty
		// result is fetched again on every call.
		if (!isSettingsLoaded()) {
			synchronized (settingsCache) {
				if (!isSettingsLoaded()) {
					settingsCache = fetchSettings();
				}
			}
		}

		return settingsCache;
	}

	/**
	 * Fetch settings.
	 * 
	 * @return String
	 */
	private static String fetchSettings() {
		// Any exception from the fetch yields null.
		String result = null;
		try {
			result = MiscSearch.getProductSetting(GlobalApplication.appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Checks if is settings loaded.
	 * 
	 * @return true, if is settings loaded
	 */
	private static boolean isSettingsLoaded() {
		// Only the exact empty string means "not loaded yet".
		return !"".equals(settingsCache);
	}

}
