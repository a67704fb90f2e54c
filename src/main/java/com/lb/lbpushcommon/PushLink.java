/*
 * One link of a push part; url is the empty string when the link object has no url key.
 */
package com.lb.lbpushcommon;

public class PushLink {
	public String url;
}
