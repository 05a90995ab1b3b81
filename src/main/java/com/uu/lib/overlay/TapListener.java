/*
 * Callback that receives the list index of a tapped item; BaseItemOverlay calls it before its base
 * tap handling.
 */
package com.uu.lib.overlay;

public interface TapListener {
	public void onItemTap(int index);
}
