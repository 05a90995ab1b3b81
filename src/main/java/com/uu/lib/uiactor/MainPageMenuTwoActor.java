/*
 * Declares only a protected constructor that passes a null context to LinearLayout.
 */
package com.uu.lib.uiactor;

import android.widget.LinearLayout;

public class MainPageMenuTwoActor extends LinearLayout
{
  
  protected MainPageMenuTwoActor()
  {
    super(null);
  }
  
}
