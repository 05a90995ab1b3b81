/*
 * Base for progress sources. start() stamps the start time, subclasses map elapsed time to 0..1 in
 * getProcess(), and next() stays true until that value reaches 1.
 */
package com.solvevel.android.maps.animation.handler;

/**
 * 处理动画进度
 * 做个抽象类，实现不同的动画方式
 */
public abstract class ProcessHandler {
	protected long mTotalTime;
	protected long mStartTime;
	protected float mProcess;
	protected static final float PROCESS_START = 0f;
	protected static final float PROCESS_TOTAL = 1f;
	
	public ProcessHandler(long totalTime){
		this.mTotalTime = totalTime;
	}
	
	/**
	 * 开始动画的时候，初始化时间相关属性
	 */
	public void start(){
		// Call before getProcess(). With mStartTime still 0, the elapsed time exceeds a normal
		// duration and progress jumps straight to 1.
		mStartTime = System.currentTimeMillis();
	}
	
	/**
	 * 判断是否进行下一次执行
	 * 1、进度是否已经完成了
	 */
	public boolean next(){
		return Float.compare(mProcess, PROCESS_TOTAL) != 0;
	}
	
	/**
	 * 根据不同算法，获取不同的进度
	 */
	public abstract float getProcess();
}
