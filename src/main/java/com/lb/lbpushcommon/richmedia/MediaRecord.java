/*
 * Public-field record for one media entry, defaulting to zero and empty strings.
 */
package com.lb.lbpushcommon.richmedia;

public class MediaRecord {
	public long position = 0;
	public String title = "";
	public String url = "";
	public String playUrl = "";
}
