package com.uu.lib.uiactor;

public final class BroaderMapBounds
{
  final BroaderMapActor actor;
  double maxX;
  double maxY;
  double minX;
  double minY;

  /**
   * Argument order is minX, minY, maxX, maxY.
   */
  BroaderMapBounds(BroaderMapActor paramBroaderMapActor, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4)
  {
    this.actor = paramBroaderMapActor;
    this.minX = paramDouble1;
    this.minY = paramDouble2;
    this.maxX = paramDouble3;
    this.maxY = paramDouble4;
  }
}
