/*
 * Decides whether to show a server-provided app recommendation and shows it. shouldRecommend
 * fetches the first recommendation through MiscSearchClient and drops it if the package is
 * installed or its code is older than the stored one. It then applies level and frequency rules
 * against the encrypted tip_message JSON kept by TipStore; when the result is to show, it loads
 * the market lists and posts UI message 1563. showDialog opens a RecommendDialog whose accept
 * button reads the static market lists, shared with AcceptClickListener.
 */
package com.uu.engine.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.WindowManager;

import com.uu.engine.file.util.FileIo;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.AppChooserDialog;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class RecommendManager.
 * Defines a common class for processing recommendation information for the applications.
 */
public final class RecommendManager {

	/** The recommend flag. */
	public static boolean recommendShown = false;

	/** The active dialog. */
	public static AppChooserDialog activeDialog = null;

	/** The resolved uris. */
	static List resolvedUris = new ArrayList();

	/** The market uris. */
	static List marketUris = new ArrayList();

	/**  The market packagenames. */
	static List marketPnames = new ArrayList();

	/** The market actions. */
	static List marketActions = new ArrayList();

	/** The recommend-dialog. */
	static RecommendDialog recommendDialog = null;

	/** The tip store. */
	private TipStore tipStore;

	/** The context. */
	private Context context;

	/** The recommend info. */
	RecommendInfo recommendInfo;

	/** The current level. */
	int currentLevel = 0;

	/** The low level. */
	int lowLevel = 2;

	/** The full level. */
	int fullLevel = 28;

	/** The recommend code key. */
	String recommendCodeKey = "recommendCode";

	/** The level key. */
	String levelKey = "recommedLevel";

	/** The last time key. */
	String lastTimeKey = "lastRecommendTime";

	/**
	 * Instantiates a new recommend manager.
	 */
	public RecommendManager() {
		// shouldRecommend reads the stored tip state through this store and, on any failure,
		// resets it there.
		tipStore = new TipStore();
		context = GlobalApplication.appContext;
	}

	/**
	 * Save tip.
	 * 
	 * @param message the message
	 */
	private void saveTip(String message) {
		try {
			// Writes the whole tip JSON to the same encrypted file TipStore reads; a failed write
			// is only logged.
			FileIo.writeEncryptedPrivate(context, "tip_message", message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parse market lists.
	 * 
	 * @param apprize the apprize
	 */
	private static void parseMarketLists(String apprize) {
		try {
			LaunchChecker lc = new LaunchChecker();
			// Parses only while any list is null or empty, so the lists are filled once and then
			// reused. Example: [{"marketPname":"a","uri":"","action":"x"}] gives marketPnames
			// ["a"], marketUris [null], marketActions ["x"].
			if (!lc.areListsValid(marketPnames, marketUris, marketActions)) {
				JSONArray cfg = new JSONArray(apprize);
				for (int i = 0; i < cfg.length(); i++) {
					JSONObject json = cfg.getJSONObject(i);
					if (json.has(lc.uriKey)) {
						if (json.getString(lc.uriKey).trim().equals("")) {
							marketUris.add(null);
						} else {
							marketUris.add(json.getString(lc.uriKey));
						}
					}
					if (json.has(lc.actionKey)) {
						if (json.getString(lc.actionKey).trim().equals("")) {
							marketActions.add(null);
						} else {
							marketActions.add(json.getString(lc.actionKey));
						}
					}
					if (json.has(lc.marketKey)) {
						marketPnames.add(json.getString(lc.marketKey));
					}
				}
			}
		} catch (Exception e) {
			// Parse errors are logged, leaving whatever entries were added before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Show recommend dialog.
	 */
	public static void showRecommendDialog() {
		// Dismisses a chooser that is still showing so only one is on screen.
		if (activeDialog != null && activeDialog.isShowing()) {
			activeDialog.dismiss();
			activeDialog = null;
		}

		activeDialog = new AppChooserDialog(UIActivity.gCurrentActivity);
		activeDialog.setPackageNames(marketPnames);
		// Uses the Uri objects AcceptClickListener built from marketUris, not the raw strings.
		activeDialog.setUris(resolvedUris);
		activeDialog.setActions(marketActions);
		activeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		activeDialog.show();
	}

	/**
	 * Schedules the tip to be shown after a delay.
	 * 
	 * @param message the message
	 */
	public final void scheduleTip(String message) {
		// Each call gets its own Timer; the task cancels it after running so the timer thread
		// ends.
		final Timer t = new Timer();
		final DelayedTipTask task = new DelayedTipTask(this, message);
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					t.cancel();
				}
			}
		}, 2000);
	}

	/**
	 * Load recommendations.
	 * 
	 * @return the list
	 */
	private List loadRecommendations() {
		String key = GlobalApplication.appKey;
		String version = new String();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// If the lookup throws, version stays empty and the request is still sent with it.
			version = String.valueOf(packageInfo.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MiscSearchClient ms = MiscSearchClient.getInstance();
		String response = ms.fetchProductRecommend(key, version);
		List recommendations = new ArrayList();
		RecommendInfo info = new RecommendInfo(this);
		// A null or blank response gives an empty list, which makes shouldRecommend return false.
		if (response == null || response.trim().equals(""))
			return recommendations;

		try {
			JSONArray json = new JSONArray(response);
			// Only the first element is used; a missing field throws before add, leaving the list
			// empty.
			if (json.length() != 0) {
				JSONObject jo = json.getJSONObject(0);
				info.setTitle(jo.getString("title"));
				info.setUrl(jo.getString("url"));
				info.setPackageName(jo.getString("package"));
				info.setDescription(jo.getString("description"));
				info.setLevel(jo.getInt("level"));
				info.setCode(jo.getInt("code"));
				info.setTipFrequency(jo.getInt("tip_frequency"));
				recommendations.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return recommendations;
	}

	/**
	 * Should recommend.
	 * 
	 * @return true, if should recommend
	 */
	public final boolean shouldRecommend() {
		boolean recomendFlag = false;
		List recommendations = loadRecommendations();
		if (recommendations.size() == 0)
			return recomendFlag;

		// Kept in a field because RecommendDialog and AcceptClickListener read it later.
		recommendInfo = (RecommendInfo) recommendations.get(0);
		String uriString = recommendInfo.getPackageName();
		int level = recommendInfo.getLevel();
		int tip_frequency = recommendInfo.getTipFrequency();
		int code = recommendInfo.getCode();

		// Already installed, so nothing to recommend and the stored state is left untouched.
		if (DisplayUtil.isPackageInstalled(uriString, context)) {
			return recomendFlag;
		}

		Date lastTime = null;
		Date currentDate = new Date();
		try {
			JSONObject tipObj = new JSONObject(tipStore.loadTipMessage());
			// getString yields the android object as text, so androidObj is a separate copy; each
			// save puts it back into tipObj so edits reach the file.
			JSONObject androidObj = new JSONObject(tipObj.getString("android"));
			JSONObject recommendObj = androidObj.getJSONObject("recommendation");

			currentLevel = level;

			// Example: stored code 5, server code 3 gives false without touching the stored state.
			if (recommendObj.has(recommendCodeKey) && recommendObj.getInt(recommendCodeKey) > code) {
				return recomendFlag;
			}

			if (!recommendObj.has(lastTimeKey)) {
				// With no recorded time the elapsed time counts as zero.
				lastTime = currentDate;
			} else {
				String lastTimeString = recommendObj.getString(lastTimeKey);
				SimpleDateFormat simpledateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// A malformed stored date throws into the catch below, which resets the tip state.
				lastTime = simpledateFormat.parse(lastTimeString);
			}

			// Same object as recommendObj, since both come from androidObj under the same key.
			JSONObject recommend_config = androidObj.getJSONObject("recommendation");

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(lastTime);
			Calendar calendarnow = Calendar.getInstance();
			calendarnow.setTime(currentDate);

			// First matching branch wins. A new or higher code is saved at once and shown; e.g.
			// stored 3, server 4 stores 4 and returns true.
			if (!recommend_config.has(recommendCodeKey)) {
				recommend_config.put(recommendCodeKey, code);
				tipObj.put("android", androidObj);
				saveTip(tipObj.toString());
				recomendFlag = true;
			} else if ((recommend_config.getInt(recommendCodeKey) < code)) {
				recommend_config.put(recommendCodeKey, code);
				tipObj.put("android", androidObj);
				saveTip(tipObj.toString());
				recomendFlag = true;
			} else if (!recommend_config.has(levelKey)) {
				recomendFlag = true;
			} else if (recommend_config.getInt(levelKey) != currentLevel) {
				recomendFlag = true;
			} else if (!recommend_config.has(lastTimeKey)) {
				recomendFlag = true;
			} else if (currentLevel == lowLevel && tip_frequency == 0) {
				recomendFlag = true;
			} else if (currentLevel == fullLevel) {
				if (!recommend_config.has(levelKey)) {
					recomendFlag = true;
				} else if (recommend_config.getInt(levelKey) != fullLevel) {
					recomendFlag = true;
				} else {
					recomendFlag = false;
				}
			} else if (currentLevel == lowLevel && tip_frequency != 0) {
				// Frequency is in hours; the long cast keeps the product from overflowing int.
				// Example: 24 hours is 86,400,000 ms, so a tip last shown at 10:00 shows again
				// after 10:00 the next day.
				if (((long) tip_frequency * 60 * 60 * 1000 + calendar.getTimeInMillis()) < calendarnow.getTimeInMillis()) {
					recomendFlag = true;
				}
			} else {
				recomendFlag = false;
			}

			if (recomendFlag) {
				SettingKeys K = new SettingKeys();
				// The market lists are loaded only when a recommendation is due, ready for the
				// accept button.
				parseMarketLists(K.lookupSetting(K.getRecommendationKey()));
				SimpleDateFormat simpledateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Stamps the time that the frequency check measures from.
				recommend_config.put(lastTimeKey, simpledateFormat.format(currentDate));
				saveTip(tipObj.toString());

				recommendShown = true;
				UIActivity.UIPostMe(1563);
			}

			// The level is stored on every pass, so the next call compares against it.
			recommend_config.put(levelKey, currentLevel);
			tipObj.put("android", androidObj);
			saveTip(tipObj.toString());

		} catch (Exception e) {
			e.printStackTrace();
			// Corrupt state is replaced by an empty skeleton and the flag so far, normally false,
			// is returned.
			tipStore.resetTipMessage();
		}

		return recomendFlag;
	}

	/**
	 * Show dialog.
	 */
	public final void showDialog() {
		try {
			// Cleared here so the recommendation isn't reported as pending once its dialog is up.
			recommendShown = false;
			recommendDialog = null;

			// onCreate closes this dialog at once if recommendInfo is null.
			recommendDialog = new RecommendDialog(this, UIActivity.gCurrentActivity);
			recommendDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			recommendDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recreates the recommend dialog if it is currently showing.
	 */
	public final void dismissDialog() {
		// Does nothing when no dialog is showing; otherwise the new dialog rereads recommendInfo
		// in onCreate.
		if (recommendDialog != null && recommendDialog.isShowing()) {
			recommendDialog.dismiss();
			showDialog();
		}
	}

}
