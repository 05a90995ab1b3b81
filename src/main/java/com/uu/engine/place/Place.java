/*
 * Mutable place record with public fields for identity, contact details, geometry, nested
 * sub-places and display flags. copy makes a shallow copy, in which bounds, location and the
 * subPlaces array are shared with the original.
 */
package com.uu.engine.place;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;

public final class Place implements Comparable
{
  public int id;
  public int type;
  public String name;
  public String address;
  public String tele;
  public String postCode;
  public GeoRect bounds;
  public GeoPoint location;
  public Place[] subPlaces;
  public boolean expanded = false;
  public String extra = "";
  public boolean checked = false;
  public String remark = "";
  public String category = "";
  public boolean hidden = false;
  public boolean marked = false;

  /**
   * Fields are assigned one by one, so a field added to Place is not copied unless a line is added
   * here.
   */
  public final Place copy() {
    Place p = new Place();
    p.id = this.id;
    p.type = this.type;
    p.name = this.name;
    p.address = this.address;
    p.tele = this.tele;
    p.postCode = this.postCode;
    p.bounds = this.bounds;
    p.location = this.location;
    p.subPlaces = this.subPlaces;
    p.expanded = this.expanded;
    p.extra = this.extra;
    p.checked = this.checked;
    p.remark = this.remark;
    p.category = this.category;
    p.hidden = this.hidden;
    return p;
  }

  /**
   * Ordering uses String.compareTo on name, so it is case-sensitive and throws when either name is
   * null.
   */
  public final int compareTo(Object o) {
    Place test = (Place)o;
    return this.name.compareTo(test.name);
  }

  // Compares every field except marked by identity.
  public final boolean sameAs(Place p)
  {
    return p != null && p.id == this.id && p.type == this.type && p.name == this.name && p.tele == this.tele
        && p.address == this.address && p.postCode == this.postCode && p.bounds == this.bounds
        && p.location == this.location && p.subPlaces == this.subPlaces && p.expanded == this.expanded
        && p.extra == this.extra && p.checked == this.checked && p.remark == this.remark
        && p.category == this.category && p.hidden == this.hidden;
  }
}
