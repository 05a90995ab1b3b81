/*
 * Keeps an encrypted JSON version file whose android object holds the schema marker verCode, the
 * installed app versioncode, and codes for cached components, address data and the start page.
 * When those codes show data is stale, it clears the cached map, MM, EEye, gas-station, address or
 * start-page data. The first constructor call in a process runs a one-time schema check.
 * loadFromAssets compares against the bundled version file, and the update methods apply a server
 * UpdateConfig. Each method rereads, edits and rewrites the whole file. updateAdCode, updateAddata
 * and updateStartPage record a server code only after the matching data has loaded.
 */
package com.uu.engine.update;

import android.content.Context;
import android.text.TextUtils;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.address.AddressFileStore;
import com.uu.engine.address.AddressLoader;
import com.uu.engine.cache.CacheCleaner;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileDeleter;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.file.util.StreamUtils;
import com.uu.engine.recommend.TipStore;
import com.uu.engine.update.model.UpdateComponent;
import com.uu.engine.update.model.UpdateConfig;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.uueeye.splash.SplashCache;
import com.uu.uueeye.state.AppState;
import com.uu.uueeye.state.SelectionState;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCacheManager {
	/**
	 * Set and read only through the static accessors; no code in this class consults it.
	 */
	private static boolean needsRefresh = false;
	/**
	 * Shared by all instances so the schema check in the constructor runs once per process. It is
	 * checked again under the class lock so that two threads constructing at once don't both run
	 * the check.
	 */
	private static boolean initialized = false;

	/**
	 * Expected value of verCode. Any other stored value, or a file that can't be read, wipes all
	 * cached data and resets the file.
	 */
	private final int schemaVersion = 1;

	private final String viewKey = "view";
	private final String mmKey = "mm";
	private final String eeyeKey = "eeye";
	private final String gasStationKey = "gasstation";
	/**
	 * Component keys in the order the version loops walk them; each key maps to its own clearing
	 * call.
	 */
	private final String[] components = new String[] { viewKey, mmKey, eeyeKey, gasStationKey };

	/**
	 * Keys handled outside the component loop, by applyServerVersions and the dedicated update
	 * methods.
	 */
	private final String adCodeKey = "adcode";
	private final String adDataKey = "addata";
	private final String startPageKey = "startpage";
	private final String versionCodeKey = "versioncode";

	/**
	 * Used only to reset the tip message when an update method meets malformed JSON.
	 */
	private TipStore store = new TipStore();

	protected VersionCacheManager() {
		if (!initialized) {
			synchronized (VersionCacheManager.class) {
				if (!initialized) {
					try {
						File dataFile = StoragePaths.getDataCodeFile();
						File locationFile = StoragePaths.getLocationFile();
						File dubheFile = StoragePaths.getDubheConfigFile();
						// These flags are instance fields, so only the instance that runs the
						// one-time check has them set. needsUpdate reports true whenever both
						// kinds of file exist.
						if (dataFile.exists()) {
							hasLocalFile = true;
						}
						if (locationFile.exists()
								|| dubheFile.exists()) {
							hasAssetFile = true;
						}
						if (hasAssetFile && hasLocalFile) {
							hasAllFiles = true;
						}
						String dataContent = FileIo.readDecryptedFile(dataFile);
						try {
							// A wrong or missing marker clears every cached data set and then
							// writes a fresh file holding only verCode, which drops all stored
							// component codes.
							if (schemaVersion != new JSONObject(dataContent).getJSONObject("android").getInt("verCode")) {
								SolvevelManager.clearLocalDataMap(); // NOPMD
								SolvevelManager.clearMapMemory(); // NOPMD
								clearEEyeData(); // NOPMD
								SolvevelManager.clearLocalDataMM(); // NOPMD
								deleteAddressCode();
								clearDataDir(); // NOPMD
								SolvevelManager.clearLocalDataGasStation(); // NOPMD
								JSONObject object = new JSONObject("{'android':{}}");
								object.getJSONObject("android").put("verCode", schemaVersion);
								FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), object.toString());
							}
						} catch (Exception e) {
							// Reading or parsing failed, for example on an absent or corrupt file,
							// so the wipe runs here as well and the file is recreated.
							try {
								SolvevelManager.clearLocalDataMap(); // NOPMD
								SolvevelManager.clearMapMemory(); // NOPMD
								clearEEyeData(); // NOPMD
								SolvevelManager.clearLocalDataMM(); // NOPMD
								deleteAddressCode();
								clearDataDir(); // NOPMD
								JSONObject object = new JSONObject("{'android':{}}");
								((JSONObject) object.get("android")).put("verCode", schemaVersion);
								FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), object.toString());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Set in finally so that later instances don't retry a failed check.
						initialized = true;
					}
				}
			}
		}
	}

	/**
	 * Looks up key in the stored version file first, then in the bundled version stream. It
	 * returns -1 when neither holds a non-null value or the bundle can't be read. For example,
	 * adcode missing locally but 3 in the bundle yields 3.
	 */
	public static int getVersionFromJson(String key) {
		String content = readConfigJson();
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject jsonObject = new JSONObject(content).getJSONObject("android");
				if (jsonObject.has(key) && !jsonObject.isNull(key)) {
					return jsonObject.getInt(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		InputStream is = null;
		try {
			is = StoragePaths.openVersionStream(GlobalApplication.appContext);
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			String assetJson = new String(buffer);
			JSONObject jsonObject = new JSONObject(assetJson).getJSONObject("android");
			if (!jsonObject.has(key) || jsonObject.isNull(key)) {
				return -1;
			}
			return jsonObject.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeStream(is);
		}
		return -1;
	}

	/**
	 * Records the installed build in versioncode and schema marker 1 in verCode, keeping all other
	 * keys when the file parses. If anything fails, the file is replaced by an object with just
	 * these two keys, which drops the component codes.
	 */
	protected static void writeVersionCode(final Context context) {
		try {
			File file = StoragePaths.getDataCodeFile();
			final int verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if (file.exists()) {
				String resultJSON = FileIo.readDecryptedFile(file);
				JSONObject root = new JSONObject(resultJSON);
				JSONObject android = root.getJSONObject("android");
				android.put("versioncode", verCode);
				android.put("verCode", 1);
				FileIo.writeFileEncrypted(file, root.toString());
			} else {
				JSONObject root = new JSONObject("{'android':{}}");
				JSONObject android = (JSONObject) root.get("android");
				android.put("verCode", 1);
				android.put("versioncode", verCode);
				FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), root.toString());
			}
		} catch (Exception e) {
			try {
				JSONObject root = new JSONObject("{'android':{}}");
				JSONObject android = (JSONObject) root.get("android");
				android.put("verCode", 1);
				android.put("versioncode",
						context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
				FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), root.toString());
			} catch (Exception e1) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * jades is the bundled android object. First, each component stored locally whose bundled code
	 * is newer has its cache cleared, but its code is not written here; a component missing from
	 * the bundle throws and stops the loop. Then adcode and addata are taken from the bundle and
	 * their asset files are copied into the search directory. startpage is raised only when it is
	 * absent or older.
	 */
	private void applyServerVersions(Context context, JSONObject jades) {
		File file = StoragePaths.getDataCodeFile();
		if (file.exists() && file.isFile() && file.canRead()) {
			try {
				String content = FileIo.readDecryptedFile(file);
				JSONObject jaded = new JSONObject(content).getJSONObject("android");
				for (int i = 0; i < components.length; i++) {
					if (jaded.has(components[i])
							&& true == isNewerVersion(
									jades.getInt(components[i]),
									jaded.getInt(components[i]))) {
						if (components[i].equals(viewKey)) {
							SolvevelManager.clearLocalDataMap(); // NOPMD
							SolvevelManager.clearMapMemory(); // NOPMD
						} else if (components[i].equals(mmKey)) {
							SolvevelManager.clearLocalDataMM(); // NOPMD
						} else if (components[i].equals(eeyeKey)) {
							clearEEyeData(); // NOPMD
						} else if (components[i].equals(gasStationKey)) {
							SolvevelManager.clearLocalDataGasStation(); // NOPMD
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String json = readConfigJson();
		if (json != null && json.length() > 0) {
			try {
				JSONObject root = new JSONObject(json);
				JSONObject jaded = root.getJSONObject("android");
				jaded.put(adCodeKey, jades.getInt(adCodeKey));
				FileIo.copyStreamToFile(
						context.getAssets().open("swap" + Delimiters.slash + "address_code"),
						new File(StoragePaths.getSearchDir() + "address_code"));
				jaded.put(adDataKey, jades.getInt(adDataKey));
				FileIo.copyStreamToFile(
						context.getAssets().open("swap" + Delimiters.slash + "address_data"),
						new File(StoragePaths.getSearchDir() + "address_data"));
				if (!jaded.has(startPageKey)
						|| isNewerVersion(jades.getInt(startPageKey), jaded.getInt(startPageKey))) {
					jaded.put(startPageKey, jades.getInt(startPageKey));
				}
				String saved = root.toString();
				FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), saved);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure, the text read before any edit is written back, so no partial change
				// reaches the file.
				FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), json);
			}
		}
	}

	public static void setNeedsRefresh(boolean newNeedsRefresh) {
		needsRefresh = newNeedsRefresh;
	}

	/**
	 * latestCode must exceed both 1 and stored, and stored must be non-negative. For example, (5,
	 * 3) gives true, (1, 0) false and (5, -1) false.
	 */
	private static boolean isNewerVersion(int latestCode, int stored) {
		return latestCode > 1 && stored >= 0
				&& latestCode > stored;
	}

	public static boolean getNeedsRefresh() {
		return needsRefresh;
	}

	/**
	 * Always returns true, so updateModuleVersions records the new eeye code. The shared cache is
	 * also cleared when a legacy edbf file exists under the base path.
	 */
	private static boolean clearEEyeData() {
		SolvevelManager.clearLocalDataEEye();
		File oldFile = new File(StoragePaths.basePath + Delimiters.slash + "edbf");
		if (oldFile.exists()) {
			CacheCleaner.clearCache();
		}
		return true;
	}

	/**
	 * Returns the result of the delete, or false when there was no address_code file.
	 */
	private static boolean deleteAddressCode() {
		File sahara = new File(StoragePaths.getSearchDir() + "address_code");
		return sahara.exists() ? sahara.delete() : false;
	}

	/**
	 * Empties the start-page directory; every caller ignores the false result.
	 */
	private static boolean clearDataDir() {
		FileDeleter.clearDirectory(new File(
				StoragePaths.getStartPageDir()));
		return false;
	}

	// Reads the stored version file, resetting it when missing or empty.
	private static String readConfigJson() {
		String destination = FileIo.readDecryptedFile(StoragePaths.getDataCodeFile());
		if (destination == null || destination.trim().equals("{}")) {
			destination = "{'android':{}}";
			FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), "{'android':{}}");
		}
		return destination;
	}

	private boolean hasLocalFile = false;
	private boolean hasAssetFile = false;
	private boolean hasAllFiles = false;

	/**
	 * Checks the stored file against the installed build and the bundled versions. A stored
	 * versioncode of 1.3.4, 2.0 or 2.1, or a stored build higher than the installed one, wipes all
	 * cached data and empties the file. applyServerVersions then merges in the bundled codes.
	 */
	protected final void loadFromAssets() {
		InputStream is = null;
		try {
			final Context context = GlobalApplication.appContext;
			is = StoragePaths.openVersionStream(context);
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			String assetJson = new String(buffer);
			try {
				JSONObject jObj = new JSONObject(assetJson).getJSONObject("android");
				String content = FileIo.readDecryptedFile(StoragePaths.getDataCodeFile());
				if (content != null && !content.trim().equals("")) {
					try {
						JSONObject jsonOpr = new JSONObject(content).getJSONObject("android");
						boolean packetVersionCodeBig = false;
						// getString also returns a number as text, so an int written by
						// writeVersionCode reaches the numeric comparison below. A missing key
						// throws into the empty catch and skips the wipe.
						String temp = jsonOpr.getString("versioncode");
						if (temp.equals("1.3.4")) {
							packetVersionCodeBig = true;
						} else if (temp.equals("2.0")) {
							packetVersionCodeBig = true;
						} else if (temp.equals("2.1")) {
							packetVersionCodeBig = true;
						} else {
							int savedVersionCode = jsonOpr.getInt("versioncode");
							int currentVersionCode = 0;
							// For example, stored 120 with installed 115 wipes. An installed code
							// that doesn't parse stays 0, so any positive stored code wipes.
							try {
								currentVersionCode = Integer
										.valueOf(GlobalApplication.versionCode);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (currentVersionCode < savedVersionCode) {
								packetVersionCodeBig = true;
							} else {
								packetVersionCodeBig = false;
							}
						}
						if (packetVersionCodeBig) {
							SolvevelManager.clearLocalDataMap(); // NOPMD
							SolvevelManager.clearMapMemory(); // NOPMD
							clearEEyeData(); // NOPMD
							SolvevelManager.clearLocalDataMM(); // NOPMD
							deleteAddressCode();
							clearDataDir(); // NOPMD
							SolvevelManager.clearLocalDataGasStation(); // NOPMD
							FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(),
									"{'android':{}}");
						}
					} catch (Exception e) {
					}
				}

				applyServerVersions(context, jObj);
			} catch (Exception e) {
				e.printStackTrace();
				// When the bundle doesn't parse, the stored text is written back as read, or reset
				// to an empty android object if it was blank.
				FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), readConfigJson());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeStream(is);
		}
	}

	/**
	 * Applies the server component codes. A component stored with an older code has its cache
	 * cleared and the new code recorded; one never stored is recorded without clearing; one that
	 * is not newer is left alone. Returns true once the file is saved and the message posted, and
	 * false when the config has no components or any step throws.
	 */
	protected final synchronized boolean updateModuleVersions(UpdateConfig uc) {
		boolean updated = false;
		try {
			String configJson = readConfigJson();
			JSONObject root = new JSONObject(configJson);
			JSONObject jObj = root.getJSONObject("android");
			Map updateComponents = uc.getComponents();
			if (updateComponents == null)
				return false;
			for (int i = 0; i < components.length; i++) {
				if (updateComponents.containsKey(components[i])) {
					int newCode = ((UpdateComponent) updateComponents.get(components[i])).getCode();
					if (jObj.has(components[i])) {
						if (true == isNewerVersion(newCode, jObj.getInt(components[i]))) {
							boolean result = false;
							if (components[i].equals(viewKey)) {
								SolvevelManager.clearLocalDataMap(); // NOPMD
								SolvevelManager.clearMapMemory(); // NOPMD
								result = true;
							} else if (components[i].equals(mmKey)) {
								SolvevelManager.clearLocalDataMM(); // NOPMD
								result = true;
							} else if (components[i].equals(eeyeKey)) {
								result = clearEEyeData(); // NOPMD
							} else if (components[i].equals(gasStationKey)) {
								SolvevelManager.clearLocalDataGasStation(); // NOPMD
								result = true;
							}
							if (result) {
								jObj.put(components[i], newCode);
							}
						}
					} else {
						jObj.put(components[i], newCode);
					}
				}
			}
			// Publishes the stored view code to AppState, whether or not it changed.
			if (jObj.has(viewKey)) {
				AppState.offlineDataVersion = jObj.getInt(viewKey);
			}
			String saved = root.toString();
			FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), saved);

			MessagePoster.postMessage(1586, 0);

			updated = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updated;
	}

	protected final void updateAdCode(UpdateConfig uc) {
		try {
			if (uc != null) {
				if (uc.getComponents() != null) {
					Map updateComponents = uc.getComponents();
					String configJson = readConfigJson();
					JSONObject root = new JSONObject(configJson);
					JSONObject jObj = root.getJSONObject("android");
					if (updateComponents.containsKey(adCodeKey)) {
						// An absent adcode counts as 1, so the server code must be at least 2 to
						// pass isNewerVersion.
						int storedCode = 1;
						if (jObj.has(adCodeKey)) {
							storedCode = jObj.getInt(adCodeKey);
						}
						int newCode = ((UpdateComponent) updateComponents.get(adCodeKey)).getCode();
						if (true == isNewerVersion(newCode, storedCode)) {
							// The new code is recorded only when loading from the temp copy
							// succeeds. Otherwise the stored code stays the same, and the next
							// call sees the server code as newer again.
							AddressFileStore.saveCodeTemp(true);
							if (AddressLoader.loadCodeFromTemp()) {
								jObj.put(adCodeKey, newCode);
							}
						} else {
							AddressFileStore.saveCodeTemp(false);
						}
					}
					// The file is rewritten even when the config has no adcode entry.
					root.put("android", jObj);
					configJson = root.toString();
					FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), configJson);
				}
			}
		} catch (JSONException e) {
			// Malformed version JSON resets the tip message store, not the version file.
			store.resetTipMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the installed versionCode differs from the stored versioncode, and always true
	 * when the constructor found both local and asset files. A missing file is created holding
	 * only verCode, leaving versionCode at 0, so any installed code other than 0 reports true. A
	 * parse failure, such as a missing versioncode key, also rewrites the file to just verCode and
	 * reports true.
	 */
	protected final boolean needsUpdate(Context context) {
		boolean isLower = false;
		File file = null;
		try {
			file = StoragePaths.getDataCodeFile();
			int versionCode = 0;
			if (file.exists()) {
				String resultJSON = FileIo.readDecryptedFile(file);
				versionCode = new JSONObject(resultJSON)
						.getJSONObject("android").getInt("versioncode");
			} else {
				JSONObject root = new JSONObject("{'android':{}}");
				root.getJSONObject("android").put("verCode", schemaVersion);
				FileIo.writeFileEncrypted(file, root.toString());
			}
			if (context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode != versionCode) {
				isLower = true;
			}
		} catch (Exception e) {
			try {
				JSONObject root = new JSONObject("{'android':{}}");
				root.getJSONObject("android").put("verCode", schemaVersion);
				FileIo.writeFileEncrypted(file, root.toString());
				isLower = true;
			} catch (Exception e2) {
				// Fallback when even building the JSON fails: write the bare android object.
				FileIo.writeFileEncrypted(file, "{'android':{}}");
				isLower = true;
			}
		}
		return hasAllFiles ? true : isLower;
	}

	/**
	 * Follows the same steps as updateAdCode, but for the addata key and through the data temp
	 * copy.
	 */
	protected final void updateAddata(UpdateConfig uc) {
		try {
			if (uc != null) {
				if (uc.getComponents() != null) {
					Map updateComponents = uc.getComponents();
					String configJson = readConfigJson();
					JSONObject root = new JSONObject(configJson);
					JSONObject jObj = root.getJSONObject("android");
					if (updateComponents.containsKey(adDataKey)) {
						int storedCode = 1;
						if (jObj.has(adDataKey)) {
							storedCode = jObj.getInt(adDataKey);
						}
						int newCode = ((UpdateComponent) updateComponents.get(adDataKey)).getCode();
						if (true == isNewerVersion(newCode, storedCode)) {
							AddressFileStore.saveDataTemp(true);
							if (AddressLoader.loadDataFromTemp()) {
								jObj.put(adDataKey, newCode);
							}
						} else {
							AddressFileStore.saveDataTemp(false);
						}
					}
					root.put("android", jObj);
					configJson = root.toString();
					FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), configJson);
				}
			}
		} catch (JSONException e) {
			store.resetTipMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void updateStartPage(UpdateConfig uc) {
		try {
			if (uc != null) {
				if (uc.getComponents() != null) {
					String configJson = readConfigJson();
					Map updateComponents = uc.getComponents();
					JSONObject root = new JSONObject(configJson);
					JSONObject jObj = root.getJSONObject("android");
					if (updateComponents.containsKey(startPageKey)) {
						int newCode = ((UpdateComponent) updateComponents.get(startPageKey)).getCode();
						// Non-positive server codes are ignored, and an absent stored code counts
						// as 0. Because isNewerVersion also needs a code above 1, a server code of
						// 1 never applies.
						if (newCode > 0) {
							int storedCode = 0;
							boolean operate = false;
							if (jObj.has(startPageKey)) {
								storedCode = jObj.getInt(startPageKey);
							}
							if (true == isNewerVersion(newCode, storedCode)) {
								operate = true;
							} else {
								operate = false;
							}
							if (operate) {
								boolean operatedResult = false;
								final String appKey = GlobalApplication.appKey;
								final int shortSide = SelectionState.getScreenShortSide();
								final int longSide = SelectionState.getScreenLongSide();
								// The smaller of shortSide and longSide is always passed first. For
								// example, shortSide 3 and longSide 1 give applyConfig(key, 1, 3).
								if (shortSide > longSide) {
									operatedResult = SplashCache.applyConfig(appKey, longSide, shortSide);
								} else {
									operatedResult = SplashCache.applyConfig(appKey, shortSide, longSide);
								}
								// The code is recorded only after SplashCache accepts the config,
								// so a failed apply is tried again on the next call with the same
								// newer code.
								if (operatedResult) {
									jObj.put(startPageKey, newCode);
								}
							}
						}
					}
					root.put("android", jObj);
					configJson = root.toString();
					FileIo.writeFileEncrypted(StoragePaths.getDataCodeFile(), configJson);
				}
			}
		} catch (JSONException e) {
			store.resetTipMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
