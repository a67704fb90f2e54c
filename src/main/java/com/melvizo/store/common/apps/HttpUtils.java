/*
 * Sends one HTTP GET per call and returns the raw response.
 */
package com.melvizo.store.common.apps;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public class HttpUtils {
	/**
	 * A plain GET through Apache HttpClient; the caller reads and closes the entity.
	 */
	public static HttpResponse executeGet(String url) throws IOException {
		// A new client is built for every call, so requests share no connection or cookie state.
		return new DefaultHttpClient().execute(new HttpGet(url));
	}
}
