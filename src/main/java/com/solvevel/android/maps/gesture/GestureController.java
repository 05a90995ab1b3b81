/*
 * Routes each touch event either to a platform GestureDetector for one-finger gestures or to
 * MultiTouchGestureDetector for two-finger ones, depending on how many pointers are down.
 * Listeners are registered first, and onTouchEvent then decides for each event. After a
 * multi-finger gesture, single-finger handling is held back until more than TOUCH_DELAY ms after
 * the first single-pointer event. The first accepted event is rewritten as ACTION_DOWN so the
 * single detector starts a fresh gesture.
 */
package com.solvevel.android.maps.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureController {
	
	private GestureDetector         mSingleTouchDetector; 		//单点触摸事件监听控件
	private MultiTouchGestureDetector mMultiTouchDetector;		//双点触摸事件监听控件
	public static final int GESTURE_SCALE = 0x01;				//多点触摸手势：捏合放大缩小
	public static final int GESTURE_ROTATE = 0x02;				//多点触摸手势：旋转
	public static final int GESTURE_TURN = 0x04;				//多点触摸手势：上下滑动
	private static final int TOUCH_DELAY = 100;
	long mSingleTouchTime = 0;
	/**
	 * Starts true with a zero timestamp, so before any multi-touch has happened the first non-UP
	 * event already passes the delay check.
	 */
	boolean mIsSingleTouched = true;
	boolean mIsSingleTouchValid = false;
	boolean mIsLastMultiTouch = false;
	
	public void registerSingleTouchGesture(GestureDetector.OnGestureListener onGestureListener){		
		mSingleTouchDetector = new GestureDetector(onGestureListener);
	}
	
	public void registerMutliTouchGesture(MultiTouchGestureDetector.IMultiGestureListener onMGestureListener){
		mMultiTouchDetector = new MultiTouchGestureDetector(onMGestureListener);
	}
	
	public void registerMutliTouchGesture(MultiTouchGestureDetector.IMultiGestureListener onMGestureListener, int gestureType){
		mMultiTouchDetector = new MultiTouchGestureDetector(onMGestureListener, gestureType);
	}
	
	/**
	 * Requires a prior multi-touch registration; it ends any running multi gesture or runs the tap
	 * check.
	 */
	public void resetMutliTouchGestureDetector(){
		mMultiTouchDetector.reset();
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean ret = true;
		if(mMultiTouchDetector!=null)
		{
			int action = event.getAction();
			boolean istouchMul = false ;
			int pointerCnt = event.getPointerCount();
			
			if(pointerCnt >= 2){
				istouchMul = true ;
				mIsLastMultiTouch = true;
			}else if(pointerCnt == 1 && (action == MotionEvent.ACTION_UP || (action & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP)){
				if(mIsLastMultiTouch){
					istouchMul = true;
					mIsLastMultiTouch = false;
				}
			}
			
			if(istouchMul){
				mIsSingleTouched = false;
				mIsSingleTouchValid = false;
				ret = mMultiTouchDetector.onTouchEvent(event);
			}else if(!mIsLastMultiTouch && mSingleTouchDetector!=null){
				if (mIsSingleTouchValid) {
					// 单点操作有效
					ret = mSingleTouchDetector.onTouchEvent(event);
				} else {
					long clock = System.currentTimeMillis();
					if (mIsSingleTouched && clock - mSingleTouchTime > TOUCH_DELAY && action != MotionEvent.ACTION_UP) {
						// 单点操作有效
						mIsSingleTouchValid = true;
						// This changes the caller's event, e.g. the first MOVE more than 100 ms
						// after the recorded time is replayed as DOWN.
						event.setAction(MotionEvent.ACTION_DOWN);
						ret = mSingleTouchDetector.onTouchEvent(event);
					} else if (!mIsSingleTouched) {
						// 记录单点触摸开始时间
						mIsSingleTouched = true;
						mSingleTouchTime = clock;
					}
				}
			}
		}else if(mSingleTouchDetector!=null){
				
			ret = mSingleTouchDetector.onTouchEvent(event);
		}
		
		return ret;
	}
	
	
}
