/*
 * Collects stateless static helpers: geographic distance, bearing and angle math; distance, time,
 * price and date formatting; string checks, trimming and masking; list and text sizing; and
 * package, network and storage queries. The distance formatters share formatKmPlain and
 * formatKmRounded for kilometre output, and buildDistanceLabel and formatDistanceText apply the
 * same snapping steps. View work is deferred: limitListHeight registers a ListHeightLayoutListener
 * that runs after layout, scrollViewTo posts a ScrollViewRunnable, and openUrl falls back to a
 * ToastRunnable. The only shared state read here lives elsewhere, in GlobalApplication.appContext
 * and UIActivity.gCurrentActivity.
 */
package com.uu.uueeye.state;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.util.GEOHelper;
import com.uu.engine.location.LocationService;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public final class DisplayUtil
{
  /**
   * Indexed by getCompassDirection: index 0 covers angles from 337.5 up to 22.5 degrees, and each
   * later index covers the next 45 degrees clockwise.
   */
  private static final String[] DIRECTIONS = { "由南向北", "由西南向东北", "由西向东", "由西北向东南", "由北向南", "由东北向西南", "由东向西", "由东南向西北" };

  public static double distanceBetween(int x1, int y1, int x2, int y2)
  {
    return GEOHelper.calcDistanceOnEarth(x1, y1, x2, y2);
  }

  /**
   * Returns the bearing in degrees within [0, 360), clockwise from the direction of increasing
   * latitude, on a flat local projection where east-west offsets are scaled by cos(startLat).
   * Example: from (lon 0, lat 0) to (0, 1) gives dy > 0 and dx = 0, so angle = pi/2 - pi/2 = 0; to
   * (1, 0) gives atan2(0, dx > 0) = 0, so 90.
   */
  public static float bearingBetween(double startLon, double startLat, double endLon, double endLat)
  {
    // Approximate earth radius at the start latitude, in metres.
    double radius = 6356725.0D + 21412.0D * (90.0D - startLat) / 90.0D;
    float dy = (float)(radius * (endLat - startLat));
    float dx = (float)((endLon - startLon) * (Math.cos(3.141592653589793D * startLat / 180.0D) * radius));
    // Subtracting from pi/2 turns atan2's counter-clockwise-from-east angle into one clockwise
    // from north; the wrap below keeps it within one turn.
    float angle = (float)(1.5707963267948966D - Math.atan2(dy, dx));
    if (angle >= 6.283185307179586D)
      angle = (float)(angle - 6.283185307179586D);
    else if (angle < 0.0F)
      angle = (float)(angle + 6.283185307179586D);
    return (float)(angle / 3.141592653589793D * 180.0D);
  }

  /**
   * Returns the direction from point 1 to point 2 in degrees, clockwise from the direction of
   * decreasing y: (0,0) to (1,-1) gives 45, (0,0) to (1,1) gives 135, (0,0) to (-1,1) gives 225,
   * and (0,0) to (-1,-1) gives 315.
   */
  public static float angleBetween(float x1, float y1, float x2, float y2)
  {
    float radX1 = (float)(x1 * 3.141592653589793D / 180.0D);
    float radX2 = (float)(x2 * 3.141592653589793D / 180.0D);
    float radY1 = (float)(y1 * 3.141592653589793D / 180.0D);
    float radY2 = (float)(y2 * 3.141592653589793D / 180.0D);
    // The degree-to-radian conversion cancels in the ratio, leaving the acute angle of |dx/dy|;
    // when y1 equals y2 the ratio is infinite and atan gives 90.
    float angle = (float)(Math.atan(Math.abs((radX2 - radX1) / (radY2 - radY1))) * 180.0D / 3.141592653589793D);
    float dx = x2 - x1;
    float dy = y1 - y2;
    if ((dx > 0.0F) && (dy <= 0.0F))
      angle = 90.0F - angle + 90.0F;
    else if ((dx <= 0.0F) && (dy < 0.0F))
      angle += 180.0F;
    else if ((dx < 0.0F) && (dy >= 0.0F))
      angle = 90.0F - angle + 270.0F;
    return angle;
  }

  public static int getStatusBarHeight(Context context)
  {
    int height = 0;
    try
    {
      // Reads the status_bar_height resource id by reflection on the platform's internal R$dimen
      // class; if any step fails the height stays 0, so callers subtract nothing.
      Class dimenClass = Class.forName("com.android.internal.R$dimen");
      Object dimen = dimenClass.newInstance();
      int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
      height = context.getResources().getDimensionPixelSize(resourceId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return height;
  }

  public static int dpToPx(Context context, float dp)
  {
    // Adds 0.5 before truncating, so positive results round to nearest: 3 dp at density 1.5 gives
    // 4.5 + 0.5 = 5 px.
    return (int)(0.5F + dp * context.getResources().getDisplayMetrics().density);
  }

  /**
   * Returns the first activity matching the intent whose package is in packageNames, with the
   * list's order as priority: the outer loop walks the names, so an earlier name wins even if its
   * activity comes later in the query result. Null names or any exception give null.
   */
  public static ResolveInfo findActivityForPackages(Context context, Intent intent, List packageNames)
  {
    if (packageNames == null)
      return null;
    try
    {
      PackageManager packageManager = context.getPackageManager();
      new ArrayList();
      List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
      for (int i = 0; i < packageNames.size(); i++)
      {
        for (int j = 0; j < activities.size(); j++)
        {
          ResolveInfo resolveInfo = activities.get(j);
          if ((resolveInfo != null) && (resolveInfo.activityInfo != null) && (resolveInfo.activityInfo.packageName.equals(packageNames.get(i))))
            return resolveInfo;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static String doubleToString(double value)
  {
    String text = String.valueOf(value);
    // Drops the ".0" from whole numbers: 3.0 gives "3", while 2.5 stays "2.5".
    double remainder = value % 1.0D;
    if (remainder == 0.0D)
      text = String.valueOf((long)value);
    return text;
  }

  /**
   * Under 10 m prints exact metres; under 1000 m rounds to the nearest 10 m, so 995 rounds to 1000
   * and prints "1km" while 994 gives "990m"; under 100 km uses formatKmPlain, and beyond that
   * whole kilometres via formatKmRounded.
   */
  public static String formatDistance(int meters)
  {
    if (meters < 10)
      return meters + "m";
    if (meters < 1000)
    {
      int rounded = 10 * Math.round(meters / 10.0F);
      if (rounded == 1000)
        return "1km";
      return rounded + "m";
    }
    if (meters < 100000)
      return formatKmPlain(meters);
    return formatKmRounded(meters);
  }

  /**
   * A numeric price goes through doubleToString, so "30.0" gives "30"; other text is kept.
   */
  public static String formatPrice(String price)
  {
    try
    {
      // A null price throws NullPointerException from trim, which this catch does not handle.
      return doubleToString(Double.parseDouble(price.trim()));
    }
    catch (NumberFormatException e)
    {
      return price;
    }
  }

  public static String formatDuration(long value)
  {
    // Positive values are multiplied by 3600 and then integer-divided by 1000, so 10 gives "36"
    // and 1 gives "3"; zero or negative gives "0".
    if (value > 0L)
      return String.valueOf(value * 3600L / 1000L);
    return String.valueOf(0L);
  }

  public static String stripTrailingParens(String text)
  {
    if ((text == null) || ("".equals(text)))
      return null;
    String result = new String(text);
    // Only text ending in ')' is cut, at the last '(': "abc(de)" gives "abc". Text with no '('
    // comes back unchanged, and null or empty input gives null.
    if (result.lastIndexOf(")") == -1 + result.length())
    {
      int openIndex = result.lastIndexOf("(");
      if (openIndex != -1)
        result = result.substring(0, openIndex);
    }
    return result;
  }

  public static void doNothing()
  {
  }

  /**
   * expandedGroup is the caller's record of the open group, with -1 meaning none. Tapping the open
   * group toggles it; tapping another group collapses the old one first. Nothing is returned, so
   * the caller must update its own record.
   */
  public static void toggleGroup(int group, int expandedGroup, ExpandableListView listView)
  {
    if (expandedGroup == -1)
    {
      listView.expandGroup(group);
      listView.setSelectedGroup(group);
      return;
    }
    if (expandedGroup == group)
    {
      if (listView.isGroupExpanded(group))
      {
        listView.collapseGroup(group);
        return;
      }
      listView.expandGroup(group);
      listView.setSelectedGroup(group);
      return;
    }
    listView.collapseGroup(expandedGroup);
    listView.expandGroup(group);
    listView.setSelectedGroup(group);
  }

  public static void limitListHeight(Context context, ListView listView, int offset)
  {
    // Height can only be measured after layout, so the cap is applied by a one-shot layout
    // listener.
    listView.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightLayoutListener(listView, context, offset));
  }

  public static void limitTextHeight(Context context, TextView textView)
  {
    // Max height is the screen height minus the status bar, the reserved dp margin and twice
    // dialog_list_padding; text beyond it scrolls through ScrollingMovementMethod.
    int screenHeight = ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getHeight();
    // Landscape reserves 40 dp instead of 100 dp.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
      textView.setMaxHeight(screenHeight - getStatusBarHeight(context) - (dpToPx(context, 40.0F) + (int)(context.getResources().getDimension(R.dimen.dialog_list_padding) + context.getResources().getDimension(R.dimen.dialog_list_padding))));
    else
      textView.setMaxHeight(screenHeight - getStatusBarHeight(context) - (dpToPx(context, 100.0F) + (int)(context.getResources().getDimension(R.dimen.dialog_list_padding) + context.getResources().getDimension(R.dimen.dialog_list_padding))));
    textView.setMovementMethod(ScrollingMovementMethod.getInstance());
  }

  public static void scrollViewTo(View view, View anchorView, int scrollY)
  {
    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one; the scroll runs later, when that Looper reaches the posted message.
    new Handler().post(new ScrollViewRunnable(view, anchorView, scrollY));
  }

  public static boolean isSameRegion(int code1, int code2)
  {
    // Codes are split by integer division: code / 10000 is the province part and code / 100 the
    // city part. Example: 320102 and 320205 give cities 3201 and 3202, so false; 110105 and 110228
    // share province 11, so true.
    int province1 = code1 / 10000;
    int province2 = code2 / 10000;
    int city1 = code1 / 100;
    int city2 = code2 / 100;
    // Codes 11, 12, 31 and 50 match on their province part alone.
    return ((province1 == province2) && ((province1 == 11) || (province1 == 12) || (province1 == 31) || (province1 == 50))) || (city1 == city2);
  }

  public static boolean isAngleWithin(int angle1, int angle2, int range)
  {
    // The remainder is made positive, folded into 0..180 and compared with half the range, using
    // integer division. Example: angles 10 and 350 with range 40 give 340, folded to 20, and 20 <=
    // 20 is true.
    int difference = Math.abs((angle2 - angle1) % 360);
    if (difference > 180)
      difference = 360 - difference;
    return (difference >= 0) && (difference <= range / 2);
  }

  public static boolean isPackageInstalled(String packageName, Context context)
  {
    try
    {
      // getPackageInfo throws for an unknown package, and every exception is caught and read as
      // not installed.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      if (packageInfo != null)
        return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public static boolean equalsNonEmpty(String first, String second)
  {
    return (first != null) && (!"".equals(first)) && (second != null) && (!"".equals(second)) && (first.equals(second));
  }

  /**
   * Snaps a distance down to a display step and splits it into value (setStatus) and unit
   * (setMode): below 10 m shows 10, then steps of 10, 20, 50 and 100 m up to 1000 m, then
   * kilometres. For example 275 gives 20 * 13 = 260 m, and 450 stays 450 m.
   */
  public static ProfileSettings buildDistanceLabel(int meters)
  {
    ProfileSettings label = new ProfileSettings();
    String value;
    String unit;
    if (meters < 10)
    {
      value = "10";
      unit = "m";
    }
    else if (meters < 100)
    {
      value = "" + 10 * (meters / 10);
      unit = "m";
    }
    else if (meters < 300)
    {
      value = "" + 20 * (meters / 20);
      unit = "m";
    }
    else if (meters < 500)
    {
      value = "" + 50 * (meters / 50);
      unit = "m";
    }
    else if (meters < 1000)
    {
      value = "" + 100 * (meters / 100);
      unit = "m";
    }
    else if (meters < 10000)
    {
      // When the hundreds digit is zero the value is whole kilometres, so 3050 gives "3";
      // otherwise the exact value meters/1000 is cut to one decimal with rounding mode 1, so 1234
      // gives 1.2.
      if (100 * (meters / 100) % 1000 == 0)
      {
        value = "" + meters / 1000;
        unit = "km";
      }
      else
      {
        float kilometers = BigDecimal.valueOf(meters, 3).setScale(1, 1).floatValue();
        if (kilometers * 10.0F % 10.0F == 0.0F)
        {
          value = "" + (int)kilometers;
          unit = "km";
        }
        else
        {
          value = "" + kilometers;
          unit = "km";
        }
      }
    }
    else
    {
      int kilometers = meters / 1000;
      // Above 10 km, whole kilometres are truncated and capped at 9999.
      value = "" + (kilometers <= 9999 ? kilometers : 9999);
      unit = "km";
    }
    label.setStatus(value);
    label.setMode(unit);
    return label;
  }

  public static String formatDateTime(long time)
  {
    // Uses the default locale and time zone, with a new formatter made on each call, so concurrent
    // callers share none.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
  }

  public static String extractParenText(String text)
  {
    String result = "";
    if ((text != null) && (!"".equals(text)))
    {
      // Only text whose last character is ')' yields anything, so "abc(de)" gives "de"; any other
      // input gives an empty string.
      int closeIndex = text.lastIndexOf(")");
      if (closeIndex == -1 + text.length())
        result = text.substring(1 + text.lastIndexOf("("), closeIndex);
    }
    return result;
  }

  public static boolean isNetworkAvailable()
  {
    boolean available = false;
    try
    {
      // Relies on GlobalApplication.appContext having been set; before that, or on any exception,
      // the result is false. The network's isAvailable flag is reported, not isConnected.
      if (null != GlobalApplication.appContext)
      {
        Context context = GlobalApplication.appContext;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
          available = networkInfo.isAvailable();
      }
      return available;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public static int countNonBlankChars(String text)
  {
    int count = 0;
    // Counts the characters that survive trim, which is every character above U+0020; null text
    // throws.
    for (int i = 0; i < text.length(); i++)
    {
      String character = String.valueOf(text.charAt(i));
      String trimmed = character.trim();
      if ((trimmed != null) && (!"".equals(trimmed)))
        count++;
    }
    return count;
  }

  public static long getAvailableStorage()
  {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize = statFs.getBlockSize();
    // Free bytes on external storage: block size times available blocks, multiplied as long
    // because blockSize is a long.
    return blockSize * statFs.getAvailableBlocks();
  }

  /**
   * Tells the user that the storage card holding the databases can't be written.
   */
  public static void showStorageUnavailable()
  {
    UIActivity.showToast("手机没有存储卡，暂时无法保存");
  }

  /**
   * Same snapping steps and thresholds as buildDistanceLabel, returned as a single string such as
   * "260m" or "1.2km".
   */
  public static String formatDistanceText(int meters)
  {
    if (meters < 10)
      return "10m";
    if (meters < 100)
      return 10 * (meters / 10) + "m";
    int byTwenty = 20 * (meters / 20);
    if (meters < 300)
      return byTwenty + "m";
    int byFifty = 50 * (meters / 50);
    if (meters < 500)
      return byFifty + "m";
    int byHundred = 100 * (meters / 100);
    if (meters < 1000)
      return byHundred + "m";
    if (meters < 10000)
    {
      if (byHundred % 1000 == 0)
        return meters / 1000 + "km";
      float kilometers = BigDecimal.valueOf(meters, 3).setScale(1, 1).floatValue();
      if (kilometers * 10.0F % 10.0F == 0.0F)
        return (int)kilometers + "km";
      return kilometers + "km";
    }
    int kilometers = meters / 1000;
    if (kilometers > 9999)
      kilometers = 9999;
    return kilometers + "km";
  }

  public static String getWeekdayName(long time)
  {
    // Calendar field 7 minus one indexes the seven names; a negative index is clamped to 0.
    String[] weekdays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    int index = calendar.get(7) - 1;
    if (index < 0)
      index = 0;
    return weekdays[index];
  }

  public static String formatDistanceShort(int meters)
  {
    // Unlike formatDistance, values under 1000 m are printed exactly, so 994 stays "994m".
    if (meters < 1000)
      return meters + "m";
    if (meters < 100000)
      return formatKmPlain(meters);
    return formatKmRounded(meters);
  }

  public static String removeWhitespace(String text)
  {
    "".trim();
    int i = 0;
    String result = "";
    String character;
    String trimmed;
    // Keeps each character whose trim is non-empty, so spaces, tabs and control characters are
    // dropped: " a b\t" gives "ab".
    while (i < text.length())
    {
      character = String.valueOf(text.charAt(i));
      trimmed = character.trim();
      if ((trimmed != null) && (!"".equals(trimmed)))
        result = result + trimmed;
      i++;
    }
    result.trim();
    return result;
  }

  public static Date getBaseDate()
  {
    Calendar calendar = Calendar.getInstance();
    // clear() resets every field, so only field 1, set to 2000, differs from the calendar's
    // defaults, in the default time zone.
    calendar.clear();
    calendar.set(1, 2000);
    return calendar.getTime();
  }

  public static String formatKilometers(int meters)
  {
    // Returns kilometres to one decimal with no unit, rounded with mode 4: 1240 gives "1.2", and
    // 2000 gives "2.0" because Float.toString keeps one decimal. Under 100 m gives "0", and
    // 9999000 m or more gives "9999".
    if (meters < 100)
      return "0";
    if (meters >= 9999000)
      return "9999";
    return "" + BigDecimal.valueOf(meters, 3).setScale(1, 4).floatValue();
  }

  // Adds a space after each non-CJK character that is not already followed by one.
  public static String spaceOutMixedText(String text)
  {
    int i = 0;
    String result = "";
    while (i < text.length())
    {
      // Each character is matched on its own against U+4E00..U+9FA5. For "ab" followed by one CJK
      // character the result is "a b " plus that character, and the last character never gets a
      // space.
      char c = text.charAt(i);
      String character = String.valueOf(c);
      if (Pattern.compile("[\\u4E00-\\u9FA5]").matcher(character).matches())
        result = result + c;
      else if (i < -1 + text.length())
      {
        if (c == ' ')
          result = result + c;
        else if (text.charAt(i + 1) == ' ')
          result = result + c;
        else
          result = result + c + " ";
      }
      else
        result = result + c;
      i++;
    }
    return result;
  }

  public static String formatTime(int seconds)
  {
    // Seconds are floored into hours and minutes, each printed with at least two digits: 3725
    // gives "01:02", and anything under a minute is raised to "00:01".
    int hours = seconds / 3600;
    int minutes = seconds % 3600 / 60;
    if ((hours == 0) && (minutes == 0))
      minutes = 1;
    String prefix = new String();
    String text;
    if (10 > hours)
      text = prefix + "0" + hours + ":";
    else
      text = prefix + hours + ":";
    if (10 > minutes)
      return text + "0" + minutes;
    return text + minutes;
  }

  public static boolean isValidPassword(String password)
  {
    // Accepts 6 to 16 characters, each an ASCII letter, digit or listed punctuation mark; the
    // anchors make find() cover the whole string, so any space or non-ASCII character fails.
    return Pattern.compile("^[0-9a-zA-Z!\"#$%&'()*+,-./:;<=>?@\\[\\]\\^_`{|}~\\\\]{6,16}$").matcher(password).find();
  }

  public static String toHexString(int value)
  {
    return Integer.toHexString(value);
  }

  public static String trimOrEmpty(String text)
  {
    // Null, empty and all-blank input all give an empty string, never null.
    if ((text != null) && (!"".equals(text)))
    {
      String trimmed = text.trim();
      if ((trimmed != null) && (!"".equals(trimmed)))
        return trimmed;
    }
    return "";
  }

  // Codes starting with 11, 12, 31 or 50 keep only their first two digits; others keep four unless digits 3-4 are "90".
  public static int roundCityCode(int cityCode)
  {
    // Example: 320105 keeps four digits and gives 320100, 110105 gives 110000, and 429004, whose
    // digits 3-4 are "90", stays unchanged. Codes shorter than four digits throw from substring.
    String code = String.valueOf(cityCode);
    int result;
    if (code != null)
    {
      if ((code.startsWith("11")) || (code.startsWith("12")) || (code.startsWith("31")) || (code.startsWith("50")))
        code = code.substring(0, 2) + "0000";
      else if (!code.substring(2, 4).equals("90"))
        code = code.substring(0, 4) + "00";
      result = Integer.valueOf(code).intValue();
    }
    else
      result = 0;
    return result;
  }

  public static void openUrl(String url)
  {
    try
    {
      // If parsing the URL or starting the VIEW intent throws, for example when no activity can
      // handle it, a toast is posted on the UI thread instead; both paths need
      // UIActivity.gCurrentActivity to be set.
      Uri uri = Uri.parse(url);
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      UIActivity.gCurrentActivity.startActivity(intent);
      return;
    }
    catch (Exception e)
    {
      try
      {
        UIActivity.gCurrentActivity.runOnUiThread(new ToastRunnable());
        return;
      }
      catch (Exception toastException)
      {
        toastException.printStackTrace();
      }
    }
  }

  public static String getCompassDirection(int angle)
  {
    String direction = null;
    if ((360 >= angle) && (angle >= 0))
    {
      // Adding 22.5 centres each 45-degree sector on its label: 30 gives 52.5 / 45, index 1, while
      // 350 wraps to 12.5, index 0, as does 360. Angles outside 0..360 return null.
      int index = (int)(((float)angle + 22.5D) % 360.0D / 45.0D);
      if ((index >= 0) && (index < DIRECTIONS.length))
        direction = DIRECTIONS[index];
    }
    return direction;
  }

  public static int mapTransportType(String name)
  {
    int type = 0;
    // Compares case-insensitively against LocationService's provider and state names; the demo
    // state and any unknown name stay 0, and the wifi and cell providers share 6.
    if ((!"".equals(name)) && (name != null))
    {
      if (name.equalsIgnoreCase(LocationService.gpsProvider))
        type = 1;
      else if (name.equalsIgnoreCase(LocationService.baiduProvider))
        type = 4;
      else if (name.equalsIgnoreCase(LocationService.locatingState))
        type = 5;
      else if (!name.equalsIgnoreCase(LocationService.demoState))
      {
        if (name.equalsIgnoreCase(LocationService.wifiProvider))
          type = 6;
        else if (name.equalsIgnoreCase(LocationService.cellProvider))
          type = 6;
      }
    }
    return type;
  }

  private static String formatKmPlain(int meters)
  {
    // A zero hundreds digit prints whole kilometres, so 2050 gives "2km"; otherwise the value is
    // rounded to one decimal with mode 4, so 2340 gives "2.3km" and 2960 gives 3.0, printed as
    // "3km".
    if (meters / 100 * 100 % 1000 == 0)
      return meters / 1000 + "km";
    float kilometers = BigDecimal.valueOf(meters, 3).setScale(1, 4).floatValue();
    if (kilometers * 10.0F % 10.0F == 0.0F)
      return (int)kilometers + "km";
    return kilometers + "km";
  }

  public static boolean isValidEmail(String email)
  {
    // Requires a local part of letters, digits, '_', '-' or '.', then '@', then either
    // dot-separated labels or a bracketed dotted numeric prefix, ending in 2 to 4 letters or 1 to
    // 3 digits and an optional ']'. A null email throws.
    Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
    return pattern.matcher(email).matches();
  }

  private static String formatKmRounded(int meters)
  {
    // Rounds to the nearest whole kilometre and caps at 9999, so 123456 gives "123km".
    int kilometers = Math.round(meters / 1000.0F);
    if (kilometers > 9999)
      kilometers = 9999;
    return kilometers + "km";
  }

  public static String maskMiddle(String text)
  {
    // Keeps the first three and last two characters and puts exactly six asterisks between them,
    // whatever the middle length: "abcdefghij" gives "abc******ij". Text shorter than five
    // characters throws from substring.
    String head = text.substring(0, 3);
    String middle = text.substring(3, -2 + text.length());
    String tail = text.substring(-2 + text.length());
    return head + middle.replace(middle, "******") + tail;
  }

  public static String maskEmail(String email)
  {
    if (email.lastIndexOf("@") >= 3)
    {
      String first = email.substring(0, 1);
      String hidden = email.substring(1, -1 + email.lastIndexOf("@"));
      String rest = email.substring(-1 + email.lastIndexOf("@"));
      int length = hidden.length();
      String stars = "";
      if (length >= 6)
        stars = "****";
      else
      {
        for (int i = 0; i < length; i++)
          stars = stars + "*";
      }
      return first + stars + rest;
    }
    return email;
  }

  public static boolean isEightDigits(String text)
  {
    // True only for exactly eight characters 0-9 and nothing else; null gives false.
    return (text != null) && (Pattern.compile("[\\d]{8}").matcher(text).matches());
  }

  public static String stripParenthesis(String text)
  {
    try
    {
      // Text starting with '(' keeps everything from the first ')' on, the ')' included; otherwise
      // everything before the first '(' is kept, so "ab(cd)" gives "ab". A leading '(' with no ')'
      // throws inside and gives an empty string.
      if ((text != null) && (!"".equals(text)) && (text.contains("(")))
      {
        if (text.indexOf("(") == 0)
          text = text.substring(text.indexOf(")"));
        else
          text = text.substring(0, text.indexOf("("));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      text = "";
    }
    return text;
  }
}
