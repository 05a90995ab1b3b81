package com.uu.engine.user.designated.model;

import com.uu.engine.user.JsonGetter;

import org.json.JSONObject;

/**
 * 代驾司机信息.
 */
public final class DriverInfo {
	private final String name;
	private final int drivingYears;
	private final int driveCount;
	private final int driveCountForMe;
	private final int level;
	private final String photo;

	public DriverInfo(JSONObject json) {
		name = JsonGetter.getString("name", json);
		drivingYears = json.optInt("driving_years", 0);
		driveCount = json.optInt("drive_count", 0);
		driveCountForMe = json.optInt("drive_count_for_me", 0);
		level = json.optInt("level", 0);
		photo = JsonGetter.getString("photo", json);
	}

	public String getName() {
		return name;
	}

	public int getDrivingYears() {
		return drivingYears;
	}

	public int getDriveCount() {
		return driveCount;
	}

	public int getDriveCountForMe() {
		return driveCountForMe;
	}

	public int getLevel() {
		return level;
	}

	/** Address of the driver's photo. */
	public String getPhoto() {
		return photo;
	}
}
