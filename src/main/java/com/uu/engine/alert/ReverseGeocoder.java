/*
 * A singleton that requests a reverse-geocoded address for the current position when the marker
 * has moved far enough and a network is available. updatePosition skips work during guidance,
 * simulation, or while a request is pending. On the first call it seeds the last point and loads
 * the saved area as the previous address. Each request sets searchState to 1 and hands this object
 * to an AddressSearchListener, which writes the result fields back.
 */
package com.uu.engine.alert;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.LabelInfo;
import com.uu.engine.model.MapMarker;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.model.AreaInfo;
import com.uu.uueeye.state.DisplayUtil;

final class ReverseGeocoder
{
private static final ReverseGeocoder instance
  = new ReverseGeocoder();
private boolean initialized = false;
boolean addressResolved;
/**
 * Meters the marker must move from lastPoint before another search; the listener sets it to 5000
 * after success and 0 after failure.
 */
int searchRadius;
int searchState;
private GeoPoint lastPoint;
LabelInfo lastAddress;

private ReverseGeocoder()
{
  this.addressResolved = false;
  this.searchRadius = 5000;
  this.searchState = 0;
  this.lastPoint = new GeoPoint(0, 0);
}

public static ReverseGeocoder getInstance()
{
  return instance;
}

public final void updatePosition(MapMarker marker)
{
  if ((marker == null) || (GuidanceController.getInstance().isRouting()) || 
    (RouteSimulator.getInstance().isRunning()) || (this.searchState == 1)) {
    return;
  }
  // While RouteController routes without guidance, lastPoint follows the marker so no distance
  // builds up.
  if ((!GuidanceController.getInstance().isRouting()) && 
    (RouteController.getInstance().isRouting())) {
    this.lastPoint.copy(marker.getPosition());
    return;
  }
  boolean i;
  GeoPoint point;
  int j;
  if (!this.initialized)
  {
    this.lastPoint.copy(marker.getPosition());

    this.lastAddress = new LabelInfo();
    AreaInfo area = SavedInfoReader.loadUserArea();
    if (area != null)
    {
      this.lastAddress.setIndex(area.getAreaCode());
      this.lastAddress.setText(area.getProvince());
      this.lastAddress.setLabel(area.getCity());
      this.lastAddress.setHint(area.getDistrict());
    }
    this.initialized = true;
    i = true;
  } else {
    point = new GeoPoint(marker.getPosition());
    j = GeoUtils.distanceMeters(
      point.getLongitude(), point.getLatitude(), 
      this.lastPoint.getLongitude(), this.lastPoint.getLatitude());
    // lastPoint advances only when a search is due, so distance is measured from the last searched
    // position; for example, radius 5000 and 4200 m moved means no search.
    if (j < this.searchRadius) {
      i = false;
    } else {
      this.lastPoint.copy(marker.getPosition());
      i = true;
    }
  }
  // Without a network the due search is dropped, but lastPoint has already moved, so the next one
  // waits for another full radius.
  if ((i) && (DisplayUtil.isNetworkAvailable()))
  {
    this.searchState = 1;

    point = this.lastPoint;
    AddressSearchListener listener = 
      new AddressSearchListener(this);

    AddrRequire require = new AddrRequire();
    require.setPosition(point);
    require.setRequireDist(false);

    Search search = new Search(listener);
    search.AddrSearch(require);
  }
}
}
