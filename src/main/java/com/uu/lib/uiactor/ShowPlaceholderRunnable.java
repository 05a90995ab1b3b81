/*
 * Performs the same steps as ShowErrorStateRunnable. It clears defaultText, releases the shared
 * vehicleBitmap, and shows the error status icon and text instead of the vehicle icon and name.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uueeye.R;

final class ShowPlaceholderRunnable implements Runnable {
	ShowPlaceholderRunnable(MainViewPagerDataLoader holder) {
		this.holder = holder;
	}

	final MainViewPagerDataLoader holder;

	public final void run() {
		MainViewPagerActor.defaultText = "";
    if(holder.owner.vehicleIcon != null) {
        holder.owner.vehicleIcon.setBackgroundDrawable(null);
    }
    if(MainViewPagerActor.vehicleBitmap != null && !MainViewPagerActor.vehicleBitmap.isRecycled()) {
        // After this the field is null, so the next ShowDefaultBackgroundRunnable builds a fresh
        // rounded default.
        MainViewPagerActor.vehicleBitmap.recycle();
        MainViewPagerActor.vehicleBitmap = null;
    }

		holder.owner.statusIcon.setImageResource(R.drawable.error);
		holder.owner.statusIcon.setVisibility(View.VISIBLE);
		holder.owner.vehicleIcon.setVisibility(View.GONE);
		holder.owner.vehicleText.setVisibility(View.GONE);
		holder.owner.vehicleStatusText.setVisibility(View.VISIBLE);
	}
}
