/*
 * Drives the map info panel: location status and accuracy, speed and distance texts, a compass
 * image, and an action area with an icon, a status label and a loading spinner. The constructor
 * inflates a landscape or portrait layout from the current orientation and binds the views. It
 * starts the spinner with the action area disabled, then calls refreshInfo. showLocating and
 * setNavigationReady switch the action area between the spinner state and the icon state, and only
 * setNavigationReady(true) enables it. refreshInfo ends by calling refreshAccuracy, and every
 * public method except rorateCompass catches and prints exceptions, so a failure leaves the panel
 * partly updated.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uueeye.R;
import com.uu.uueeye.state.AppFlags;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.MapViewSettings;
import com.uu.uueeye.state.ScreenMetrics;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.base.UIActivity;

public class MainMapInfoActor extends RelativeLayout
{

  MainMapInfoDialog infoHelper;

  Context context;
  
  public RelativeLayout actionLayout;

  private LinearLayout contentLayout;

  public ImageButton leftButton;

  public ImageButton centerButton;

  public ImageButton rightButton;

  private TextView gpsStatusText;

  private TextView accuracyText;

  private TextView speedText;

  private TextView avgSpeedText;

  private TextView distanceText;

  private ImageView directionImage;

  private ImageView iconView;

  private ImageView loadingImage;

  private TextView hintText;
  
  private TextView statusText;
  
  

  public MainMapInfoActor(Context context)
  {
    super(context);
    this.context = context;
    // The layout is chosen once, from the orientation at construction, and both layouts must
    // define every id looked up below.
    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
      LayoutInflater.from(context).inflate(R.layout.main_map_info_land, this, true);
    else
      LayoutInflater.from(context).inflate(R.layout.main_map_info_port, this, true);
    
    contentLayout = (LinearLayout) this.findViewById(R.id.main_map_info_content);
    
    leftButton = (ImageButton) this.findViewById(R.id.main_map_info_left);
    centerButton = (ImageButton) this.findViewById(R.id.main_map_info_center);
    rightButton = (ImageButton) this.findViewById(R.id.main_map_info_right);
    // The left and center buttons get no listener here.
    rightButton.setOnClickListener(new MainMapInfoClickListener(this)); //the right button click.

    directionImage = (ImageView) this.findViewById(R.id.main_map_info_direction_image);
    
    actionLayout = (RelativeLayout)this.findViewById(R.id.main_map_info_action_layout);
    // Stays disabled until setNavigationReady(true).
    actionLayout.setEnabled(false);
    iconView = (ImageView)this.findViewById(R.id.main_map_info_action_icon);
    loadingImage = (ImageView)this.findViewById(R.id.main_map_info_action_loading);
    Animation loadAnim = AnimationUtils.loadAnimation(this.context, R.anim.locate_load);
    // A linear interpolator keeps the spinner turning at a steady speed instead of the default
    // easing in and out.
    loadAnim.setInterpolator(new LinearInterpolator());
    loadingImage.startAnimation(loadAnim);
    statusText =(TextView)this.findViewById(R.id.main_map_info_action_status);
    hintText = (TextView)this.findViewById(R.id.main_map_info_hint);
    gpsStatusText = (TextView)this.findViewById(R.id.main_map_info_gps_text);
    accuracyText = (TextView)this.findViewById(R.id.main_map_info_accuracy_text);
    speedText = (TextView)this.findViewById(R.id.main_map_info_speed_text);
    avgSpeedText = (TextView)this.findViewById(R.id.main_map_info_avg_speed_text);
    distanceText = (TextView)this.findViewById(R.id.main_map_info_distance_text);
    
    // Fills the texts from the current state before the panel is first shown.
    this.refreshInfo();
  }

  public final void setNavigationReady(boolean isReady)
  {
    try
    {
      iconView.setVisibility(VISIBLE);
      statusText.setVisibility(VISIBLE);
      
      // Stops the spinner before hiding it, so it does not keep animating while gone.
      loadingImage.clearAnimation();
      loadingImage.setVisibility(GONE);
      this.findViewById(R.id.main_map_info_action_locating).setVisibility(GONE);
      if(isReady)
      {
        hintText.setText(this.getResources().getString(R.string.main_map_info_hint_ready));
        actionLayout.setEnabled(true);
      }//if
      else
      {
        // When not ready, the hint is cleared and taps on the action area stay disabled.
        hintText.setText("");
        
        actionLayout.setEnabled(false);
      }//else
    }//try
    catch (Exception e) 
    {
      e.printStackTrace();
    }//catch
  }//public final void setNavigationReady(boolean isReady)
  
  public final void showLocating()
  {
    try
    {
      iconView.setVisibility(GONE);
      statusText.setVisibility(GONE);
      
      // Clears the icon and label set by setIconAndLabel, so they must be set again after the next
      // setNavigationReady.
      iconView.setBackgroundDrawable(null);
      statusText.setText("");
      
      // Clears any running animation before starting a fresh one, so repeated calls restart the
      // spinner.
      loadingImage.clearAnimation();
      loadingImage.setVisibility(VISIBLE);
      Animation loadAnim = AnimationUtils.loadAnimation(context, R.anim.locate_load);
      loadAnim.setInterpolator(new LinearInterpolator());
      loadingImage.startAnimation(loadAnim);
      
      actionLayout.setEnabled(false);
      findViewById(R.id.main_map_info_action_locating).setVisibility(VISIBLE);
      hintText.setText(this.getResources().getString(R.string.main_map_info_hint_name2));
    }//try
    catch (Exception e) 
    {
      e.printStackTrace();
    }//catch
  }//public final void showLocating()
  
  // Marks the speed box when the current speed is above the limit of the road class.
  public final void refreshInfo()
  {
    try
    {
      // The limit is checked only in test mode; every other path below, including no location, no
      // extras or off road, sets the normal border0 background.
      if(AppFlags.testEnabled)
      {
        Location location = UIActivity.ufoLocationManage.getLocation();
        Bundle bundle = (location != null) ? location.getExtras() : null;
        if(bundle!=null)
        {
          boolean onRoad = bundle.getBoolean("onRoad", false);
          if(onRoad)
          {
            int limiteSpeed = 0;
            // The road class comes from the nrc byte in the extras and defaults to 6 when absent;
            // classes 3, 6, 7 and 8 share one limit and classes 4 and 5 another, each read from a
            // MapViewSettings field.
            switch(bundle.getByte("nrc", (byte) 6))
            {
              case 0:
              {
                limiteSpeed = MapViewSettings.zoomLevel;
                break;
              }//case 0:
              case 1:
              {
                limiteSpeed = MapViewSettings.minZoom;
                break;
              }//case 1:
              case 2:
              {
                limiteSpeed = MapViewSettings.maxZoom;
                break;
              }//case 2:
              case 3:
              case 6:
              case 7:
              case 8:
              {
                limiteSpeed = MapViewSettings.viewHeight;
                break;
              }//case 3:
              case 4:
              case 5:
              {
                limiteSpeed = MapViewSettings.viewWidth;
                break;
              }//case 4:
              // Any other class leaves the limit at 0.
              default:
              {
                break;
              }//default
            }//switch
            // A limit of 0 skips the check and leaves the speed box background as it was.
            if(limiteSpeed!=0)
            {
              // getSpeed is in metres per second, and times 3.6 gives km/h: 20 m/s becomes 72
              // km/h, which against a limit of 60 picks border1.
              float speed = location.getSpeed()*3.6f;
              if(speed>limiteSpeed)
              {
                this.findViewById(R.id.main_map_info_speed).setBackgroundResource(R.drawable.main_map_info_speed_border1);
              }//if
              else
              {
                this.findViewById(R.id.main_map_info_speed).setBackgroundResource(R.drawable.main_map_info_speed_border0);
              }//else
            }//if
          }//if
          else
          {
            this.findViewById(R.id.main_map_info_speed).setBackgroundResource(R.drawable.main_map_info_speed_border0);
          }//else
        }//if
        else
        {
          this.findViewById(R.id.main_map_info_speed).setBackgroundResource(R.drawable.main_map_info_speed_border0);
        }//else
        
      }//if
      else
      {
        this.findViewById(R.id.main_map_info_speed).setBackgroundResource(R.drawable.main_map_info_speed_border0);
      }//else
      // The three values come from ScreenMetrics fields through DisplayUtil formatters; the first
      // gets no unit suffix, while the other two add km/h and km.
      speedText.setText(DisplayUtil.formatDuration((long)ScreenMetrics.screenWidth));
      avgSpeedText.setText(DisplayUtil.formatDuration((long)ScreenMetrics.screenHeight)+"km/h");
      distanceText.setText(DisplayUtil.formatKilometers(ScreenMetrics.densityDpi)+"km");
      
      // Status and accuracy are updated last, inside the same try block.
      this.refreshAccuracy();
    }//try
    catch (Exception e) 
    {
      e.printStackTrace();
    }//catch
  }//public final void refreshInfo()

  public final void rorateCompass(int rotate)
  {
    int level = 0;
    // Maps the angle to one of eight 45-degree sectors centred on 0, 45 and so on up to 315: 100
    // falls between 67.5 and 112.5 and picks main_direction_90, while 350 wraps back to
    // main_direction_0. Because rotate is an int, every value, negatives included, hits a branch,
    // so level is always set.
    if (rotate <= 22.5)
      level = R.drawable.main_direction_0;
    else if (rotate > 22.5 && rotate < 67.5)
      level = R.drawable.main_direction_45;
    else if (rotate >= 67.5 && rotate <= 112.5)
      level = R.drawable.main_direction_90;
    else if (rotate > 112.5 && rotate < 157.5)
      level = R.drawable.main_direction_135;
    else if (rotate >= 157.5 && rotate <= 202.5)
      level = R.drawable.main_direction_180;
    else if (rotate > 202.5 && rotate < 247.5)
      level = R.drawable.main_direction_225;
    else if (rotate >= 247.5 && rotate <= 292.5)
      level = R.drawable.main_direction_270;
    else if (rotate > 292.5 && rotate < 337.5)
      level = R.drawable.main_direction_315;
    else if (rotate >= 337.5)
      level = R.drawable.main_direction_0;
    
    directionImage.setBackgroundResource(level);
  }//public final void rorateCompass(int rotate)
  
  
  public final void setIconAndLabel(int iconID, String label)
  {
    try
    {
      // Sets the background, not the image source, of the icon view; showLocating clears it.
      iconView.setBackgroundResource(iconID);
      statusText.setText(label);
    }//try
    catch (Exception e) 
    {
      e.printStackTrace();
    }//catch
  }//public final void setIconAndLabel(int iconID, String label)

  public final void setHighlight(boolean isHighlight)
  {
    try
    {
      // Highlight picks a border and a panel background by the current orientation and gives the
      // three buttons their shaped backgrounds; no highlight removes all five backgrounds.
      if(isHighlight)
      {
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
          contentLayout.setBackgroundResource(R.drawable.route_border);
          this.setBackgroundResource(R.drawable.map_info_bg2);
        }//if
        else
        {
          contentLayout.setBackgroundResource(R.drawable.route_border1);
          this.setBackgroundResource(R.drawable.map_info_bg3);
        }//else
        leftButton.setBackgroundResource(R.drawable.button_left);
        centerButton.setBackgroundResource(R.drawable.button_center);
        rightButton.setBackgroundResource(R.drawable.button_right);
      }//if
      else
      {
        contentLayout.setBackgroundDrawable(null);
        this.setBackgroundDrawable(null);
        leftButton.setBackgroundDrawable(null);
        centerButton.setBackgroundDrawable(null);
        rightButton.setBackgroundDrawable(null);
      }//else
    }//try
    catch (Exception e) 
    {
      e.printStackTrace();
    }//catch
  }//public final void setHighlight(boolean isHighlight)
  
  // Shows the location source and its accuracy, capped at 2000 m.
  public final void refreshAccuracy()
  {
    try
    {
      // Accuracy is cut to whole metres and capped: 35.9 shows 35 m, 3500 shows 2000 m, and with
      // no location 2000 m is shown.
      int minimum = 2000;
      int wifiAccuracy = minimum;
      int gpsAccuracy = minimum;
      Location location = UIActivity.ufoLocationManage.getLocation();
      if(location!=null)
      {
        double accuracy = location.getAccuracy();
        int onroadAccuracy = (int)accuracy;
        onroadAccuracy = (onroadAccuracy>minimum) ? minimum : onroadAccuracy;
        // The two values are always equal; each case below just uses the one named for its source.
        wifiAccuracy = onroadAccuracy;
        gpsAccuracy = onroadAccuracy;
      }//if
      int gpsState = StatusCode.getValue();
      String text = "";
      // Statuses 0 and 5 show a label with accuracy hidden, 1 shows the wifi label and 4 and 6 the
      // trace label, each with accuracy. Statuses 2, 3, 7, 8 and any other value leave the label
      // empty and the accuracy view as it was.
      switch(gpsState)
      {
        case 0:
        {
          text = this.getResources().getString(R.string.main_map_info_gps);
          accuracyText.setVisibility(View.GONE);
          break;
        }
        case 1:
        {
          text = this.getResources().getString(R.string.main_map_info_wifi)+"：";
          accuracyText.setVisibility(View.VISIBLE);
          accuracyText.setText(wifiAccuracy+"m");
          break;
        }
        case 2:
        {
          break;
        }
        case 3:
        {
          break;
        }
        case 4:
        {
          text = this.getResources().getString(R.string.main_map_info_trace)+"：";
          accuracyText.setVisibility(View.VISIBLE);
          accuracyText.setText(gpsAccuracy+"m");
          break;
        }
        case 5:
        {
          text = this.getResources().getString(R.string.main_map_info_offline);
          accuracyText.setVisibility(View.GONE);
          break;
        }
        case 6:
        {
          text = this.getResources().getString(R.string.main_map_info_trace)+"：";
          accuracyText.setVisibility(View.VISIBLE);
          accuracyText.setText(gpsAccuracy+"m");
          break;
        }
        case 7:
        {
          break;
        }
        case 8:
        {
          break;
        }
        default: 
        {
          break;
        }
      }
      // Set after the switch, so an unmatched status clears the previous label.
      gpsStatusText.setText(text);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }  //refreshAccuracy()

}
