/*
 * Paints one flat mask color over the children, after they draw, whenever the layout is pressed.
 */
package com.melvizo.store.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A clickable RelativeLayout that darkens its content while pressed.
 */
public class TouchMaskRelativeLayout extends RelativeLayout {
	private static final int MASK = 0x33000000;

	public TouchMaskRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isPressed()) {
			canvas.drawColor(MASK);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// A pressed-state change does not redraw the layout by itself; invalidating makes the mask
		// appear and disappear at once.
		invalidate();
	}
}
