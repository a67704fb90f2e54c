/*
 * Makes a ListView measure itself as tall as its content rather than clipping it to the offered
 * height, so every row is measured and laid out at once.
 */
package com.melvizo.store.core.main.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting MAX_VALUE right by two keeps the size inside the 30 bits a MeasureSpec gives to
        // size, since its top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
