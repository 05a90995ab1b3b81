/*
 * Turns pinch gestures into zoom on the current picture by setting the pager's source and
 * destination rectangles and then redrawing. onScaleBegin records the starting span, and each
 * onScale divides the current span by it to get a scale from 0.5 to 3. The rotate, turn and tap
 * callbacks do nothing.
 */
package com.uu.uueeye.uicell.feedback;

import android.graphics.Rect;
import android.graphics.RectF;

import com.solvevel.android.maps.gesture.MultiTouchGestureDetector;
import com.uu.engine.user.audio.FeedbackManager;
import com.uu.engine.user.audio.model.AudioInfo;

import org.json.JSONObject;

final class PictureScaleListener implements MultiTouchGestureDetector.IMultiGestureListener {

	final CellFeedbackPictureViewPager pager;

	PictureScaleListener(CellFeedbackPictureViewPager cellFeedbackPictureViewPager) {
		pager=cellFeedbackPictureViewPager;
	}

	@Override
	public final void	onRotate(float detaRotate){}

	@Override
	public final void	onRotateBegin(float totalRotate){}

	@Override
	public final void	onRotateEnd(){}

	@Override
	public final void	onScale(float scale){
		try
		{
			// If the current item's "local_big" path is the failed marker, its flag is forced to
			// false, so the failed image can never be zoomed.
			final AudioInfo info = (AudioInfo) pager.items.get(pager.currentIndex);
			if(info.getContent() != null && !"".equals(info.getContent()))
			{
				try
				{
					final JSONObject jsonObject = new JSONObject(info.getContent());
					String localBig = null;
					if(jsonObject.has("local_big"))
					{
						localBig = jsonObject.getString("local_big");
					}
					if(FeedbackManager.BIG_PICTURE_FAILED_MARKER.equals(localBig))
					{
						pager.loadedFlags.put(pager.currentIndex, false);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			// Zoom only applies to pages whose flag is true; a missing flag counts as not loaded.
			if (pager.loadedFlags.get(pager.currentIndex) == null || ((Boolean) pager.loadedFlags.get(pager.currentIndex) == false))
			{
				return;
			}
			// The scale is relative to the start of the gesture; e.g. a start span of 200 and a
			// span of 300 give 1.5.
			float newScale = 1f * scale/pager.scaleStart;
			if(newScale >= 0.5f && newScale <= 3f)
			{
				pager.currentScale = newScale;
			}
			// Scales outside 0.5 to 3 are ignored without a redraw, so the last valid scale stays
			// in effect.
			if (newScale > 3f || newScale < 0.5f)
			{
				return;
			}
			pager.srcRect = new Rect(0, 0, pager.viewWidth, pager.viewHeight);
			pager.dstRect = new RectF(0f, 0f, pager.viewWidth, pager.viewHeight);

			pager.scaledWidth = (int) ((float) pager.viewWidth * newScale);
			pager.scaledHeight = (int) ((float) pager.viewHeight * newScale);

			if (newScale > 1f) {
				// Above 1, a centred window of 1/scale of the view is cropped and drawn over the
				// full view. E.g. a width of 480 at scale 1.5 gives a source from 80 to 400, which
				// is 320 pixels wide.
				pager.srcLeft = (int) (((float) pager.viewWidth - (float) pager.viewWidth / newScale) / 2f);
				pager.srcRight = (int) ((float) pager.viewWidth - ((float) pager.viewWidth - (float) pager.viewWidth / newScale) / 2f);
				pager.srcTop = (int) (((float) pager.viewHeight - (float) pager.viewHeight / newScale) / 2f);
				pager.srcBottom = (int) ((float) pager.viewHeight - ((float) pager.viewHeight - (float) pager.viewHeight / newScale) / 2f);

				pager.srcRect = new Rect(pager.srcLeft, pager.srcTop, pager.srcRight, pager.srcBottom);
			} else {
				// Below 1, the whole picture is drawn shrunk and centred. E.g. a width of 480 at
				// scale 0.8 on a 480 canvas gives a scaled width of 384 and a destination from 48
				// to 432.
				pager.srcLeft = 0;
				pager.srcRight = pager.viewWidth;
				pager.srcTop = 0;
				pager.srcBottom = pager.viewHeight;
				float dstLeft = (pager.canvasWidth - pager.scaledWidth) / 2;
				float dstRight = (pager.canvasWidth + pager.scaledWidth) / 2;
				float dstTop = (pager.canvasHeight - pager.scaledHeight) / 2;
				float dstBottom = (pager.canvasHeight + pager.scaledHeight) / 2;
				pager.dstRect = new RectF(dstLeft, dstTop, dstRight, dstBottom);
			}

			pager.refreshImage();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void	onScaleBegin(float scaleSpanning){
		// This must run before onScale, which divides by this value.
		pager.scaleStart = scaleSpanning;
	}

	@Override
	public final void	onScaleEnd(){}

	@Override
	public final void	onTapped(){}

	@Override
	public final void	onTurn(float deltaTurn){}

	@Override
	public final void	onTurnBegin(){}

	@Override
	public final void	onTurnEnd(){}
}
