package com.uu.lib.uiactor;

/**
 * Holds index and offset for BackToMyPositionActor. Both start at 0.
 */
public final class BackToMyPositionState
{
  final BackToMyPositionActor actor;
  private int index;
  private int offset;

  public BackToMyPositionState(BackToMyPositionActor paramBackToMyPositionActor)
  {
    this.actor = paramBackToMyPositionActor;
    this.index = 0;
    this.offset = 0;
  }

  public final int getOffset()
  {
    return this.offset;
  }

  public final void setOffset(int paramInt)
  {
    this.offset = paramInt;
  }

  /**
   * index has a setter but no getter in this class.
   */
  public final void setIndex(int paramInt)
  {
    this.index = paramInt;
  }
}
