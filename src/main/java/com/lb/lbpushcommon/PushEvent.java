/*
 * Read-only view of a push's notification part. parsePushInfo copies delayIdle into playMode and
 * parses that part's links into content.
 */
package com.lb.lbpushcommon;

/**
 * The notification part of a push as an event: when it may play and the links it opens.
 */
public class PushEvent {
	int playMode;
	PushContent content;

	public PushContent getContent() {
		return content;
	}

	/** 1: not played while the screen is off. */
	public int getPlayMode() {
		return playMode;
	}
}
