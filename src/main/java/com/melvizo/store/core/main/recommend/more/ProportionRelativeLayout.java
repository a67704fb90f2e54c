/*
 * A relative layout whose height is derived from its measured width times an aspect ratio read
 * from layout attributes, so its content keeps a fixed shape at any width.
 */
package com.melvizo.store.core.main.recommend.more;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.melvizo.store.common.view.TouchMaskRelativeLayout;
import com.xender.melvizo.R;

public class ProportionRelativeLayout extends TouchMaskRelativeLayout {

    public float aspectRatio = 1;

    public ProportionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.proportionLayout);
        // Reads the first attribute of the styleable; when the attribute is absent the ratio is
        // 1.0, which gives a square.
        aspectRatio = ta.getFloat(0, 1.0f);
        ta.recycle();
    }

    public ProportionRelativeLayout(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public ProportionRelativeLayout(Context ctx) {
        this(ctx, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The float product is truncated to an int: a width of 720 with a ratio of 0.5625 gives a
        // height of 405.
        int heightSize = (int) (widthSize * aspectRatio);

        /*
         * Height follows the width by the aspect ratio.
         */
        setMeasuredDimension(widthSize, heightSize);

        // Children are measured against that exact height, so they fill the derived box instead of
        // choosing their own height.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, childHeightMeasureSpec);
    }
}
