/*
 * Image-loader callback that paints a loaded bitmap as the background of a card's scroll view,
 * holding the card and the target view given at construction.
 */
package com.melvizo.store.core.cardbean;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.melvizo.store.common.image.BitmapCallback;

class BackgroundImageCallback implements BitmapCallback{

    final HorizontalScrollViewForCardView background;
    final HorizontalScrollCardView cardView;

    BackgroundImageCallback(HorizontalScrollCardView cardView, HorizontalScrollViewForCardView background) {
        this.cardView = cardView;
        this.background = background;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String key, boolean memoryCache,
                               int totalViews) {
        // Only a bitmap reported as coming from the memory cache is applied; any other delivery
        // leaves the background unchanged.
        if (memoryCache){
            BitmapDrawable bitmapDrawable=new BitmapDrawable(bitmap);
            background.setBackgroundDrawable(bitmapDrawable);
        }
    }
}
