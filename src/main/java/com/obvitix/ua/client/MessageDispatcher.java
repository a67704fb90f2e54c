/*
 * Delivers one upgrade message to the UpgradeListener on the notifier's Handler; with a null
 * listener, the message is dropped.
 */
package com.obvitix.ua.client;

class MessageDispatcher implements Runnable {

    final UpgradeForwarder forwarder;
    final String message;

    MessageDispatcher(UpgradeForwarder forwarder, String message) {
        this.forwarder = forwarder;
        this.message = message;
    }

    @Override
    public void run() {
        if (forwarder.listener != null) {
            forwarder.listener.onMessage(message);
        }

    }
}
