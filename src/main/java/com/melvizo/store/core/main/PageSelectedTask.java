/*
 * Sends a tab selection to each child of the tab view, each with its own load mode. ListModuleView
 * children get first-load mode, RecommendView children get first-page refresh and RankListView
 * children get reloadAll. Other children and null entries are skipped. The event and mode
 * constants are shared with BaseListView, whose onTabEvent and loadForMode switch on them.
 */
package com.melvizo.store.core.main;

import android.view.View;

import com.melvizo.store.common.log.Logger;
import com.melvizo.store.core.main.modules.ListModuleView;
import com.melvizo.store.core.main.modules.RankListView;
import com.melvizo.store.core.main.modules.RecommendView;

/**
 * 当前tab切换任务。
 */
class PageSelectedTask implements Runnable {

    /** 选中页面事件 */
    static final int EVENT_TYPE_SELECTED_PAGE = 1;
    /** 首次加载模式 */
    static final int DATA_MODE_TYPE_INIT = 0;
    /** 刷新第一页模式 */
    static final int DATA_MODE_TYPE_REFRESH = 1;
    /** 加载更多模式 */
    static final int DATA_MODE_TYPE_LOAD_ALL = 2;

    final BaseTabMainView tabView;
    /** 不同顶部标签页索引id */
    final int tabIndex;

    PageSelectedTask(BaseTabMainView tabView, int tabIndex) {
        this.tabView = tabView;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        // With no child list, only an error is logged.
        if (tabView.tabViews == null) {
            Logger.error("AppCenter", "MainScreenFragment#onPageSelected: mChildList = null !");
        } else {
            for (View child : tabView.tabViews) {
                if (child != null) {
                    // The types are checked in this order, and a child is handled by the first
                    // type it matches.
                    if (child instanceof ListModuleView) {
                        ((ListModuleView) child).onTabEvent(EVENT_TYPE_SELECTED_PAGE,
                                tabIndex, DATA_MODE_TYPE_INIT);
                    } else if (child instanceof RecommendView) {
                        ((RecommendView) child).onTabEvent(EVENT_TYPE_SELECTED_PAGE, tabIndex,
                                DATA_MODE_TYPE_REFRESH);
                    } else if (child instanceof RankListView) {
                        ((RankListView) child).onTabEvent(EVENT_TYPE_SELECTED_PAGE, tabIndex,
                                DATA_MODE_TYPE_LOAD_ALL);
                    }
                }
            }
        }
    }
}
