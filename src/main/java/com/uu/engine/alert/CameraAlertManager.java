/*
 * A singleton that watches position updates and announces the nearest matching camera ahead.
 * onNavigationUpdate filters markers by source and mode and loads camera records from
 * UserEeyeRepository into a shared list once. It then runs a state machine: from state 0,
 * findNearbyCamera picks the closest match, a spoken command is built, state becomes 2, and
 * updateAlertState swaps the audio text, marks the camera on the route and moves to 1. In state 1
 * each update tests whether the camera has been passed, and if so reverses those effects and
 * returns to 0. reset forces a reload on the next accepted update.
 */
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
/**
 * 3 enables alerts when the marker title is empty or the source is the GPS provider, 0 enables
 * them unconditionally, and any other value disables them.
 */
private short mode;
/**
 * PlaceInfo records whose count holds the camera type, radius the speed value and limit the
 * direction from the repository; the list's monitor guards loading, scanning and reset.
 */
private List cameras;
private PlaceInfo nearestCamera;
/**
 * 0 idle, 2 found and about to be announced, 1 announced and waiting to be passed.
 */
private int state;
private boolean loaded;
/**
 * Added to the audio queue on entering state 1 and removed by value on leaving it, so it must not
 * change in between.
 */
private String pendingCommand;

private CameraAlertManager()
{
  this.mode = 3;
  this.cameras = new ArrayList();
  this.nearestCamera = new PlaceInfo();

  this.state = 0;
}

/**
 * Extra meters by marker kind, 500 for kind 0 and 200 for any other; also caps the announced
 * distance.
 */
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
  // The remainder keeps the sign of the difference, hence abs, and folding above 180 takes the
  // smaller arc. For example, 10 and 350 give 340, folded to 20, which fails a 30-degree sector
  // because 20 > 15.
  int i = Math.abs((angle2 - angle1) % 360);
  if (i > 180)
    i = 360 - i;
  return (i >= 0) && (i <= sector / 2);
}

/**
 * True when the bearing from 'from' to 'to' is within half the sector of heading; a null point
 * gives false. With sector 180 the target must lie within 90 degrees of straight ahead.
 */
private static boolean isBearingMatch(GeoPoint from, int heading, GeoPoint to, int sector)
{
  if ((from == null) || (to == null)) {
    return false;
  }
  return isAngleWithin(heading, GeoUtils.bearingBetween(from, to), sector);
}

/**
 * Returns true and sets nearestCamera to a copy of the closest camera that passes every filter
 * below, or false if none does.
 */
private boolean findNearbyCamera(MapMarker marker) {
  if (marker == null) {
    return false;
  }
  byte kind = marker.getKind();
  int radius = 20;
  // The radius grows with speed: speed 10 and kind 0 give 20 + 40 + 500 = 560 m.
  radius += (int)marker.getSpeed() * 4000 / 1000;
  radius += radiusFor(kind);
  // Search rectangle reaching radius meters around the current position
  GeoPoint position = marker.getPosition();
  long meters = radius;
  GeoRect rect;
  if (position == null) {
    rect = null;
  } else {
    long lon = position.getLongitude();
    long lat = position.getLatitude();
    // The box is square, so its corners reach further than radius.
    long lonSpan = GeoUtils.lonToPixels(meters);
    long latSpan = GeoUtils.latToPixels(meters);
    rect = new GeoRect();
    rect.setPointLB(new GeoPoint((int)(lat - latSpan), (int)(lon - lonSpan)));
    rect.setPointRT(new GeoPoint((int)(lat + latSpan), (int)(lon + lonSpan)));
  }
  int nearest = 0;
  int found = 0;
  if (this.loaded) {
    synchronized (this.cameras) {
      int count = this.cameras.size();
      for (int index = 0; index < count; index++) {
        PlaceInfo camera = (PlaceInfo)this.cameras
          .get(index);
        int match = 0;
        if ((camera != null) && (marker != null) && (rect != null)) {
          match = 1;
          // count carries the camera type; types 9, 10, 12, 14 and any outside 0 to 15 are
          // skipped.
          int type = camera.getCount();
          switch (type)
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
            match = 0;
          }
          if (match == 0) {
            match = 0;
          } else {
            int cameraLon = camera.getLocation().getLongitude();
            int cameraLat = camera.getLocation().getLatitude();
            match = (cameraLon >= rect.getPointLB().getLongitude()) && 
              (cameraLon <= rect.getPointRT().getLongitude()) && 
              (cameraLat >= rect.getPointLB().getLatitude()) && 
              (cameraLat <= rect.getPointRT().getLatitude()) ? 1 : 0;

            if (match == 0) {
              match = 0;
            }
            else
            {
              Object point;
              // Cameras within 5 m of the marker are ignored.
              if (GeoUtils.distanceMeters(marker
                .getPosition().getLongitude(), marker
                .getPosition().getLatitude(), cameraLon, cameraLat) < 5.0D)
              {
                match = 0;
              }
              else if (((camera.getCount() == 1) || 
                (camera.getCount() == 2) || 
                (camera.getCount() == 3)) && (
                (marker.getKind() == 0) || 
                (marker.getCategory() == 3))) {
                match = 0;
              }
              else {
                int sector = 30;
                // For a state-0 camera its own direction must also be within 15 degrees of the
                // marker heading; other cameras need only lie ahead.
                if (camera.getState() == 0) {
                  match = isAngleWithin(camera.getLimit(), marker
                    .getHeading(), sector) ? 1 : 0;
                  if (match != 0)
                  {
                    point = marker.getPosition();
                    match = isBearingMatch((GeoPoint)point, marker
                      .getHeading(), camera
                      .getLocation(), sector) ? 1 : 0;
                  }
                }
                else
                {
                  point = marker.getPosition();
                  match = isBearingMatch((GeoPoint)point, marker
                    .getHeading(), camera
                    .getLocation(), sector) ? 1 : 0;
                }
              }
            }
          }
        }

        if (match != 0) {
          int distance = GeoUtils.distanceMeters(
            marker.getPosition().getLongitude(), 
            marker.getPosition().getLatitude(), camera
            .getLocation().getLongitude(), camera
            .getLocation().getLatitude());
          // The first match seeds nearest, and later ones replace it only when strictly closer, so
          // ties keep the earlier camera.
          if (found == 0) {
            this.nearestCamera = camera.copy();
            found = 1;
            nearest = distance;
          } else if (distance < nearest) {
            this.nearestCamera = camera.copy();
            nearest = distance;
          }
        }
      }
    }
  }
  return found != 0;
}

/**
 * From state 2 this swaps the generic *15 text for the pending command, marks the camera point and
 * moves to 1. From state 1 it reverses those steps but leaves setting the state to the caller. Any
 * other state does nothing.
 */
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
  // Only markers whose subtitle names the GPS provider or the demo source are processed.
  if ((marker == null) || 
    ((!LocationService.gpsProvider.equals(marker.getSubtitle())) && 
    (!LocationService.demoState.equals(marker.getSubtitle())))) {
    return;
  }
  // When routing is false while RouteController reports routing, the camera and state are cleared
  // and the update ends.
  if ((!routing) && (RouteController.getInstance().isRouting())) {
    this.nearestCamera = null;
    this.state = 0;
    return;
  }
  boolean enabled = false;
  if (3 == this.mode) {
    String title = marker.getTitle();
    enabled = ((title != null) && ("".equals(title))) || 
      (LocationService.gpsProvider.equals(marker.getSubtitle()));
  }
  else if (this.mode == 0) {
    enabled = true;
  }
  if (!enabled) {
    return;
  }
  if (marker != null)
  {
    synchronized (this.cameras)
    {
      // Loading runs under the same lock findNearbyCamera scans with, so a scan never sees a
      // half-filled list. A null query result still sets loaded, so there is no retry until reset.
      if (!this.loaded) {
        this.cameras.clear();
        List eeyes = UserEeyeRepository.getInstance().queryEeyes(2, 55);
        if (eeyes != null) {
          int size = eeyes.size();
          for (int index = 0; index < size; index++) {
            RankedPoi poi = (RankedPoi)eeyes.get(index);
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
    // A new alert starts only from the idle state.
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
      int offset;
      int maxDistance;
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

          // Speed is scaled by 3600/1000 before comparison with the camera's radius value; for
          // example, 20 becomes 72.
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

      // The announced distance is the straight distance minus an offset from twice the text length
      // and the speed, clamped to 0..radiusFor(kind). For example, 420 m with offset 60 for kind 1
      // gives 360, capped to 200.
      k = text.length() * 2;
      l = (int)marker.getSpeed();
      offset = ConversionHelper.calcOffset(k, l);
      GeoPoint here = marker.getPosition();
      GeoPoint target = this.nearestCamera.getLocation();
      k = GeoUtils.distanceMeters(
        here.getLongitude(), here.getLatitude(), 
        target.getLongitude(), target.getLatitude());
      k -= offset;
      if (k < 0) {
        k = 0;
      }
      maxDistance = radiusFor(marker.getKind());
      if (k > maxDistance) {
        k = maxDistance;
      }
      String command = text.toString();
      int type = this.nearestCamera.getCount();
      // Types 7 and 8, and any distance under 50 m, get the text without a distance; otherwise
      // formatLabel receives k.
      if ((type == 7) || (type == 8))
        command = GeoUtils.normalize(command);
      else if (k < 50)
        command = GeoUtils.normalize(command);
      else {
        command = GeoUtils.formatLabel(command, k, 3);
      }
      this.pendingCommand = ("*12," + command);
      updateAlertState();

      // The listener record reports type 0 for state-1 cameras, and removal in the pass branch
      // applies the same rule, so the two keys match.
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
      int passed = 0;
      if (marker == null) {
        passed = 0;
      } else {
        // Within this radius (50 m for kind 0, 30 for kind 2, 20 otherwise) the camera is not
        // treated as passed.
        int nearRadius = 20;
        switch (marker.getKind())
        {
        case 0:
          nearRadius = 50;
          break;
        case 2:
          nearRadius = 30;
          break;
        case 1:
        }

        GeoPoint here = marker.getPosition();
        GeoPoint target = this.nearestCamera.getLocation();

        if (GeoUtils.distanceMeters(
          here.getLongitude(), here.getLatitude(), 
          target.getLongitude(), target.getLatitude()) <= nearRadius) {
          passed = 0;
        } else {
          int heading = marker.getHeading();
          int cameraHeading = this.nearestCamera.getLimit();
          // A state-1 camera counts as passed once it is no longer within 90 degrees of the
          // heading.
          if (this.nearestCamera.getState() == 1) {
            boolean ahead = isBearingMatch(here, heading, target, 
              180);
            passed = ahead ? 0 : 1;
          } else {
            if (isBearingMatch(here, heading, target, 
              180)) {
              passed = 0;
            } else {
              // lateral is the marker's perpendicular distance from the camera's direction line.
              // For example, 100 m away at 30 degrees off gives 50 m, which is 15 m or more, so
              // the camera counts as passed.
              int angle = GeoUtils.bearingBetween(target, here) - 
                cameraHeading;
              double sine = Math.abs(Math.sin(Math.toRadians(
                Math.abs(angle))));
              double lateral = sine * GeoUtils.distanceMeters(
                target.getLongitude(), target.getLatitude(), 
                here.getLongitude(), here.getLatitude());

              boolean nearLine = lateral < 15.0D;
              if (!nearLine) {
                passed = 1;
              } else {
                // Near the line, the camera stays pending while the marker lies within 90 degrees
                // of the reverse of the camera's direction, as seen from the camera.
                boolean approaching = isBearingMatch(target, 
                  (cameraHeading + 180) % 360, here, 180);
                passed = approaching ? 0 : 1;
              }
            }
          }
        }
      }
      if (passed != 0) {
        updateAlertState();
        this.state = 0;
        int type = this.nearestCamera.getCount();
        int cameraState = this.nearestCamera.getState();
        if (cameraState == 1) {
          type = 0;
        }
        RouteManager.getInstance().removeListener(type);

        MessagePoster.postMessage(16661, 0);
      }
    }
  }
}

/**
 * This only clears the flag; the list is refilled on the next accepted update, and the lock orders
 * this with a load in progress.
 */
public final void reset()
{
  synchronized (this.cameras) {
    this.loaded = false;
  }
}
}
