package com.uu.lib.uiactor;

/**
 * Told when the user asks DesignatedBottomActor to locate again.
 */
public interface OnReGetListener {
	void onReGet();
}
