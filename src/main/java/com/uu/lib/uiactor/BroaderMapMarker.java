package com.uu.lib.uiactor;

import android.graphics.PointF;

final class BroaderMapMarker
{
  PointF anchor;
  int height;
  short type;
  int width;
  final BroaderMapActor actor;

  BroaderMapMarker(BroaderMapActor paramBroaderMapActor)
  {
    this.actor = paramBroaderMapActor;
  }

  /**
   * The byte parameter is ignored. This delegates to the private constructor.
   */
  BroaderMapMarker(BroaderMapActor paramBroaderMapActor, byte paramByte)
  {
    this(paramBroaderMapActor);
  }
}
