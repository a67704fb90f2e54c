/*
 * Hook that turns a decoded bitmap into another bitmap before caching and delivery.
 */
package com.melvizo.store.common.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface BitmapTransformer {
    Bitmap transform(Context context, Bitmap source);
}
