/*
 * Receives upgrade callbacks from the service. It wraps each message or UpgradeInfo in a
 * dispatcher Runnable and posts it to the UpgradeInfoNotifier's Handler, so UpgradeListener
 * methods run on that thread in posting order.
 */
package com.obvitix.ua.client;

import com.obvitix.upgrade.UpgradeInfoCallBackStub;
import com.obvitix.ua.entity.UpgradeInfo;

class UpgradeForwarder extends UpgradeInfoCallBackStub {

    final UpgradeInfoNotifier notifier;
    UpgradeListener listener;


    public UpgradeForwarder(UpgradeInfoNotifier notifer, UpgradeListener listener) {
        this.notifier = notifer;
        this.listener = listener;
    }

    @Override
    public void onUpgradeMessage(String message) {

        notifier.handler.post(new MessageDispatcher(this, message));

    }

    @Override
    public void onUpgradeInfo(UpgradeInfo upgradeInfo) {

        notifier.handler.post(new UpgradeInfoDispatcher(this, upgradeInfo));

    }
}
