/*
 * Paging hooks for the search result list. onLoadMore decides whether to fetch the next page and
 * what the footer shows, and onScrollStateChanged hides the footer once all pages are in.
 * getExtraData returns null and setExtraData ignores its argument.
 */
package com.melvizo.store.core.main.search;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.view.ListLoadCallback;

class SearchFooterLoadListener implements ListLoadCallback {
    final SearchResultFragment owner;
    SearchFooterLoadListener(SearchResultFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    @Override
    public void setExtraData(Object data) {
    }

    @Override
    public void onLoadMore() {
        // Nothing happens until a reply has reported at least one page, so scrolling an empty list
        // shows no footer.
        if(owner.searchInfo != null && owner.searchInfo.getPages() > 0) {
            owner.setFooterVisible(true);
            // network error
            if(!NetworkUtils.isNetworkAvailable(owner.context)) {
                // When offline the footer shows the no-network text in tip mode, and no request is
                // made.
                owner.noMoreTipView.setText(owner.context.getResources().getString(R.string.appcenter_no_network));
                owner.setFooterState(false);
            } else {
                owner.noMoreTipView.setText(owner.context.getResources().getString(R.string.appcenter_search_no_more_tip));
                if(owner.endReached) {
                    owner.setFooterState(false);
                } else {
                    // 只有上一页加载完毕之后才会加载下一页
                    if(owner.requestedPage == owner.pageId) {
                        // requestedPage rises when a request starts and pageId is set from the
                        // page number in the reply, so they differ while a page is in flight; for
                        // example, once page 2 has arrived both are 2 and page 3 is requested.
                        owner.search(owner.keyword);
                        owner.setFooterState(true);
                    }
                }
            }
        }

    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            // Only state 0 is handled: once endReached is set, it hides the footer.
            case 0: {
                if (owner.endReached) {
                    owner.setFooterVisible(false);
                }
                break;
            }
            default:
                break;
        }
    }

}
