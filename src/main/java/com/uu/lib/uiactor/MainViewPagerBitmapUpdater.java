/*
 * Posted by MainViewPagerLoadRunnable when the account has an avatar path; it carries the account
 * name and the decoded bitmap and applies them to the owning MainViewPagerActor's header.
 */
package com.uu.lib.uiactor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.uueeye.R;

/**
 * Runs on the UI thread. Shows the lock button and loginText, hides the unlock
 * button and loggedInText, and replaces the shared static avatar.
 */
final class MainViewPagerBitmapUpdater implements Runnable {
    MainViewPagerBitmapUpdater(MainViewPagerLoadRunnable task, String accountName, Bitmap avatar) {
        owner = task;
        name = accountName;
        bitmap = avatar;
    }

    @Override
    public final void run() {
        owner.owner.lockButton.setVisibility(View.VISIBLE);
        owner.owner.unlockButton.setVisibility(View.GONE);
        owner.owner.loginText.setVisibility(View.VISIBLE);
        owner.owner.loggedInText.setVisibility(View.GONE);
        // A null or empty name keeps loginText's current text.
        if(name != null && !"".equals(name))
            owner.owner.loginText.setText(name);
        // Background and image are both cleared before the new avatar is set.
        if(owner.owner.lockButton != null) {
            owner.owner.lockButton.setBackgroundDrawable(null);
            owner.owner.lockButton.setImageDrawable(null);
        }
        // The previous shared avatar is recycled before it is replaced, so
        // MainViewPagerActor.avatarBitmap holds one rounded copy at a time.
        if(MainViewPagerActor.avatarBitmap != null && !MainViewPagerActor.avatarBitmap.isRecycled()) {
            MainViewPagerActor.avatarBitmap.recycle();
            MainViewPagerActor.avatarBitmap = null;
        }
        if(bitmap != null) {
            // The rounded copy becomes the shared avatar and the decoded source is recycled, so
            // the passed bitmap must not be used after this runs.
            MainViewPagerActor.avatarBitmap = BitmapUtils.toRoundedCorners(bitmap, 2);
            if(bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        }
        // With no rounded avatar, from a null input or a null rounding result, the default person
        // picture is shown.
        if(MainViewPagerActor.avatarBitmap != null)
            owner.owner.lockButton.setBackgroundDrawable(new BitmapDrawable(MainViewPagerActor.avatarBitmap));
        else
            owner.owner.lockButton.setBackgroundResource(R.drawable.navi_person_pictures);
    }

    final String name;
    final Bitmap bitmap;
    final MainViewPagerLoadRunnable owner;
}
