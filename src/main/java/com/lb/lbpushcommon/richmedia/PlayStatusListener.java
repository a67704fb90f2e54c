/*
 * Callback through which a played template reports its playback status codes, with one extra
 * value.
 */
package com.lb.lbpushcommon.richmedia;

public interface PlayStatusListener {
	/** status as the template reports it: 1 tapped, 5 paused, 7 ended. */
	void onPlayStatus(int status, Object extra);
}
