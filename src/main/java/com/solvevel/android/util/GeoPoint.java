package com.solvevel.android.util;

/**
 * A map position in integer units (latitude first, as the callers build it).
 */
public class GeoPoint {
	public int latitude;
	public int longitude;

	public GeoPoint() {
	}

	public GeoPoint(int latitude, int longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public GeoPoint(GeoPoint other) {
		this(other.latitude, other.longitude);
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	/** Takes the coordinates of another point. */
	public void copy(GeoPoint other) {
		this.latitude = other.latitude;
		this.longitude = other.longitude;
	}

	/** A point with both coordinates set (0 stands for none). */
	public boolean isValid() {
		return latitude != 0 && longitude != 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GeoPoint)) {
			return false;
		}
		GeoPoint other = (GeoPoint) o;
		return latitude == other.latitude && longitude == other.longitude;
	}

	@Override
	public int hashCode() {
		return latitude * 31 + longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
