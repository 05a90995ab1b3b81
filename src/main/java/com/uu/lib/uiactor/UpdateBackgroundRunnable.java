/*
 * Replaces the vehicle picture on the UI thread with a rounded copy of the given bitmap. It frees
 * the old shared vehicleBitmap, stores the rounded copy and shows the vehicle views. It also takes
 * ownership of the passed bitmap.
 */
package com.uu.lib.uiactor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.uueeye.R;
import com.uu.uueeye.state.EngineState;

final class UpdateBackgroundRunnable implements Runnable {
	final Bitmap bitmap;

	UpdateBackgroundRunnable(MainViewPagerDataLoader holder, Bitmap bitmap) {
		this.holder = holder;
		this.bitmap = bitmap;
	}

	final MainViewPagerDataLoader holder;

	public final void run() {
			if(holder.owner.vehicleIcon != null) {
				holder.owner.vehicleIcon.setBackgroundDrawable(null);
			}
	    if(MainViewPagerActor.vehicleBitmap != null && !MainViewPagerActor.vehicleBitmap.isRecycled()) {
	        MainViewPagerActor.vehicleBitmap.recycle();
	        MainViewPagerActor.vehicleBitmap = null;
	    }
	    if(this.bitmap != null) {
	    		MainViewPagerActor.vehicleBitmap = BitmapUtils.toRoundedCorners(this.bitmap, 2);
	    		// The source is recycled right after rounding, so the caller must not use it
	    		// again, and toRoundedCorners must return a separate bitmap.
	    		this.bitmap.recycle();
	    }
	    
			holder.owner.statusIcon.setVisibility(View.GONE);
			holder.owner.vehicleIcon.setVisibility(View.VISIBLE);
			holder.owner.vehicleStatusText.setVisibility(View.GONE);
			holder.owner.vehicleText.setVisibility(View.VISIBLE);

      holder.owner.vehicleIcon.setImageBitmap(null);
      // defaultText holds the current vehicle's imageUrl only when a rounded bitmap exists, and
      // EngineState.currentVehicle.poi must then be set. A null input or a failed rounding falls
      // back to car_default with an empty defaultText.
      if(MainViewPagerActor.vehicleBitmap != null) {
          MainViewPagerActor.defaultText = EngineState.currentVehicle.poi.imageUrl;
          holder.owner.vehicleIcon.setBackgroundDrawable(new BitmapDrawable(MainViewPagerActor.vehicleBitmap));
      } else {
          MainViewPagerActor.defaultText = "";
          holder.owner.vehicleIcon.setBackgroundResource(R.drawable.car_default);
      }
	}
}
