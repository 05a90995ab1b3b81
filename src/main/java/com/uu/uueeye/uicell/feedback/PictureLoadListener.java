/*
 * Playback-completion callback for the picture viewer. When the finished id matches the activity's
 * playingId, it stops the player, resets the play icon and plays the end sound with the activity's
 * playCallback. Completions for any other id are ignored.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.PlaybackListener;
import com.uu.uueeye.R;

final class PictureLoadListener
  implements PlaybackListener
{
  final CellFeedbackPictureViewPager activity;

  PictureLoadListener(CellFeedbackPictureViewPager activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPlayCompleted(int playedId)
  {
    if (this.activity.playingId == playedId)
    {
      this.activity.isPlaying = false;
      // isPlaying is cleared before this null check, so it is false even when there is no player
      // to stop.
      if (this.activity.audioPlayer != null)
      {
        this.activity.isPlaying = false;
        this.activity.audioPlayer.stopPlayback();
        this.activity.playIcon.setImageResource(R.drawable.feedback_voice_animation_other3);
        this.activity.audioPlayer.playRaw(this.activity, R.raw.feedback_play_end, this.activity.playCallback);
      }
    }
  }
}
