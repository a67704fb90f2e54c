/*
 * Builds the three-tab apps screen on top of BaseTabMainView. The constructors fill tabTitles,
 * then onFinishInflate creates one list view per title and hands both lists to tabLayout, and
 * onPageChanged reports each tab switch. Titles and views are paired by index, so the order of the
 * add calls in initTimer and createTabs must agree. Each tab's numeric id is passed to its view
 * and reported again when that tab is selected.
 */
package com.melvizo.store.core.main.app;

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
import com.melvizo.store.core.main.modules.RecommendView;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.utils.AppStorePageTracker;

import java.util.ArrayList;

public class AppTabMainView extends BaseTabMainView {

	private ListModuleView recommendPage;

	public AppTabMainView(Context context) {
		super(context);
		initTimer();
	}

	public AppTabMainView(Context context, AttributeSet attr) {
		super(context, attr);
		initTimer();
	}

	/**
	 * Runs from both constructors, so tabTitles already exists when onFinishInflate reaches
	 * createTabs and calls tabTitles.size().
	 */
	private void initTimer() {

		tabTitles = new ArrayList<String>();
		tabTitles.add(context.getString(R.string.appcenter_horizon_pager_fragment_tab_category));
		tabTitles.add(context.getString(R.string.appcenter_horizon_pager_fragment_tab_recommed));
		tabTitles.add(context.getString(R.string.appcenter_horizon_pager_fragment_tab_top));

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		createTabs();
	}

	/**
	 * Casts whichever view sits at the current index to BaseListView, so every view placed in
	 * tabViews must be one.
	 */
	public void setUserVisible(boolean isVisibleToUser) {
		((BaseListView) tabViews.get(getCurrentPage())).onVisible(isVisibleToUser);
	}

	private void createTabs() {
		// The last argument of each view, 0, 1 and 2, equals its index in tabViews and the
		// position later passed to onPageChanged.
		RecommendView category = new RecommendView(context, this, 100233, 0);
		recommendPage = new ListModuleView(context, this, 102, 1);
		RankListView top = new RankListView(context, this, 100290, 2);

		if (tabViews == null) {
			tabViews = new ArrayList<View>();
		}

		tabViews.add(category);
		tabViews.add(recommendPage);
		tabViews.add(top);

		tabLayout.setup(tabTitles, tabViews, (Activity) context, this, 0, tabTitles.size());
	}

	/**
	 * Needs createTabs to have run, since recommendPage is only set there; index 1 selects
	 * recommendPage.
	 */
	public void bindViews() {
		if (recommendPage.isActive()) {
			tabLayout.setCurrentTab(1);
		}
	}

	@Override
	protected void onPageChanged(int position) {
		Logger.debug("switchTab", "app " + position);
		switch (position) {
		case 0:
			AsyncImageLoader.getInstance(context.getApplicationContext()).cancelTask("appscategory");
			AppReport.reportMessage(context, 2, String.valueOf(100233));
			break;
		case 1:

			AsyncImageLoader.getInstance(context.getApplicationContext()).cancelTask("appsrecommed");

			AppReport.reportMessage(context, 2, String.valueOf(102));

			break;
		case 2:

			AsyncImageLoader.getInstance(context.getApplicationContext()).cancelTask("appstop");

			AppReport.reportMessage(context, 2, String.valueOf(100290));
			break;
		}

		// A negative appsLastTab skips the page-out report; the new position is then reported as
		// entered, both under section 1.
		if (AppStorePageTracker.appsLastTab >= 0)
			AppStorePageTracker.reportTabPageOut(context, 1, AppStorePageTracker.appsLastTab);

		AppStorePageTracker.reportTabPageIn(context, 1, position);
	}

}
