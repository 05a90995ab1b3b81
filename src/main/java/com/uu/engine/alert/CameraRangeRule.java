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

private static boolean isCameraType(int paramInt)
{
  switch (paramInt) {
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

public final void setText(String paramString)
{
  this.text = paramString;
}

@Override
public final boolean withinUpperBound(MapMarker paramMapMarker, int paramInt)
{
  int i = this.speedFactor;
  float f = paramMapMarker.getBearing();
  int j = ConversionHelper.calcOffset(i * 2, (int)f);
  i = this.upperBound + j;
  int k;
  switch (paramMapMarker.getKind())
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

  j = paramInt <= k ? this.upperBound * 2 / 3 : this.upperBound * 3 / 4;

  if (isCameraType(this.type)) {
    i = this.baseDistance + i;
    j = this.baseDistance;
  }
  return (paramInt <= i) && (paramInt >= j);
}

@Override
public final boolean withinLowerBound(MapMarker paramMapMarker, int paramInt)
{
  if (this.announcedText == null) {
    return true;
  }
  if (this.announcedText.length() <= 0) {
    return true;
  }
  int i = this.upperBound * 3 / 4;

  if (isCameraType(this.type)) {
    i = this.baseDistance - this.lowerBound;
  }
  return paramInt < i;
}

@Override
public final void start(MapMarker paramMapMarker, int paramInt)
{
  int i = isCameraType(this.type) ? this.baseDistance : 0;
  int j = this.speedFactor;
  float f = paramMapMarker.getBearing();
  int k = ConversionHelper.calcOffset(j * 2, (int)f);
  if (paramInt > this.upperBound + i)
    j = this.upperBound;
  else if (paramInt > i + 5 + k)
    j = paramInt - i - k;
  else {
    j = 5;
  }
  if (ProviderHub.getInstance().getAudioProvider().isSpeaking()) {
    return;
  }
  this.announcedText = new String(this.text);
  if (isCameraType(this.type)) {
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
    boolean bool1 = false;
    if ((this.type == 4) || (this.type == 5) || (this.type == 6))
      bool1 = true;
    if ((bool1) && (this.speedThreshold > 0))
    {
      f = paramMapMarker.getBearing();
      if (f * 3600.0F / 1000.0F > this.speedThreshold)
        this.announcedText += "";
    }
    if (isCameraType(this.type))
    {
      ProviderHub.getInstance().getAudioProvider().removeText("");
    }
    ProviderHub.getInstance().getAudioProvider().addText(this.announcedText);

    String str = this.announcedText;
  }
  super.start(paramMapMarker, k);
}

@Override
public final void stop()
{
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

public final void setBaseDistance(int paramInt)
{
  this.baseDistance = paramInt;
}

public final void setSpeedThreshold(int paramInt)
{
  this.speedThreshold = paramInt;
}

public final void setSpeedFactor(int paramInt)
{
  this.speedFactor = paramInt;
}

public final void setType(int paramInt) {
  this.type = paramInt;
}
}
