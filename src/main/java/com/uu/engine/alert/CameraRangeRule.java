/*
 * A routing step that announces an upcoming feature with a distance once the marker enters a
 * window before it, and withdraws that announcement on stop. For camera types the window is
 * shifted by baseDistance; other types use fractions of upperBound. start formats the text with
 * the remaining distance less a speed offset and does nothing while audio is speaking. It passes
 * that offset, not the remaining distance, to the base start.
 */
package com.uu.engine.alert;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.routing.base.RoutingStep;
import com.uu.engine.geo.ConversionHelper;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.MapMarker;

final class CameraRangeRule extends RoutingStep
{
private int baseDistance;
private int speedThreshold;
private int speedFactor;
private String text;
private String announcedText;
private int type;

/**
 * Types 1 to 8, 11, 13 and 15 count as cameras; all others, including 0, do not.
 */
private static boolean isCameraType(int type)
{
  switch (type) {
  case 1:
  case 2:
  case 3:
  case 4:
  case 5:
  case 6:
  case 7:
  case 8:
  case 11:
  case 13:
  case 15:
    return true;
  case 9:
  case 10:
  case 12:
  case 14:
  }
  return false;
}

public final void setText(String text)
{
  this.text = text;
}

@Override
public final boolean withinUpperBound(MapMarker marker, int remaining)
{
  // The upper edge is upperBound plus a speed offset. The lower edge is two thirds of upperBound
  // when already within a kind-dependent distance, and three quarters otherwise. Cameras add
  // baseDistance to the upper edge and use it as the lower. For example, a non-camera with
  // upperBound 300, offset 40, kind 0 and remaining 250 checks 225..340, which is true.
  int i = this.speedFactor;
  float speed = marker.getSpeed();
  int j = ConversionHelper.calcOffset(i * 2, (int)speed);
  i = this.upperBound + j;
  int k;
  switch (marker.getKind())
  {
  case 0:
    k = 200;
    break;
  case 1:
  case 3:
  case 4:
  case 5:
  case 6:
  default:
    k = 120;
    break;
  case 2:
    k = 150;
    break;
  case 7:
  case 8:
    k = 35;
    break;
  }

  j = remaining <= k ? this.upperBound * 2 / 3 : this.upperBound * 3 / 4;

  if (isCameraType(this.type)) {
    i = this.baseDistance + i;
    j = this.baseDistance;
  }
  return (remaining <= i) && (remaining >= j);
}

@Override
public final boolean withinLowerBound(MapMarker marker, int remaining)
{
  // With nothing announced yet this returns true.
  if (this.announcedText == null) {
    return true;
  }
  if (this.announcedText.length() <= 0) {
    return true;
  }
  // Otherwise this is true once remaining falls below three quarters of upperBound, or, for
  // cameras, below baseDistance minus lowerBound.
  int i = this.upperBound * 3 / 4;

  if (isCameraType(this.type)) {
    i = this.baseDistance - this.lowerBound;
  }
  return remaining < i;
}

@Override
public final void start(MapMarker marker, int remaining)
{
  // The spoken distance is upperBound when beyond the window, remaining minus base and offset when
  // that leaves more than 5, and 5 otherwise. For example, base 100, offset 30, remaining 400 and
  // upperBound 500 give 270.
  int i = isCameraType(this.type) ? this.baseDistance : 0;
  int j = this.speedFactor;
  float speed = marker.getSpeed();
  int k = ConversionHelper.calcOffset(j * 2, (int)speed);
  if (remaining > this.upperBound + i)
    j = this.upperBound;
  else if (remaining > i + 5 + k)
    j = remaining - i - k;
  else {
    j = 5;
  }
  // While audio is speaking, nothing is announced and the base start is skipped as well.
  if (ProviderHub.getInstance().getAudioProvider().isSpeaking()) {
    return;
  }
  this.announcedText = new String(this.text);
  if (isCameraType(this.type)) {
    // Under 50 m the camera text is spoken without a distance.
    if (j < 50)
      this.announcedText = GeoUtils.normalize(this.announcedText);
    else {
      this.announcedText = GeoUtils.formatLabel(this.announcedText, j, 3);
    }
    this.announcedText = ("" + this.announcedText);
  } else {
    this.announcedText = GeoUtils.formatLabel(this.announcedText, j, 2);

    this.announcedText = ("" + this.announcedText);
  }

  if ((this.announcedText != null) && (this.announcedText.length() > 0))
  {
    boolean speedCamera = false;
    if ((this.type == 4) || (this.type == 5) || (this.type == 6))
      speedCamera = true;
    // Speed-camera types 4 to 6 get an extra suffix when speed times 3600/1000 exceeds
    // speedThreshold.
    if ((speedCamera) && (this.speedThreshold > 0))
    {
      speed = marker.getSpeed();
      if (speed * 3600.0F / 1000.0F > this.speedThreshold)
        this.announcedText += "";
    }
    if (isCameraType(this.type))
    {
      ProviderHub.getInstance().getAudioProvider().removeText("");
    }
    ProviderHub.getInstance().getAudioProvider().addText(this.announcedText);

    String str = this.announcedText;
  }
  super.start(marker, k);
}

@Override
public final void stop()
{
  // Only a non-empty announcement is withdrawn, and it is removed by value, so it must still equal
  // what start added.
  if ((this.announcedText != null) && (this.announcedText.length() > 0))
  {
    if (isCameraType(this.type))
    {
      ProviderHub.getInstance().getAudioProvider().addText("");
    }
    String str = this.announcedText;
    ProviderHub.getInstance().getAudioProvider().removeText(this.announcedText);
  }
  super.stop();
}

public final void setBaseDistance(int baseDistance)
{
  this.baseDistance = baseDistance;
}

public final void setSpeedThreshold(int speedThreshold)
{
  this.speedThreshold = speedThreshold;
}

public final void setSpeedFactor(int speedFactor)
{
  this.speedFactor = speedFactor;
}

public final void setType(int type) {
  this.type = type;
}
}
