/*
 * Produces index pairs for line segments over a rectangle whose four corner vertices the caller
 * has already placed consecutively in perimeter order. The pairs are eight border indices plus two
 * for each diagonal the style asks for. putIndexes writes into the caller's array at a given start
 * and returns how many it wrote, so a caller can chain several rectangles into one array.
 */
package com.solvevel.android.maps.datamanage.data;

import com.solvevel.android.util.GeoRect;

/**
 * 矩形绘制类
 * 
 */
public class RectangleGraphic {
	/**
	 * 矩形的四个顶点索引
	 */
	public static final int VERTEX_COUNT = 4;
	
	/**
	 * 矩形的索引的最大数值
	 */
	public static final int MAX_INDEX_COUNT = 12;
	/**
	 * 矩形绘制类型
	 */
	public enum RectangleStyle {
		/**
		 * 不画任何东西
		 */
		STYLE_NONE,
		
		/**
		 * 画左斜线
		 */
		STYLE_LEFT_SLASH,
		
		/**
		 * 画右斜线
		 */
		STYLE_RIGHT_SLASH,
		
		/**
		 * 画×
		 */
		STYLE_CROSS;
	}
	
	/**
	 * 表示矩形的范围的矩形
	 */
	private GeoRect rect;
	
	/**
	 * 矩形的绘制类型
	 */
	private RectangleStyle style;
	
	/**
	 * 构造函数
	 * @param rect 矩形的范围
	 * @param style 矩形的绘制类型
	 * @see RectangleStyle
	 */
	public RectangleGraphic(GeoRect rect, RectangleStyle style) {
		this.rect = new GeoRect(rect);
		this.style = style;
	}
	
	/**
	 * 获取矩形的范围
	 * @return 矩形范围
	 */
	public GeoRect getRect() {
		return rect;
	}
	
	/**
	 * 设置绘制类型
	 * @param style 绘制类型
	 */
	public void setStyle(RectangleStyle style) {
		this.style = style;
	}
	
	/**
	 * 为矩形填充顶点索引
	 * @param indexes 绘制索引数组
	 * @param indexes0 绘制索引数组的起始位置
	 * @param vertex0 绘制顶点缓冲区起始顶点位置
	 * @return 填充的索引个数
	 */
	public int putIndexes(short[] indexes, int indexes0, int vertex0) {
		// Writes 8, 10, 10 or 12 indices for none, left, right and cross, so the array needs room
		// for MAX_INDEX_COUNT from indexes0. Each helper writes after the previous ones via
		// indexes0 + totalCount.
		int totalCount = 0;
		
		switch(style) {
		// default sits with STYLE_NONE, so any other value draws just the border; a null style
		// throws at the switch.
		default:
		case STYLE_NONE: {
			totalCount += putBorderIndexes(indexes, indexes0 + 0, vertex0);
		} break;
			
		case STYLE_LEFT_SLASH: {
			totalCount += putBorderIndexes(indexes, indexes0 + 0, vertex0);
			totalCount += putLeftSlashIndexes(indexes, indexes0 + totalCount, vertex0);
		} break;
		
		case STYLE_RIGHT_SLASH: {
			totalCount += putBorderIndexes(indexes, indexes0 + 0, vertex0);
			totalCount += putRightSlashIndexes(indexes, indexes0 + totalCount, vertex0);
		} break;
		
		case STYLE_CROSS: {
			totalCount += putBorderIndexes(indexes, indexes0 + 0, vertex0);
			totalCount += putLeftSlashIndexes(indexes, indexes0 + totalCount, vertex0);
			totalCount += putRightSlashIndexes(indexes, indexes0 + totalCount, vertex0);
		} break;
		}
		
		return totalCount;
	}
	
	/**
	 * 填充矩形的边框索引
	 * 
	 * @param indexes 矩形的绘制索引
	 * @param indexes0 开始的绘制位置
	 * @param vertex0 顶点缓冲区的起始位置
	 * @return 成功填充的索引值的个数
	 */
	private int putBorderIndexes(short[] indexes, int indexes0, int vertex0) {
		int totalCount = 0;
		
		// A null array or a negative start writes nothing and adds 0 to the caller's total.
		if(indexes == null || indexes0 < 0) {
			return totalCount;
		}
		
		// 边框线段: 0-1, 1-2, 2-3, 3-0
		for(int ii = 0; ii < 8; ++ii) {
			// ((ii % 2) + (ii / 2)) % 4 yields 0,1,1,2,2,3,3,0 for ii 0 to 7, pairing consecutive
			// corners and closing back at corner 0.
			indexes[indexes0 + totalCount + ii] =
				(short)(vertex0 + ((ii % 2) + (ii / 2)) % 4);
		}
		totalCount += 8;
		
		return totalCount;
	}
	
	private int putLeftSlashIndexes(short[] indexes, int indexes0, int vertex0) {
		int totalCount = 0;
		
		if(indexes == null || indexes0 < 0) {
			return totalCount;
		}
		
		// Diagonal from corner 0 to corner 2.
		indexes[indexes0 + totalCount + 0] = (short)(vertex0 + 0);
		indexes[indexes0 + totalCount + 1] = (short)(vertex0 + 2);
		totalCount += 2;
		
		return totalCount;
	}
	
	private int putRightSlashIndexes(short[] indexes, int indexes0, int vertex0) {
		int totalCount = 0;
		
		if(indexes == null || indexes0 < 0) {
			return totalCount;
		}
		
		// Diagonal from corner 1 to corner 3.
		indexes[indexes0 + totalCount + 0] = (short)(vertex0 + 1);
		indexes[indexes0 + totalCount + 1] = (short)(vertex0 + 3);
		totalCount += 2;
		
		return totalCount;
	}
}
