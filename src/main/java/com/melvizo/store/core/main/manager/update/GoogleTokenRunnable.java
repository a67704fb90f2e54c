/*
 * Sets the stored "appupdate_get_google_token_success_key" flag to true if it is not yet set, then
 * calls the manager's notifyLoginFailed.
 */
package com.melvizo.store.core.main.manager.update;

class GoogleTokenRunnable implements Runnable {

    final AppUpdateDataLoadManager manager;

    GoogleTokenRunnable(AppUpdateDataLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.prefs != null && !manager.prefs.getBoolean("appupdate_get_google_token_success_key", false)) {
            manager.prefs.putBoolean("appupdate_get_google_token_success_key", true);
        }
        manager.notifyLoginFailed();
    }
}
