/*
 * Mutable holder for a drawing path with an origin point and a target point, linked to a
 * BroaderMapActor. All three start as null until a setter is called.
 */
package com.uu.lib.uiactor;

import android.graphics.Path;
import android.graphics.PointF;

final class BroaderMapGeometry
{
  private Path path;
  private PointF target;
  private PointF origin;
  final BroaderMapActor actor;

  BroaderMapGeometry(BroaderMapActor actor)
  {
    this.actor = actor;
  }

  /**
   * The byte argument is ignored, so this constructor builds exactly the same empty object as the
   * one-argument constructor.
   */
  BroaderMapGeometry(BroaderMapActor actor, byte ignored)
  {
    this(actor);
  }

  public final Path getPath()
  {
    return this.path;
  }

  public final void setPath(Path path)
  {
    this.path = path;
  }

  public final void setOrigin(PointF origin)
  {
    this.origin = origin;
  }

  public final PointF getOrigin()
  {
    return this.origin;
  }

  public final void setTarget(PointF target)
  {
    this.target = target;
  }

  public final PointF getTarget()
  {
    return this.target;
  }
}
