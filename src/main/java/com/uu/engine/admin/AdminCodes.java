/*
 * Two static loaders fetch admin code resources through MiscSearch and decode the returned bytes
 * as UTF-8 text. Each returns null when the result is missing, has a nonzero code or empty data,
 * or when any Throwable is raised while fetching or decoding.
 */
package com.uu.engine.admin;

import com.solvevel.android.search.MiscSearch;
import com.solvevel.android.search.ReturnResult;

public final class AdminCodes
{
  public static String loadAdminCodes()
  {
    String text = null;
    try
    {
      ReturnResult result = MiscSearch.updateAdminCodeResource();

      if ((result != null) && (result.code == 0) && (result.data != null) && (result.data.length > 0))
      {
        text = new String(result.data, "UTF-8");
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return text;
  }

  public static String loadAdminFunctionCodes()
  {
    String text = null;
    try
    {
      ReturnResult result = MiscSearch.updateAdminFunctionCodeResource();

      if ((result != null) && (result.code == 0) && (result.data != null) && (result.data.length > 0))
      {
        text = new String(result.data, "UTF-8");

        return text; }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return text;
  }
}
