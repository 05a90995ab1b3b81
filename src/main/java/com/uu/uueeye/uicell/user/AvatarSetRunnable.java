/*
 * Swaps the activity's avatar bitmap on the UI thread. It replaces any earlier avatarBitmap with a
 * rounded-corner copy of the decoded bitmap and shows that copy. A null decode leaves the current
 * avatar untouched.
 */
package com.uu.uueeye.uicell.user;

import android.graphics.Bitmap;

import com.uu.engine.file.util.BitmapUtils;

final class AvatarSetRunnable implements Runnable
{
    AvatarSetRunnable(final AvatarLoadThread thread, final Bitmap bitmap)
    {
        this.thread = thread;
        this.bitmap = bitmap;
    }

    @Override
    public final void run()
    {
        if (null != bitmap)
        {
            // The view is cleared before the old bitmap is recycled, so it never draws a recycled
            // bitmap.
            if (null != thread.activity.avatarImage)
                thread.activity.avatarImage.setImageBitmap(null);

            if (null != thread.activity.avatarBitmap && !thread.activity.avatarBitmap.isRecycled())
            {
                thread.activity.avatarBitmap.recycle();
                thread.activity.avatarBitmap = null;
            }

            thread.activity.avatarBitmap = BitmapUtils.toRoundedCorners(bitmap, 3);
            
            // The decoded bitmap is recycled once the rounded copy exists, so toRoundedCorners
            // must return a separate bitmap.
            if (null != bitmap && !bitmap.isRecycled())
                bitmap.recycle();
            
            if (null != thread.activity.avatarBitmap)
                thread.activity.avatarImage.setImageBitmap(thread.activity.avatarBitmap);
        }
    }

    final Bitmap bitmap;
    final AvatarLoadThread thread;
}
