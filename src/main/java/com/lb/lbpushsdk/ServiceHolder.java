/*
 * Holds the single NotificationController, created when this class is first loaded.
 */
package com.lb.lbpushsdk;

class ServiceHolder {
	static final NotificationController instance = new NotificationController();
}
