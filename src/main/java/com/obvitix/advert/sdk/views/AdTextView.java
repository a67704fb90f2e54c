/*
 * Draws a small fixed-size "AD" badge: text centred across the width on a semi-transparent rounded
 * rectangle. The background is a ShapeDrawable whose custom Shape paints that rectangle each time
 * the drawable draws, so the badge needs no image resource.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvitix.advert.sdk.util.DisplayUtil;

public class AdTextView extends TextView {
    private static final float DEFAULT_RADIUS = 18.0F;
    private static final float DEFAULT_SIZE = 8.3F;
    private static final String DEFAULT_AD_COLOR = "#D0FFFFFF";
    private ShapeDrawable mShapeDrawable;
    private static final String DEFAULT_AD_BACKGROUND = "#6F000000";

    public AdTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置默认的背景颜色
        this.setDefaultBackground();
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL, so the text is centred across the width
        // only.
        this.setGravity(1);
        // Width and height are converted through DisplayUtil.dip2px, while MyShape passes its
        // corner radius to the canvas in raw pixels without conversion.
        this.setWidth(DisplayUtil.dip2px(context, 18.0F));
        this.setHeight(DisplayUtil.dip2px(context, 10.0F));
        this.setText("AD");
        // The single-argument setTextSize uses sp units.
        this.setTextSize(8.3F);
        this.setTextColor(Color.parseColor("#D0FFFFFF"));
    }

    private void setDefaultBackground() {
        if (mShapeDrawable == null) {
            mShapeDrawable = new ShapeDrawable();
        }
        mShapeDrawable.setShape(new MyShape());
        this.setBackground(mShapeDrawable);
    }

    public class MyShape extends Shape {

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setColor(Color.parseColor(DEFAULT_AD_BACKGROUND));
            // Inside MyShape, getWidth and getHeight resolve to Shape's own size, which
            // ShapeDrawable sets from its bounds, so the rectangle covers the whole drawable.
            RectF oval = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(oval, DEFAULT_RADIUS, DEFAULT_RADIUS, paint);

        }
    }
}
