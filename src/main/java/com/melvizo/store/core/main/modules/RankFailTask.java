/*
 * Posted when a successful rank reply has no "trendings" array. It shows the footer with the
 * last-page text and hides the footer's loading indicator.
 */
package com.melvizo.store.core.main.modules;

import android.view.View;

import com.xender.melvizo.R;

class RankFailTask implements Runnable {
	final RankListRequestCallback owner;

	RankFailTask(RankListRequestCallback o) {
		owner = o;
	}

	public void run() {
		owner.view.footerView.setVisibility(View.VISIBLE);
		owner.view.errorText.setText(owner.view.getResources().getString(R.string.appcenter_request_fail_last_page));
		owner.view.errorText.setVisibility(View.VISIBLE);
		owner.view.loadingIndicator.setVisibility(View.GONE);
	}
}
