/*
 * Builds the two-tab beauty screen, recommend then top, on BaseTabMainView. The constructors fill
 * tabTitles, onFinishInflate creates the matching views and passes both lists to tabLayout, and
 * onPageChanged cancels image work and reports each switch. Titles and views pair by index, so the
 * two add orders must match.
 */
package com.melvizo.store.core.main.beauty;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.core.main.BaseListView;
import com.melvizo.store.core.main.BaseTabMainView;
import com.melvizo.store.core.main.modules.ListModuleView;
import com.melvizo.store.core.main.modules.RankListView;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.utils.AppStorePageTracker;

import java.util.ArrayList;

public class BeautyTabMainView extends BaseTabMainView {

	private ListModuleView recommendPage;

	public BeautyTabMainView(Context context) {
		super(context);
		initTimer();
	}

	public BeautyTabMainView(Context context, AttributeSet attr) {
		super(context, attr);
		initTimer();
	}

	/**
	 * Called from both constructors, so the titles exist before createTabs uses tabTitles.size().
	 */
	private void initTimer() {

		tabTitles = new ArrayList<String>();
		tabTitles.add(context.getString(R.string.appcenter_horizon_pager_fragment_tab_recommed));
		tabTitles.add(context.getString(R.string.appcenter_horizon_pager_fragment_tab_top));

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		createTabs();
	}

	/**
	 * Every view in tabViews must be a BaseListView, because the current one is cast to it.
	 */
	public void setUserVisible(boolean isVisibleToUser) {
		((BaseListView) tabViews.get(getCurrentPage())).onVisible(isVisibleToUser);
	}

	private void createTabs() {
		recommendPage = new ListModuleView(context, this, 130, 0);
		RankListView top = new RankListView(context, this, 101864, 1);

		if (tabViews == null) {
			tabViews = new ArrayList<View>();
		}

		tabViews.add(recommendPage);
		tabViews.add(top);

		tabLayout.setup(tabTitles, tabViews, (Activity) context, this, 0, tabTitles.size());
	}

	/**
	 * Selects index 0, where recommendPage sits, only when it is active and tabLayout exists.
	 */
	public void bindViews() {
		if (recommendPage.isActive() && tabLayout != null) {
			tabLayout.setCurrentTab(0);
		}

	}

	@Override
	protected void onPageChanged(int position) {

		Logger.debug("switchTab", "be" + position);

		switch (position) {
		case 0:
			AsyncImageLoader.getInstance(context.getApplicationContext()).cancelTask("beautyrecommed");

			AppReport.reportMessage(context, 3, String.valueOf(130));
			break;
		case 1:

			AsyncImageLoader.getInstance(context.getApplicationContext()).cancelTask("beautytop");

			AppReport.reportMessage(context, 3, String.valueOf(101864));
			break;
		}

		// Page-out is reported only when beautifyLastTab is not negative; both reports use section
		// 2, while AppTabMainView uses 1.
		if (AppStorePageTracker.beautifyLastTab >= 0)
			AppStorePageTracker.reportTabPageOut(context, 2, AppStorePageTracker.beautifyLastTab);

		AppStorePageTracker.reportTabPageIn(context, 2, position);

	}
}
