/*
 * Plain holder for a marker's anchor point, width, height and type code, linked to a
 * BroaderMapActor.
 */
package com.uu.lib.uiactor;

import android.graphics.PointF;

final class BroaderMapMarker
{
  PointF anchor;
  int height;
  short type;
  int width;
  final BroaderMapActor actor;

  BroaderMapMarker(BroaderMapActor actor)
  {
    this.actor = actor;
  }

  BroaderMapMarker(BroaderMapActor actor, byte ignored)
  {
    this(actor);
  }
}
