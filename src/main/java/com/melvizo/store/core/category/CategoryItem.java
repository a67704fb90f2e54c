/*
 * Holds one category's display name, count and icon, as a bitmap or a URL.
 */
package com.melvizo.store.core.category;

import android.graphics.Bitmap;

public class CategoryItem {
    public String name;
    public int count;
    public Bitmap icon;
    public String iconUrl;
}
