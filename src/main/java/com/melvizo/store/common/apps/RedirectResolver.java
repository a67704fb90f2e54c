/*
 * Turns a url into the address its redirects end at, as a string that is never null.
 */
package com.melvizo.store.common.apps;

import android.content.Context;

import com.melvizo.store.core.utils.details.HttpRedirectResolver;

public class RedirectResolver {

	/**
	 * The address that the url's redirects lead to (see HttpRedirectResolver.followRedirects); ""
	 * when it cannot be resolved.
	 */
	public static String resolve(Context context, String url) {
		try {
			// A null target and any exception both become an empty string, so callers test for
			// empty, not null.
			String target = HttpRedirectResolver.followRedirects(url, null);
			return target == null ? "" : target;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
