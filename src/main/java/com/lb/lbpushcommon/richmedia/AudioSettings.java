/*
 * Holds a single mute flag, false by default.
 */
package com.lb.lbpushcommon.richmedia;

public class AudioSettings {
	public boolean muted;
}
