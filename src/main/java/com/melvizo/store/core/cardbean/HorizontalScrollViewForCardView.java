/*
 * Horizontal scroll view that claims horizontal drags so its parent does not take them over. It
 * records the touch-down point and, on each move inside its own bounds, compares the horizontal
 * and vertical distance travelled.
 */
package com.melvizo.store.core.cardbean;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewForCardView extends HorizontalScrollView {
    private int downX;
    private int downY;
    Context context;

    public HorizontalScrollViewForCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public HorizontalScrollViewForCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HorizontalScrollViewForCardView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down coordinates are kept in fields and reused by every later move of the same
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        // Stop the parent from intercepting mostly horizontal drags inside this view
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            Rect rect = new Rect();
            rect.set(0, 0, getWidth(), getHeight());
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (rect.contains(x, y)) {
                // For example, a down at (100, 50) and a move to (160, 70) gives 60 against 20, so
                // interception is disallowed; equal distances do not qualify.
                if (Math.abs(x - downX)>Math.abs(y - downY)){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        // The event is always passed on, so scrolling itself is still done by the superclass.
        return super.dispatchTouchEvent(ev);
    }
}
