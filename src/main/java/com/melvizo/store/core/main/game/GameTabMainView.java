/*
 * Builds the games page as three tabs (category, recommended, top) that share one tab layout. The
 * constructors fill the tab titles, and once inflation finishes the matching tab views are created
 * in the same order and handed to tabLayout.setup together with the titles. Switching pages
 * cancels the image-loading task tagged for the new tab, reports that tab's id, and sends page-out
 * and page-in events to AppStorePageTracker.
 */
package com.melvizo.store.core.main.game;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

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

@SuppressWarnings("deprecation")
public class GameTabMainView extends BaseTabMainView {

    private ListModuleView recommendTab;

    public GameTabMainView(Context context) {
        super(context);
        initTimer();
    }

    public GameTabMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    private void initTimer() {
        // Title order must match the order of tabViews in initTabViews: index 0 is category, 1 is
        // recommended and 2 is top.
        tabTitles = new ArrayList<String>();
        tabTitles.add(context
                .getString(R.string.appcenter_horizon_pager_fragment_tab_category));
        tabTitles
                .add(context
                        .getString(R.string.appcenter_horizon_pager_fragment_tab_recommed));
        tabTitles
                .add(context.getString(R.string.appcenter_horizon_pager_fragment_tab_top));

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tab views are built only after the base class has done its own inflate handling, when
        // the child views exist.
        initTabViews();
    }

    /**
     * The cast assumes the view on the current page is a BaseListView; any other view type throws
     * ClassCastException.
     */
    public void setRefreshing(boolean refresh) {
        ((BaseListView) tabViews.get(getCurrentPage())).onVisible(refresh);
    }

    private void initTabViews() {

        // These ids are the same values that onPageChanged reports for each position; the last
        // constructor argument below is the tab's index.
        int categoryId = 100259;
        int recommendId = 103;
        int rankId = 100315;

        RecommendView categoryTab = new RecommendView(context, this,
                categoryId, 0);

        recommendTab = new ListModuleView(context, this, recommendId, 1);

        RankListView rankTab = new RankListView(context, this, rankId, 2);

        // The base class may already have created the list, so new views are appended rather than
        // replacing it.
        if (tabViews == null) {
            tabViews = new ArrayList<>();
        }
        tabViews.add(categoryTab);
        tabViews.add(recommendTab);
        tabViews.add(rankTab);
        // The cast requires this view to have been inflated with an Activity context. The last two
        // arguments are the starting tab, 0, and the tab count, 3.
        tabLayout.setup(tabTitles, tabViews, (Activity) context, this, 0,
                tabTitles.size());
    }

    public void bindViews() {
        // Jumps to the recommended tab (index 1) only when that list reports itself active.
        if (recommendTab.isActive()) {
            tabLayout.selectTab(1);
        }

    }

    @Override
    protected void onPageChanged(int position) {
        Logger.debug("switchTab", "game" + position);
        // Positions outside 0 to 2 skip the cancel and report steps but still reach the tracker
        // calls below.
        switch (position) {
            case 0:
                AsyncImageLoader.getInstance(context.getApplicationContext())
                        .cancelTask("gamescategory");
                AppReport.reportMessage(context, 1, String.valueOf(100259));
                break;
            case 1:
                AsyncImageLoader.getInstance(context.getApplicationContext())
                        .cancelTask("gamesrecommed");
                AppReport.reportMessage(context, 1,  String.valueOf(103));
                break;
            case 2:
                AsyncImageLoader.getInstance(context.getApplicationContext())
                        .cancelTask("gamestop");
                AppReport.reportMessage(context, 1,  String.valueOf(100315));
                break;
        }

        // A negative gamesLastTab means no earlier tab is on record, so only the page-in event is
        // sent.
        if(AppStorePageTracker.gamesLastTab >=0){
            Logger.debug("LewaTracker", "555 lastMainTabId");
            AppStorePageTracker.reportTabPageOut(context, 0, AppStorePageTracker.gamesLastTab);
        }
        Logger.debug("LewaTracker", "666 lastMainTabId");
        AppStorePageTracker.reportTabPageIn(context, 0, position);
    }
}
