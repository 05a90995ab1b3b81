/*
 * UI-thread step of MainViewPagerDataLoader that shows the bundled default car image: it clears
 * defaultText, rounds the drawable's bitmap into the shared MainViewPagerActor.vehicleBitmap, and
 * switches the header from the status views to the vehicle views.
 */
package com.uu.lib.uiactor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.uueeye.R;

final class MainViewPagerDefaultImageUpdater implements Runnable {
    MainViewPagerDefaultImageUpdater(MainViewPagerDataLoader loader) {
        owner = loader;
    }

    @Override
    public final void run() {
        MainViewPagerActor.defaultText = "";
        Bitmap bitmap = ((BitmapDrawable)owner.owner.context.getResources().getDrawable(R.drawable.navi_icon_carimage_default)).getBitmap();
        // A null bitmap returns before any view changes.
        if(bitmap == null) {
            return;
        } else {
            MainViewPagerActor.vehicleBitmap = BitmapUtils.toRoundedCorners(bitmap, 2);
            // The image is cleared so only the rounded background shows.
            owner.owner.vehicleIcon.setImageBitmap(null);
            owner.owner.statusIcon.setVisibility(View.GONE);
            owner.owner.vehicleIcon.setVisibility(View.VISIBLE);
            owner.owner.vehicleStatusText.setVisibility(View.GONE);
            owner.owner.vehicleText.setVisibility(View.VISIBLE);
            // If rounding gave null, the bundled drawable is set directly as the background.
            if(MainViewPagerActor.vehicleBitmap != null)
                owner.owner.vehicleIcon.setBackgroundDrawable(new BitmapDrawable(MainViewPagerActor.vehicleBitmap));
            else
                owner.owner.vehicleIcon.setBackgroundResource(R.drawable.navi_icon_carimage_default);
            return;
        }
    }

    final MainViewPagerDataLoader owner;
}
