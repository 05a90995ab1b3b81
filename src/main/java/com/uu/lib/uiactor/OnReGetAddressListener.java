package com.uu.lib.uiactor;

/**
 * Told when the user asks DesignatedBottomActor to look up the address again.
 */
public interface OnReGetAddressListener {
	void onReGetAddress();
}
