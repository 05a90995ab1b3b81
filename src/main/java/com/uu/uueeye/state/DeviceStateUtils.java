/*
 * Reads device and connection state through Android system services and opens system settings
 * screens, each as a static call taking a Context. Most queries catch their own exceptions and
 * return a fixed fallback instead of throwing: usually false, but true for isDirectNetwork.
 * isAirplaneModeOn and openSettings have no such guard. Nothing is kept between calls.
 */
package com.uu.uueeye.state;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class DeviceStateUtils
{
  public static boolean isSimReady(Context context)
  {
    try
    {
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
      if (telephonyManager != null)
      {
        int simState = telephonyManager.getSimState();
        // Only SIM state 5 counts; a missing TelephonyManager or any exception gives false.
        if (5 == simState)
          return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  // A mobile connection through a WAP access point is not direct.
  public static boolean isDirectNetwork(Context context)
  {
    boolean direct = true;
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (null != networkInfo)
      {
        // Only network type 0 is inspected, by matching its extra info against "wap"; a null
        // active network, any other type, or empty extra info leaves the result true.
        int type = networkInfo.getType();
        int mobileType = 0;
        if (type == mobileType)
        {
          String extraInfo = networkInfo.getExtraInfo();
          if ((extraInfo != null) && (!"".equals(extraInfo)))
          {
            // Lower-casing makes the match ignore case, so extra info such as "X.WAP" also counts
            // as not direct.
            String apn = extraInfo.toLowerCase();
            if ((apn != null) && (apn.contains("wap")))
              direct = false;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, including a null ConnectivityManager, is treated as a direct connection.
      direct = true;
    }
    return direct;
  }

  public static boolean isAirplaneModeOn(Context context)
  {
    ContentResolver contentResolver = context.getContentResolver();
    // Any stored value other than "0" counts as on; a null resolver gives false.
    return (contentResolver != null) && (!"0".equals(Settings.System.getString(contentResolver, "airplane_mode_on")));
  }

  public static boolean isGpsEnabled(Context context)
  {
    try
    {
      LocationManager locationManager = (LocationManager)context.getSystemService("location");
      boolean enabled = false;
      if (locationManager != null)
      {
        String provider = "gps";
        // Only the "gps" provider is checked; a null LocationManager or an exception yields false.
        enabled = locationManager.isProviderEnabled(provider);
      }
      return enabled;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean isMobileDataEnabled(Context context)
  {
    boolean enabled = false;
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      // getMobileDataEnabled is looked up by reflection with no parameters; if it is absent,
      // inaccessible or throws, the catch returns false.
      Method method = connectivityManager.getClass().getMethod("getMobileDataEnabled", new Class[0]);
      Object[] noArguments = new Object[0];
      enabled = ((Boolean)method.invoke(connectivityManager, noArguments)).booleanValue();
      return enabled;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean isWifiConnected(Context context)
  {
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      if (connectivityManager != null)
      {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The connected flag, the Wi-Fi type and the CONNECTED state must all hold; any exception
        // is swallowed and gives false.
        if ((networkInfo != null) && (networkInfo.isConnected()) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI))
        {
          NetworkInfo.State state = networkInfo.getState();
          NetworkInfo.State connected = NetworkInfo.State.CONNECTED;
          if (state == connected)
            return true;
        }
      }
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public static void openSettings(Context context)
  {
    context.startActivity(new Intent("android.settings.SETTINGS"));
  }

  public static void openLocationSettings(Context context)
  {
    if (context != null)
    {
      try
      {
        // A null context does nothing, and a failure to start the activity is printed rather than
        // thrown.
        context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public static boolean isVolumeLow(Context context)
  {
    try
    {
      AudioManager audioManager = (AudioManager)context.getSystemService("audio");
      // Volume counts as low when stream 3's current level is under 30% of its maximum: with a
      // maximum of 15, level 4 gives 0.27 and returns true, while level 5 gives 0.33 and returns
      // false.
      double maxVolume = audioManager.getStreamMaxVolume(3);
      double volume = audioManager.getStreamVolume(3);
      if (0.3D > volume / maxVolume)
        return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
