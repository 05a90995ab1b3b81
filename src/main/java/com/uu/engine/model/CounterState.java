/*
 * A mutable count and index with a dirty flag; markDirty sets the flag, and reset clears it while
 * zeroing both numbers. The setters leave the flag alone, and clone copies all three fields into a
 * new instance.
 */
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

public final void setCount(int count)
{
  this.count = count;
}

public final int getCount()
{
  return this.count;
}

public final void setIndex(int index)
{
  this.index = index;
}

public final int getIndex()
{
  return this.index;
}

@Override
public final Object clone()
{
  CounterState copy = new CounterState();
  copy.count = this.count;
  copy.index = this.index;
  copy.dirty = this.dirty;
  return copy;
}

public final void markDirty()
{
  this.dirty = true;
}
}
