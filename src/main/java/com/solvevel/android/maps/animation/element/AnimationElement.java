package com.solvevel.android.maps.animation.element;

/**
 * 动画元素的父接口
 */
public interface AnimationElement {
	
	/**
	 * 判断元素是否需要下一次绘制
	 */
	public boolean next();
	
	/**
	 * 执行一次动画
	 */
	public void execute();
}
