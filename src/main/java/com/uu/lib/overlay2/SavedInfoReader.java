/*
 * Reads the saved user location, map view and area from JSON strings in VersionSettingsStore, and
 * resets a fixed set of display and driving flags. Each loader returns null when its key holds an
 * empty string or when parsing throws, because every exception is printed and swallowed.
 * resetSettings does not touch the JSON keys read here.
 */
package com.uu.lib.overlay2;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.model.AreaInfo;
import com.uu.lib.model.Measurement;
import com.uu.app.service.VersionSettingsStore;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class SavedInfoReader
{
	public static GeoPoint loadUserLocation()
	{
		GeoPoint ret = null;
		final String str = VersionSettingsStore.getString("user_loc_info");
		if (!"".equals(str))
		{
			try
			{
				// A value that is not a JSON object makes the cast throw, and the catch turns that
				// into a null result.
				final JSONObject jsonObj = (JSONObject) new JSONTokener(str).nextValue();
				if (jsonObj != null)
				{
					ret = new GeoPoint(0, 0);
					ret.setLongitude(jsonObj.getInt("longitude"));
					ret.setLatitude(jsonObj.getInt("latitude"));
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return ret;
	}
	public static GeoPoint defaultLocation()
	{
		// Fixed fallback point, built new on each call and not read from settings.
		return new GeoPoint(367777468, 1072721447);
	}
	public static Measurement loadMapViewInfo()
	{
		Measurement ret = null;
		final String str = VersionSettingsStore.getString("map_view_info");
		if (!"".equals(str))
		{
			try
			{
				final JSONObject jsonObj = (JSONObject) new JSONTokener(str).nextValue();
				if (jsonObj != null)
				{
					ret = new Measurement();
					// The stored map mode goes into the count field and the scale into the value
					// field.
					ret.setCount(jsonObj.getInt("mapMode"));
					ret.setValue(jsonObj.getDouble("scale"));
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return ret;
	}
	public static AreaInfo loadUserArea()
	{
		AreaInfo ret = null;
		final String str = VersionSettingsStore.getString("user_area_info");
		if (!"".equals(str))
		{
			try
			{
				final JSONObject jsonObj = (JSONObject) new JSONTokener(str).nextValue();
				if (jsonObj != null)
				{
					ret = new AreaInfo();
					ret.setAreaCode(jsonObj.getInt("areaCode"));
					ret.setProvince(jsonObj.getString("provName"));
					ret.setCity(jsonObj.getString("cityName"));
					ret.setDistrict(jsonObj.getString("distName"));
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return ret;
	}
	public static void resetSettings()
	{
		// Writes twelve integer keys: media_volume gets 100 and the rest get 0 or 1.
		VersionSettingsStore.putInt("network_show", 			1);
		VersionSettingsStore.putInt("media_volume_show", 		1);
		VersionSettingsStore.putInt("screen_switch", 			0);
		VersionSettingsStore.putInt("map_color", 				0);
		VersionSettingsStore.putInt("track_node", 				0);
		VersionSettingsStore.putInt("mark_point", 				1);
		VersionSettingsStore.putInt("around_eeye", 			1);
		VersionSettingsStore.putInt("around_gas", 				1);
		VersionSettingsStore.putInt("histroy_dest", 			0);
		VersionSettingsStore.putInt("media_volume", 			100);
		VersionSettingsStore.putInt("drive_calc", 				1);
		VersionSettingsStore.putInt("speed_board_show", 		1);
	}
}
