/*
 * Cache-loaded listener that starts the push controller's downloads once cached pushes are in
 * memory, if the controller exists.
 */
package com.lb.lbpushsdk;

import com.lb.lbpushcommon.PushConfig;

class ServiceCallbackListener implements PushConfig {
    final PushNotifyService service;

    ServiceCallbackListener(PushNotifyService pushnotifyservice) {
        service = pushnotifyservice;
    }
    
	@Override
	public void onCacheLoaded() {
		if (service.pushManager != null)
			service.pushManager.startDownload();
	}
}
