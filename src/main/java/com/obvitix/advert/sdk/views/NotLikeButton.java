/*
 * Button subclass with only the code constructor, so it is created in code rather than inflated
 * from XML.
 */
package com.obvitix.advert.sdk.views;

import android.content.Context;
import android.widget.Button;

/**
 * The "Don't like it" button of the AD sign's popup.
 */
public class NotLikeButton extends Button {

    public NotLikeButton(Context context) {
        super(context);
    }
}
