/*
 * Pans the zoomed source window of the current picture by following scroll gestures, then redraws
 * through the pager. Each axis moves the window by half the finger's movement. The window is
 * clamped at the picture's edges and keeps its size. It only acts when the scaled size is larger
 * than the view on both axes; the other gesture callbacks do nothing.
 */
package com.uu.uueeye.uicell.feedback;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class PictureScrollListener implements
		GestureDetector.OnGestureListener {

	final CellFeedbackPictureViewPager pager;

	PictureScrollListener(CellFeedbackPictureViewPager cellFeedbackPictureViewPager) {
		pager=cellFeedbackPictureViewPager;
	}
	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX,float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The movement is turned into a fraction of the view: e.g. distanceX 40 on a width of 480
		// gives about 0.042, which later moves the window by 20 pixels.
		float pLeft = distanceX / pager.viewWidth / 2;
		float pTop = distanceY / pager.viewHeight / 2;
		
		// With edgeLocked set, panning needs the window to be more than 10 pixels from both side
		// edges. Otherwise, near the left edge only a non-negative pLeft passes, and near the
		// right edge only a non-positive one. Both scaled sides must also be larger than the view.
		if (((pager.srcLeft > 10 || ((pLeft < 0 || pager.edgeLocked) == false)) && (pager.srcRight < (pager.viewWidth - 10) || ((pLeft > 0 || pager.edgeLocked) == false))) && pager.scaledWidth > pager.viewWidth && pager.scaledHeight > pager.viewHeight) {
			int newSrcRight;
			if (pLeft >= 0 && pTop >= 0) {
				newSrcRight = pager.srcRight + (int) (pager.viewWidth * pLeft);
				// At the right edge the window slides flush and keeps its width; e.g. left 80,
				// right 400, view 480 and a shift of 100 give left 160 and right 480.
				if (newSrcRight >= pager.viewWidth) {
					pager.srcLeft = pager.srcLeft + pager.viewWidth - pager.srcRight;
					pager.srcRight = pager.viewWidth;
				} else {
					pager.srcRight = newSrcRight;
					pager.srcLeft = pager.srcLeft + (int) ((float) pager.viewWidth * pLeft);
				}

				int newSrcBottom = pager.srcBottom + (int) (pager.viewHeight * pTop);
				if (newSrcBottom >= pager.viewHeight) {
					pager.srcTop = pager.srcTop + (pager.viewHeight - pager.srcBottom);
					pager.srcBottom = pager.viewHeight;
				} else {
					pager.srcBottom = newSrcBottom;
					pager.srcTop = pager.srcTop + (int) ((float) pager.viewHeight * pTop);
				}
			} else if (pLeft >= 0 && pTop <= 0) {
				newSrcRight = pager.srcRight + (int) (pager.viewWidth * pLeft);
				if (newSrcRight >= pager.viewWidth) {
					pager.srcLeft = pager.srcLeft + pager.viewWidth - pager.srcRight;
					pager.srcRight = pager.viewWidth;
				} else {
					pager.srcRight = newSrcRight;
					pager.srcLeft = pager.srcLeft + (int) ((float) pager.viewWidth * pLeft);
				}

				int newSrcTop = pager.srcTop + (int) (pager.viewHeight * pTop);
				// At the top edge the window is pinned at 0, and its bottom becomes its old
				// height.
				if (newSrcTop <= 0) {
					pager.srcBottom = pager.srcBottom - pager.srcTop;
					pager.srcTop = 0;
				} else {
					pager.srcTop = newSrcTop;
					pager.srcBottom = pager.srcBottom + (int) ((float) pager.viewHeight * pTop);
				}
			} else if (pLeft <= 0 && pTop >= 0) {
				int newSrcLeft = pager.srcLeft + (int) (pager.viewWidth * pLeft);
				// At the left edge the window is pinned at 0, and its right becomes its old width.
				if (newSrcLeft <= 0) {
					pager.srcRight = pager.srcRight - pager.srcLeft;
					pager.srcLeft = 0;
				} else {
					pager.srcLeft = newSrcLeft;
					pager.srcRight = pager.srcRight + (int) ((float) pager.viewWidth * pLeft);
				}

				int newSrcBottom = pager.srcBottom + (int) (pager.viewHeight * pTop);
				if (newSrcBottom >= pager.viewHeight) {
					pager.srcTop = pager.srcTop + (pager.viewHeight - pager.srcBottom);
					pager.srcBottom = pager.viewHeight;
				} else {
					pager.srcBottom = newSrcBottom;
					pager.srcTop = pager.srcTop + (int) ((float) pager.viewHeight * pTop);
				}
			} else if (pLeft <= 0 && pTop <= 0) {
				int newSrcLeft = pager.srcLeft + (int) (pager.viewWidth * pLeft);
				if (newSrcLeft <= 0) {
					pager.srcRight = pager.srcRight - pager.srcLeft;
					pager.srcLeft = 0;
				} else {
					pager.srcLeft = newSrcLeft;
					pager.srcRight = pager.srcRight + (int) ((float) pager.viewWidth * pLeft);
				}

				int newSrcTop = pager.srcTop + (int) (pager.viewHeight * pTop);
				if (newSrcTop <= 0) {
					pager.srcBottom = pager.srcBottom - pager.srcTop;
					pager.srcTop = 0;
				} else {
					pager.srcTop = newSrcTop;
					pager.srcBottom = pager.srcBottom + (int) ((float) pager.viewHeight * pTop);
				}
			}

			// The cropped window is always drawn over the full view, as in a zoom above 1.
			pager.srcRect = new Rect(pager.srcLeft, pager.srcTop, pager.srcRight, pager.srcBottom);
			pager.dstRect = new RectF(0f, 0f, pager.viewWidth, pager.viewHeight);
			pager.refreshImage();
		}

		// Returns false so that the scroll is not consumed here.
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
