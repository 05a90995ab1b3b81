/*
 * Declares two no-argument callbacks, one for accepting and one for declining.
 */
package com.uu.lib.uiactor;

public interface ActorCallback {
	void onAccept();
	void onDecline();
}
