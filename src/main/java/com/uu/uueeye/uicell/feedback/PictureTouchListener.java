/*
 * Sends each touch to the pager's scroll and pinch detectors, then handles the finger lift: it
 * toggles the hint view by zoomState and springs a picture shrunk below scale 1 back to full size.
 * Exceptions are printed, and the touch is never consumed.
 */
package com.uu.uueeye.uicell.feedback;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.uu.lib.uiactor.FeedbakViewPagerActorItem;

final class PictureTouchListener implements View.OnTouchListener {

	final CellFeedbackPictureViewPager pager;

	PictureTouchListener(CellFeedbackPictureViewPager cellFeedbackPictureViewPager) {
		pager=cellFeedbackPictureViewPager;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		try
		{
			pager.gestureDetector.onTouchEvent(event);
			pager.scaleDetector.onTouchEvent(event);
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				// Each lift switches zoomState between 1 and 2 and shows or hides the hint to
				// match; any other state is left alone.
				if(pager.zoomState == 1)
				{
					pager.zoomState = 2;
					pager.hintView.setVisibility(View.VISIBLE);
				}
				else if(pager.zoomState == 2)
				{
					pager.zoomState = 1;
					pager.hintView.setVisibility(View.GONE);
				}

				if(pager.currentScale < 1f)
				{
					// The start scale comes from the current scaled width. The picture is then
					// redrawn in 0.1 steps, centred, one redraw per whole step towards 1, all
					// within this one callback.
					float startScale = (float)pager.scaledWidth / pager.viewWidth;
					int loopCount = (int)((1f - startScale) / 0.1f);
					for(int i=1; i<=loopCount; i++)
					{
						float newScale = startScale + 0.1f * i;

						pager.srcLeft = 0;
						pager.srcRight = pager.viewWidth;
						pager.srcTop = 0;
						pager.srcBottom = pager.viewHeight;

						pager.scaledWidth = (int)(newScale * pager.viewWidth);
						pager.scaledHeight = (int)(newScale * pager.viewHeight);

						float dstLeft = (pager.canvasWidth - pager.scaledWidth) / 2;
						float dstRight = (pager.canvasWidth + pager.scaledWidth) / 2;
						float dstTop = (pager.canvasHeight - pager.scaledHeight) / 2;
						float dstBottom = (pager.canvasHeight + pager.scaledHeight) / 2;

						pager.dstRect = new RectF(dstLeft, dstTop, dstRight, dstBottom);

						pager.refreshImage();
					}
					// Scale and size are reset to 1, and the page found by the current index tag
					// is given the current bitmap again, which replaces the shrunk drawing.
					pager.currentScale = 1f;
					pager.scaledWidth = pager.viewWidth;
					pager.scaledHeight = pager.viewHeight;
					//图片缩回到原来的比例
					FeedbakViewPagerActorItem view = (FeedbakViewPagerActorItem) pager.viewPager.findViewWithTag(pager.currentIndex+"");
					view.setPhoto(pager.currentBitmap);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
