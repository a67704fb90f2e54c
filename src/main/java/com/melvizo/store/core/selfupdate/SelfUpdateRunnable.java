/*
 * Performs one try of the self-update check for the given try number.
 */
package com.melvizo.store.core.selfupdate;

import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.api.ApiResponseParser;

class SelfUpdateRunnable implements Runnable {
	final SelfUpdateManager$AlarmReceiver receiver;
	final int tryCount;

	SelfUpdateRunnable(SelfUpdateManager$AlarmReceiver receiver, int tryCount) {
		this.receiver = receiver;
		this.tryCount = tryCount;
	}

	@Override
	public void run() {
		// Without an application instance or a network, the try counts as failed (1) and no
		// request is sent; scheduleRetry then decides whether to try again.
		if (AppCenterApplication.getInstance() != null
				&& NetworkUtils.isNetworkAvailable(AppCenterApplication.getInstance())) {
			// The callback keeps this runnable so it can pass tryCount on to scheduleRetry.
			ApiResponseParser.requestSelfUpdate(AppCenterApplication.getInstance(),
					new SelfUpdateCallback(this));
		} else {
			receiver.scheduleRetry(tryCount, 1);
		}
	}
}
