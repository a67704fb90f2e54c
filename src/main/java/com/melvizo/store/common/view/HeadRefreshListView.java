/*
 * A ListView with a pull-down refresh header and automatic load-more at the end. onScroll moves
 * refreshState through 0 (idle), 1 (pulling) and 2 (release to refresh) from the header's position
 * while the finger scrolls. onTouchEvent stretches the header in state 2 and starts a
 * RefreshThread on release, and onScrollStateChanged calls listener.onLoadMore when the last item
 * is visible. While refreshEnabled is false, all header handling is skipped.
 */
package com.melvizo.store.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 用以显示自定义下拉到底自动加载的ListView
 * 
 */
public class HeadRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * 刷新头部的视图
	 */
	LinearLayout headerLayout;

	/**
	 * 刷新文本
	 */
	TextView refreshText;

	/**
	 * 刷新头部的视图的高度
	 */
	private int headerHeight;

	/**
	 * 滚动状态
	 */
	private int scrollState;

	/**
	 * 手指按下y值
	 */
	private float downY;
	/**
	 * 手指移动y值
	 */
	private float moveY;
	/**
	 * 尾部的视图
	 */
	private View footerView = null;
	/**
	 * 顶部是否已启用
	 */
	private boolean refreshEnabled = false;
	/**
	 * 底部是否已启用
	 */
	private boolean loadMoreEnabled = true;
	/**
	 * 下拉刷新状态，0无操作，1下拉中，2松手刷新
	 */
	int refreshState = 0;
	Context context;
	private View headerView = null;
	Object tag = null;
	Handler handler = new RefreshHandler(this);

	public HeadRefreshListView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets context and calls init().
	 */
	public HeadRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public HeadRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {
		setOnScrollListener(this);
		setLoadListener(listener);
	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
		headerView = v;
		// Selecting position 1 scrolls past the header so it starts hidden; the measured header
		// height then serves as the pull threshold in onScroll.
		setSelection(1);
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
	}

	@Override
	public void addFooterView(View v) {
		super.addFooterView(v);
		footerView = v;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		if (refreshEnabled) {
			// A new adapter puts the list back at the top, so the header is hidden again.
			setSelection(1);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires on every scroll-state change while at the bottom, including the change to
		// idle, so the callback may see repeated calls.
		if (loadMoreEnabled) {
			if (isAtBottom() && null != listener) {
				listener.onLoadMore();
			}
		}
		if (listener != null) {
			listener.onScrollStateChanged(scrollState);
		}
		// Stored after the callbacks; onScroll reads it to tell dragging apart from flinging and
		// idle.
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!refreshEnabled) {
			return;
		}

		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& firstVisibleItem == 0
				&& headerLayout.getBottom() >= 0
				&& headerLayout.getBottom() < headerHeight) {
			if (refreshState == 0) {
				refreshState = 1;

			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& firstVisibleItem == 0
				&& headerLayout.getBottom() >= headerHeight) {
			if (refreshState == 1 || refreshState == 0) {
				refreshState = 2;
				// Resetting downY to the current finger position makes the header padding in
				// onTouchEvent grow from zero at the threshold; the text switches to the release
				// prompt.
				downY = moveY;
				refreshText.setText("松手刷新");

			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& firstVisibleItem != 0) {
			if (refreshState == 1) {
				refreshState = 0;
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING
				&& firstVisibleItem == 0) {
			if (refreshState == 0) {
				// A fling that reaches the top without a pull hides the header again.
				setSelection(1);

			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& firstVisibleItem == 0) {
			if (refreshEnabled) {
				setSelection(1);
			}
		}

	}

	public boolean isAtBottom() {
		// getCount counts header and footer views too.
		return getLastVisiblePosition() == getCount() - 1;
	}

	private void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Width is left unconstrained; height is exact when the layout params give a positive
		// height, and otherwise unspecified so the view reports its content height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		v.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (!refreshEnabled) {
			result = super.onTouchEvent(ev);
			return result;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (refreshState == 2 || refreshState == 1) {
				new RefreshThread(this).start();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = ev.getY();
			if (refreshState == 2) {
				// Top padding grows at a third of the drag: 90 px past the threshold gives 30 px.
				headerLayout.setPadding(headerLayout.getPaddingLeft(),
						(int) ((moveY - downY) / 3),
						headerLayout.getPaddingRight(),
						headerLayout.getPaddingBottom());
			}
			break;
		default:
			break;
		}
		// The event always reaches ListView as well, so the list keeps scrolling while the header
		// stretches.
		result = super.onTouchEvent(ev);
		return result;
	}

	/**
	 * 加载回调
	 */
	ListLoadCallback listener = null;

	public void setLoadListener(ListLoadCallback listener) {
		this.listener = listener;
	}
}
