/*
 * Holds one location parsed from a navigation URI: a GeoPoint and a name, each of which may stay
 * null, together with the NaviUriParser that created it.
 */
package com.uu.uueeye.state;

import com.solvevel.android.util.GeoPoint;

// 站点
final class NaviPoint {
    NaviPoint(NaviUriParser parser) {
        super();
        owner = parser;
    }

    GeoPoint point;

    String name;

    final NaviUriParser owner; 
}
