/*
 * Turns any value into a trimmed string and checks whether text has the shape of an email address.
 */
package com.melvizo.store.common.apps;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Null-safe string helpers.
 */
public class ValueUtils {
	/**
	 * A local part of word characters, dots, plus or minus signs, then an @, then a domain of at
	 * least two dot-separated labels.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * The trimmed text of any value (a CharSequence, a tag...); "" for null, never null.
	 */
	public static String trimToString(Object value) {
		return value == null ? "" : value.toString().trim();
	}

	public static String normalizeLower(Object value) {
		// Locale.ENGLISH keeps lower-casing the same on every device, for example avoiding the
		// Turkish dotless i.
		return trimToString(value).toLowerCase(Locale.ENGLISH);
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}
}
