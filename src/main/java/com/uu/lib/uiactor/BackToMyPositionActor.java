/*
 * Compound view with a compass image and a spinner image. rotate redraws the compass bitmap,
 * turned by the negated angle, into one reused bitmap and skips small changes. setLevel sets the
 * spinner drawable's level and spins the spinner continuously only at level 2.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uueeye.R;

/**
 * 返回我的位置
 *
 */
public class BackToMyPositionActor extends RelativeLayout {

	public ImageView compassView;
	public ImageView spinnerView;

	private int level = 0;
	private int rotation = 0;
	private Paint paint;
	private Bitmap sourceBitmap = null;
	private Bitmap rotatedBitmap = null;

	public BackToMyPositionActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.gps_reset_button, this, true);
		compassView = (ImageView) this.findViewById(R.id.compassView);
		spinnerView = (ImageView) this.findViewById(R.id.spinnerView);
		spinnerView.getDrawable().setLevel(level);
	}

	public final int getLevel() {
    	return level;
    }

	/**
	 * 旋转定位图标
	 * 
	 * @param degrees
	 */
	public final void rotate(final int degrees) {
		// Changes of 3 degrees or less are skipped without updating rotation. From 10, a call with
		// 13 does nothing and 14 redraws, so 1-degree steps add up until the gap exceeds 3.
		if (rotation == degrees || Math.abs(degrees - rotation) <= 3) {
			//不旋转
			return;
		}
		rotation = degrees;
		// The source bitmap is loaded on first use and again if it has been recycled.
		if (sourceBitmap == null || sourceBitmap.isRecycled()) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_compassview);
			sourceBitmap = bitmapDrawable.getBitmap();
		}
		if (paint == null) {
			paint = new Paint();
			paint.setFilterBitmap(true);
		}
		// make a matrix for the transformation
		Matrix matrix = new Matrix();
		// rotate about the center
		matrix.preRotate(0 - degrees, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
		if (rotatedBitmap == null || rotatedBitmap.isRecycled()) {
			// This bitmap is reused across calls at the source size, so corners turned outside
			// that square are cut off.
			rotatedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(rotatedBitmap);
		// Clearing to transparent first removes the previous angle's pixels before the new one is
		// drawn.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(sourceBitmap, matrix, paint);
		compassView.setImageBitmap(rotatedBitmap);
	}

	public final void setLevel(final int lev) {
		// An unchanged level returns early, so a running spin is not restarted.
		if (level == lev) {
			return;
		}
		level = lev;
		// Turns 0 to 360 degrees about the view centre every 1500 ms and repeats until
		// clearAnimation.
		Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setStartOffset(0);
		spinnerView.getDrawable().setLevel(level);
		if (level == 2) {
			spinnerView.startAnimation(rotateAnimation);
		} else {
			spinnerView.clearAnimation();
		}
	}
}
