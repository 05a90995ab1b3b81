/*
 * UI-thread step posted by MainViewPagerLoadRunnable when the account has no avatar path: it shows
 * the same login views as MainViewPagerBitmapUpdater but always ends on the default person
 * picture.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uueeye.R;

final class MainViewPagerTextUpdater implements Runnable {
    MainViewPagerTextUpdater(MainViewPagerLoadRunnable task, String accountName) {
        owner = task;
        name = accountName;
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
        if(owner.owner.lockButton != null) {
            owner.owner.lockButton.setBackgroundDrawable(null);
            owner.owner.lockButton.setImageDrawable(null);
        }
        // The shared avatar is recycled and cleared, so a later avatar load starts with none
        // stored.
        if(MainViewPagerActor.avatarBitmap != null && !MainViewPagerActor.avatarBitmap.isRecycled()) {
            MainViewPagerActor.avatarBitmap.recycle();
            MainViewPagerActor.avatarBitmap = null;
        }
        owner.owner.lockButton.setBackgroundResource(R.drawable.navi_person_pictures);
    }

    final String name;
    final MainViewPagerLoadRunnable owner;
}
