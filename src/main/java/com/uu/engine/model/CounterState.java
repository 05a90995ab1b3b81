package com.uu.engine.model;

public final class CounterState
{
private int count;
private int index;
private boolean dirty;

public CounterState()
{
  this.count = 0;
  this.index = 0;
  this.dirty = false;
}

public final void reset()
{
  this.count = 0;
  this.index = 0;
  this.dirty = false;
}

public final void setCount(int paramInt)
{
  this.count = paramInt;
}

public final int getCount()
{
  return this.count;
}

public final void setIndex(int paramInt)
{
  this.index = paramInt;
}

public final int getIndex()
{
  return this.index;
}

@Override
public final Object clone()
{
  CounterState localCounterState = new CounterState();
  localCounterState.count = this.count;
  localCounterState.index = this.index;
  localCounterState.dirty = this.dirty;
  return localCounterState;
}

public final void markDirty()
{
  this.dirty = true;
}
}
