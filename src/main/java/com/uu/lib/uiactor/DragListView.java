/*
 * ListView with a pull-down header and a pull-up footer driven by touch. onTouchEvent turns each
 * finger move into a header height or footer bottom margin at 1/1.8 of the distance moved. On
 * release it starts a refresh (header past triggerHeight, calling listener.onAccept) or a load
 * (footer margin past 50, calling listener.onDecline). One Scroller then animates the header
 * height or footer margin back, and scrollMode tells computeScroll which one to apply. The owner
 * ends each operation with stopRefresh or stopLoadMore, which clear the busy flags so the next
 * pull can trigger.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.uu.uueeye.R;

/**
 * 拖动下拉刷新
 *
 */
public class DragListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * This class never assigns it; while it is 0, any positive header height counts as past the
	 * trigger.
	 */
	int triggerHeight;// 下拉合理触发高度
	/**
	 * -1 marks that no gesture is under way; every event other than DOWN and MOVE resets it.
	 */
	private float lastY = -1;// 上次y坐标
	private Scroller scroller;// 滚动视图
	private ActorCallback listener;// 回调listener
	private boolean headerEnabled = true;// 是否下拉enable
	private boolean footerEnabled;// 是否上滑enable
	private boolean refreshing = false;// 是否在加载中
	private boolean footerLoading;// 是否正在上拉加载
	private int totalItemCount;// 总item数
	private int scrollMode;// 滚动模式 0:下拉刷新 1:上滑加载更多
	private boolean footerAdded = false;// 是否已加入footer

	private DragListViewHeader header;// 下拉视图header
	private DragListViewFooter footer;// 上拉视图footer
	
	RelativeLayout headerContent;// 下拉视图content

	public DragListView(Context context) {
		super(context);
		initView(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// 设置滚动动画机
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registering itself keeps totalItemCount current for the footer checks against the last
		// visible position.
		super.setOnScrollListener(this);

		// init header view
		header = new DragListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.head_content);
		addHeaderView(header);

		// init footer view
		footer = new DragListViewFooter(context);

		// header布局完成的监听
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new DragListLayoutListener(this)
		);
	}

	/**
	 * 下拉刷新完成后的回弹
	 */
	private void springBack() {
		// With triggerHeight 100, a header at 300 animates to 100 (dy -200) over 400 ms while
		// refreshing and to 0 otherwise; a refreshing header at 80 stays put. The scroller's y
		// holds header height, not a scroll offset.
		int height = header.getContentHeight();
		if (height == 0) {// 标识复位
			return;
		}
		if (refreshing && height <= triggerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > triggerHeight) {
			finalHeight = triggerHeight;
		}
		scrollMode = 0;// 设置滚动模式为header状态
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	/**
	 * 停止刷新
	 */
	public final void stopRefresh() {
		if (refreshing) {
			// Clearing refreshing before springBack makes the target height 0, so the header
			// collapses fully.
			refreshing = false;
			springBack();
		}
		header.updatePullText();
	}
	
	/**
	 * 设置当前页码
	 * 
	 * @param distance
	 *            页码
	 */
	public final void setPullDistance(int distance) {
		header.setPage(distance);
		footer.setPageIndex(distance);
	}

	/**
	 * 设置回调
	 * 
	 * @param listener
	 */
	public final void setListener(ActorCallback listener) {
		this.listener = listener;
	}

	/**
	 * 设置头可以enable
	 * 
	 * @param enable
	 *            为true可以下拉刷新 false则不可下拉刷新
	 */
	public final void setHeaderEnabled(boolean enable) {
		headerEnabled = enable;
		if (!headerEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 停止上拉加载
	 */
	public final void stopLoadMore() {
		if (footerLoading) {
			footerLoading = false;
			footer.setState(DragListViewFooter.STATE_NORMAL);
		}
		footer.updateHint();
	}

	/**
	 * 设置上拉可以使用还是禁用
	 * 
	 * @param enabled
	 */
	public final void setFooterEnabled(boolean enabled) {
		footerEnabled = enabled;
		if (!footerEnabled) {
			footer.hide();
		} else {
			footerLoading = false;
			footer.show();
			footer.setState(DragListViewFooter.STATE_NORMAL);
		}
	}

	// computeScroll(计算滚动) 用来计算动画
	@Override
	public void computeScroll() {
		// postInvalidate keeps frames coming until the scroller finishes; scrollMode decides
		// whether the current y is a header height or a footer margin.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {// 0:下拉刷新
				header.setVisibleHeight(scroller.getCurrY());
			} else {// 1:上拉滑动
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	// onScroll(滚动) 滚动监听回调
	@Override
	public void onScroll(AbsListView view, int firstVisiblePosition,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	// onScrollStateChanged(滚动状态改变) 当滚动状态改变时回调 disabled
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 处理下拉刷新与上拉加载的触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the first event seen for a gesture is not ACTION_DOWN, this seeds lastY so the first
		// delta is not measured against -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		// 按下坐标
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			// A 90 px downward move grows the header by 50 px (90 / 1.8).
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();

			// 开始下拉
			if ((getFirstVisiblePosition() == 0 && (header.getContentHeight() > 0 || deltaY > 0))
					&& headerEnabled) {

				// 移动视图
				header.setVisibleHeight((int) (deltaY / 1.8F) + header.getContentHeight());

				// 手指放开提示
				if (headerEnabled && !refreshing) {
					if (header.getContentHeight() > triggerHeight) {
						header.setState(1);
					} else {
						header.setState(0);
					}
				}

				setSelection(0); // scroll to top each time

			} else if (
				// 开始上拉
				(getLastVisiblePosition() == totalItemCount - 1 && (footer
						.getBottomMargin() > 0 || deltaY < 0))
						&& footerEnabled) {
				// 移动视图
				int p_height = (int) (-deltaY / 1.8F)
						+ footer.getBottomMargin();
				footer.setBottomMargin(p_height);

				// 加载更多提示
				if (footerEnabled && !footerLoading) {
					if (p_height > 50) { // ready
						footer.setState(DragListViewFooter.STATE_READY);
					} else { // cancel ready
						footer.setState(DragListViewFooter.STATE_NORMAL);
					}
				}

				setSelection(totalItemCount - 1); // scroll to bottom
			}
			break;

		// 抬起按钮
		default:
			lastY = -1;
			// 下拉
			if (getFirstVisiblePosition() == 0) {
				if (headerEnabled
						&& header.getContentHeight() > triggerHeight) {
					// refreshing is set before springBack runs, so the header settles at
					// triggerHeight instead of collapsing.
					refreshing = true;
					header.setState(2);
					if (listener != null) {
						listener.onAccept();
					}
				}
				springBack();
			}
			// 上拉
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (footerEnabled && footer.getBottomMargin() > 50) {
					footerLoading = true;
					footer.setState(DragListViewFooter.STATE_LOADING);
					if (listener != null) {
						listener.onDecline();
					}
				}

				// 上拉回弹
				int p_height = footer.getBottomMargin();
				if (p_height > 0) {// 如果底边距大于0，滚动底边距至0
					scrollMode = 1;
					scroller.startScroll(0, p_height, 0, -p_height, 400);
					invalidate();
				}
			}
			break;
		}
		// Passing every event on keeps normal list scrolling and item clicks working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}
}
