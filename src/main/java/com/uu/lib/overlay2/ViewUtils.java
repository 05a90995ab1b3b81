package com.uu.lib.overlay2;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.uu.uueeye.state.DisplayUtil;

public final class ViewUtils
{
	/**
	 * Maps the given value to a left offset in dip and converts it for the given context.
	 */
	public static int getLeftOffset(Context iContext, int dim)
	{
		int leftOffset;
		// Examples: dim 5 gives 100+40 = 140 dip, dim 25 gives 190+10 = 200, and any dim from 60
		// to 69 gives 240. Dim 0 gives 90.
		switch (dim / 10)
		{
		case 0:
			leftOffset = 100 + (dim % 10 - 1) * 10;
			break;
		case 6:
			leftOffset = 240;
			break;
		default:
			leftOffset = 190 + (dim / 10 - 1) * 10;
			break;
		}
		return DisplayUtil.dpToPx(iContext, leftOffset);
	}
	/**
	 * Maps the given value to a right offset in dip and converts it for the given context.
	 */
	public static int getRightOffset(Context iContext, int dim)
	{
		int rightOffset;
		// Examples: dim 5 gives 130+40 = 170 dip, dim 25 gives 220+10 = 230, and any dim from 30
		// to 39 gives 270.
		switch (dim / 10)
		{
		case 0:
			rightOffset = 130 + (dim % 10 - 1) * 10;
			break;
		case 3:
			rightOffset = 270;
			break;
		default:
			rightOffset = 220 + (dim / 10 - 1) * 10;
			break;
		}
		return DisplayUtil.dpToPx(iContext, rightOffset);
	}
	public static void spin(ImageView imageView)
	{
		Animation rotate1 = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate1.setInterpolator(new LinearInterpolator());
		rotate1.setDuration(1500);
		// The icon turns every 1.5 s until the animation is cleared.
		rotate1.setRepeatCount(Animation.INFINITE);
		rotate1.setStartOffset(0);
		imageView.startAnimation(rotate1);
	}
}
