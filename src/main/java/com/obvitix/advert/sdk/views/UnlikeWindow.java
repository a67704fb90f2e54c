/*
 * A popup window shown as a drop-down under an anchor view. Both showUlikeView overloads set a
 * white background, show the popup at the anchor (with or without an offset), and then make it
 * focusable and dismissable by touches outside it.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class UnlikeWindow extends PopupWindow {

    private Context mContext;

    public UnlikeWindow(Context context) {
        super(context);
        mContext = context;
    }

    public UnlikeWindow(View contentView, int width, int height) {
        this(contentView, width, height, true);
    }

    public UnlikeWindow(View contentView, int width, int height,
                                   boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public UnlikeWindow(View contentView) {
        super(contentView);
    }

    public UnlikeWindow() {
        super();
    }

    public void showUlikeView(View anchor,int xOff,int yOff){
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        showAsDropDown(anchor,xOff,yOff);
        // Focus and outside-touch changes made while the popup is already showing only take effect
        // through update(), which is why it is called last.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public void showUlikeView(View anchor){
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        showAsDropDown(anchor);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }
}
