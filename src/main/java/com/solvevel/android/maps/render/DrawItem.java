/*
 * Base for drawable styles. It carries a colour, the line layers it applies to, and a zOrder that
 * COMPARATOR sorts in ascending order.
 */
package com.solvevel.android.maps.render;

import com.solvevel.android.maps.render.StyleManager.RgbColor;

import java.util.Comparator;
import java.util.List;

/**
 * 绘制相关的对象继承自DrawItem
 */
public class DrawItem {
	/**对要素绘制顺序进行排序时使用*/
	public static Comparator<DrawItem> COMPARATOR = new ZOrderComparator();
	
	public RgbColor color;
	public short zOrder;
	
	public List <LayerInfo> layers;
}
