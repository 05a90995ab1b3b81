/*
 * Holds one trip record: an id, a name, a description, integer coordinates, a type, a status and a
 * time. Each field has its own getter and setter, except the two coordinates, which are set
 * together through setLocation.
 */
package com.uu.engine.user.places.model;

public final class TripRecord
{
  /**
   * Until a setter runs, the numeric fields stay at zero and the three strings stay null. Nothing
   * here checks or bounds the values passed in.
   */
  private double time;
  private String infoId;
  private int latitude;
  private int longitude;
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
   * Takes longitude before latitude. setLocation(5, 9) gives getLongitude() 5 and getLatitude() 9.
   */
  public final void setLocation(int longitude, int latitude)
  {
    this.longitude = longitude;
    this.latitude = latitude;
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

  /**
   * Returns the second argument last passed to setLocation. Longitude is the first.
   */
  public final int getLatitude()
  {
    return this.latitude;
  }

  public final int getLongitude()
  {
    return this.longitude;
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
