/*
 * Shows the vehicle views with the default picture and hides the status views. The icon background
 * comes from the cached rounded bitmap, and that cache is built from car_default on first use. It
 * shares the static vehicleBitmap and defaultText on MainViewPagerActor with the error,
 * placeholder and update runnables.
 */
package com.uu.lib.uiactor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.uueeye.R;

final class ShowDefaultBackgroundRunnable implements Runnable {
			ShowDefaultBackgroundRunnable(MainViewPagerDataLoader holder) {
				this.holder = holder;
			}

			final MainViewPagerDataLoader holder;

			public final void run() {
				holder.owner.statusIcon.setVisibility(View.GONE);
				holder.owner.vehicleIcon.setVisibility(View.VISIBLE);
				holder.owner.vehicleStatusText.setVisibility(View.GONE);
				holder.owner.vehicleText.setVisibility(View.VISIBLE);
			  // Clears the image so only the background draws.
			  holder.owner.vehicleIcon.setImageBitmap(null);
    	  
    		  // A cached bitmap is reused as it is, including one stored by
    		  // UpdateBackgroundRunnable, and defaultText is left unchanged in that case.
    		  if(MainViewPagerActor.vehicleBitmap != null) {
    			  holder.owner.vehicleIcon.setBackgroundDrawable(new BitmapDrawable(MainViewPagerActor.vehicleBitmap));
    		  } else {
	    			// Reached only when no rounded bitmap is cached, so defaultText is emptied
	    			// before the default is built.
	    			MainViewPagerActor.defaultText = "";
	    	    // This cast requires car_default to load as a BitmapDrawable. The rounded copy is
	    	    // cached in vehicleBitmap for later runs.
	    	    BitmapDrawable bmpDrawable = (BitmapDrawable)(holder.owner.context.getResources().getDrawable(R.drawable.car_default));
	    	    Bitmap bmp = bmpDrawable.getBitmap();
	    	    // If the resource yields no bitmap, no background is set at all.
	    	    if(bmp != null) {
	    	    		MainViewPagerActor.vehicleBitmap = BitmapUtils.toRoundedCorners(bmp, 2);
	    	    		// If rounding returns null, the plain resource is shown and
	    	    		// vehicleBitmap stays null.
	    	    		if(MainViewPagerActor.vehicleBitmap != null) {
	    	          holder.owner.vehicleIcon.setBackgroundDrawable(new BitmapDrawable(MainViewPagerActor.vehicleBitmap));
	    	    		} else {
	    	    			holder.owner.vehicleIcon.setBackgroundResource((R.drawable.car_default));
	    	    		}
	    	    }
    		  }
    	  
			}
		}
