/*
 * Receives install state changes as InstallForwarder delivers them.
 */
package com.obvitix.ua.client;

import com.obvitix.ua.entity.InstallState;

public interface InstallListener {
    void onInstallState(InstallState state);
}
