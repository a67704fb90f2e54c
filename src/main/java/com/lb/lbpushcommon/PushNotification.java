/*
 * Holds the notification part of a push as parsePushInfo fills it. A missing title or content
 * reads as the empty string, and missing numbers read as 0.
 */
package com.lb.lbpushcommon;

/**
 * The notification part of a push.
 */
public class PushNotification {
	int type;
	String title;
	String content;
	int delayIdle;

	/** 1 to 4; 4 is a video. */
	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/** 1: not shown while the screen is off. */
	public int getDelayIdle() {
		return delayIdle;
	}
}
