/*
 * Mutable value object for one server message, holding a title, numeric code, author, summary,
 * description, url, extra text and a long date. All fields are set and read through final
 * accessors with no checks, and EvaluationSync's getPrepayInfo returns one.
 */
package com.uu.engine.user.evaluation;

public final class ServerMessage {
	
	private String title;

	private int code;

	private String author;

	private String summary;

	private long date;

	private String description;

	private String url;

	private String extra;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	/**
	 * The parameter is named time but is stored in date, which getDate returns.
	 */
	public final void setDate(long time) {
		this.date = time;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final long getDate() {
		return date;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getSummary() {
		return summary;
	}

	public final String getExtra() {
		return extra;
	}
}
