/*
 * Fill style holding an optional fill colour plus offset, pattern and line-join values; it uploads
 * either the fill colour or the inherited outline colour to a shader uniform.
 */
package com.solvevel.android.maps.render;

import com.solvevel.android.maps.render.StyleManager.RgbColor;

import android.opengl.GLES20;

import com.solvevel.android.log.PrintLog;

public class FillStyle extends DrawItem{

	public RgbColor fillColor;
	float offsetX;
	float offsetY;
	int pattern;
	int lineJoin;
	
	short order;
	byte kind;
	
	public boolean hasFillColor(){
		return fillColor != null;
	}
	
	public float getOffsetX() {
		return offsetX;
	}
	
	public float getOffsetY(){
		return offsetY;
	}
	
	public int getPattern(){
		return pattern;
	}
	
	public int getLineJoin(){
		return lineJoin;
	}
	
	/**
	 * Returns false and sets nothing when the chosen colour is null, logging only for the outline
	 * colour; true means the uniform holds RGB/255 with alpha 1.
	 */
	public boolean applyColor(int uniform, boolean isFillColor) {
		if(isFillColor){
			if(fillColor == null) return false;
			else GLES20.glUniform4f(uniform, fillColor.red/255.0f, fillColor.green/255.0f, fillColor.blue/255.0f, 1.0f);
		} else {
			if(color == null){
				PrintLog.e("geokit", "color错误！");
				return false;
			}
			GLES20.glUniform4f(uniform, color.red/255.0f, color.green/255.0f, color.blue/255.0f, 1.0f);
		}
		return true;
	}


}
