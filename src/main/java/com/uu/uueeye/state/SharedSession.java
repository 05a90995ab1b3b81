package com.uu.uueeye.state;

import com.uu.lib.media.VideoInfo;

public final class SharedSession {
	private static VideoInfo popupInfo = null;

	/**
	 * Both accessors lock on the class, so a get and a set never interleave.
	 */
	public static synchronized VideoInfo getInstance() {
		return SharedSession.popupInfo;
	}

	public static synchronized void setInstance(final VideoInfo instance2) {
		SharedSession.popupInfo = instance2;
	}
}
