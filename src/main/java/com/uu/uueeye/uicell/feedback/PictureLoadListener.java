package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.PlaybackListener;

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
    // Completions for any other playback id are ignored, so a stale callback cannot reset the
    // current playback.
    if (this.activity.playingId == playedId)
    {
      this.activity.isPlaying = false;
      if (this.activity.audioPlayer != null)
      {
        this.activity.isPlaying = false;
        this.activity.audioPlayer.stopPlayback();
        this.activity.playIcon.setImageResource(2130837718);
        // Stops the player, resets the icon, then starts playback again with playCallback.
        this.activity.audioPlayer.playRaw(this.activity, 2131034114, this.activity.playCallback);
      }
    }
  }
}
