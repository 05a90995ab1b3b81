/*
 * Declares only a protected constructor that passes a null context to LinearLayout.
 */
package com.uu.lib.uiactor;

import android.widget.LinearLayout;

public class MainPageMenuOneActor extends LinearLayout
{
  protected MainPageMenuOneActor()
  {
    super(null);
  }
  
}
