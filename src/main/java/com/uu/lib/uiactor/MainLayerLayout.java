/*
 * A LinearLayout built with a null context that holds four static int fields, each set to 1, and a
 * protected constructor.
 */
package com.uu.lib.uiactor;

import android.widget.LinearLayout;

public class MainLayerLayout extends LinearLayout
{
  private static int layerPriority=1;
  
  private static int layerOrder= 1;
  
  private static int layerDepth= 1;
  
  private static int layerLevel= 1;

  protected MainLayerLayout()
  {
    super(null);
  }

}
