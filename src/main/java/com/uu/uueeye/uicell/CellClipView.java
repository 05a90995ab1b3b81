/*
 * On each draw, takes a square window with side width minus 100, inset 50 px left and right and
 * centred vertically. It fills the four rectangles around that window with a translucent black and
 * then strokes the window edges in white at 2 px.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/*
 * 在视图上绘制半透明遮罩，中间留出带白色边框的正方形取景框
 */
public class CellClipView extends View
{
	private Paint paint = new Paint();

	public CellClipView(Context context)
	{
		this(context, null);
	}

	public CellClipView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CellClipView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();

		// 取景框边长，左右各留50px
		final int frameSize = width - 100;

		// 1. 背景部分
		paint.setColor(0xAA000000);
		// For a 1080x1920 view, frameSize is 980, so the top band ends at y=470 and the bottom
		// band starts at y=1450.
		canvas.drawRect(0, 0, width, (height - frameSize) / 2, paint);
		canvas.drawRect(0, (height + frameSize) / 2, width, height, paint);
		canvas.drawRect(0, (height - frameSize) / 2, 50,
				(height + frameSize) / 2, paint);
		// frameSize + 50 equals width - 50, the right edge of the window, so the side bands meet
		// the window exactly.
		canvas.drawRect(frameSize + 50, (height - frameSize) / 2,
				width, (height + frameSize) / 2, paint);

		// 2. 边框部分
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2f);
		// The lines reuse the edges of the mask bands, so the border sits exactly on the window
		// boundary.
		canvas.drawLine(50, (height - frameSize) / 2, width
				- 50, (height - frameSize) / 2, paint);
		canvas.drawLine(50, (height + frameSize) / 2, width
				- 50, (height + frameSize) / 2, paint);
		canvas.drawLine(50, (height - frameSize) / 2, 50,
				(height + frameSize) / 2, paint);
		canvas.drawLine(width - 50, (height - frameSize) / 2, width
				- 50, (height + frameSize) / 2, paint);
	}
}
