/*
 * A tool panel whose compass image turns toward the touching finger. On each touch event, the code
 * picks the pressed or normal compass drawable and computes the angle from the view center (set in
 * onSizeChanged) to the touch point. It stores that angle in CellCollectionEeyeMap.scaleFactor and
 * shows a rotated copy of the drawable. The constructor resets that static value to 0 and attaches
 * the caller's listener to the add button. onConfigurationChanged moves the button to the bottom
 * right in landscape and the bottom left in portrait.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.CellCollectionEeyeMap;

public class ViewAddEeyeActor extends RelativeLayout
{

	/**
	 * A new bitmap is created on every touch event and replaces the one shown before.
	 */
	private Bitmap rotatedBitmap;
	private Bitmap currentBitmap;
	/**
	 * Set from integer halves, so odd sizes round down: a width of 101 gives 50.0.
	 */
	private float centerX;
	private float centerY;
	private ImageView backgroundView;
	private float touchX;
	private float touchY;
	private Button addButton;
	/**
	 * True from a down event until up or cancel, and also cleared on orientation change.
	 */
	private boolean pressed = false;
	
	private ImageView compassView;

	private Context context;

	public ViewAddEeyeActor(Context context, View.OnClickListener listener)
	{
		super(context);

		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.panel_add_eye_tool, this, true);

		backgroundView = (ImageView) findViewById(R.id.img_istduconpass);
		compassView = (ImageView) findViewById(R.id.img_compass);

		backgroundView
				.setImageBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.icon_tac_head)).getBitmap());

		compassView.setImageBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.icon_compass)).getBitmap());

		addButton = (Button) findViewById(R.id.add_button);
		addButton.setOnClickListener(listener);
		// A static value shared with CellCollectionEeyeMap: reset to 0 when the panel is built and
		// overwritten with the angle on each touch.
		CellCollectionEeyeMap.scaleFactor = 0F;

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which anchors the button to the parent's edges.
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			// Margins are converted from dp so the spacing looks the same on every screen density.
			lp.rightMargin = DisplayUtil.dpToPx(context, 8.0F);
			lp.bottomMargin = DisplayUtil.dpToPx(context, 60.0F);
			this.addButton.setLayoutParams(lp);
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			lp.bottomMargin = DisplayUtil.dpToPx(context, 9.0F);
			lp.leftMargin = DisplayUtil.dpToPx(context, 4.0F);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			this.addButton.setLayoutParams(lp);
		}
		// Cleared so the first touch after rotation starts unpressed.
		pressed = false;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		centerX = w / 2;
		centerY = h / 2;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = true;
        }
        // Move events keep the pressed state set by the down event.
        if (MotionEvent.ACTION_UP == event.getAction() || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
        }

		// These coordinates are relative to this view, the same frame as centerX and centerY.
		touchX = event.getX();
		touchY = event.getY();
		
		float angle = 0;
		Matrix myMatrix;

		try
		{
			if (pressed) {
				currentBitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.icon_compass_pressed)).getBitmap();
			} else {
				currentBitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.icon_compass)).getBitmap();	
			}
			
			angle = DisplayUtil.angleBetween(centerX, centerY, touchX, touchY);
			CellCollectionEeyeMap.scaleFactor = angle;
			myMatrix = new Matrix();
			// Rotates around the bitmap's own center into a bitmap of the same size, so rotated
			// corners beyond its bounds are cut off.
			myMatrix.preRotate(angle,currentBitmap.getWidth() / 2,currentBitmap.getHeight() / 2);

			// ARGB_8888 keeps the uncovered corners transparent after rotation.
			rotatedBitmap = Bitmap.createBitmap(currentBitmap.getWidth(),
					currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			
			Paint mPaint = new Paint();
			mPaint.setFilterBitmap(true);
			Canvas canvas = new Canvas(rotatedBitmap);
			canvas.drawBitmap(currentBitmap, myMatrix, mPaint);
			
			compassView.setImageBitmap(rotatedBitmap);
		}
		catch (Exception e)
		{

		}

		// Returns true for every event, so this view keeps receiving the move and up events of the
		// gesture.
		return true;
	}
}
