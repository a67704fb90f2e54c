/*
 * Receives install state changes from the service and passes each one straight to the
 * InstallListener on the calling thread, with no Handler hop.
 */
package com.obvitix.ua.client;

import com.obvitix.upgrade.InstallStateListenerStub;
import com.obvitix.ua.entity.InstallState;

class InstallForwarder extends InstallStateListenerStub {

    private InstallListener listener;
    final InstallStateNotifier manager;

    InstallForwarder(InstallStateNotifier manager, InstallListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onInstallStateChanged(InstallState state) {
        // The listener is not null-checked, so startUpgrade must be given a non-null listener.
        listener.onInstallState(state);
    }
}
