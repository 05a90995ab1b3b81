/*
 * Loads app-market entries from the appraisement setting into static parallel lists of package
 * names, URI strings and actions. Control then passes on the UI thread to RecommendCallback, which
 * either opens a chooser listing the markets or shows an error toast. loadMarketApps is the entry
 * point and parses only while one of the lists is empty, so later calls reuse what was loaded.
 * Entries with an empty market name stay out of the lists; their uri and action become the static
 * fallback values.
 */
package com.uu.engine.recommend;

import android.net.Uri;
import android.view.WindowManager;

import com.uu.uueeye.R;
import com.uu.uueeye.uicell.AppChooserDialog;
import com.uu.uueeye.uicell.FeedbackDialog;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class MarketRecommender.
 */
public final class MarketRecommender extends TipStore {

	/** The uris. */
	public static List uris = new ArrayList();

	/** The package names. */
	public static List packageNames = new ArrayList();

	/** The actions. */
	public static List actions = new ArrayList();
	public static List extraList = new ArrayList();

	/** The dialog. */
	private static FeedbackDialog dialog = null;

	/** The fallback action. */
	public static String fallbackAction;

	/** The fallback uri. */
	public static String fallbackUri;

	/** The found. */
	boolean found;

	/**
	 * Show feedback waiting dialog.
	 */
	public static void showWaitDialog() {
		dialog = new FeedbackDialog(UIActivity.gCurrentActivity);
		// The system-alert window type lets the dialog appear above other windows, which Android
		// grants only with the overlay permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Launch market apps.
	 */
	public static void launchMarketApps() {
		// Builds Uri objects, keeping nulls in place so index i still matches packageNames and
		// actions.
		List urilist = new ArrayList();
		for (int i = 0; i < uris.size(); i++) {
			if (uris.get(i) != null) {
				urilist.add(Uri.parse((String) uris.get(i)));
			} else {
				urilist.add(null);
			}
		}
		LaunchChecker la = new LaunchChecker();

		if (la.canLaunch(packageNames, urilist, actions)) {
			AppChooserDialog appdialog = new AppChooserDialog(UIActivity.gCurrentActivity);
			appdialog.setPackageNames(packageNames);
			appdialog.setUris(urilist);
			appdialog.setActions(actions);
			appdialog.setCancelable(true);
			appdialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			appdialog.show();
		} else {
			UIActivity.showToast(R.string.s11_error_msg19);
		}
	}

	/**
	 * Load market apps.
	 * 
	 * @return true, if successful
	 */
	public final boolean loadMarketApps() {
		// Reset so a failed parse cannot report a previous call's result.
		found = false;
		SettingKeys K = new SettingKeys();
		String apprize = K.lookupSetting(K.getAppraisementKey());
		try {
			LaunchChecker lc = new LaunchChecker();
			// Parses only when any of the three lists is null or empty.
			if (!lc.areListsValid(packageNames, uris, actions)) {
				JSONArray cfg = new JSONArray(apprize);
				for (int i = 0; i < cfg.length(); i++) {
					JSONObject json = cfg.getJSONObject(i);
					// A package name is added only when the marketPname key is present and
					// non-empty.
					if (json.has(lc.marketKey) && !json.getString(lc.marketKey).equals("")) {
						packageNames.add(json.getString(lc.marketKey));
					}
					if (json.has(lc.uriKey)) {
						// An entry with a uri but no marketPname key makes getString throw, which
						// ends the loop through the catch and leaves later entries unparsed.
						if (!json.getString(lc.marketKey).equals("")) {
							if (json.getString(lc.uriKey).trim().equals("")) {
								uris.add(null);
							} else {
								uris.add(json.getString(lc.uriKey));
							}
						} else {
							// Example: {"marketPname":"","uri":"x"} sets fallbackUri to "x" and
							// adds nothing to uris.
							fallbackUri = json.getString(lc.uriKey);
						}
					}
					if (json.has(lc.actionKey)) {
						if (!json.getString(lc.marketKey).equals("")) {
							if (json.getString(lc.actionKey).trim().equals("")) {
								actions.add(null);
							} else {
								actions.add(json.getString(lc.actionKey));
							}
						} else {
							fallbackAction = json.getString(lc.actionKey);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True when at least one package name was loaded, even if parsing stopped partway.
		found = packageNames != null && packageNames.size() != 0;
		// Dialogs and toasts must be shown on the UI thread, so the result is handed to
		// RecommendCallback there.
		UIActivity.gCurrentActivity.runOnUiThread(new RecommendCallback(this));

		return found;
	}

}
