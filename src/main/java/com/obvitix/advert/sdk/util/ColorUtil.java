/*
 * Turns colour strings into packed ARGB ints, using a second string when the first cannot be
 * parsed.
 */
package com.obvitix.advert.sdk.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * The colour of a "#RRGGBB" or "#AARRGGBB" string, or of the fallback when it is empty or
     * malformed.
     */
    public static int HextoColor(String hex, String fallbackHex) {
        try {
            return Color.parseColor(hex);
        } catch (Exception e) {
            // The fallback is parsed without a guard, so a malformed fallback still throws out of
            // this method.
            return Color.parseColor(fallbackHex);
        }
    }
}
