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

private static int radiusFor(int kind)
{
  switch (kind) {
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
private static boolean isAngleWithin(int angle1, int angle2, int sector) {
  int i = Math.abs((angle2 - angle1) % 360);
  if (i > 180)
    i = 360 - i;
  return (i >= 0) && (i <= sector / 2);
}

private static boolean isBearingMatch(GeoPoint from, int heading, GeoPoint to, int sector)
{
  if ((from == null) || (to == null)) {
    return false;
  }
  return isAngleWithin(heading, GeoUtils.bearingBetween(from, to), sector);
}

private boolean findNearbyCamera(MapMarker marker) {
  if (marker == null) {
    return false;
  }
  byte b = marker.getKind();
  int i = 20;
  i += (int)marker.getSpeed() * 4000 / 1000;
  i += radiusFor(b);
  // Search rectangle reaching i meters around the current position
  GeoPoint position = marker.getPosition();
  long l1 = i;
  GeoRect rect;
  if (position == null) {
    rect = null;
  } else {
    long l2 = position.getLongitude();
    long l3 = position.getLatitude();
    long l4 = GeoUtils.lonToPixels(l1);
    long l5 = GeoUtils.latToPixels(l1);
    rect = new GeoRect();
    rect.setPointLB(new GeoPoint((int)(l3 - l5), (int)(l2 - l4)));
    rect.setPointRT(new GeoPoint((int)(l3 + l5), (int)(l2 + l4)));
  }
  int j = 0;
  int k = 0;
  if (this.loaded) {
    synchronized (this.cameras) {
      int m = this.cameras.size();
      for (int n = 0; n < m; n++) {
        PlaceInfo camera = (PlaceInfo)this.cameras
          .get(n);
        int i1 = 0;
        if ((camera != null) && (marker != null) && (rect != null)) {
          i1 = 1;
          int i2 = camera.getCount();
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
            int i3 = camera.getLocation().getLongitude();
            int i4 = camera.getLocation().getLatitude();
            i1 = (i3 >= rect.getPointLB().getLongitude()) && 
              (i3 <= rect.getPointRT().getLongitude()) && 
              (i4 >= rect.getPointLB().getLatitude()) && 
              (i4 <= rect.getPointRT().getLatitude()) ? 1 : 0;

            if (i1 == 0) {
              i1 = 0;
            }
            else
            {
              Object point;
              if (GeoUtils.distanceMeters(marker
                .getPosition().getLongitude(), marker
                .getPosition().getLatitude(), i3, i4) < 5.0D)
              {
                i1 = 0;
              }
              else if (((camera.getCount() == 1) || 
                (camera.getCount() == 2) || 
                (camera.getCount() == 3)) && (
                (marker.getKind() == 0) || 
                (marker.getCategory() == 3))) {
                i1 = 0;
              }
              else {
                int i5 = 30;
                if (camera.getState() == 0) {
                  i1 = isAngleWithin(camera.getLimit(), marker
                    .getHeading(), i5) ? 1 : 0;
                  if (i1 != 0)
                  {
                    point = marker.getPosition();
                    i1 = isBearingMatch((GeoPoint)point, marker
                      .getHeading(), camera
                      .getLocation(), i5) ? 1 : 0;
                  }
                }
                else
                {
                  point = marker.getPosition();
                  i1 = isBearingMatch((GeoPoint)point, marker
                    .getHeading(), camera
                    .getLocation(), i5) ? 1 : 0;
                }
              }
            }
          }
        }

        if (i1 != 0) {
          int i6 = GeoUtils.distanceMeters(
            marker.getPosition().getLongitude(), 
            marker.getPosition().getLatitude(), camera
            .getLocation().getLongitude(), camera
            .getLocation().getLatitude());
          if (k == 0) {
            this.nearestCamera = camera.copy();
            k = 1;
            j = i6;
          } else if (i6 < j) {
            this.nearestCamera = camera.copy();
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

public final void onNavigationUpdate(MapMarker marker, boolean routing)
{
  if ((marker == null) || 
    ((!LocationService.gpsProvider.equals(marker.getSubtitle())) && 
    (!LocationService.demoState.equals(marker.getSubtitle())))) {
    return;
  }
  if ((!routing) && (RouteController.getInstance().isRouting())) {
    this.nearestCamera = null;
    this.state = 0;
    return;
  }
  boolean bool = false;
  if (3 == this.mode) {
    String str = marker.getTitle();
    bool = ((str != null) && ("".equals(str))) || 
      (LocationService.gpsProvider.equals(marker.getSubtitle()));
  }
  else if (this.mode == 0) {
    bool = true;
  }
  if (!bool) {
    return;
  }
  if (marker != null)
  {
    synchronized (this.cameras)
    {
      if (!this.loaded) {
        this.cameras.clear();
        List eeyes = UserEeyeRepository.getInstance().queryEeyes(2, 55);
        if (eeyes != null) {
          int i = eeyes.size();
          for (int j = 0; j < i; j++) {
            RankedPoi poi = (RankedPoi)eeyes.get(j);
            PlaceInfo camera = new PlaceInfo();
            camera.reset();

            camera.setCount(poi.getType());
            camera.setRadius(poi.getSpeed());

            camera.setLocation(new GeoPoint(poi.location));
            camera.setLimit(poi.getDir());
            this.cameras.add(camera);
          }
        }
        this.loaded = true;
      }
    }
  }
  if (marker != null) {
    if ((this.state == 0) && (findNearbyCamera(marker)))
    {
      this.state = 2;
      StringBuffer text = new StringBuffer();

      text.append("");
      text.append("*");
      text.append("");

      if (this.nearestCamera.getState() == 1)
      {
        text.append("");
      }
      int k;
      int l;
      int i1;
      int i2;
      switch (this.nearestCamera.getCount())
      {
      case 0:
        text.append("");
        break;
      case 1:
      case 2:
      case 3:
        text.append("");
        break;
      case 4:
      case 5:
      case 6:
        text.append("");
        k = this.nearestCamera.getRadius();
        if (k > 0) {
          text.append(",");
          text.append("" + k + "");

          l = (int)(marker.getSpeed() * 3600.0F / 1000.0F);
          if (l > k) {
            text.append(",");
            text.append("");
          }
        }
        break;
      case 11:
      case 13:
      case 15:
        text.append("");
        break;
      case 7:
      case 8:
        text.append("");
        text.append(",");
        text.append("");
        break;
      case 9:
      case 10:
      case 12:
      case 14:
      }

      k = text.length() * 2;
      l = (int)marker.getSpeed();
      i1 = ConversionHelper.calcOffset(k, l);
      GeoPoint here = marker.getPosition();
      GeoPoint target = this.nearestCamera.getLocation();
      k = GeoUtils.distanceMeters(
        here.getLongitude(), here.getLatitude(), 
        target.getLongitude(), target.getLatitude());
      k -= i1;
      if (k < 0) {
        k = 0;
      }
      i2 = radiusFor(marker.getKind());
      if (k > i2) {
        k = i2;
      }
      String str1 = text.toString();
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

      PlaceInfo alert = new PlaceInfo();
      alert.setCount(this.nearestCamera
        .getCount());
      if (this.nearestCamera.getState() == 1) {
        alert.setCount(0);
      }
      alert.setRadius(this.nearestCamera.getRadius());

      RouteManager.getInstance().addListener(alert);

      MessagePoster.postMessage(16661, 0);
    }
    else if (this.state == 1) {
      // Decide whether the camera has been passed or left behind
      int m = 0;
      if (marker == null) {
        m = 0;
      } else {
        int j = 20;
        switch (marker.getKind())
        {
        case 0:
          j = 50;
          break;
        case 2:
          j = 30;
          break;
        case 1:
        }

        GeoPoint here = marker.getPosition();
        GeoPoint target = this.nearestCamera.getLocation();

        if (GeoUtils.distanceMeters(
          here.getLongitude(), here.getLatitude(), 
          target.getLongitude(), target.getLatitude()) <= j) {
          m = 0;
        } else {
          int i = marker.getHeading();
          int i4 = this.nearestCamera.getLimit();
          if (this.nearestCamera.getState() == 1) {
            boolean bool1 = isBearingMatch(here, i, target, 
              180);
            m = bool1 ? 0 : 1;
          } else {
            if (isBearingMatch(here, i, target, 
              180)) {
              m = 0;
            } else {
              int k = GeoUtils.bearingBetween(target, here) - 
                i4;
              double d1 = Math.abs(Math.sin(Math.toRadians(
                Math.abs(k))));
              double d2 = d1 * GeoUtils.distanceMeters(
                target.getLongitude(), target.getLatitude(), 
                here.getLongitude(), here.getLatitude());

              boolean bool2 = d2 < 15.0D;
              if (!bool2) {
                m = 1;
              } else {
                boolean bool3 = isBearingMatch(target, 
                  (i4 + 180) % 360, here, 180);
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
