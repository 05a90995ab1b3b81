/*
 * Callbacks that SettingsManager invokes, while holding its lock, after writing the matching
 * setting to VersionSettingsStore.
 */
package com.uu.engine.d.history;

import com.uu.engine.model.Bounds;
import com.uu.engine.model.FlagSet;

public interface SettingsListener {
	public  void onPrecisionChanged(int precision);
	public  void onPromptSpeedChanged(Bounds b);
	public  void onViolationsChanged(FlagSet b);
	public  void onIntChanged(String key, int value);
	public  void onOverSpeedChanged(int overSpeed);
}
