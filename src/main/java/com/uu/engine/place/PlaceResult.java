/*
 * Holds a Place array and a count that are set separately; the count is not derived from the
 * array's length.
 */
package com.uu.engine.place;

public final class PlaceResult
{
  private int count;
  private Place[] places;

  public final int getCount()
  {
    return this.count;
  }

  public final void setCount(int count)
  {
    this.count = count;
  }

  public final void setPlaces(Place[] places) {
    this.places = places;
  }

  public final Place[] getPlaces() {
    return this.places;
  }
}
