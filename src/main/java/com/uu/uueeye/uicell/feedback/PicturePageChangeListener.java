/*
 * Keeps the picture viewer's state in step with its ViewPager. The scroll callbacks set
 * isScrolling, and onPageSelected moves currentIndex to the new page, fetches bitmaps from the
 * pager adapter's cache keyed by the page index as a string, refreshes the page counter and item
 * details, stops any audio and resets the zoom state.
 */
package com.uu.uueeye.uicell.feedback;

import android.support.v4.view.ViewPager;

import com.uu.engine.user.audio.model.AudioInfo;
import com.uu.lib.uiactor.FeedbakViewPagerActorItem;
import com.uu.uueeye.R;

final class PicturePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final CellFeedbackPictureViewPager activity;

  PicturePageChangeListener(CellFeedbackPictureViewPager activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
    // Every scroll-state change clears the flag, including a change into dragging, while each
    // scrolled callback sets it again.
    this.activity.isScrolling = false;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    this.activity.isScrolling = true;
  }

  @Override
  public final void onPageSelected(int position)
  {
    // Pages are found by a tag equal to their index as a string, so this has to run before
    // currentIndex changes in order to reach the page being left; that page gets its cached photo
    // set again.
    FeedbakViewPagerActorItem previousPage = (FeedbakViewPagerActorItem)this.activity.viewPager.findViewWithTag("" + this.activity.currentIndex);
    if (previousPage != null)
    {
      previousPage.setPhoto(this.activity.pagerAdapter.loadCachedBitmap("" + this.activity.currentIndex, (AudioInfo)this.activity.items.get(this.activity.currentIndex)));
    }
    this.activity.currentIndex = position;
    this.activity.showPageIndex(this.activity.currentIndex, this.activity.pageCount);
    // items is indexed by the same position as the pager pages, and each entry is cast to
    // AudioInfo.
    AudioInfo info = (AudioInfo)this.activity.items.get(this.activity.currentIndex);
    String tag = "" + this.activity.currentIndex;
    this.activity.currentBitmap = this.activity.pagerAdapter.loadCachedBitmap(tag, info);
    this.activity.showItemInfo(info);
    // A change of page stops playback only if audio is playing, and resets the icon to its idle
    // image.
    if ((this.activity.audioPlayer != null) && (this.activity.audioPlayer.isPlaying()))
    {
      this.activity.isPlaying = false;
      this.activity.audioPlayer.stopPlayback();
      this.activity.playIcon.setImageResource(R.drawable.feedback_voice_animation_other3);
    }
    this.activity.dragMode = 0;
    // If the new bitmap is null or recycled, the earlier widths and heights are kept, while drag
    // mode and scale below are still reset to 0 and 1.0.
    if ((this.activity.currentBitmap != null) && (!this.activity.currentBitmap.isRecycled()))
    {
      this.activity.baseWidth = this.activity.scaledWidth = this.activity.bitmapWidth = this.activity.currentBitmap.getWidth();
      this.activity.scaledHeight = this.activity.bitmapHeight = this.activity.currentBitmap.getHeight();
    }
    this.activity.scale = 1.0F;
    this.activity.isScrolling = false;
  }
}
