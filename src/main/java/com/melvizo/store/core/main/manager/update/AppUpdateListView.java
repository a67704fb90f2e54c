/*
 * An ExpandableListView that draws a pinned group header over its top edge. The header view is
 * measured and laid out along with the list. updateHeader rebinds it to the group of the first
 * visible row, and dispatchDraw draws it after the rows when headerVisible is set. When the last
 * row before the next group reaches the top, the header slides up and fades so the next group
 * pushes it off.
 */
package com.melvizo.store.core.main.manager.update;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AppUpdateListView extends ExpandableListView {

    private View headerView;

    private int headerWidth;

    private int headerHeight;

    private UpdateBaseAdapter groupAdapter;

    private boolean headerVisible;

    public AppUpdateListView(Context context) {
        this(context, null);
    }

    public AppUpdateListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppUpdateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;

        if (this.headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        // updateHeader relies on bindGroupView, so any adapter that is not an UpdateBaseAdapter
        // fails here with ClassCastException.
        groupAdapter = (UpdateBaseAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);

            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);

            // Re-evaluates after each layout so the header matches the rows just positioned.
            updateHeader(getFirstVisiblePosition());
        }
    }

    /**
     * state 0 hides the header (no groups or a negative position), state 1 pins it at the top, and
     * state 2 is used when the first visible row is the last one before the next group, so the
     * header is pushed up.
     */
    public void updateHeader(int firstVisibleItem) {
        final long flatPosition = getExpandableListPosition(firstVisibleItem);

        final int groupPosition = getPackedPositionGroup(flatPosition);

        if (headerView != null) {
            // A new listener is set on every call so that header clicks act on the group currently
            // pinned.
            headerView.setOnClickListener(new GroupToggleListener(this, groupPosition));

            final int total = groupAdapter.getGroupCount();

            int state = 0;
            if (total != 0) {
                if (firstVisibleItem < 0) {
                    state = 0;
                } else {
                    // -1 means no flat position was found for a next group, so the last group
                    // stays in state 1.
                    final int nextPos = getFlatListPosition(getPackedPositionForGroup(groupPosition + 1));
                    if (nextPos != -1 && firstVisibleItem == nextPos - 1) {
                        state = 2;
                    } else {
                        state = 1;
                    }
                }
            }

            switch (state) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                groupAdapter.bindGroupView(headerView, groupPosition, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                } else {
                    // At the very top of the list, the header is hidden while the first row is at
                    // least as tall as the header's visible area, because that row is then fully
                    // showing.
                    if (firstVisibleItem == 0) {
                        if (getChildAt(0) != null) {
                            if (getChildAt(0).getBottom() >= headerView.getHeight()) {
                                headerVisible = false;
                                break;
                            }
                        }
                    }
                }
                headerVisible = true;
                break;
            case 2:
                final View childView = getChildAt(0);
                if (childView == null) {
                    if (headerView.getTop() != 0) {
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }
                    headerVisible = true;
                    break;
                } else {
                    final int bottom = childView.getBottom();
                    final int headerViewHeight = headerView.getHeight();
                    int delta = 0, alpha = 255;
                    // For example, with header height 100 and first row bottom 40: delta is -60,
                    // alpha is 255*40/100 = 102, and the header spans -60 to 40.
                    if (bottom < headerViewHeight) {
                        delta = bottom - headerViewHeight;
                        alpha = 255 * (headerViewHeight + delta) / headerViewHeight;
                    }

                    groupAdapter.bindGroupView(headerView, groupPosition, alpha);
                    if (headerView.getTop() != delta) {
                        headerView.layout(0, delta, headerWidth, delta + headerHeight);
                    }
                    headerVisible = true;
                    break;
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Once headerView is null, onMeasure and onLayout skip all header handling.
     */
    public void releaseHeader() {
        if (groupAdapter != null) {
            groupAdapter = null;
        }
        if (headerView != null) {
            headerView = null;
        }
    }

}
