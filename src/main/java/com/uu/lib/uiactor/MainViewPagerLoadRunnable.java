/*
 * Background load of the signed-in account for the header, run under MainViewPagerActor.uuLockTag.
 * It looks up the account by the current uucode; with an avatar path it decodes the file sampled
 * to 70 dp square and posts MainViewPagerBitmapUpdater, otherwise it posts
 * MainViewPagerTextUpdater with only the name.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.graphics.Bitmap;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.PoiInfo2;
import com.uu.uueeye.state.DisplayUtil;

final class MainViewPagerLoadRunnable implements Runnable {
    MainViewPagerLoadRunnable(MainViewPagerActor actor) {
        owner = actor;
    }

    @Override
    public final void run() {
        synchronized(MainViewPagerActor.uuLockTag) {
            try {
                String uucode = LoginManager.getInstance().getUucode();
                PoiInfo2 account = LoginManager.getInstance().loadAccount(uucode);
                // No account means nothing is posted; any exception is swallowed and the header
                // stays as it was.
                if(account != null) {
                    // getCode is used as the avatar file path and getSubtitle as the display name.
                    String avatarPath = account.getCode();
                    String accountName = account.getSubtitle();
                    if(avatarPath != null && !"".equals(avatarPath)) {
                        Bitmap bitmap = BitmapUtils.decodeSampledFile(avatarPath, DisplayUtil.dpToPx(owner.context, 70F), DisplayUtil.dpToPx(owner.context, 70F));
                        ((Activity)owner.context).runOnUiThread(new MainViewPagerBitmapUpdater(this, accountName, bitmap));
                    } else {
                        ((Activity)owner.context).runOnUiThread(new MainViewPagerTextUpdater(this, accountName));
                    }
                }
            }
            catch(Exception exception) {
            }
        }
    }

    final MainViewPagerActor owner;
}
