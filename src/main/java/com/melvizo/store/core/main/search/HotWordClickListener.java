/*
 * Handles a tap on a rendered hot-word label by logging it. Unless the tap counts as a double
 * click, it passes the label text as a query to the fragment's listener and reports the click.
 */
package com.melvizo.store.core.main.search;

import android.view.View;
import android.widget.TextView;

import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.report.InstallReport;
import com.melvizo.store.core.utils.AppStorePageTracker;

class HotWordClickListener implements View.OnClickListener {
	
	final HotWordsRenderTask renderTask;
	
	final TextView wordView;

	HotWordClickListener(HotWordsRenderTask task, TextView wordView) {
		renderTask = task;
		this.wordView = wordView;
	}

	@Override
	public void onClick(View v) {

		// The install report goes out before the double-click check, so repeated taps are still
		// reported here even when the query is skipped.
		InstallReport.reportPair(renderTask.fragment.context
				.getApplicationContext(), wordView.getText().toString(),
				"hot_cli");
		if (renderTask.fragment.isDoubleClick()) {
			return;
		}
		if (renderTask.fragment.listener != null) {
			renderTask.fragment.listener.onQuery(wordView
					.getText().toString());
			AppStorePageTracker.reportHotWordClick(AppCenterApplication.getInstance(),
					wordView.getText().toString());
		}
	}
	
}
