/*
 * TextView subclass with only the code constructor, so it can be created in code but not inflated
 * from XML.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.widget.TextView;

/**
 * Text of an ad; wraps over several lines unless the ad names it "title".
 */
public class MultilineTextView extends TextView {

    public MultilineTextView(Context context) {
        super(context);
    }
}
