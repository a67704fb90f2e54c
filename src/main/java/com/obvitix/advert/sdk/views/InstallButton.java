/*
 * A rounded Android button whose background and text colors change between a normal look and a
 * pressed look. initUI converts the default radius to pixels and then builds two state lists.
 * buildDraweableState makes a StateListDrawable with a filled rounded shape for the pressed state
 * and an outlined one for all other states. buildColorDrawableState makes the matching
 * ColorStateList for the text. Each setter stores its values in the shared fields and rebuilds
 * only the list that uses them, so a change shows at once.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.obvitix.advert.sdk.util.DisplayUtil;

public class InstallButton extends Button {

    /**
     * State sets are matched in the order they are added, and the empty set matches any state, so
     * it has to come last or it would hide the pressed entry.
     */
    public static int[] mNormalState = { };
    public static int[] mPressState = { android.R.attr.state_pressed, android.R.attr.state_enabled };
    public static int[] mDisableState = { android.R.attr.state_enabled };
    public static int[] mSelectedState = { android.R.attr.state_selected, android.R.attr.state_enabled };

    private float mRadius = 13;//按钮圆角大小
    private int mBgNormalColor = Color.parseColor("#FF5198F9");
    private int mBgPressedColor = Color.parseColor("#FF5198F9");
    private int mTextNormalColor = Color.parseColor("#FF5198F9");
    private int mTextPressedColor = Color.WHITE;

    public InstallButton(Context context) {
        this(context, null);
    }

    public InstallButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstallButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    private void initUI(){
        this.setGravity(Gravity.CENTER);
        // The default radius, 4 dp converted to pixels for this display; setRadius replaces it.
        mRadius = DisplayUtil.dip2px(getContext(), 4);
        // The background reads mRadius, so it is built only after the radius has been converted to
        // pixels.
        buildDraweableState();
        buildColorDrawableState();
        this.setClickable(true);

    }

    private void buildColorDrawableState(){
        // The first matching set wins: a pressed, enabled button gets mTextPressedColor, and any
        // other state falls through to the empty set and gets mTextNormalColor.
        this.setTextColor(new ColorStateList(new int[][] { mPressState, mNormalState }, new int[] {mTextPressedColor, mTextNormalColor }));
    }

    private void buildDraweableState(){
        float radius = mRadius;
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // repeating one radius rounds every corner evenly.
        float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };


        StateListDrawable bg = new StateListDrawable();


        // With no inset and no inner radii the shape is a solid rounded rectangle, and both
        // drawables below share it.
        RoundRectShape rr1 = new RoundRectShape(outerR, null, null);
        ShapeDrawable sd1 = new ShapeDrawable(rr1);
        sd1.getPaint().setColor(mBgPressedColor);
        bg.addState(mPressState, sd1);

        ShapeDrawable sd2 = new ShapeDrawable(rr1);
        sd2.getPaint().setColor(mBgNormalColor);
        sd2.getPaint().setAntiAlias(true);
        sd2.getPaint().setStrokeWidth(3);
        // The stroke style draws only a 3-pixel outline in mBgNormalColor, so the unpressed button
        // is hollow while the pressed one is filled.
        sd2.getPaint().setStyle(Paint.Style.STROKE);
        bg.addState(mNormalState, sd2);


        setBackground(bg);
    }

    /**
     * The value is used as pixels as given, unlike the dp default in initUI, so setRadius(12)
     * rounds each corner by 12 px; only the background depends on it.
     */
    public void setRadius(float radius){
        this.mRadius = radius;
        buildDraweableState();
    }

    /**
     *设置圆角背景 正常、按下时 的颜色
     * @param bgNormalColor   正常背景色
     * @param bgPressedcolor  按下时背景色
     */
    public void setBgNormalPressedcolor(int bgNormalColor, int bgPressedcolor){
        this.mBgNormalColor = bgNormalColor;
        this.mBgPressedColor = bgPressedcolor;
        // The new colors take effect because the whole background state list is rebuilt.
        buildDraweableState();
    }

    /**
     *按钮 字体 颜色 正常、按下的
     * @param textNormalColor  正常文本颜色
     * @param textPressedcolor  按下时文本颜色
     */
    public void setTextNormalPressedcolor(int textNormalColor, int textPressedcolor){
        this.mTextPressedColor = textPressedcolor;
        this.mTextNormalColor = textNormalColor;
        buildColorDrawableState();

    }
}
