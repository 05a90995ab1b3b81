package com.uu.lib.uiactor;

import com.uu.uueeye.R;

/**
 * Same header change as MainViewPagerBitmapUpdater, for an account with no avatar path. It frees
 * the shared avatar and shows the default picture.
 */
final class MainViewPagerTextUpdater implements Runnable {
    MainViewPagerTextUpdater(MainViewPagerLoadRunnable mainviewpagerloadrunnable, String s) {
        owner = mainviewpagerloadrunnable;
        name = s;
    }

    @Override
    public final void run() {
        owner.owner.lockButton.setVisibility(0);
        owner.owner.unlockButton.setVisibility(8);
        owner.owner.loginText.setVisibility(0);
        owner.owner.loggedInText.setVisibility(8);
        if(name != null && !"".equals(name))
            owner.owner.loginText.setText(name);
        // Drawables are detached before the static avatar is recycled, so the button never draws a
        // recycled bitmap.
        if(owner.owner.lockButton != null) {
            owner.owner.lockButton.setBackgroundDrawable(null);
            owner.owner.lockButton.setImageDrawable(null);
        }
        if(MainViewPagerActor.avatarBitmap != null && !MainViewPagerActor.avatarBitmap.isRecycled()) {
            MainViewPagerActor.avatarBitmap.recycle();
            MainViewPagerActor.avatarBitmap = null;
        }
        owner.owner.lockButton.setBackgroundResource(R.drawable.navi_person_pictures);
    }

    final String name;
    final MainViewPagerLoadRunnable owner;
}
