/*
 * Holds a fill path and a stroke path for one shape drawn by BroaderMapActor. Both paths stay null
 * until they are set.
 */
package com.uu.lib.uiactor;

import android.graphics.Path;

final class BroaderMapPathPair
{
  private Path fillPath;
  private Path strokePath;
  final BroaderMapActor actor;

  BroaderMapPathPair(BroaderMapActor actor)
  {
    this.actor = actor;
  }

  /**
   * The byte argument is ignored, and the constructor only delegates to the one-argument form.
   */
  BroaderMapPathPair(BroaderMapActor actor, byte ignored)
  {
    this(actor);
  }

  public final Path getFillPath()
  {
    return this.fillPath;
  }

  public final void setFillPath(Path fillPath)
  {
    this.fillPath = fillPath;
  }

  public final Path getStrokePath()
  {
    return this.strokePath;
  }

  public final void setStrokePath(Path strokePath)
  {
    this.strokePath = strokePath;
  }
}
