/*
 * Converts dp to pixels and reports the screen width in pixels or its size in dp from the display
 * metrics.
 */
package com.melvizo.store.common.apps;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {

	/**
	 * dp to pixels with the screen's density.
	 */
	public static int dpToPx(float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWidthDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The cast truncates: 1080 px at density 2.75 is 392.7, so 392 dp.
		return (int) (dm.widthPixels / dm.density);
	}

	public static int getHeightDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.heightPixels / dm.density);
	}
}
