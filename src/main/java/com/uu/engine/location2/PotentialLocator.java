/*
 * Lazily creates one shared locator that reads a JSON setting, builds a PotentialManager and
 * starts it with the app and user identity. loadConfig gathers the identity and tuning values,
 * creates the manager once, then calls applyConfig. applyConfig configures and initializes the
 * manager only while idle. stop shuts it down and marks it idle, so applyConfig can run again.
 * applyConfig and stop lock on the instance, while setNaviStatus does not.
 */
package com.uu.engine.location2;

import com.solvevel.lbs.PotentialManager;
import com.uu.engine.recommend.SettingKeys;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.engine.user.device.DeviceInfo;

import org.json.JSONObject;

public class PotentialLocator {
	private PotentialManager manager;
		private long minTime = 0;
	private double minDistance = 0;
	private int stopGather = 0;
	private long gatherTimeCell = 0;
	private String appKey;
	private String userId;
	private int productId;
	private boolean needNaviStatus;
	private byte naviStatus;
	private boolean idle = true;

	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built instance.
	 */
	private static volatile PotentialLocator instance;

	public static PotentialLocator getInstance() {
		if (instance == null) {
			synchronized (PotentialLocator.class) {
				if (instance == null) {
					instance = new PotentialLocator();
				}
			}
		}

		return instance;
	}

	public final void setNaviStatus(byte status) {

		// Without a manager the status is not stored either, so applyConfig later pushes the
		// previous value, initially 0.
		if (this.manager != null) {
			this.naviStatus = status;
			this.manager.setNaviStatus(status);
		}
	}

	public final void loadConfig() {
		SettingKeys sk = new SettingKeys();
		String key = sk.getRgCtrlKey();
		String rgCtrl = SettingKeys.lookupSetting(key);

		this.appKey = GlobalApplication.appKey;
		this.userId = DeviceInfo.getInstance().getUserId();
		// Integer.valueOf sits outside the try, so a non-numeric versionCode throws
		// NumberFormatException to the caller.
		this.productId = Integer.valueOf(GlobalApplication.versionCode);
		this.needNaviStatus = true;

		try {
			// An absent or empty setting returns before the manager is created and before
			// applyConfig runs.
			if ((rgCtrl == null) || (rgCtrl.equals(""))) {
				return;
			}
			JSONObject jsonObject = new JSONObject(rgCtrl);

			if (jsonObject.has("close")) {
				// The close list holds comma-separated product ids; e.g. "3,7" with productId 7
				// returns at the second entry and skips everything below, while a non-numeric
				// entry throws into the catch.
				String[] close = jsonObject.getString("close").split(",");
				if (close != null) {
					for (int i = 0; i < close.length; i++) {
						int prod = Integer.valueOf(close[i]).intValue();
						if (this.productId == prod) {
							return;
						}
					}

				}

			}

			// A missing key makes these getters throw JSONException, so on a first call the catch
			// is reached before the manager exists.
			this.minTime = jsonObject.getLong("mintime");
			this.minDistance = jsonObject.getDouble("mindistance");
			this.stopGather = jsonObject.getInt("stopgather");

			this.gatherTimeCell = jsonObject.getLong("gathertimecell");
			// Locked so that concurrent loadConfig calls create at most one manager.
			synchronized (this) {
				if (this.manager == null)
					this.manager = new PotentialManager();
			}
		} catch (Throwable e) {
			// After any caught failure, control still falls through to applyConfig.
			e.printStackTrace();
		}

		applyConfig();
	}

	public final void applyConfig() {
		synchronized (this) {
			// idle stops a running manager from being initialized again; it turns false only after
			// init below.
			if (this.idle)
			{
				if ((this.manager != null) && (this.appKey != null)
						&& (this.userId != null))
				{
					// A productId of 0 leaves the manager unconfigured and the locator idle.
					if (this.productId != 0) {
										// Tuning parameters go in before init and the navigation
										// flags after it; minDistance is narrowed to float.
										manager.setConfigerPs(minTime,
								(float) minDistance, stopGather,
										gatherTimeCell);
						manager.init(GlobalApplication.appContext, appKey,
								userId, productId);
																			manager.setNeedNaviStatus(needNaviStatus);

												manager.setNaviStatus(naviStatus);
						this.idle = false;
					}
				}
			}
		}
	}

	public final void stop() {
		synchronized (this) {
			// Only a started manager is stopped; afterwards applyConfig may initialize it again.
			if ((!this.idle) && (this.manager != null)) {
								this.manager.stop();
				this.idle = true;
			}
		}
	}
}
