/*
 * Receives upgrade info and text messages on the notifier's Handler thread.
 */
package com.obvitix.ua.client;

import com.obvitix.ua.entity.UpgradeInfo;

public interface UpgradeListener {
    void onUpgradeInfo(UpgradeInfo upgradeInfo);

    void onMessage(String msg);
}
