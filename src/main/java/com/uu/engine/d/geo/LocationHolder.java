/*
 * Mutable pair of a GeoPoint and an int level, read and set through plain accessors; the location
 * stays null until setLocation is called.
 */
package com.uu.engine.d.geo;

import com.solvevel.android.util.GeoPoint;

public final class LocationHolder
{
  private GeoPoint location;
  private int level;

  public final GeoPoint getLocation()
  {
    return this.location;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public final void setLocation(GeoPoint location) {
    this.location = location;
  }

  public final int getLevel() {
    return this.level;
  }
}
