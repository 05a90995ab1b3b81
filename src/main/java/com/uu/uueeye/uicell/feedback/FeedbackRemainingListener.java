/*
 * Recording progress callback that drives the record overlay on the screen reached through the
 * touch listener's owner. It shows as many level bars as the reported level allows and counts the
 * remaining seconds down on the label. Each of the two vibrations runs only while its own owner
 * flag is false and then sets that flag, so a vibration fires at most once until something else
 * clears its flag.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.user.audio.RecordListener;
import com.uu.uueeye.R;

final class FeedbackRemainingListener
  implements RecordListener
{
  final CellFeedbackRecordTouchListener feedback;

  FeedbackRemainingListener(CellFeedbackRecordTouchListener touchListener)
  {
    this.feedback = touchListener;
  }

  @Override
  public final void onProgress(int level, int elapsedSeconds)
  {
    // This stays 0 once 60 or more seconds have passed, so the label then shows zero remaining in
    // the warning color.
    int remaining = 0;
    // The bars and the label are each checked for null separately, so either block can run without
    // the other.
    if (this.feedback.owner.levelBars != null)
    {
      for (int i = 0; i < this.feedback.owner.levelBars.length; i++)
      {
        // Bars up to and including level are shown, and the rest are gone. For example, level 2
        // shows bars 0, 1 and 2.
        if (i <= level)
          this.feedback.owner.levelBars[i].setVisibility(View.VISIBLE);
        else
          this.feedback.owner.levelBars[i].setVisibility(View.GONE);
      }
    }
    if (this.feedback.owner.recordLabel != null)
    {
      // A recording lasts at most 60 seconds; alert once at 50 seconds and once at the limit
      if (elapsedSeconds < 60)
      {
        remaining = 60 - elapsedSeconds;
        if ((elapsedSeconds >= 50) && (!this.feedback.owner.pendingRefresh))
        {
          this.feedback.owner.pendingRefresh = true;
          ProviderHub.getInstance().getLocationTracker().vibrate(20L);
        }
      }
      else if (!this.feedback.owner.voiceCancel)
      {
        this.feedback.owner.voiceCancel = true;
        ProviderHub.getInstance().getLocationTracker().vibrate(20L);
      }
      // The warning color applies at 10 or fewer seconds left. At 50 seconds elapsed, remaining is
      // 10, so the color changes at the same point as the first vibration.
      if (remaining <= 10)
        this.feedback.owner.recordLabel.setTextColor(this.feedback.owner.getResources().getColor(R.color.record_time_warning));
      else
        this.feedback.owner.recordLabel.setTextColor(this.feedback.owner.getResources().getColor(R.color.record_time_normal));
      this.feedback.owner.recordLabel.setText("剩余时间：" + remaining + "''");
    }
  }
}
