package com.uu.lib.uiactor;

/**
 * Told when the user shows or hides the map of DesignatedBottomActor; visible is the new state.
 */
public interface OnShowMapListener {
	void onShowMap(boolean visible);
}
