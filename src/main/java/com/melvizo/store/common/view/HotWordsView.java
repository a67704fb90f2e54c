/*
 * A flow layout that places children left to right and wraps to a new row when the next child
 * would pass the width. onMeasure counts the rows and sizes the view from them, and onLayout
 * repeats the same wrapping to place the children. A positive maxRows stops both passes at that
 * row; at its default of -1 there is no cap, since the count starts at 1.
 */
package com.melvizo.store.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class HotWordsView extends ViewGroup {

	private int verticalSpacing;

	private int horizontalSpacing;

	private int maxRows = -1;

	private int rowCount;

	public HotWordsView(Context context) {
		super(context);
	}

	public HotWordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotWordsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSpacing(int verticalSpacing, int horizontalSpacing) {
		this.verticalSpacing = verticalSpacing;
		this.horizontalSpacing = horizontalSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int parentWidth = getMeasuredWidth(); 

		int childCount = getChildCount();
		int childWidth;
		int childHeight;
		int childLeft = 0;
		int childTop = 0;

		int rowCount = 1;// 行统计

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			childWidth = child.getMeasuredWidth();
			childHeight = child.getMeasuredHeight();
			// A wrap moves down by the wrapping child's height plus verticalSpacing; children past
			// maxRows are not placed in this pass.
			if (childLeft + childWidth > parentWidth) {// 如果不够放
				childLeft = 0;
				childTop += childHeight + verticalSpacing;

				if (rowCount == maxRows) {
					break;
				}
				rowCount++;
			}

			// 布局子控件
			child.layout(childLeft, childTop, childLeft + childWidth, childTop
					+ childHeight);
			childLeft += childWidth + horizontalSpacing;

		}

		this.rowCount = rowCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int suggestWidth = MeasureSpec.getSize(widthMeasureSpec); 

		int rowCount = 1;// 行统计
		int childCount = getChildCount();
		int parentHeight = 0;

		int lineWidth = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

			int childWidth = child.getMeasuredWidth();
			// With a width of 300, spacing of 10 and 100 px children, the line width runs 110 and
			// then 220, and the third child (220 + 100 > 300) starts row 2.
			if (lineWidth + childWidth > suggestWidth) {// 如果不够放则换行
				if (rowCount == maxRows) {
					break;
				}
				lineWidth = 0;
				rowCount++;
			}

			lineWidth += horizontalSpacing + childWidth;// 累加行宽
		}

		// 子控件测量后再取第一个子控件的高度作为行高
		if (childCount > 0) {
			View view = getChildAt(0);
			parentHeight = view.getMeasuredHeight();
		}

		int parentWidth = 0;
		parentWidth = suggestWidth;

		// Every row is taken to be as tall as the first child: 40 px rows, 2 rows and a spacing of
		// 8 give 88.
		parentHeight = parentHeight * rowCount + verticalSpacing * (rowCount - 1);

		this.setMeasuredDimension(parentWidth, parentHeight);
	}

}
