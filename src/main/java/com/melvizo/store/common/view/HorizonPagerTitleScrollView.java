/*
 * A HorizontalScrollView subclass with no behaviour of its own; the tab view finds it by id and
 * scrolls it with smoothScrollTo to keep the selected title in view.
 */
package com.melvizo.store.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizonPagerTitleScrollView extends HorizontalScrollView {

	public HorizonPagerTitleScrollView(Context context) {
		super(context);
	}
	public HorizonPagerTitleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizonPagerTitleScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
