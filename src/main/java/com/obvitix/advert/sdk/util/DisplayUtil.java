/*
 * Converts dp to pixels, reads the screen width and loads drawables by name, either from another
 * installed package's resources or from this app's own.
 */
package com.obvitix.advert.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A drawable of the given package, or of this app when that package is not installed; null when
     * neither has it.
     */
    public static Drawable getDrawableFromPackage(Context context, String packageName, String drawableName) {
        Resources resources = context.getResources();
        String pkg = context.getPackageName();
        try {
            // getResourcesForApplication throws when the package is not installed. resources and
            // pkg then keep this app's values, so the lookup below searches here instead.
            resources = context.getPackageManager().getResourcesForApplication(packageName);
            // pkg changes only after the foreign resources are obtained, so the identifier is
            // always looked up in the package that owns those resources.
            pkg = packageName;
        } catch (Exception e) {
            // not installed: look in this app
        }
        // getIdentifier returns 0 when no drawable with that name exists, which is mapped to null
        // below.
        int id = resources.getIdentifier(drawableName, "drawable", pkg);
        return id == 0 ? null : resources.getDrawable(id);
    }
}
