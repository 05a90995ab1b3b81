/*
 * Footer view for the pull-up list: it inflates a layout and tracks a NORMAL, READY or LOADING
 * state. The bottom margin of its content view is the pull distance that DragListView reads and
 * writes. setState picks the arrow animation, progress visibility and hint text from the old and
 * new state. hide and show collapse or restore the content height, and the hint names page
 * pageIndex + 2 as the next one to load.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uueeye.R;

/**
 * 上拉刷新器(footer)
 *
 */
public class DragListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	private final int rotateDuration = 180;// 箭头旋转所需动画时间
	private Context context;
	private View contentView;
	private View progressView;
	private TextView hintText;
	private ImageView arrowImage;
	private Animation rotateUp, rotateDown;
	private int state = STATE_NORMAL;
	private int pageIndex = 0;

	public DragListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public DragListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.drag_list_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(	LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.listview_footer_content);
		progressView = moreView.findViewById(R.id.listview_footer_progressbar);
		hintText = (TextView) moreView.findViewById(R.id.listview_footer_hint_text);
		// Looked up from this view rather than moreView; it is found because moreView was added as
		// a child just above.
		arrowImage = (ImageView) findViewById(R.id.listview_footer_image);
		// Both animations keep their end pose (fillAfter), so the arrow stays flipped after READY
		// until rotateDown turns it back.
		rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	/**
	 * 获取底边距
	 * 
	 * @return 底边距
	 */
	public final int getBottomMargin() {
		// The cast requires the content view's layout params to be LinearLayout.LayoutParams.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 设置上拉状态
	 * 
	 * @param stateParam
	 *            上拉状态
	 */
	public final void setState(final int stateParam) {
		// Repeating the current state returns early, so the many READY calls during one drag do
		// not restart the arrow animation.
		if (stateParam == state) {
			return;
		}
		if (stateParam == STATE_LOADING) {
			//正在加载
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			//loading结束
			arrowImage.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
		}
		switch (stateParam) {
		case STATE_NORMAL:
			if (state == STATE_READY) {
				arrowImage.startAnimation(rotateDown);
			}
			if (state == STATE_LOADING) {
				arrowImage.clearAnimation();
			}
			// With pageIndex 0 the hint names page 2.
			hintText.setText("上拉加载第" + (pageIndex + 2) + "页");
			break;
		case STATE_READY:
			if (state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUp);
				hintText.setText("松开加载第" + (pageIndex + 2) + "页");
			}
			break;
		case STATE_LOADING:
			hintText.setText("正在加载...");
			break;
		default:

		}
		// The state is stored last because the switch above compares against the previous state.
		state = stateParam;
	}

	/**
	 * 隐藏
	 */
	public final void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		// Height 0 collapses the content, while the footer view itself stays in the list.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 显示
	 */
	public final void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 设置底边距
	 * 
	 * @param height
	 */
	public final void setBottomMargin(final int height) {
		// Negative heights are ignored rather than clamped to 0, so the previous margin stays.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	/**
	 * 设置分页
	 * @param pageIndex
	 */
	public final void setPageIndex(final int pageIndex) {
		this.pageIndex = pageIndex;
		// The hint is rewritten at once whatever the state, replacing a READY or loading text.
		updateHint();
	}
	
	/**
	 * 更新提示
	 */
	public final void updateHint() {
		hintText.setText("上拉加载第" + (pageIndex + 2) + "页");
	}
}
