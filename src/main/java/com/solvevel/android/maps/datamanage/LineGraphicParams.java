package com.solvevel.android.maps.datamanage;

/**
 * 该类封装画线（包括带状面）所需要的参数
 *
 */
public class LineGraphicParams {
    /**线ID*/
    public short id;

    /**背景颜色*/
    public int bgColor;

    /**背景宽度*/
    public char bgWidth;

    /**前景颜色*/
    public int color;

    /**前景宽度*/
    public char width;

    /**
     * Both default to 0, so params without setScale match only map scale 0 in getParamsByScale.
     */
    public int maxScale = 0;
    public int minScale = 0;

    /**
     * 设置线ID
     * @param id 线ID
     */
    public void setLineId(short id){
    	this.id = id;
    }

    /**
     * 设置线的颜色和宽度
     * @param bgColor 背景色的RGB
     * @param bgWidth 背景色宽度
     * @param color 前景色RGB
     * @param width 前景色宽度
     */
    public void setLineAttr(int bgColor, char bgWidth, int color, char width){
    	this.bgColor = bgColor;
    	this.bgWidth = bgWidth;
    	this.color = color;
    	this.width = width;
    }
    
    /**
     * 设置线所显示的比例尺范围。
     * @param minScale 图级下限
     * @param maxScale 图级上限
     */
    public void setScale(int minScale, int maxScale){
    	// The minimum comes first, and both bounds are inclusive when matched.
    	this.minScale = minScale;
    	this.maxScale = maxScale;
    }
}
