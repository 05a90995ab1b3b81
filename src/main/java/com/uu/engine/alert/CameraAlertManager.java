package com.uu.engine.alert;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;
import com.uu.engine.geo.ConversionHelper;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.PlaceInfo;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.lib.overlay2.RouteOverlayManager;
import com.uu.model.RankedPoi;

import java.util.ArrayList;
import java.util.List;

public final class CameraAlertManager
{
private static final CameraAlertManager instance = new CameraAlertManager();
private short mode;
private List cameras;
private PlaceInfo nearestCamera;
private int state;
private boolean loaded;
private String pendingCommand;

private CameraAlertManager()
{
  this.mode = 3;
  this.cameras = new ArrayList();
  this.nearestCamera = new PlaceInfo();

  this.state = 0;
}

private static int radiusFor(int paramInt)
{
  switch (paramInt) {
  case 0:
    return 500;
  }
  return 200;
}

public static CameraAlertManager getInstance()
{
  return instance;
}

// True when the two angles differ by no more than half of the given sector width
private static boolean isAngleWithin(int paramInt1, int paramInt2, int paramInt3) {
  int i = Math.abs((paramInt2 - paramInt1) % 360);
  if (i > 180)
    i = 360 - i;
  return (i >= 0) && (i <= paramInt3 / 2);
}

private static boolean isBearingMatch(GeoPoint paramGeoPoint1, int paramInt1, GeoPoint paramGeoPoint2, int paramInt2)
{
  if ((paramGeoPoint1 == null) || (paramGeoPoint2 == null)) {
    return false;
  }
  return isAngleWithin(paramInt1, GeoUtils.bearingBetween(paramGeoPoint1, paramGeoPoint2), paramInt2);
}

private boolean findNearbyCamera(MapMarker paramMapMarker) {
  if (paramMapMarker == null) {
    return false;
  }
  byte b = paramMapMarker.getKind();
  int i = 20;
  i += (int)paramMapMarker.getBearing() * 4000 / 1000;
  i += radiusFor(b);
  // Search rectangle reaching i meters around the current position
  GeoPoint localGeoPoint = paramMapMarker.getPosition();
  long l1 = i;
  GeoRect localGeoRect;
  if (localGeoPoint == null) {
    localGeoRect = null;
  } else {
    long l2 = localGeoPoint.getLongitude();
    long l3 = localGeoPoint.getLatitude();
    long l4 = GeoUtils.lonToPixels(l1);
    long l5 = GeoUtils.latToPixels(l1);
    localGeoRect = new GeoRect();
    localGeoRect.setPointLB(new GeoPoint((int)(l3 - l5), (int)(l2 - l4)));
    localGeoRect.setPointRT(new GeoPoint((int)(l3 + l5), (int)(l2 + l4)));
  }
  int j = 0;
  int k = 0;
  if (this.loaded) {
    synchronized (this.cameras) {
      int m = this.cameras.size();
      for (int n = 0; n < m; n++) {
        PlaceInfo localPlaceInfo = (PlaceInfo)this.cameras
          .get(n);
        int i1 = 0;
        if ((localPlaceInfo != null) && (paramMapMarker != null) && (localGeoRect != null)) {
          i1 = 1;
          int i2 = localPlaceInfo.getCount();
          switch (i2)
          {
          case 0:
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
            break;
          default:
            i1 = 0;
          }
          if (i1 == 0) {
            i1 = 0;
          } else {
            int i3 = localPlaceInfo.getLocation().getLongitude();
            int i4 = localPlaceInfo.getLocation().getLatitude();
            i1 = (i3 >= localGeoRect.getPointLB().getLongitude()) && 
              (i3 <= localGeoRect.getPointRT().getLongitude()) && 
              (i4 >= localGeoRect.getPointLB().getLatitude()) && 
              (i4 <= localGeoRect.getPointRT().getLatitude()) ? 1 : 0;

            if (i1 == 0) {
              i1 = 0;
            }
            else
            {
              Object localObject2;
              if (GeoUtils.distanceMeters(paramMapMarker
                .getPosition().getLongitude(), paramMapMarker
                .getPosition().getLatitude(), i3, i4) < 5.0D)
              {
                i1 = 0;
              }
              else if (((localPlaceInfo.getCount() == 1) || 
                (localPlaceInfo.getCount() == 2) || 
                (localPlaceInfo.getCount() == 3)) && (
                (paramMapMarker.getKind() == 0) || 
                (paramMapMarker.getCategory() == 3))) {
                i1 = 0;
              }
              else {
                int i5 = 30;
                if (localPlaceInfo.getState() == 0) {
                  i1 = isAngleWithin(localPlaceInfo.getLimit(), paramMapMarker
                    .getPriority(), i5) ? 1 : 0;
                  if (i1 != 0)
                  {
                    localObject2 = paramMapMarker.getPosition();
                    i1 = isBearingMatch((GeoPoint)localObject2, paramMapMarker
                      .getPriority(), localPlaceInfo
                      .getLocation(), i5) ? 1 : 0;
                  }
                }
                else
                {
                  localObject2 = paramMapMarker.getPosition();
                  i1 = isBearingMatch((GeoPoint)localObject2, paramMapMarker
                    .getPriority(), localPlaceInfo
                    .getLocation(), i5) ? 1 : 0;
                }
              }
            }
          }
        }

        if (i1 != 0) {
          int i6 = GeoUtils.distanceMeters(
            paramMapMarker.getPosition().getLongitude(), 
            paramMapMarker.getPosition().getLatitude(), localPlaceInfo
            .getLocation().getLongitude(), localPlaceInfo
            .getLocation().getLatitude());
          if (k == 0) {
            this.nearestCamera = localPlaceInfo.copy();
            k = 1;
            j = i6;
          } else if (i6 < j) {
            this.nearestCamera = localPlaceInfo.copy();
            j = i6;
          }
        }
      }
    }
  }
  return k != 0;
}

private void updateAlertState()
{
  if (2 == this.state) {
    ProviderHub.getInstance().getAudioProvider().removeText("*15");
    ProviderHub.getInstance().getAudioProvider().addText(this.pendingCommand);

    RouteManager.getInstance().addPoint(this.nearestCamera.getLocation());

    RouteOverlayManager.notifyListeners(16662);

    this.state = 1;
  } else if (1 == this.state) {
    ProviderHub.getInstance().getAudioProvider().removeText(this.pendingCommand);
    ProviderHub.getInstance().getAudioProvider().addText("*15");

    RouteManager.getInstance().removePoint(this.nearestCamera.getLocation());

    RouteOverlayManager.notifyListeners(16662);
  }
}

public final void onNavigationUpdate(MapMarker paramMapMarker, boolean paramBoolean)
{
  if ((paramMapMarker == null) || 
    ((!LocationService.gpsProvider.equals(paramMapMarker.getSubtitle())) && 
    (!LocationService.demoState.equals(paramMapMarker.getSubtitle())))) {
    return;
  }
  if ((!paramBoolean) && (RouteController.getInstance().isRouting())) {
    this.nearestCamera = null;
    this.state = 0;
    return;
  }
  boolean bool = false;
  if (3 == this.mode) {
    String str = paramMapMarker.getTitle();
    bool = ((str != null) && ("".equals(str))) || 
      (LocationService.gpsProvider.equals(paramMapMarker.getSubtitle()));
  }
  else if (this.mode == 0) {
    bool = true;
  }
  if (!bool) {
    return;
  }
  if (paramMapMarker != null)
  {
    synchronized (this.cameras)
    {
      if (!this.loaded) {
        this.cameras.clear();
        List localList = UserEeyeRepository.getInstance().queryEeyes(2, 55);
        if (localList != null) {
          int i = localList.size();
          for (int j = 0; j < i; j++) {
            RankedPoi localPOI = (RankedPoi)localList.get(j);
            PlaceInfo localPlaceInfo = new PlaceInfo();
            localPlaceInfo.reset();

            localPlaceInfo.setCount(localPOI.getType());
            localPlaceInfo.setRadius(localPOI.getSpeed());

            localPlaceInfo.setLocation(new GeoPoint(localPOI.location));
            localPlaceInfo.setLimit(localPOI.getDir());
            this.cameras.add(localPlaceInfo);
          }
        }
        this.loaded = true;
      }
    }
  }
  if (paramMapMarker != null) {
    if ((this.state == 0) && (findNearbyCamera(paramMapMarker)))
    {
      this.state = 2;
      StringBuffer localStringBuffer = new StringBuffer();

      localStringBuffer.append("");
      localStringBuffer.append("*");
      localStringBuffer.append("");

      if (this.nearestCamera.getState() == 1)
      {
        localStringBuffer.append("");
      }
      int k;
      int l;
      int i1;
      int i2;
      switch (this.nearestCamera.getCount())
      {
      case 0:
        localStringBuffer.append("");
        break;
      case 1:
      case 2:
      case 3:
        localStringBuffer.append("");
        break;
      case 4:
      case 5:
      case 6:
        localStringBuffer.append("");
        k = this.nearestCamera.getRadius();
        if (k > 0) {
          localStringBuffer.append(",");
          localStringBuffer.append("" + k + "");

          l = (int)(paramMapMarker.getBearing() * 3600.0F / 1000.0F);
          if (l > k) {
            localStringBuffer.append(",");
            localStringBuffer.append("");
          }
        }
        break;
      case 11:
      case 13:
      case 15:
        localStringBuffer.append("");
        break;
      case 7:
      case 8:
        localStringBuffer.append("");
        localStringBuffer.append(",");
        localStringBuffer.append("");
        break;
      case 9:
      case 10:
      case 12:
      case 14:
      }

      k = localStringBuffer.length() * 2;
      l = (int)paramMapMarker.getBearing();
      i1 = ConversionHelper.calcOffset(k, l);
      GeoPoint localGeoPoint1 = paramMapMarker.getPosition();
      GeoPoint localGeoPoint2 = this.nearestCamera.getLocation();
      k = GeoUtils.distanceMeters(
        localGeoPoint1.getLongitude(), localGeoPoint1.getLatitude(), 
        localGeoPoint2.getLongitude(), localGeoPoint2.getLatitude());
      k -= i1;
      if (k < 0) {
        k = 0;
      }
      i2 = radiusFor(paramMapMarker.getKind());
      if (k > i2) {
        k = i2;
      }
      String str1 = localStringBuffer.toString();
      int i6 = this.nearestCamera.getCount();
      if ((i6 == 7) || (i6 == 8))
        str1 = GeoUtils.normalize(str1);
      else if (k < 50)
        str1 = GeoUtils.normalize(str1);
      else {
        str1 = GeoUtils.formatLabel(str1, k, 3);
      }
      this.pendingCommand = ("*12," + str1);
      updateAlertState();

      PlaceInfo localPlaceInfo1 = new PlaceInfo();
      localPlaceInfo1.setCount(this.nearestCamera
        .getCount());
      if (this.nearestCamera.getState() == 1) {
        localPlaceInfo1.setCount(0);
      }
      localPlaceInfo1.setRadius(this.nearestCamera.getRadius());

      RouteManager.getInstance().addListener(localPlaceInfo1);

      MessagePoster.postMessage(16661, 0);
    }
    else if (this.state == 1) {
      // Decide whether the camera has been passed or left behind
      int m = 0;
      if (paramMapMarker == null) {
        m = 0;
      } else {
        int j = 20;
        switch (paramMapMarker.getKind())
        {
        case 0:
          j = 50;
          break;
        case 2:
          j = 30;
          break;
        case 1:
        }

        GeoPoint localGeoPoint1 = paramMapMarker.getPosition();
        GeoPoint localGeoPoint2 = this.nearestCamera.getLocation();

        if (GeoUtils.distanceMeters(
          localGeoPoint1.getLongitude(), localGeoPoint1.getLatitude(), 
          localGeoPoint2.getLongitude(), localGeoPoint2.getLatitude()) <= j) {
          m = 0;
        } else {
          int i = paramMapMarker.getPriority();
          int i4 = this.nearestCamera.getLimit();
          if (this.nearestCamera.getState() == 1) {
            boolean bool1 = isBearingMatch(localGeoPoint1, i, localGeoPoint2, 
              180);
            m = bool1 ? 0 : 1;
          } else {
            if (isBearingMatch(localGeoPoint1, i, localGeoPoint2, 
              180)) {
              m = 0;
            } else {
              int k = GeoUtils.bearingBetween(localGeoPoint2, localGeoPoint1) - 
                i4;
              double d1 = Math.abs(Math.sin(Math.toRadians(
                Math.abs(k))));
              double d2 = d1 * GeoUtils.distanceMeters(
                localGeoPoint2.getLongitude(), localGeoPoint2.getLatitude(), 
                localGeoPoint1.getLongitude(), localGeoPoint1.getLatitude());

              boolean bool2 = d2 < 15.0D;
              if (!bool2) {
                m = 1;
              } else {
                boolean bool3 = isBearingMatch(localGeoPoint2, 
                  (i4 + 180) % 360, localGeoPoint1, 180);
                m = bool3 ? 0 : 1;
              }
            }
          }
        }
      }
      if (m != 0) {
        updateAlertState();
        this.state = 0;
        int n = this.nearestCamera.getCount();
        int i5 = this.nearestCamera.getState();
        if (i5 == 1) {
          n = 0;
        }
        RouteManager.getInstance().removeListener(n);

        MessagePoster.postMessage(16661, 0);
      }
    }
  }
}

public final void reset()
{
  synchronized (this.cameras) {
    this.loaded = false;
  }
}
}
