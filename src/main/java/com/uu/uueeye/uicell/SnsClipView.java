/*
 * Draws a crop-frame overlay: semi-transparent black around a window inset 50 pixels from the left
 * and right, whose height is two-thirds of its width. A 2-pixel white outline marks the window's
 * edges.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SnsClipView extends View {

	private Paint paint;
	public SnsClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SnsClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}
    @Override     
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); 
        int width = getWidth();
        int height = getHeight();
        // Example: a 400 by 600 view gives a window 300 wide and 200 tall, running from y 200 to y
        // 400.
        int rectWidth = width-100;
        int rectHeight = rectWidth*2/3;
        
        
        // This color is black with alpha 0xAA. The four rectangles cover the areas above, below,
        // left and right of the window and never overlap.
        paint.setColor(0xAA000000);
        //覆盖
        canvas.drawRect(0, 0, width, (height - rectHeight)/2, paint);
        canvas.drawRect(0,  (height - rectHeight)/2 + rectHeight, width, height, paint);
        canvas.drawRect(0, (height - rectHeight)/2 , 50, (height - rectHeight)/2 + rectHeight, paint);
        canvas.drawRect(width - 50, (height - rectHeight)/2 , width, (height - rectHeight)/2 + rectHeight, paint);

        //边框 
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        canvas.drawLine(50, (height - rectHeight)/2 , width-50, (height - rectHeight)/2, paint);
        canvas.drawLine(50,  (height - rectHeight)/2 + rectHeight, width-50, (height - rectHeight)/2 + rectHeight, paint);
        canvas.drawLine(50,  (height - rectHeight)/2 , 50, (height - rectHeight)/2 + rectHeight, paint);
        canvas.drawLine(width-50,  (height - rectHeight)/2 , width - 50, (height - rectHeight)/2 + rectHeight, paint);
    }
    
	

}
