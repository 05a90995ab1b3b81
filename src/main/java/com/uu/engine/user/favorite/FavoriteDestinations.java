/*
 * Keeps the user's favorite destinations as a list of points of interest and builds the service
 * URLs for them. Both constructors derive the same two URL fields after the superclass has been
 * built. The delete and update methods take an item's info id and put it into the item URL, then
 * send that URL through getByPath or postJson.
 */
package com.uu.engine.user.favorite;

import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiItem;
import com.uu.engine.user.poi.PoiList;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FavoriteDestinations extends PoiList
{
  public final String favoritesUrl;
  public final String itemUrlFormat;

  public FavoriteDestinations(double section)
  {
    super(section);
    // Each constructor builds the URLs only after super(...) returns, so getCollectUrl() runs on
    // an object whose superclass is already set up.
    this.favoritesUrl = (getCollectUrl() + "/favorites/dests");
    this.itemUrlFormat = (this.favoritesUrl + "/%s");
  }

  public FavoriteDestinations(ArrayList items, int type)
  {
    super(items, type);
    this.favoritesUrl = (getCollectUrl() + "/favorites/dests");
    this.itemUrlFormat = (this.favoritesUrl + "/%s");
  }

  public final ApiResult deleteDestination(int index)
  {
    // The index must be a valid position in items, or get throws before any request is made. For
    // example, an item with info id "a1" gives favoritesUrl + "/a1".
    String url = String.format(this.itemUrlFormat, new Object[] { ((PoiItem)this.items.get(index)).getInfoId() });
    return getByPath(url);
  }

  public final ApiResult updateDestination(int index)
  {
    String url = String.format(this.itemUrlFormat, new Object[] { ((PoiItem)this.items.get(index)).getInfoId() });
    JSONObject json;
    try
    {
      // toJson can throw a checked exception, so the call sits in its own try block.
      json = toJson((PoiItem)this.items.get(index));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // the request is still sent, without a body
      json = null;
    }
    return postJson(url, json);
  }

  @Override
  public final String getCacheName()
  {
    // The name changes with section: section 2.5 yields favoritesUrl + "?section=2.5,".
    return this.favoritesUrl + "?section=" + this.section + ",";
  }

  @Override
  public final String getPath()
  {
    return "dest";
  }
}
