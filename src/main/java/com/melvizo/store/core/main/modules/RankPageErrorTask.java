/*
 * Handles a failed rank page request. On page 1 the whole view shows state 3 when a network is
 * available and state 2 when it is not. On a later page it steps page back by one and shows the
 * footer error text. The message is chosen by the current network: the request-fail text or the
 * no-network text.
 */
package com.melvizo.store.core.main.modules;

import android.view.View;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.NetworkUtils;

class RankPageErrorTask implements Runnable {
	final RankListRequestCallback owner;

	RankPageErrorTask(RankListRequestCallback o) {
		owner = o;
	}

	public void run() {
		if (owner.view.page == 1) {
			if (NetworkUtils.isNetworkAvailable(owner.view.context)) {
				owner.view.showState(3);
			} else {
				owner.view.showState(2);
			}
		} else {
			// The failed page is asked for again on the next onLoadMore, which advances page.
			owner.view.page--;
			owner.view.footerView.setVisibility(View.VISIBLE);
			owner.view.loadingIndicator.setVisibility(View.GONE);
			owner.view.errorText.setVisibility(View.VISIBLE);
			if (NetworkUtils.isNetworkAvailable(owner.view.context)) {
				owner.view.errorText.setText(owner.view.getResources().getString(R.string.appcenter_request_fail));
			} else {
				owner.view.errorText.setText(owner.view.getResources().getString(R.string.appcenter_no_network));
			}
		}
	}
}
