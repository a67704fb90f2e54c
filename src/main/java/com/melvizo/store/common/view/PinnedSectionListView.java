/*
 * Draws the pinned title after the normal children. It searches back from the first visible row
 * for the nearest pinned row, builds a detached view for that row from the adapter, and paints it
 * over the top of the list. The view is cached in pinnedView and pinnedPosition and is rebuilt
 * only when the section changes.
 */
package com.melvizo.store.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the title of the section being scrolled through drawn at its top, pushed
 * up by the next title. The adapter must be a PinnedSectionAdapter.
 */
public class PinnedSectionListView extends ListView {
	private boolean shadowVisible = true;
	private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { 0x40000000, 0x00000000 });
	private View pinnedView;
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShadowVisible(boolean visible) {
		shadowVisible = visible;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		int first = getFirstVisiblePosition();
		if (!(adapter instanceof PinnedSectionAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionAdapter sections = (PinnedSectionAdapter) adapter;
		int section = first;
		// Walks back from the first visible position; if no row at or before it is pinned, nothing
		// is drawn.
		while (section >= 0 && !sections.isItemViewTypePinned(adapter.getItemViewType(section))) {
			section--;
		}
		// When the title row itself is first and still fully shown, the real row already sits at
		// the top.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= 0)) {
			return;
		}
		if (section != pinnedPosition) {
			pinnedView = adapter.getView(section, null, this);
			// The detached view is never attached, so it is measured at the list's inner width
			// with free height and laid out by hand before it can draw.
			pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (sections.isItemViewTypePinned(adapter.getItemViewType(first + i))) {
				// Only the next visible title counts. Once its top comes closer than the pinned
				// height the offset turns negative: with a 40 px title and the next at top 25, the
				// pinned view is drawn at -15, so it looks pushed up.
				offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedView.draw(canvas);
		if (shadowVisible) {
			shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + 8);
			shadow.draw(canvas);
		}
		canvas.restore();
	}
}
