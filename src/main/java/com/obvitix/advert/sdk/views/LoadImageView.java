/*
 * An ImageView with a white background and a black anti-aliased paint, whose maximum width is set
 * to the screen width. All constructors go through the three-argument one, and onDraw only defers
 * to ImageView.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvitix.advert.sdk.util.DisplayUtil;

public class LoadImageView extends ImageView {
    private Paint textPaint = new Paint();

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        this.setBackgroundColor(Color.WHITE);
        this.setMaxWidth(DisplayUtil.getScreenWidth(context));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
