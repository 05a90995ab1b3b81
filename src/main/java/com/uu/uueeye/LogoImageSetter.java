/*
 * Runnable that the queue worker posts with runOnUiThread to put a loaded advert bitmap on the
 * welcome logo view.
 */
package com.uu.uueeye;

import android.graphics.Bitmap;

final class LogoImageSetter
  implements Runnable
{
  final StartUp activity;
  final Bitmap bitmap;

  LogoImageSetter(StartUp activity, Bitmap bitmap)
  {
    this.activity = activity;
    this.bitmap = bitmap;
  }

  public final void run()
  {
    // Does nothing if either the view or the bitmap is missing.
    if ((this.activity.logoActor != null) && (this.bitmap != null))
      this.activity.logoActor.setCustomBitmap(this.bitmap);
  }
}
