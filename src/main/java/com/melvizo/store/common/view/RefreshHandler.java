/*
 * Resets the owning HeadRefreshListView by writing its package-private fields directly, on the
 * thread whose Looper this handler was created on. Every message triggers the reset, whatever its
 * what.
 */
package com.melvizo.store.common.view;

import android.os.Handler;
import android.os.Message;

/**
 * Resets the pulled header once a refresh ends.
 */
class RefreshHandler extends Handler {
	final HeadRefreshListView owner;

	RefreshHandler(HeadRefreshListView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.refreshState = 0;
		if (owner.headerLayout != null) {
			owner.headerLayout.setPadding(owner.headerLayout.getPaddingLeft(), 0,
					owner.headerLayout.getPaddingRight(), owner.headerLayout.getPaddingBottom());
		}
		owner.setSelection(1);
	}
}
