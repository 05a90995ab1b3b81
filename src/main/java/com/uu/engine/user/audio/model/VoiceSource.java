/*
 * Holds a voice clip's URL, which stays null until it is set, for example from an upload reply.
 */
package com.uu.engine.user.audio.model;

public final class VoiceSource {

	private String url;

	public VoiceSource() {
		super();
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
