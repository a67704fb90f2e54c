/*
 * Mutable holder for a single video option, the muted flag.
 */
package com.lb.lbpushcommon.richmedia;

public class VideoSettings {
	public boolean muted;
}
