package com.uu.lib.uiactor;

import android.graphics.Path;

/**
 * Fill and stroke paths for one shape. Both are null until set.
 */
final class BroaderMapPathPair
{
  private Path fillPath;
  private Path strokePath;
  final BroaderMapActor actor;

  BroaderMapPathPair(BroaderMapActor paramBroaderMapActor)
  {
    this.actor = paramBroaderMapActor;
  }

  /**
   * The byte parameter is ignored. It only provides a non-private constructor.
   */
  BroaderMapPathPair(BroaderMapActor paramBroaderMapActor, byte paramByte)
  {
    this(paramBroaderMapActor);
  }

  public final Path getFillPath()
  {
    return this.fillPath;
  }

  public final void setFillPath(Path paramPath)
  {
    this.fillPath = paramPath;
  }

  public final Path getStrokePath()
  {
    return this.strokePath;
  }

  public final void setStrokePath(Path paramPath)
  {
    this.strokePath = paramPath;
  }
}
