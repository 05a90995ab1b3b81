/*
 * One saved input for HistoryStore: an id inside a type's range, the text, and a time in
 * milliseconds. compareTo orders records by time, oldest first, and never returns 0, so equal
 * times compare as -1.
 */
package com.uu.engine.d.history;

final class HistoryRecord
  implements Comparable
{
  int id;
  String input;
  long time;
  final HistoryStore owner;

  HistoryRecord(HistoryStore owner)
  {
    this.owner = owner;
  }

  public final long getTime()
  {
    return this.time;
  }

  public final void setId(int id)
  {
    this.id = id;
  }

  public final void setTime(long time)
  {
    this.time = time;
  }

  public final void setInput(String input)
  {
    this.input = input;
  }

  public final int getId()
  {
    return this.id;
  }

  public final String getInput()
  {
    return this.input;
  }

  public final int compareTo(Object another)
  {
    HistoryRecord temp = (HistoryRecord)another;
    return this.time > temp.time ? 1 : -1;
  }
}
