/*
 * Does nothing on its own thread except post message 0, so the reset runs on the handler's thread.
 */
package com.melvizo.store.common.view;

/**
 * Ends a pull-to-refresh: hands over to the list's handler, which resets the header.
 */
class RefreshThread extends Thread {
	final HeadRefreshListView owner;

	RefreshThread(HeadRefreshListView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(0);
	}
}
