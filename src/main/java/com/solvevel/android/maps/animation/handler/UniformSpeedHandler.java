/*
 * Supplies linear progress: elapsed time divided by duration, clamped to 1 afterwards; 250 ms of
 * 1000 gives 0.25.
 */
package com.solvevel.android.maps.animation.handler;

/**
 * 匀速运动
 *
 */
public class UniformSpeedHandler extends ProcessHandler{

	public UniformSpeedHandler(long totalTime) {
		super(totalTime);
	}

	/**
	 * 根据不同算法，获取不同的进度
	 */
	@Override
	public float getProcess() {
		long currentTime = System.currentTimeMillis() - mStartTime;
		if(currentTime > mTotalTime) mProcess = PROCESS_TOTAL;
		else mProcess = (float)currentTime / mTotalTime;
		return mProcess;
	}

}
