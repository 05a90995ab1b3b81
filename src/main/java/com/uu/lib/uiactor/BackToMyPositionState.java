/*
 * Holds an index and an offset for a BackToMyPositionActor, both starting at zero. Callers can set
 * both values but can read back only the offset.
 */
package com.uu.lib.uiactor;

public final class BackToMyPositionState
{
  final BackToMyPositionActor actor;
  private int index;
  private int offset;

  public BackToMyPositionState(BackToMyPositionActor actor)
  {
    this.actor = actor;
    this.index = 0;
    this.offset = 0;
  }

  public final int getOffset()
  {
    return this.offset;
  }

  public final void setOffset(int offset)
  {
    this.offset = offset;
  }

  public final void setIndex(int index)
  {
    this.index = index;
  }
}
