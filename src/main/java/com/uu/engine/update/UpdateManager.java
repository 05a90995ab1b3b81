package com.uu.engine.update;

import android.content.Context;

import com.uu.engine.recommend.MiscSearchClient;
import com.uu.engine.recommend.SettingKeys;
import com.uu.engine.update.model.UpdateComponent;
import com.uu.engine.update.model.UpdateConfig;
import com.uu.engine.update.model.UpdateTarget;
import com.uu.engine.update.model.UpdaterInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UpdateManager {
	private static UpdateManager instance = new UpdateManager();
	private UpdateTipManager checker = new UpdateTipManager();
	private Context context = GlobalApplication.appContext;
	private UpdateConfig config;

	private UpdateManager() {
	}

	public static int queryStatus(String installedVersions) {
		new VersionCacheManager();
		return VersionCacheManager.getVersionFromJson(installedVersions);
	}

	public static synchronized UpdateManager getInstance() {
		return instance;
	}

	public static void setTestMode(boolean enabled) {
		VersionCacheManager.setNeedsRefresh(enabled);
	}

	// Returns whatever was parsed before a malformed entry, or null for empty input.
	private static UpdateConfig parseConfig(String raw) {
		if (raw == null || raw.trim().equals("")) {
			return null;
		}

		UpdateConfig config = new UpdateConfig();
		try {
			JSONObject json = new JSONObject(raw);
			if (json.has("components")) {
				JSONArray components = json.getJSONArray("components");

				for (int i = 0; i < components.length(); i++) {
					JSONObject comp = components.getJSONObject(i);
					UpdateComponent component = new UpdateComponent();
					component.setCode(comp.getInt("code"));
					component.setContext(comp.getString("name"));
					component.setName(comp.getString("context"));

					config.addComponent(component);
				}
			}

			if (json.has("target")) {
				JSONObject appJs = json.getJSONObject("target");
				UpdateTarget target = new UpdateTarget();
				target.setCode(appJs.getInt("code"));
				target.setName(appJs.getString("name"));
				target.setUrl(appJs.getString("url"));

				config.setTarget(target);
			}

			if (json.has("updater")) {
				UpdaterInfo updater = new UpdaterInfo();
				JSONObject updaterJs = json.getJSONObject("updater");
				updater.setUpdaterType(updaterJs.getInt("updater_type"));
				updater.setLevel(updaterJs.getInt("level"));
				updater.setTitle(updaterJs.getString("title"));
				updater.setTipFrequency(updaterJs.getInt("tip_frequency"));
				updater.setDescription(updaterJs.getString("description"));

				config.setUpdater(updater);
			}

			return config;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return config;
	}

	public static boolean hasUpdate() {
		return VersionCacheManager.getNeedsRefresh();
	}

	public static void resetUpdate() {
		new VersionCacheManager().loadFromAssets();
	}

	public final void installUpdate() {
		UpdateConfig config = loadConfig();

		if (config != null) {
			VersionCacheManager manager = new VersionCacheManager();
			manager.updateModuleVersions(config);
		}
	}

	public final boolean needsDownload() {
		UpdateConfig config = loadConfig();
		if (config != null) {
			VersionCacheManager manager = new VersionCacheManager();
			return manager.updateModuleVersions(config);
		}
		return false;
	}

	public final void downloadUpdate() {
		UpdateConfig config = loadConfig();

		if (config != null) {
			VersionCacheManager manager = new VersionCacheManager();
			manager.updateStartPage(config);
		}
	}

	public final void skipUpdate() {
		UpdateConfig config = loadConfig();

		if (config != null) {
			VersionCacheManager manager = new VersionCacheManager();
			manager.updateAdCode(config);
		}
	}

	public final void remindLater() {
		UpdateConfig config = loadConfig();

		if (config != null) {
			VersionCacheManager manager = new VersionCacheManager();
			manager.updateAddata(config);
		}
	}

	public final int getUpdateState() {
		UpdateConfig config = loadConfig();
		if (config == null || config.getUpdater() == null
				|| config.getTarget() == null)
			return 1;

		SettingKeys settingKeys = new SettingKeys();
		String str = SettingKeys.lookupSetting(settingKeys.getAppUpdateKey());

		return checker.parseUpdateTips(config, str);
	}

	public final int getDownloadState() {
		UpdateConfig config = loadConfig();
		if (config == null) {
			return 0;
		}

		SettingKeys settingKeys = new SettingKeys();
		String version = SettingKeys.lookupSetting(settingKeys
				.getCheckUpdateKey());

		return checker.parseCompatibilityList(config, version);
	}

	public final List getAddedFiles() {
		return checker.getMarketPnames();
	}

	public final List getRemovedFiles() {
		return checker.getAltMarketPnames();
	}

	public final List getFailedFiles() {
		return checker.getActions();
	}

	public final List getSkippedFiles() {
		return checker.getAltActions();
	}

	public final List getCompletedFiles() {
		return checker.getUris();
	}

	public final List getErrorFiles() {
		return checker.getAltUris();
	}

	public final boolean isConnected() {
		VersionCacheManager manager = new VersionCacheManager();
		return manager.needsUpdate(this.context);
	}

	public final void showUpdateDialog() {
		new VersionCacheManager();
		VersionCacheManager.writeVersionCode(this.context);
	}

	public final synchronized boolean hasPendingUpdate() {
		return this.config == null ? false : checker
				.hasValidConfig(this.config);
	}

	public final synchronized UpdateConfig loadConfig() {
		MiscSearchClient client = MiscSearchClient.getInstance();
		String raw = client.fetchProductVersion(GlobalApplication.appKey,
				GlobalApplication.versionName);
		this.config = parseConfig(raw);
		return this.config;
	}

	public final UpdateConfig getConfig() {
		return this.config;
	}

	public final void clearUpdateState() {
		checker.resetUpdated();
	}

	public final boolean isUpdating() {
		return checker.isUpdated();
	}

	public final boolean checkForUpdate() {
		UpdateConfig config = loadConfig();
		boolean status = checker.hasValidConfig(config);
		if (status) {
			UIActivity.PostME(1575L);
		}
		return status;
	}

}
