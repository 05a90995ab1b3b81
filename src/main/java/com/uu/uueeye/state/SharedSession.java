/*
 * Shared VideoInfo slot whose getter and setter both lock the class, so a reader sees the latest
 * value set from any thread.
 */
package com.uu.uueeye.state;

import com.uu.lib.media.VideoInfo;

public final class SharedSession {
	private static VideoInfo popupInfo = null;

	public static synchronized VideoInfo getPopupInfo() {
		return SharedSession.popupInfo;
	}

	public static synchronized void setPopupInfo(final VideoInfo popupInfo) {
		SharedSession.popupInfo = popupInfo;
	}
}
