/*
 * A DrawerLayout whose content can be shifted sideways by hand.
 */
package com.melvizo.store.common.view.sidebar;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * The main screen's drawer layout: the content (first child) slides along with the drawer
 * (second child).
 */
public class CustomDrawerLayout extends DrawerLayout {

	public CustomDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlideOffset(float slideOffset) {
		View content = getChildAt(0);
		View drawer = getChildAt(1);
		if (content != null && drawer != null) {
			// With an offset from 0 to 1, the content moves by that fraction of the drawer width:
			// 0.5 with a 300 px drawer gives 150 px.
			content.setTranslationX(drawer.getWidth() * slideOffset);
		}
	}
}
