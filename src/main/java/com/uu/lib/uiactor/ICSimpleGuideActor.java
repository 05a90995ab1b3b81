/*
 * Shows a route distance as a value and a unit inside a clickable box. refreshValue reads the
 * distance from RouteFacade and splits the formatted label into the two text views. showEmptyValue
 * puts a fixed placeholder in the value and clears the unit.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.alert.RouteFacade;
import com.uu.engine.file.util.Delimiters;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ProfileSettings;

public class ICSimpleGuideActor extends RelativeLayout
{
  private TextView valueView;

  private TextView unitView;

  private RelativeLayout guideLayout;

  private View.OnClickListener clickListener = new ICSimpleGuideClickListener(this);
  
  /**
   * Inflates nothing and binds no views, so refreshValue and showEmptyValue need an instance made
   * with the two-argument constructor.
   */
  public ICSimpleGuideActor(Context context)
  {
    super(context);
  }

  public ICSimpleGuideActor(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.ic_simple_guide, this, true);

    valueView = (TextView) findViewById(R.id.ic_simple_guide_text);
    unitView = (TextView) findViewById(R.id.ic_simple_guide_unit);
    guideLayout = (RelativeLayout) findViewById(R.id.ic_simple_guide_layout);
    guideLayout.setOnClickListener(clickListener);

    // Both texts start blank until the first refresh.
    valueView.setText(Delimiters.empty);
    unitView.setText(Delimiters.empty);
  }

  public final void refreshValue()
  {
    int length = RouteFacade.getSegmentDistance(1);
    // A distance of 0 or below shows 0 m; a positive one goes through DisplayUtil, whose status
    // text becomes the value and whose mode text becomes the unit.
    if (length > 0)
    {
      ProfileSettings settings = DisplayUtil.buildDistanceLabel(length);
      valueView.setText(settings.getStatus());
      unitView.setText(settings.getMode());
    }//if
    else
    {
      valueView.setText("0");
      unitView.setText("m");
    }//else

  }//public final void refreshValue()

  public final void showEmptyValue()
  {
    valueView.setText("无");
    unitView.setText(Delimiters.empty);
  }//public final void showEmptyValue()

}
