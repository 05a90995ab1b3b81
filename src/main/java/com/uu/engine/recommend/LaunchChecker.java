package com.uu.engine.recommend;

import android.content.Intent;
import android.net.Uri;

import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.List;

/**
 * The Class LaunchChecker.
 */
public final class LaunchChecker {

	/** The action key. */
	final String actionKey;

	/** The market key. */
	final String marketKey;

	/** The uri key. */
	final String uriKey;

	/**
	 * Instantiates a new launch checker.
	 */
	public LaunchChecker() {
		// These are the field names of each entry in the market JSON array setting.
		marketKey = "marketPname";
		uriKey = "uri";
		actionKey = "action";
	}

	/**
	 * Can launch.
	 * 
	 * @param packagenameList
	 *            the packagename list
	 * @param urilist
	 *            the urilist
	 * @param actionList
	 *            the action list
	 * @return true, if successful
	 */
	public static boolean canLaunch(List packagenameList, List urilist, List actionList) {
		// The lists are read in parallel by index. urilist, and actionList when not null, must be
		// at least as long as packagenameList. A null uri means "is the package installed";
		// otherwise an intent built from the uri and action must resolve. Returns true at the
		// first launchable entry, and false for an empty list.
		boolean flag = false;
		for (int i = 0; i < packagenameList.size(); i++) {
			Uri distUri = (Uri) urilist.get(i);
			if (distUri == null) {
				if (DisplayUtil.isPackageInstalled((String) packagenameList.get(i), GlobalApplication.appContext))
					flag = true;
			} else {
				Intent intent = new Intent();
				intent.setData(distUri);
				// A null actionList builds the intent with data only and no action.
				if (actionList != null) {
					intent.setAction((String) actionList.get(i));
				}
				if (DisplayUtil.findActivityForPackages(GlobalApplication.appContext, intent, packagenameList) != null) {
					flag = true;
				}
			}

			if (flag) {
				break;
			}
		}

		return flag;
	}

	/**
	 * Are lists valid.
	 * 
	 * @param packagenameList
	 *            the packagename list
	 * @param urilist
	 *            the urilist
	 * @param actionlist
	 *            the actionlist
	 * @return true, if the lists are valid
	 */
	public static boolean areListsValid(List packagenameList, List urilist, List actionlist) {
		// True only when all three lists are non-null and non-empty; their lengths are not
		// compared.
		boolean flag = true;

		if (packagenameList == null || urilist == null || actionlist == null)
			flag = false;
		else if (packagenameList.size() == 0 || urilist.size() == 0 || actionlist.size() == 0)
			flag = false;

		return flag;
	}
}
