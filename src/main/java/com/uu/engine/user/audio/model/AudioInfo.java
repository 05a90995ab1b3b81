/*
 * Mutable bean for one audio item. Read and played each have a boolean setter and an int setter;
 * the int setter maps 0 to false and any other value to true.
 */
package com.uu.engine.user.audio.model;

/**
 * Holds one audio item's id, status, times, content, sender, type and display flags.
 */
public final class AudioInfo {

	private String id;
	private double localTime;
	private double serverTime;
	private boolean read;
	/**
	 * Status, sender and type are plain ints with no range check, and each value is stored as
	 * given.
	 */
	private int status;
	private String content;
	private int sender;
	private boolean played;
	private int type;

	public final String getId() {
		return this.id;
	}

	public final void setLocalTime(double localTime) {
		this.localTime = localTime;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setRead(boolean read) {
		this.read = read;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setServerTime(double serverTime) {
		this.serverTime = serverTime;
	}

	public final void setSender(int sender) {
		this.sender = sender;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setPlayed(boolean played) {
		this.played = played;
	}

	public final int getSender() {
		return this.sender;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getType() {
		return this.type;
	}

	/**
	 * Example: 0 gives false, while 1, -1 or 2 give true.
	 */
	public final void setRead(int read) {
		boolean flag = read != 0 ? true : false;
		this.read = flag;
	}

	/**
	 * Any non-zero value makes the item played.
	 */
	public final void setPlayed(int played) {
		boolean flag = played != 0 ? true : false;
		this.played = flag;
	}

	public final boolean isRead() {
		return this.read;
	}

	public final String getContent() {
		return this.content;
	}

	public final double getLocalTime() {
		return this.localTime;
	}

	public final double getServerTime() {
		return this.serverTime;
	}

	public final boolean isPlayed() {
		return this.played;
	}
}
