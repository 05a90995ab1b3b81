/*
 * Finishes a captcha load on the UI thread: on success it swaps in the new image and captchaId, on
 * failure it shows a toast, and in both cases it empties the answer field.
 */
package com.uu.uueeye.uicell.user;

import android.graphics.drawable.BitmapDrawable;

import com.uu.engine.user.model.Photo;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

final class CaptchaLoadResultTask implements Runnable {
    final CaptchaLoadTask task;
    final Photo result;
    
    CaptchaLoadResultTask(CaptchaLoadTask task, Photo result) {
        this.task = task;
        this.result = result;
    }
    
    @Override
    public final void run() {
        UIActivity.closeDialog();
        if (result != null && result.isLoaded()) {
            // The background is detached before the old bitmap is recycled, so the button never
            // draws a recycled bitmap.
            task.dialog.captchaView.setBackgroundDrawable(null);
            if (task.dialog.captchaBitmap != null
            && !task.dialog.captchaBitmap.isRecycled()) {
                task.dialog.captchaBitmap.recycle();
                task.dialog.captchaBitmap = null;
            }
            task.dialog.captchaId = result.getCaption();
            task.dialog.captchaBitmap = result.getImage();
            task.dialog.captchaView.setBackgroundDrawable(
            new BitmapDrawable(task.dialog.captchaBitmap));
          } else {
              UIActivity.showToast(task.dialog.register.getResources().getString(R.string.toast_operation_failed));
          }
          // Clearing in both branches keeps an answer typed for the previous image from being
          // submitted with this one.
          task.dialog.input.setText("");
    }
}
