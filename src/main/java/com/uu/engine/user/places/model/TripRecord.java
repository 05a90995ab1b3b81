package com.uu.engine.user.places.model;

/**
 * Plain holder with no checks. Fields can be set in any order, and unset ones keep Java defaults:
 * null strings and 0 numbers.
 */
public final class TripRecord
{
  private double rating;
  private String name;
  private int x;
  private int y;
  private int index;
  private int level;
  private String description;
  private String url;

  public final String getName()
  {
    return this.name;
  }

  public final void setRating(double rating)
  {
    this.rating = rating;
  }

  public final void setIndex(int index)
  {
    this.index = index;
  }

  /**
   * Takes y before x. setLocation(5, 9) gives getY() 5 and getX() 9.
   */
  public final void setLocation(int y, int x)
  {
    this.y = y;
    this.x = x;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final String getDescription()
  {
    return this.description;
  }

  public final void setLevel(int level)
  {
    this.level = level;
  }

  public final void setDescription(String description)
  {
    this.description = description;
  }

  public final String getUrl()
  {
    return this.url;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }

  public final int getX()
  {
    return this.x;
  }

  public final int getY()
  {
    return this.y;
  }

  public final int getIndex()
  {
    return this.index;
  }

  public final double getRating()
  {
    return this.rating;
  }

  public final int getLevel()
  {
    return this.level;
  }
}
