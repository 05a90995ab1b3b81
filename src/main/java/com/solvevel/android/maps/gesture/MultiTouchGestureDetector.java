/*
 * Recognises one two-finger gesture at a time (pinch, rotate or parallel vertical drag) and
 * reports its begin, progress and end to an IMultiGestureListener. A down event stores both finger
 * positions as the start. Later MOVE events that shift any coordinate by more than TOUCH_BASE go
 * to the state machine. In TOUCH_NONE it tests scale, then rotate, then turn against the start
 * points, and locks into the first that passes. The final single-pointer up or reset() ends the
 * locked gesture, or reports a tap when none began and the up came within TAPPED_BASE ms of the
 * down.
 */
package com.solvevel.android.maps.gesture;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

public class MultiTouchGestureDetector {

	static final int TOUCH_SCALE = GestureController.GESTURE_SCALE;
	static final int TOUCH_ROTATE = GestureController.GESTURE_ROTATE;
	static final int TOUCH_TURN = GestureController.GESTURE_TURN;

	private static final int TOUCH_NONE = 0;
	/**
	 * All bits are set, so every gesture type is enabled.
	 */
	private static final int TOUCH_BOTH = 0xFFFF;
	private static final float SCALE_BASE = 20.0f;
	/**
	 * Compared with angle differences in radians produced by calcAngle.
	 */
	private static final float ROTATE_BASE = 0.08726639f;
	private static final float TURN_BASE = 12.0f;
	private static final float PI = 3.14159f;
	private static final float TOUCH_BASE = 8.0f;
	private static final long TAPPED_BASE = 180L;
	
	/**
	 * Null when no down is waiting for a tap check; set on down and cleared after the tap check.
	 */
	private Long mTouchDownTime = null;
	private int mTouchState = TOUCH_NONE;
	private PointF touchPoint1 = new PointF();
	private PointF touchPoint2 = new PointF();
	/**
	 * Positions at the last processed event; while in TOUCH_NONE they stay at the down positions.
	 */
	private PointF prevPoint1 = new PointF();
	private PointF prevPoint2 = new PointF();
	private int mGestureType = TOUCH_NONE;

	private IMultiGestureListener mListener = null;

	MultiTouchGestureDetector(IMultiGestureListener onMutiGestureListener,
			int touch) {
		mListener = onMutiGestureListener;
		mGestureType = touch;
	}

	public MultiTouchGestureDetector(IMultiGestureListener onMultiGestureListener) {
		this(onMultiGestureListener, TOUCH_BOTH);
	}

	public void reset() {
		dealTouchState();
	}

	public boolean onTouchEvent(MotionEvent event) {
		
		boolean ret = false;
		
		if (mListener != null) 
		{
			int action = event.getAction();
			// The single-pointer up ends the gesture; every other event is read as two pointers,
			// so callers must pass at least two.
			if ((action == MotionEvent.ACTION_UP || (action & MotionEvent.ACTION_POINTER_UP) == MotionEvent.ACTION_POINTER_UP) && event.getPointerCount() == 1) 
			{
				// 手指移开，恢复状态
				dealTouchState();
				ret = true;
			}else
			{
				float x1 = event.getX(0);
				float y1 = event.getY(0);
				float x2 = event.getX(1);
				float y2 = event.getY(1);

				if(mTouchState == TOUCH_NONE&& (action == MotionEvent.ACTION_DOWN|| (action & MotionEvent.ACTION_POINTER_DOWN) == MotionEvent.ACTION_POINTER_DOWN))
				{
					// 记录当前触摸状态
					saveTouchInfo(x1, y1, x2, y2, touchPoint1, touchPoint2);
					saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
					
					mTouchDownTime = System.currentTimeMillis();
					ret = true;
				}else if(action == MotionEvent.ACTION_MOVE && isTouchValid(x1, y1, x2, y2))
				{
					// 开始处理手势
					dealTouchState(x1, y1, x2, y2);
					ret = true;
				}
			}
			
		}
		
		return ret;
	}

	/**
	 * 处理当前触摸状态
	 */
	private void dealTouchState(float x1, float y1, float x2, float y2) 
	{
		switch (mTouchState) 
		{
			case TOUCH_NONE: {
				// 未初始化状态
				if ((mGestureType & TOUCH_SCALE) != 0) {
					// 尝试判断是不是属于缩放状态
					float newDistance = calcDistance(x1, y1, x2, y2);
					float oldDistance = calcDistance(touchPoint1.x,
							touchPoint1.y, touchPoint2.x, touchPoint2.y);
					// E.g. fingers 100 px apart at down and 125 px apart now differ by 25, which
					// is over 20, so scaling wins before rotation is tested.
					if (Math.abs(newDistance - oldDistance) > SCALE_BASE) {
						saveTouchInfo(x1, y1, x2, y2, touchPoint1, touchPoint2);
						saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
						mTouchState = TOUCH_SCALE;
						mListener.onScaleBegin(newDistance);
						break;
					}
				}
	
				if ((mGestureType & TOUCH_ROTATE) != 0) {
					// 尝试判断是不是属于翻滚状态
					float newAngle = calcAngle(x1, y1, x2, y2);
					float oldAngle = calcAngle(touchPoint1.x,
							touchPoint1.y, touchPoint2.x, touchPoint2.y);
					float diff = Math.abs(newAngle - oldAngle);
					// Wraps the difference so angles on either side of ±π count as close: 3.1 and
					// -3.1 differ by about 0.083, not 6.2.
					if (Math.min(diff, (float) (2 * Math.PI) - diff) > ROTATE_BASE) {
						saveTouchInfo(x1, y1, x2, y2, touchPoint1, touchPoint2);
						saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
						mTouchState = TOUCH_ROTATE;
						mListener.onRotateBegin(newAngle);
						break;
					}
				}
	
				if ((mGestureType & TOUCH_TURN) != 0) {
					// 尝试判断是不是属于翻转状态
					float dy1 = y1 - touchPoint1.y;
					float dy2= y2 - touchPoint2.y;
					// Both fingers must move in the same vertical direction and the smaller move
					// must exceed TURN_BASE; e.g. dy 15 and 20 starts a turn, 15 and -20 does not.
					if(dy1*dy2 > 0 && Math.abs(Math.min(Math.abs(dy1), Math.abs(dy2))) > TURN_BASE){
						saveTouchInfo(x1, y1, x2, y2, touchPoint1, touchPoint2);
						saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
						mTouchState = TOUCH_TURN;
						mListener.onTurnBegin();
					}
				}
			}
			break;
			case TOUCH_SCALE: {
				// 缩放状态
				mListener.onScale(calcDistance(x1, y1, x2, y2));
				saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
			}
			break;
			case TOUCH_ROTATE: {
				// 翻滚状态
				mListener.onRotate(calcAngle(x1, y1, x2, y2));
				saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
			}
			break;
			case TOUCH_TURN: {
				// 翻转状态
				float dy1 = y1 - prevPoint1.y;
				float dy2 = y2 - prevPoint2.y;
				// Turn reports the per-event delta of whichever finger moved less, e.g. dy1 5 and
				// dy2 -3 gives -3.
				float dy = Math.abs(dy1) < Math.abs(dy2) ? dy1 : dy2;
				if (dy != 0)
					mListener.onTurn(dy);
				saveTouchInfo(x1, y1, x2, y2, prevPoint1, prevPoint2);
			}
			break;
			default:
			break;
		}
	}

	/**
	 * 手势结束
	 */
	private void dealTouchState() {
		switch (mTouchState) {
		case TOUCH_SCALE: {
			// 缩放结束
			mTouchState = TOUCH_NONE;
			mListener.onScaleEnd();
		}
			break;
		case TOUCH_ROTATE: {
			// 翻滚结束
			mTouchState = TOUCH_NONE;
			mListener.onRotateEnd();
		}
			break;
		case TOUCH_TURN: {
			// 翻转结束
			mTouchState = TOUCH_NONE;
			mListener.onTurnEnd();
		}
			break;
		default: {
			if (mTouchDownTime != null) {
				// 检查按下到抬起的时间
				if (System.currentTimeMillis() - mTouchDownTime < TAPPED_BASE) {
					// 短按视为点击
					mListener.onTapped();
				}
				mTouchDownTime = null;
			}
		}
			break;
		}
	}

	private void saveTouchInfo(float x1, float y1, float x2, float y2,
			PointF p1, PointF p2) {
		p1.x = x1;
		p1.y = y1;
		p2.x = x2;
		p2.y = y2;
	}

	private float calcDistance(float x1, float y1, float x2, float y2) {
		float x = x2 - x1;
		float y = y2 - y1;
		return FloatMath.sqrt(x * x + y * y);
	}

	private float calcAngle(float x1, float y1, float x2, float y2) {
		// atan2 of (dx, dy) measures the angle from the y axis rather than from the x axis.
		return (float) Math.atan2(x2 - x1, y2 - y1);
	}

	private boolean isTouchValid(float x1, float y1, float x2, float y2) {
		return (Math.abs(prevPoint1.x - x1) > TOUCH_BASE
				|| Math.abs(prevPoint1.y - y1) > TOUCH_BASE
				|| Math.abs(prevPoint2.x - x2) > TOUCH_BASE || Math
				.abs(prevPoint2.y - y2) > TOUCH_BASE);
	}

	public interface IMultiGestureListener {

		void onTapped();
		void onScaleBegin(float distance);
		void onScale(float distance);
		void onScaleEnd();

		void onRotateBegin(float angle);
		void onRotate(float angle);
		void onRotateEnd();

		void onTurnBegin();
		void onTurn(float dy);
		void onTurnEnd();

	}

}
