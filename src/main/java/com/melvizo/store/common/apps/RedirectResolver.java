package com.melvizo.store.common.apps;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class RedirectResolver {
	private static final int MAX_REDIRECTS = 10;

	/**
	 * Follows the HTTP redirects of url and gives the last address they lead to; "" when the url
	 * does not redirect or cannot be reached.
	 */
	public static String resolve(Context context, String url) {
		String target = "";
		String current = url;
		try {
			for (int i = 0; i < MAX_REDIRECTS && current.startsWith("http"); i++) {
				HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				int code = conn.getResponseCode();
				String location = conn.getHeaderField("Location");
				conn.disconnect();
				if (code < 300 || code >= 400 || location == null) {
					break;
				}
				// A market:// or other non-HTTP target ends the walk.
				current = new URL(current).toURI().resolve(location).toString();
				target = current;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return target;
	}
}
