/*
 * Holds a rectangle as minimum and maximum x and y doubles, set once at construction and linked to
 * its BroaderMapActor.
 */
package com.uu.lib.uiactor;

public final class BroaderMapBounds
{
  final BroaderMapActor actor;
  double maxX;
  double maxY;
  double minX;
  double minY;

  BroaderMapBounds(BroaderMapActor actor, double minX, double minY, double maxX, double maxY)
  {
    this.actor = actor;
    this.minX = minX;
    this.minY = minY;
    this.maxX = maxX;
    this.maxY = maxY;
  }
}
