package com.uu.lib.uiactor;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * Holds a path with origin and target points. All three are null until set.
 */
final class BroaderMapGeometry
{
  private Path path;
  private PointF target;
  private PointF origin;
  final BroaderMapActor actor;

  BroaderMapGeometry(BroaderMapActor paramBroaderMapActor)
  {
    this.actor = paramBroaderMapActor;
  }

  /**
   * The byte parameter is ignored. It only provides a non-private constructor.
   */
  BroaderMapGeometry(BroaderMapActor paramBroaderMapActor, byte paramByte)
  {
    this(paramBroaderMapActor);
  }

  public final Path getPath()
  {
    return this.path;
  }

  public final void setPath(Path paramPath)
  {
    this.path = paramPath;
  }

  public final void setOrigin(PointF paramPointF)
  {
    this.origin = paramPointF;
  }

  public final PointF getOrigin()
  {
    return this.origin;
  }

  public final void setTarget(PointF paramPointF)
  {
    this.target = paramPointF;
  }

  public final PointF getTarget()
  {
    return this.target;
  }
}
