/*
 * Holds the app part of a push, filled by PushUtils.parsePushInfo; content is null when the part
 * has no links.
 */
package com.lb.lbpushcommon;

/**
 * The app part of a push.
 */
public class PushAlert {
	int type;
	String title;
	PushContent content;

	/** 1 to 7. */
	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public PushContent getContent() {
		return content;
	}
}
