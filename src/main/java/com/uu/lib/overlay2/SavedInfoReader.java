package com.uu.lib.overlay2;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.model.AreaInfo;
import com.uu.lib.model.Measurement;
import com.uu.settings.SettingsStore;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each loader returns null when the setting is empty or not parsable. Errors are only printed.
 */
public final class SavedInfoReader
{
	public static GeoPoint loadUserLocation()
	{
		GeoPoint ret = null;
		final String str = SettingsStore.getString("user_loc_info");
		if (!"".equals(str))
		{
			try
			{
				// A JSON value that is not an object makes this cast throw, and the catch below
				// returns null.
				final JSONObject jsonObj = (JSONObject) new JSONTokener(str).nextValue();
				if (jsonObj != null)
				{
					// From here on, a missing or non-numeric key still returns this partly filled
					// point rather than null.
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
		return new GeoPoint(367777468, 1072721447);
	}
	public static Measurement loadMapViewInfo()
	{
		Measurement ret = null;
		final String str = SettingsStore.getString("map_view_info");
		if (!"".equals(str))
		{
			try
			{
				final JSONObject jsonObj = (JSONObject) new JSONTokener(str).nextValue();
				if (jsonObj != null)
				{
					ret = new Measurement();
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
		final String str = SettingsStore.getString("user_area_info");
		if (!"".equals(str))
		{
			try
			{
				final JSONObject jsonObj = (JSONObject) new JSONTokener(str).nextValue();
				if (jsonObj != null)
				{
					// A missing key after this line returns the partly filled area, with only the
					// earlier fields set.
					ret = new AreaInfo();
					ret.setAreaCode(jsonObj.getInt("areaCode"));
					ret.setProvName(jsonObj.getString("provName"));
					ret.setCityName(jsonObj.getString("cityName"));
					ret.setDistName(jsonObj.getString("distName"));
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * Writes fixed defaults. The key strings, including "histroy_dest", must stay spelled as the
	 * readers expect.
	 */
	public static void resetSettings()
	{
		SettingsStore.putInt("network_show", 			1);
		SettingsStore.putInt("media_volume_show", 		1);
		SettingsStore.putInt("screen_switch", 			0);
		SettingsStore.putInt("map_color", 				0);
		SettingsStore.putInt("track_node", 				0);
		SettingsStore.putInt("mark_point", 				1);
		SettingsStore.putInt("around_eeye", 			1);
		SettingsStore.putInt("around_gas", 				1);
		SettingsStore.putInt("histroy_dest", 			0);
		SettingsStore.putInt("media_volume", 			0);
		SettingsStore.putInt("drive_calc", 				1);
		SettingsStore.putInt("speed_board_show", 		1);
	}
}
