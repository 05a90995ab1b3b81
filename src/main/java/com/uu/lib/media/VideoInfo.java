/*
 * Mutable holder of video metadata: strings, int counters, a long duration and boolean flags, each
 * read or written through plain accessors that do no checking. The constructor gives most string
 * fields the shared Delimiters.empty value and starts the item enabled and unwatched. Several
 * fields (flags, summary, category, website, provider, rating) have a getter but no setter here,
 * so they keep the constructor's value or the Java default of 0 or null. setLongitude and
 * setLatitude write width and height instead of fields of their own.
 */
package com.uu.lib.media;

import com.uu.engine.file.util.Delimiters;

public final class VideoInfo {

	private int flags;
	private String title;
	private String artist;
	private String genre;
	private int frameRate;
	private String album;
	private String path;
	private String url;
	private boolean enabled;
	private boolean watched;
	private long duration;
	private String subtitle;
	private String lyrics;
	private String summary;
	private String description;
	private String provider;
	private String website;
	private int rating;
	private int level;
	private boolean hidden;
	private int position;
	private int width;
	private int height;
	private String thumbnail;
	private String category;

	/**
	 * path and thumbnail stay null until their setters run; category, provider and website are
	 * never assigned in this class and always read as null.
	 */
	public VideoInfo() {
		title = Delimiters.empty;
		artist = Delimiters.empty;
		genre = Delimiters.empty;
		album = Delimiters.empty;
		url = Delimiters.empty;
		// disable and markWatched only move these flags one way, and no method here turns them
		// back.
		enabled = true;
		watched = false;
		subtitle = Delimiters.empty;
		lyrics = Delimiters.empty;
		summary = Delimiters.empty;
		description = Delimiters.empty;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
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

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final String getArtist() {
		return artist;
	}

	public final void setGenre(String genre) {
		this.genre = genre;
	}

	public final String getGenre() {
		return genre;
	}

	public final void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public final int getFrameRate() {
		return frameRate;
	}

	public final void setAlbum(String album) {
		this.album = album;
	}

	public final String getAlbum() {
		return album;
	}

	public final boolean hasFlags() {
		// Only a positive flags value counts; 0 and negative values both give false.
		return flags > 0 ? true : false;
	}

	public final void disable() {
		this.enabled = false;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void markWatched() {
		this.watched = true;
	}

	public final boolean isWatched() {
		return watched;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}

	public final String getLyrics() {
		return lyrics;
	}

	public final String getSummary() {
		return summary;
	}

	public final String getCategory() {
		return category;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final int getPosition() {
		return position;
	}
	
	/**
	 * getWidth returns whichever of setWidth or setLongitude ran last: setWidth(640) followed by
	 * setLongitude(12) leaves getWidth at 12.
	 */
	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getWidth() {
		return width;
	}
	
	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * The longitude is kept in width and read back through getWidth.
	 */
	public final void setLongitude(int longitude) {
		this.width = longitude;
	}

	/**
	 * The latitude is kept in height and read back through getHeight.
	 */
	public final void setLatitude(int latitude) {
		this.height = latitude;
	}
	
	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final String getThumbnail() {
		return thumbnail;
	}
	
	public final String getWebsite() {
    	return website;
    }
	
	public final String getProvider() {
    	return provider;
    }
	
	public final int getRating() {
    	return rating;
    }
	
	public final void setLevel(int level) {
		this.level = level;
	}
	
	public final int getLevel() {
    	return level;
    }
	
	public final void setHidden(boolean partiallyHidden) {
		this.hidden = partiallyHidden;
	}
	
}
