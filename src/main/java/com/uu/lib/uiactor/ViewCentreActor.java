/*
 * An indicator panel that shows the distance from a current point to a destination, next to an
 * arrow rotated by a given angle. updateArrow with visible false hides the distance text and panel
 * and clears the arrow images. With visible true, it computes the distance through DisplayUtil,
 * draws the arrow resource rotated into a reusable bitmap and makes both views visible. The arrow
 * resource and the drawing bitmap are static, so all instances share them, and each redraw
 * overwrites the same pixels.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;

public class ViewCentreActor extends LinearLayout
{

	/**
	 * Reusable target for the rotated arrow, recreated only when null or recycled.
	 */
	private static Bitmap drawBitmap = null;
	/**
	 * Decoded once, on the first visible update.
	 */
	private static Bitmap arrowBitmap = null;

	private ImageView arrowView = null;
	private TextView distanceView = null;

	private RelativeLayout panelView = null;
	private boolean showDistance = true;

	public ViewCentreActor(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_center, this, true);

		panelView = (RelativeLayout) findViewById(R.id.info_view);
		// The panel stays hidden until the first visible update.
		panelView.setVisibility(View.GONE);

		arrowView = (ImageView) findViewById(R.id.indicationImage);
		distanceView = (TextView) findViewById(R.id.txt_indication);

	}

	public final void setPanelParams(android.widget.LinearLayout.LayoutParams lp)
	{
		panelView.setLayoutParams(lp);
	}

	public final void updateArrow(boolean visible, GeoPoint current,
			GeoPoint destination, float rotationAngle)
	{
		if (!visible)
		{
			if (distanceView.getVisibility() == View.VISIBLE)
			{
				// Reset to "0m" as it is hidden.
				distanceView.setText("0m");
				distanceView.setVisibility(View.GONE);
			}
			if (panelView.getVisibility() == View.VISIBLE)
			{
				panelView.setVisibility(View.GONE);
				arrowView.setImageBitmap(null);
				arrowView.setBackgroundDrawable(null);
			}
		}
		else
		{
			if (showDistance)
			{
				String distStr;

				if (showDistance)
				{
					// When visible is true, current and destination must be non-null. The distance
					// comes from their longitude and latitude pairs.
					double tempDist = DisplayUtil.distanceBetween(current
							.getLongitude(), current.getLatitude(),
							destination.getLongitude(),
							destination.getLatitude());
					// Truncated toward zero: 152.9 becomes 152.
					int distance = (int) (long) tempDist;

					distStr = DisplayUtil.formatDistance((int) distance);

					if (arrowBitmap == null)
					{
						arrowBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.view_indicate_arrow);
					}
					int newWidth = arrowBitmap.getWidth();
					int newHeight = arrowBitmap.getHeight();

					Matrix myMatrix = new Matrix();
					// Rotates about the arrow's center, so the output keeps the arrow's size.
					myMatrix.preRotate(rotationAngle, newWidth / 2,
							newHeight / 2);
					if (drawBitmap == null || drawBitmap.isRecycled())
					{
						drawBitmap = Bitmap.createBitmap(newWidth, newHeight,
								Bitmap.Config.ARGB_8888);
					}
					Canvas canvas = new Canvas(drawBitmap);
					// The shared bitmap is cleared to transparent first, otherwise the previous
					// arrow would remain under the new one.
					canvas.drawColor(Color.TRANSPARENT,
							PorterDuff.Mode.CLEAR);
					canvas.drawBitmap(arrowBitmap, myMatrix, null);

					if (distanceView.getVisibility() == View.GONE)
					{
						distanceView.setVisibility(View.VISIBLE);
					}
					distanceView.setText(distStr);

					if (panelView.getVisibility() == View.GONE)
					{
						panelView.setVisibility(View.VISIBLE);
					}
					// The background is set again each time, because the hide path removes it.
					arrowView
							.setBackgroundResource(R.drawable.view_indicate_bg);
					arrowView.setImageBitmap(drawBitmap);

				}
				else
				{
					if (distanceView.getVisibility() == View.VISIBLE)
					{
						distanceView.setText("0m");
						distanceView.setVisibility(View.GONE);
					}
					if (panelView.getVisibility() == View.VISIBLE)
					{
						panelView.setVisibility(View.GONE);
						arrowView.setImageBitmap(null);
						arrowView.setBackgroundDrawable(null);
					}
				}
			}
		}
	}
}
