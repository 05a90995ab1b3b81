/*
 * Icon and label style, holding an optional icon bitmap or resource ID, text size and colours,
 * priority and flags for selection and hiding. applyTextStyle and applyFillColor copy the stored
 * colours into a Paint.
 */
package com.solvevel.android.maps.render;

import com.solvevel.android.maps.render.StyleManager.RgbColor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 此类封装绘制图标所需的参数
 */
public class Marker extends DrawItem{
	/**
	 * 图标drawable的资源ID，-1或0表示没有
	 */
	public int resId = -1;
	
	/**描述marker是否被选中*/
	public boolean selected;
	
	public short sortKey;

	/**对marker名进行文本设置*/
	public String text = null;
	
	/**文字大小*/
	public float textSize;
	
	int anchor;
	
	byte align;
	
	int pixelOffset;
	
	/**文字描述颜色*/
	public RgbColor fillColor;
	
	public short zLevel;
	
	/**文字描述外边框颜色*/
	public RgbColor strokeColor;
	
	/**文字显示优先级*/
	public int priority;
	
	/**图标位图*/
	public Bitmap icon;

	/**不绘制该样式的标注*/
	public boolean hidden;

	public Marker() {
		
	}
	
	/**
	 * Needs a BitmapDrawable; other Drawable types fail the cast.
	 */
	public Marker(Drawable marker){
		this.icon = ((BitmapDrawable)marker).getBitmap();
	}
	
	public Marker(boolean selected){
		this.selected = selected;
	}

	public float getTextSize(){
		return this.textSize;
	}
	
	/**
	 * Width and height are 0 when no icon bitmap is set.
	 */
	public int getWidth(){
		return icon == null ? 0:icon.getWidth();
	}
	
	public int getHeight(){
		return icon == null ? 0:icon.getHeight();
	}
	
	/**
	 * Returns false and leaves paint unchanged when the inherited colour is null.
	 */
	public boolean applyTextStyle(Paint paint) {
		if(color == null) return false;
		paint.setColor(Color.rgb(color.red, color.green,color.blue));
		paint.setTextSize(textSize);
		return true;
	}

	/**
	 * Unlike applyTextStyle, this has no null check, so check hasFillColor() first.
	 */
	public void applyFillColor(Paint paint) {
		paint.setColor(Color.rgb(fillColor.red, fillColor.green, fillColor.blue));
	}
	
	/**
	 * Both -1 and 0 mean no resource.
	 */
	public boolean hasResId(){
		return resId != -1 && resId != 0;
	}
	
	public boolean hasFillColor(){
		return fillColor != null;
	}
	
	public boolean hasStrokeColor(){
		return strokeColor != null;
	}
}
