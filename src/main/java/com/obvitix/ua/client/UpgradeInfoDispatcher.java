/*
 * Delivers one UpgradeInfo to the UpgradeListener on the notifier's Handler; with a null listener,
 * the info is dropped.
 */
package com.obvitix.ua.client;

import com.obvitix.ua.entity.UpgradeInfo;

class UpgradeInfoDispatcher implements Runnable {

    final UpgradeForwarder forwarder;
    final UpgradeInfo info;

    UpgradeInfoDispatcher(UpgradeForwarder forwarder, UpgradeInfo info) {
        this.forwarder = forwarder;
        this.info = info;
    }

    @Override
    public void run() {
        if (forwarder.listener != null) {
            forwarder.listener.onUpgradeInfo(info);
        }
    }
}
