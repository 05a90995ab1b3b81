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

public final void updatePosition(MapMarker paramMapMarker)
{
  if ((paramMapMarker == null) || (GuidanceController.getInstance().isRouting()) || 
    (RouteSimulator.getInstance().isRunning()) || (this.searchState == 1)) {
    return;
  }
  if ((!GuidanceController.getInstance().isRouting()) && 
    (RouteController.getInstance().isRouting())) {
    this.lastPoint.copy(paramMapMarker.getPosition());
    return;
  }
  boolean i;
  GeoPoint localGeoPoint;
  int j;
  if (!this.initialized)
  {
    this.lastPoint.copy(paramMapMarker.getPosition());

    this.lastAddress = new LabelInfo();
    AreaInfo localAreaInfo = SavedInfoReader.loadUserArea();
    if (localAreaInfo != null)
    {
      this.lastAddress.setIndex(localAreaInfo.getAreaCode());
      this.lastAddress.setText(localAreaInfo.getProvince());
      this.lastAddress.setLabel(localAreaInfo.getCity());
      this.lastAddress.setHint(localAreaInfo.getDistrict());
    }
    this.initialized = true;
    i = true;
  } else {
    localGeoPoint = new GeoPoint(paramMapMarker.getPosition());
    j = GeoUtils.distanceMeters(
      localGeoPoint.getLongitude(), localGeoPoint.getLatitude(), 
      this.lastPoint.getLongitude(), this.lastPoint.getLatitude());
    if (j < this.searchRadius) {
      i = false;
    } else {
      this.lastPoint.copy(paramMapMarker.getPosition());
      i = true;
    }
  }
  if ((i) && (DisplayUtil.isNetworkAvailable()))
  {
    this.searchState = 1;

    localGeoPoint = this.lastPoint;
    AddressSearchListener localAddressSearchListener = 
      new AddressSearchListener(this);

    AddrRequire localAddrRequire = new AddrRequire();
    localAddrRequire.setPosition(localGeoPoint);
    localAddrRequire.setRequireDist(false);

    Search localSearch = new Search(localAddressSearchListener);
    localSearch.AddrSearch(localAddrRequire);
  }
}
}
