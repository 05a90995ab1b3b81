package com.uu.engine.user.places.model;

/**
 * Plain holder with no checks. Fields can be set in any order, and unset ones keep Java defaults:
 * null strings and 0 numbers.
 */
public final class TripRecord
{
  private double time;
  private String infoId;
  private int x;
  private int y;
  private int type;
  private int status;
  private String description;
  private String name;

  public final String getInfoId()
  {
    return this.infoId;
  }

  public final void setTime(double time)
  {
    this.time = time;
  }

  public final void setType(int type)
  {
    this.type = type;
  }

  /**
   * Takes y before x. setLocation(5, 9) gives getY() 5 and getX() 9.
   */
  public final void setLocation(int y, int x)
  {
    this.y = y;
    this.x = x;
  }

  public final void setInfoId(String infoId)
  {
    this.infoId = infoId;
  }

  public final String getDescription()
  {
    return this.description;
  }

  public final void setStatus(int status)
  {
    this.status = status;
  }

  public final void setDescription(String description)
  {
    this.description = description;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final int getX()
  {
    return this.x;
  }

  public final int getY()
  {
    return this.y;
  }

  public final int getType()
  {
    return this.type;
  }

  public final double getTime()
  {
    return this.time;
  }

  public final int getStatus()
  {
    return this.status;
  }
}
