/*
 * Supplies quadratic progress. Accelerating mode grows with elapsed time squared, decelerating
 * mode as one minus remaining time squared, and both clamp to 1 once the duration has passed.
 */
package com.solvevel.android.maps.animation.handler;

/**
 * 加速或减速运动
 *
 */
public class EaseHandler extends ProcessHandler{
	private boolean accelerating;
	private float squaredDuration;
	
	/**
	 * @param accelerating true加速运动，false减速运动
	 */
	public EaseHandler(long totalTime, boolean accelerating) {
		super(totalTime);
		this.accelerating = accelerating;
		this.squaredDuration = totalTime * totalTime;
	}

	/**
	 * 根据不同算法，获取不同的进度
	 */
	@Override
	public float getProcess() {
		long currentTime = System.currentTimeMillis() - mStartTime;
		if(currentTime > mTotalTime) mProcess = 1f;
		else if(accelerating){
			mProcess = currentTime * currentTime / squaredDuration;
		} else {
			// With a 100 ms total and 50 ms elapsed: remaining squared is 2500, giving
			// (10000-2500)/10000 = 0.75.
			long squaredResidueTime = (mTotalTime - currentTime) * (mTotalTime - currentTime);
			mProcess = (squaredDuration - squaredResidueTime) / squaredDuration;
		}
		return mProcess;
	}
}
