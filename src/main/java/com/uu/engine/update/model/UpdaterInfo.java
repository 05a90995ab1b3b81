package com.uu.engine.update.model;

public final class UpdaterInfo {
	private int updaterType;
	private int level;
	private int tipFrequency;
	private String description;
	private String title;

	public final int getUpdaterType() {
		return updaterType;
	}

	public final void setUpdaterType(int updaterType) {
		this.updaterType = updaterType;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getLevel() {
		return level;
	}

	public final void setTipFrequency(int tipFrequency) {
		this.tipFrequency = tipFrequency;
	}

	public final int getTipFrequency() {
		return this.tipFrequency;
	}

	public final String getTitle() {
		return title;
	}
}
