package com.uu.engine.user.audio.model;

/**
 * Holds one audio item's path, position, coordinates, title, length, type and display flags.
 */
public final class AudioInfo {

	private String path;
	private double latitude;
	private double longitude;
	private boolean enabled;
	private int position;
	private String title;
	private int length;
	private boolean visible;
	private int type;

	public final String getPath() {
		return this.path;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final int getPosition() {
		return this.position;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final int getLength() {
		return this.length;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getType() {
		return this.type;
	}

	/**
	 * Any non-zero value counts as true, so 2 and -1 both enable.
	 */
	public final void setEnabled(int enabled) {
		boolean flag = enabled != 0 ? true : false;
		this.enabled = flag;
	}

	/**
	 * Any non-zero value makes the item visible.
	 */
	public final void setVisible(int visible) {
		boolean flag = visible != 0 ? true : false;
		this.visible = flag;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final String getTitle() {
		return this.title;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	public final boolean isVisible() {
		return this.visible;
	}
}
