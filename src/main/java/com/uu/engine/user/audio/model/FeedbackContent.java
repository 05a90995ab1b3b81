/*
 * Mutable holder for a feedback message's title, content and contact text; no field is checked,
 * and each starts as null.
 */
package com.uu.engine.user.audio.model;

public final class FeedbackContent {
	private String title;
	private String content;
	private String contact;
	public FeedbackContent() {
		super();
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return this.content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getContact() {
		return this.contact;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}
}
