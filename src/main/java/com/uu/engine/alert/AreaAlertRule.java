/*
 * A routing step that carries the geometry of an area alert (point, polygon points, bounds, rings,
 * level) for other code to read, and registers itself with RouteManager while running. start
 * records the remaining distance, adds the step as a waypoint and posts message 17159; stop
 * removes the waypoint by code and posts 17160. In between, onTick reposts 17158 with a status
 * code whenever GeoUtils.isScaleChanged says the remaining distance has moved enough from the last
 * reported value.
 */
package com.uu.engine.alert;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.routing.base.RoutingStep;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.Ring;
import com.uu.lib.overlay2.MessagePoster;

final class AreaAlertRule extends RoutingStep
{
private GeoPoint point;
private GeoPoint[] points;
private GeoRect bounds;
private short code;
private Ring[] items;
private short level;
private int distance;

public final void setPoint(GeoPoint point)
{
  this.point = point;
}

public final void setBounds(GeoRect bounds)
{
  this.bounds = bounds;
}

public final void setCode(short code)
{
  this.code = code;
}

public final void setPoints(GeoPoint[] points)
{
  this.points = points;
}

public final void setItems(Ring[] items)
{
  this.items = items;
}

@Override
public final boolean withinUpperBound(MapMarker marker, int remaining)
{
  return super.withinUpperBound(marker, remaining);
}

public final void setLevel(short level)
{
  this.level = level;
}

@Override
public final boolean withinLowerBound(MapMarker marker, int remaining)
{
  return super.withinLowerBound(marker, remaining);
}

@Override
public final void start(MapMarker marker, int remaining)
{
  super.start(marker, remaining);

  // Seeds the reference distance that onTick compares each new value against.
  this.distance = remaining;

  RouteManager.getInstance().addWaypoint(this);

  MessagePoster.postMessage(17159, 0);
}

@Override
public final void stop()
{
  super.stop();

  RouteManager.getInstance().removeWaypoint(this.code);

  MessagePoster.postMessage(17160, 0);
}

public final short getCode()
{
  return this.code;
}

/**
 * While the code is 2 the posted status is 5 once remaining is negative, with lowerBound
 * subtracted first, and 4 otherwise; an inactive rule posts its own code. For example, remaining
 * -3 with lowerBound 10 is compared as -13. distance only moves when a message is posted, so small
 * steps add up against the last reported value.
 */
@Override
public final void onTick(int remaining) {
  short s = this.code;
  if (isActive()) {
    if (remaining < 0) {
      remaining -= this.lowerBound;
      s = 5;
    } else {
      s = 4;
    }
  }
  if (GeoUtils.isScaleChanged(this.distance, remaining)) {
    this.distance = remaining;
    MessagePoster.postMessage(17158, s);
  }
}

public final GeoPoint getPoint()
{
  return this.point;
}

public final GeoRect getBounds()
{
  return this.bounds;
}

public final Ring[] getItems()
{
  return this.items;
}

public final short getLevel()
{
  return this.level;
}

public final GeoPoint[] getPoints()
{
  return this.points;
}

public final int getDistance()
{
  return this.distance;
}

public final boolean isActive()
{
  return this.code == 2;
}
}
