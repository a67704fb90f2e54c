/*
 * Draws a one-pixel border in a fixed ARGB color around a white LinearLayout. AdView wraps its
 * "Don't like it" button in one inside the popup.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class AdView$LineLinearLayout extends LinearLayout {
    final AdView adView;

    public AdView$LineLinearLayout(AdView adView, Context context) {
        this(adView, context, null);
    }

    public AdView$LineLinearLayout(AdView adView, Context context, AttributeSet attrs) {
        this(adView, context, attrs, 0);
    }

    public AdView$LineLinearLayout(AdView adView, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.adView = adView;
        // -1 is 0xFFFFFFFF, opaque white; setting a background also makes the framework call
        // onDraw for this layout.
        setBackgroundColor(-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(-14407629);
        int width = getWidth();
        int height = getHeight();
        // Edges sit at 0 and at size minus one, so they land on the last visible pixel row and
        // column. For a layout 128 pixels wide, the right edge is drawn at x = 127.
        canvas.drawLine(0.0f, 0.0f, 0.0f, height, p);
        canvas.drawLine(0.0f, height - 1, width - 1, height - 1, p);
        canvas.drawLine(width - 1, height - 1, width - 1, 0.0f, p);
        canvas.drawLine(width - 1, 0.0f, 0.0f, 0.0f, p);
        super.onDraw(canvas);
    }
}
