/*
 * Builds the home screen grid of eight tiles. The constructor sizes the tile rows from the given
 * width and the screen's height-to-width ratio, picks one of two layouts, and binds every tile to
 * one shared click listener. onWindowVisibilityChanged sets the tile backgrounds and icons when
 * the window becomes visible and clears them when it does not. updateBadge shows or hides the
 * badge on tile 7 from the offline data version.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uu.engine.download.OfflineAreaManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppState;
import com.uu.uueeye.state.DisplayUtil;

public class MainViewActor extends LinearLayout
{
  boolean highlighted = false;

  Context context;

  /**
   * One listener shared by all eight tiles, built with this view during field initialisation,
   * before the constructor body runs.
   */
  private View.OnClickListener clickListener = new MainViewClickListener(this);

  private RelativeLayout tile1Layout;

  private ImageView tile1Icon;

  private RelativeLayout tile2Layout;

  private ImageView tile2Icon;

  private RelativeLayout tile3Layout;

  private ImageView tile3Icon;

  private RelativeLayout tile4Layout;

  private ImageView tile4Icon;

  private RelativeLayout tile5Layout;

  private ImageView tile5Icon;

  private RelativeLayout tile6Layout;

  private ImageView tile6Icon;

  private LinearLayout tile7Layout;

  private ImageView tile7Icon;

  private LinearLayout tile8Layout;

  private ImageView tile8Icon;

  public MainViewActor(Context context, DisplayMetrics metric, int width)
  {
    super(context);
    this.context = context;

    // Height over width, so 1280 by 800 gives 1.6.
    float scale = (float)metric.heightPixels / (float)metric.widthPixels;

    int tileHeight = 0;
    // Default spacing of 10 dp; only the first branch narrows it to 8 dp.
    int padding = DisplayUtil.dpToPx(context, 10);
    
    int viewId = 0;
    // The branches are tested in order. A ratio below 1.6 with more than 800 px of height takes
    // the first, so the second is reached only at a ratio of exactly 1.6 with at least 1280 px,
    // and everything else takes the third.
    if (scale < 1.6f && metric.heightPixels > 800)
    {
      // Subtracts dpToPx of 52 and splits the rest into five. If that is 104 px, a width of 720
      // gives (720 - 104) / 5 = 123.
      tileHeight = (width - DisplayUtil.dpToPx(context, 16 * 3 + 4)) / 5;
      padding = DisplayUtil.dpToPx(context, 8);
      viewId = R.layout.main_view_port1;
    }
    else if (scale <= 1.6f && metric.heightPixels >= 1280)
    {
      // Subtracts dpToPx of 120 before splitting the rest into five.
      tileHeight = (width - DisplayUtil.dpToPx(context, 24 * 5)) / 5;
      viewId = R.layout.main_view_port;
    }
    else
    {
      // Subtracts dpToPx of 80; if that is 160 px, a width of 1080 gives (1080 - 160) / 5 = 184.
      tileHeight = (width - DisplayUtil.dpToPx(context, 16 * 5)) / 5;
      viewId = R.layout.main_view_port;
    }
    
    // Inflates into this view, so the ids below are looked up in that tree.
    View view = LayoutInflater.from(this.context).inflate(viewId, this, true);
    
    LinearLayout layout2 = (LinearLayout)view.findViewById(R.id.main_view_2);
    ViewGroup.LayoutParams param2 = layout2.getLayoutParams();
    // Two tiles tall plus one gap: 184 * 2 + 20 = 388 when 10 dp is 20 px.
    param2.height = tileHeight * 2 + padding;
    
    LinearLayout layout4 = (LinearLayout)view.findViewById(R.id.main_view_4);
    ViewGroup.LayoutParams param4 = layout4.getLayoutParams();
    param4.height = tileHeight * 2 + padding;
    
    LinearLayout layout6 = (LinearLayout)view.findViewById(R.id.main_view_6);
    ViewGroup.LayoutParams param6 = layout6.getLayoutParams();
    // One tile tall, with no gap.
    param6.height = tileHeight;
    
    this.tile1Layout = (RelativeLayout)view.findViewById(R.id.main_view_tile_1_layout);
    this.tile1Layout.setOnClickListener(this.clickListener);
    this.tile1Icon = (ImageView)view.findViewById(R.id.main_view_tile_1_image);
    
    this.tile2Layout = (RelativeLayout)view.findViewById(R.id.main_view_tile_2_layout);
    this.tile2Layout.setOnClickListener(this.clickListener);
    this.tile2Icon = (ImageView)view.findViewById(R.id.main_view_tile_2_image);

    this.tile3Layout = (RelativeLayout)view.findViewById(R.id.main_view_tile_3_layout);
    this.tile3Layout.setOnClickListener(this.clickListener);
    this.tile3Icon = (ImageView)view.findViewById(R.id.main_view_tile_3_image);

    this.tile4Layout = (RelativeLayout)view.findViewById(R.id.main_view_tile_4_layout);
    this.tile4Layout.setOnClickListener(this.clickListener);
    this.tile4Icon = (ImageView)view.findViewById(R.id.main_view_tile_4_image);

    this.tile5Layout = (RelativeLayout)view.findViewById(R.id.main_view_tile_5_layout);
    this.tile5Layout.setOnClickListener(this.clickListener);
    this.tile5Icon = (ImageView)view.findViewById(R.id.main_view_tile_5_image);
    
    this.tile6Layout = (RelativeLayout)view.findViewById(R.id.main_view_tile_6_layout);
    this.tile6Layout.setOnClickListener(this.clickListener);
    this.tile6Icon = (ImageView)view.findViewById(R.id.main_view_tile_6_image);
    
    // Tiles 7 and 8 are cast to LinearLayout, unlike tiles 1 to 6, so the layouts must use those
    // view types for these ids.
    this.tile7Layout = (LinearLayout)view.findViewById(R.id.main_view_tile_7_layout);
    this.tile7Layout.setOnClickListener(this.clickListener);
    this.tile7Icon = (ImageView)view.findViewById(R.id.main_view_tile_7_image);
    
    this.tile8Layout =  (LinearLayout)view.findViewById(R.id.main_view_tile_8_layout);
    this.tile8Layout.setOnClickListener(this.clickListener);
    this.tile8Icon = (ImageView)view.findViewById(R.id.main_view_tile_8_image);
  }// public MainViewActor(Context context, DisplayMetrics metric, int width)

  /**
   * Gives all eight tiles the same background and each a fixed icon; view2NoFocus undoes this.
   */
  private void view2Focus()
  {
    try
    {
      this.tile1Layout.setBackgroundResource(R.drawable.main_view_tile1_bg2);
      this.tile2Layout.setBackgroundResource(R.drawable.main_view_tile1_bg2);
      this.tile3Layout.setBackgroundResource(R.drawable.main_view_tile1_bg2);
      this.tile4Layout.setBackgroundResource(R.drawable.main_view_tile1_bg2);
      this.tile5Layout.setBackgroundResource(R.drawable.main_view_tile1_bg2);
      this.tile6Layout.setBackgroundResource(R.drawable.main_view_tile1_bg2);
      this.tile7Layout.setBackgroundResource(R.drawable.main_view_tile1_bg2);
      this.tile8Layout.setBackgroundResource(R.drawable.main_view_tile1_bg2);
      this.tile1Icon.setImageResource(R.drawable.tile_dingwei);
      this.tile2Icon.setImageResource(R.drawable.tile_activity);
      this.tile3Icon.setImageResource(R.drawable.tile_yingji);
      this.tile4Icon.setImageResource(R.drawable.tile_path);
      this.tile5Icon.setImageResource(R.drawable.tile_setting);
      this.tile6Icon.setImageResource(R.drawable.tile_uxin);
      this.tile7Icon.setImageResource(R.drawable.tile_offline_map);
      this.tile8Icon.setImageResource(R.drawable.tile_user_feedback2);
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }// private void view2Focus()

  /**
   * Drops all tile backgrounds and icon images while the window is hidden; view2Focus restores
   * them on the next change to visible.
   */
  private void view2NoFocus()
  {
    try
    {
      this.tile1Layout.setBackgroundDrawable(null);
      this.tile2Layout.setBackgroundDrawable(null);
      this.tile3Layout.setBackgroundDrawable(null);
      this.tile4Layout.setBackgroundDrawable(null);
      this.tile5Layout.setBackgroundDrawable(null);
      this.tile6Layout.setBackgroundDrawable(null);
      this.tile7Layout.setBackgroundDrawable(null);
      this.tile8Layout.setBackgroundDrawable(null);
      
      this.tile1Icon.setImageBitmap(null);
      this.tile2Icon.setImageBitmap(null);
      this.tile3Icon.setImageBitmap(null);
      this.tile4Icon.setImageBitmap(null);
      this.tile5Icon.setImageBitmap(null);
      this.tile6Icon.setImageBitmap(null);
      this.tile7Icon.setImageBitmap(null);
      this.tile8Icon.setImageBitmap(null);
    }//try
    catch (Exception e)
    {
      e.printStackTrace();
    }//catch
  }// private void view2NoFocus()
  
  // Shows the tile badge while the stored version is set and differs from the manager's one.
  public final void updateBadge()
  {
    try
    {
      // A status of 0 counts as unset and hides the badge, as does a match with the
      // manager's version.
      if(AppState.offlineDataVersion==0 || AppState.offlineDataVersion==OfflineAreaManager.getInstance().getVersionCode())
      {
        this.findViewById(R.id.main_view_tile_7_badge).setVisibility(View.GONE);
      }//if
      else
      {
        this.findViewById(R.id.main_view_tile_7_badge).setVisibility(View.VISIBLE);
      }//else
    }//try
    catch (Exception e) 
    {
      e.printStackTrace();
    }//catch
  }//public final void updateBadge()

  @Override
  protected void onWindowVisibilityChanged(int visibility)
  {
    // Calls super first; any visibility other than VISIBLE, including INVISIBLE and GONE, clears
    // the tiles.
    super.onWindowVisibilityChanged(visibility);
    if (visibility == View.VISIBLE)
    {
      this.view2Focus();
    }//if
    else
    {
      this.view2NoFocus();
    }//else
  }//protected void onWindowVisibilityChanged(int visibility)
}
