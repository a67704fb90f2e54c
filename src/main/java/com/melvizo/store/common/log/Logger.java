/*
 * Thin static wrappers over android.util.Log for each level, plus infoWithCaller, which builds its
 * tag from the caller's class and method through tagFor.
 */
package com.melvizo.store.common.log;

import android.util.Log;

public class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static final void infoWithCaller(String tag, String msg,
			Object caller) {
		Log.i(tagFor(tag, caller), msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void warnThrowable(String tag, Throwable e) {
		Log.w(tag, e);
	}

	public static void warnWithThrowable(String tag, String msg, Throwable e) {
		Log.w(tag, e);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void errorWithThrowable(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static final String stackTraceOf(Throwable e) {
		return Log.getStackTraceString(e);
	}

	// Prefixes the tag with the caller's class and the calling method name.
	private final static String tagFor(String tag, Object caller) {
		String res = "com.zz@";
		try {
			if (caller != null) {
				res += caller.getClass().getName();
				res += "::";
				// Frame 0 is tagFor and frame 1 is infoWithCaller, so frame 2 is the method that
				// called infoWithCaller; calling tagFor from anywhere else would pick a different
				// frame.
				res += new Exception().getStackTrace()[2].getMethodName();
				res += "@";
			}
			res += tag;
		} catch (Exception e) {
		}

		return res;
	}
}
