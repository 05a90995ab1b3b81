/*
 * Base for animations that hand out animation elements on demand: pollElement returns elements
 * until it gives null, isEmpty says when the animation can be dropped, and mListener is passed
 * along with each element.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.animation.element.AnimationElement;

/***
 * 动画, 会在下一次显示时生成几个动画元素
 */
public abstract class Animation2 {

	protected AnimationListener mListener;

	// 设置动画监听器
	public void setListener(AnimationListener listener) {
		mListener = listener;
	}

	public AnimationListener getListener() {
		return mListener;
	}

	/**
	 * 弹出动画元素
	 * 
	 * @return 动画元素
	 */
	public abstract AnimationElement pollElement();

	/**
	 * 动画是否完成
	 * 
	 * @return true为完成
	 */
	public abstract boolean isEmpty();
}
