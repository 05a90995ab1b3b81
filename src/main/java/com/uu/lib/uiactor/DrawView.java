/*
 * View that draws one circle centred in its bounds with the radius last given to setRadius.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.uu.uueeye.R;

public class DrawView extends View{
		Paint paint = new Paint();
		private double radius;
	    public DrawView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	    /**
	     * postInvalidate queues a redraw and, unlike invalidate, may be called from a background
	     * thread.
	     */
	    public void setRadius(double radius){
			//设置圆的半径并重绘
			this.radius = radius;
			postInvalidate();
		}
	    /**
	 	 * 重写OnDraw方法
	 	 */
	 	@Override
	 	protected void onDraw(Canvas canvas)
	 	{
	 		super.onDraw(canvas);
	 		paint.setColor(getResources().getColor(R.color.notificationContentTextColorParticular));
	 		paint.setAntiAlias(true);/*抗锯齿*/
	 		// The circle is filled, the default Paint style; radius starts at 0, so no circle
	 		// shows until setRadius is called, and it is narrowed to float for drawing.
	 		canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, (float) radius, paint);
	 	}
}
