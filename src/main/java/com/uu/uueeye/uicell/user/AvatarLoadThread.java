/*
 * Decodes the avatar image file off the UI thread and hands the bitmap to AvatarSetRunnable on the
 * UI thread. uuCodeText is used as the file path, and a null or empty path posts nothing. The
 * decode is sampled for a 100 by 100 dp box converted to pixels, so the loaded bitmap stays small.
 */
package com.uu.uueeye.uicell.user;

import android.graphics.Bitmap;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.uueeye.state.DisplayUtil;

final class AvatarLoadThread extends Thread
{
    AvatarLoadThread(final CellUserMyUU activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        if (null != activity.uuCodeText && !"".equals(activity.uuCodeText))
        {
            final Bitmap bitmap = BitmapUtils.decodeSampledFile(activity.uuCodeText, DisplayUtil.dpToPx(activity, 100.0F), DisplayUtil.dpToPx(activity, 100.0F));
            activity.runOnUiThread(new AvatarSetRunnable(this, bitmap));
        }
    }

    final CellUserMyUU activity;
}
