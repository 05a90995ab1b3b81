/*
 * Decides whether an app-update tip is due and, if so, posts a UI message and raises a flag that
 * callers read with isUpdated and clear with resetUpdated. parseCompatibilityList should run
 * before parseUpdateTips, because it stores the updater level that isTimeToUpdate consults. Both
 * parse methods also fill lists of market package names, URIs and actions from a JSON array. Each
 * list gets an entry only when its key appears, so the lists can differ in length. The time of the
 * last tip is kept in the tip store under android.update.lastUpdateTime.
 */
package com.uu.engine.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.uu.engine.file.util.FileIo;
import com.uu.engine.recommend.LaunchChecker;
import com.uu.engine.recommend.TipStore;
import com.uu.engine.update.model.UpdateConfig;
import com.uu.engine.update.model.UpdateTarget;
import com.uu.engine.update.model.UpdaterInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * The parse methods return 0 without a config, 1 when no tip is due
 * and 2 otherwise.
 */
public final class UpdateTipManager {
	/**
	 * Updater level copied in by parseCompatibilityList. It stays 0 until then, which turns off
	 * the level shortcuts in isTimeToUpdate.
	 */
	private int updateType; // NOPMD

	private final byte kindCheck = 1;
	/**
	 * Updater type meaning no updater; both parse methods reject configs that carry it.
	 */
	private final byte kindOther = 0;
	private final String updateKey = "update";

	/**
	 * Filled by parseUpdateTips. A blank uri or action is added as null rather than skipped.
	 */
	private List marketPnames = new ArrayList();
	private List uris = new ArrayList();
	private List actions = new ArrayList();

	/**
	 * Counterparts filled by parseCompatibilityList from its own JSON array.
	 */
	private List altMarketPnames = new ArrayList();
	private List altUris = new ArrayList();
	private List altActions = new ArrayList();

	private TipStore store = new TipStore();

	private Context context;

	protected UpdateTipManager() {
		context = GlobalApplication.appContext;
	}

	/**
	 * True only when the offered code is positive, a URL is given, and the installed versionCode
	 * is positive and lower. For example, installed 10 with offered 12 gives true, while offered
	 * 10 gives false. Missing package info yields false.
	 */
	private boolean isUpdateRequired(int newerVersionCode, String newerVesion) {
		boolean whole = false;
		if (newerVersionCode > 0 && newerVesion != null) {
			try {
				int currentCode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
				if (currentCode > 0 && newerVersionCode > currentCode) {
					if (newerVesion != null) {
						whole = true;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return whole;
	}

	public static boolean hasValidConfig(UpdateConfig model) {
		return model != null && model.getTarget() != null
				&& model.getUpdater() != null
				&& model.getUpdater().getUpdaterType() != 0;
	}

	/**
	 * i is the last tip time, f the current time and aryuk a frequency in hours. Level 2 with
	 * frequency 0 and level 7 are always due. Otherwise a tip is due once the frequency has
	 * passed: a last tip at 08:00 with aryuk 3 adds 10800000 ms, so it is due after 11:00.
	 */
	private boolean isTimeToUpdate(Date i, Date f, int aryuk) {
		Calendar cI = Calendar.getInstance();
		cI.setTime(i);
		Calendar cF = Calendar.getInstance();
		cF.setTime(f);
		return (updateType == 2 && aryuk == 0)
				|| (updateType == 7)
				|| (cI.getTimeInMillis() + aryuk * 3600000L) < cF
						.getTimeInMillis();
	}

	protected final int parseUpdateTips(UpdateConfig model, String jsonString) {
		int rerutnerCode = 2;
		if (model == null) {
			rerutnerCode = 0;
		} else if (model.getTarget() == null || model.getUpdater() == null
				|| model.getUpdater().getUpdaterType() == kindOther) {
			rerutnerCode = 1;
		} else {
			try {
				new LaunchChecker();
				// The lists are appended to, never cleared, and are filled only while
				// LaunchChecker.areListsValid reports them as not valid.
				if (!LaunchChecker.areListsValid(marketPnames, uris, actions)) {
					new LaunchChecker();
					JSONArray mpss = new JSONArray(jsonString);
					for (int i = 0; i < mpss.length(); i++) {
						JSONObject jObj = mpss.getJSONObject(i);
						if (jObj.has("uri")) {
							if (jObj.getString("uri").trim().equals("")) {
								uris.add(null);
							} else {
								uris.add(jObj.getString("uri"));
							}
						}
						if (jObj.has("action")) {
							if (jObj.getString("action").trim().equals("")) {
								actions.add(null);
							} else {
								actions.add(jObj.getString("action"));
							}
						}
						if (jObj.has("marketPname")) {
							marketPnames.add(jObj.getString("marketPname"));
						}
					}
				}
			} catch (Exception e) {
				// A malformed array only skips the list filling; the tip check below still runs.
				e.printStackTrace();
			}
			try {
				UpdateTarget target = model.getTarget();
				int newer = target.getCode();
				String url = target.getUrl();
				UpdaterInfo updater = model.getUpdater();
				int tipFrequency = updater.getTipFrequency();
				// With no newer build on offer there is no tip, and the method returns before the
				// stored time is read.
				if (true != isUpdateRequired(newer, url)) {
					return 1;
				}
				Date frist = new Date();
				String resultJSON = store.loadTipMessage();
				JSONObject root = new JSONObject(resultJSON);
				JSONObject jObj = root.getJSONObject("android").getJSONObject(updateKey);
				Date d1 = null;
				String firstTime = null;
				// Without a stored time the last tip is taken as now, and the write below stores
				// the current time so later calls have a baseline.
				if (!jObj.has("lastUpdateTime")) {
					d1 = frist;
				} else {
					firstTime = jObj.getString("lastUpdateTime");
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					d1 = formatter.parse(firstTime);
				}
				// The stored time advances only when a tip is due, so the frequency counts from
				// the last tip shown, not from the last check.
				if (isTimeToUpdate(d1, frist, tipFrequency) || !jObj.has("lastUpdateTime")) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					jObj.put("lastUpdateTime", formatter.format(frist));
					String saved = root.toString();
					FileIo.writeEncryptedPrivate(context, "tip_message", saved);
				}
				// Level 7 always goes on to post. Level 2 posts unless a nonzero frequency has not
				// yet passed since a recorded time. Any other level returns 1.
				if (updater.getLevel() != 7) {
					if (updater.getLevel() != 2) {
						return 1;
					}
					if (tipFrequency != 0 && !isTimeToUpdate(d1, frist, tipFrequency)
							&& firstTime != null && !firstTime.trim().equals("")) {
						return 1;
					}
				}
			} catch (Exception e) {
				// Missing JSON keys, an unparsable date or a failed write reset the stored tip
				// message and report that no tip is due.
				rerutnerCode = 1;
				e.printStackTrace();
				store.resetTipMessage();
				return rerutnerCode;
			}
			try {
				// The flag is raised before posting, so it stays true even if posting fails, and
				// the method still returns 2.
				updated = true;
				UIActivity.PostME(1564L);
			} catch (Exception e) {
				e.printStackTrace();
				store.resetTipMessage();
			}
		}
		return rerutnerCode;
	}

	private boolean updated = false;

	public final boolean isUpdated() {
		return updated;
	}

	/**
	 * Checks the config the same way parseUpdateTips does, records the updater level for
	 * isTimeToUpdate and fills the alternate lists. It returns 2 for a usable config even when the
	 * JSON array could not be parsed.
	 */
	protected final int parseCompatibilityList(UpdateConfig model, String jsonString) {
		int returnerCode = 0;
		if (model != null) {
			if (model.getTarget() != null && model.getUpdater() != null
					&& model.getUpdater().getUpdaterType() != kindOther) {
				updateType = model.getUpdater().getLevel();
				try {
					new LaunchChecker();
					if (!LaunchChecker.areListsValid(altMarketPnames, altUris, altActions)) {
						JSONArray mpss = new JSONArray(jsonString);
						for (int i = 0; i < mpss.length(); i++) {
							JSONObject jObj = mpss.getJSONObject(i);
							if (jObj.has("uri")) {
								if (jObj.getString("uri").trim().equals("")) {
									altUris.add(null);
								} else {
									altUris.add(jObj.getString("uri"));
								}
							}
							if (jObj.has("action")) {
								if (jObj.getString("action").trim().equals("")) {
									altActions.add(null);
								} else {
									altActions.add(jObj.getString("action"));
								}
							}
							if (jObj.has("marketPname")) {
								altMarketPnames.add(jObj.getString("marketPname"));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				returnerCode = 2;
			} else {
				returnerCode = 1;
			}
		}
		return returnerCode;
	}

	public final void resetUpdated() {
		this.updated = false;
	}

	/**
	 * Each getter returns the field itself, so callers share the very lists the parse methods
	 * append to.
	 */
	public final List getMarketPnames() {
		return marketPnames;
	}

	public final List getUris() {
		return uris;
	}

	public final List getActions() {
		return actions;
	}

	public final List getAltMarketPnames() {
		return altMarketPnames;
	}

	public final List getAltUris() {
		return altUris;
	}

	public final List getAltActions() {
		return altActions;
	}
}
