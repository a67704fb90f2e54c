/*
 * Main-thread step after a result page request. On success it records the keyword, toggles the
 * no-result view and tracks the largest page size seen, reports the first page of a search, and
 * shows or discards the rows depending on whether the word still matches. It then starts the next
 * queued search. On failure it gives back the page number taken by SearchRequestRunnable and still
 * moves the queue on.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;

import com.melvizo.store.core.main.search.state.SearchParams;
import com.melvizo.store.core.report.InstallReport;

class SearchResultRunnable implements Runnable {
    final SearchRequester requester;
    /**
     * Holds the parse success flag passed by the listener, not a network state.
     */
    final boolean hasNetwork;
    final String searchText;
    final Context context;
    SearchResultRunnable(SearchRequester requester, boolean dataGotten, String search, Context context) {
        this.requester = requester;
        this.hasNetwork = dataGotten;
        this.searchText = search;
        this.context = context;
    }

    public void run() {
        if (hasNetwork) {
            // The whole success branch, queue step included, needs searchInfo to be set; initState
            // creates it, so this is normally true.
            if (requester.owner.searchInfo != null) {
                requester.owner.keyword = searchText;
                SearchParams.setLastCategory(requester.owner.keyword);
                if(requester.owner.items.isEmpty()) {
                    requester.owner.setNoResultVisible(true);
                    requester.owner.emptyQuery = true;
                } else {
                    requester.owner.setNoResultVisible(false);
                    requester.owner.emptyQuery = false;
                }
                // loadedCount only grows and keeps the largest page size seen; for example, pages
                // of 20 and then 7 leave it at 20.
                if (requester.owner.searchInfo != null &&
                        requester.owner.searchInfo.getSearchAppInfoList() != null &&
                        requester.owner.loadedCount <
                                requester.owner.searchInfo.getSearchAppInfoList().size()) {
                    requester.owner.loadedCount = requester.owner.searchInfo.getSearchAppInfoList().size();
                }
                // requestedPage is 1 only for the first page of a search, so the report goes out
                // once per word with loadedCount times the page count; 20 rows and 5 pages report
                // 100.
                if (requester.owner.requestedPage == 1) {
                    // 搜索统计上报
                    InstallReport.reportWithCount(requester.owner.context.
                                    getApplicationContext(), requester.owner.keyword, "s000",
                            String.valueOf(requester.owner.loadedCount * requester.owner.searchInfo.getPages()),
                            SearchParams.getLastQuery(), null);
                }
                if (searchText != null) {
                    // When the reply's word no longer matches the category, the collected rows
                    // belong to another word, so they are thrown away and paging restarts from
                    // page 1.
                    if (SearchParams.matchesCategory(searchText)) {
                        // At the end of results the footer shows its tip for 500 ms before
                        // HideFooterRunnable hides it; otherwise it is hidden at once.
                        if (requester.owner.endReached && requester.owner.searchInfo.getPages() > 0) {
                            requester.owner.setFooterState(false);
                            requester.owner.handler.postDelayed(new HideFooterRunnable(this), 500);
                        } else {
                            requester.owner.setFooterVisible(false);
                        }
                        requester.owner.adapter.updateItems(requester.owner.items);
                    } else {
                        requester.owner.items.clear();
                        requester.owner.requestedPage = 0;
                        requester.owner.endReached = false;
                        requester.owner.adapter.updateItems(requester.owner.items);
                        requester.owner.setFooterVisible(false);
                    }
                }
                // The head is the task that produced this reply; removing it and requesting the
                // new head keeps queued searches moving in order.
                synchronized (requester.owner.pendingTasks) {
                    requester.owner.pendingTasks.poll();
                    if (!requester.owner.pendingTasks.isEmpty()) {
                        SearchTask task = requester.owner.pendingTasks.getFirst();
                        SearchRequester searchRequester = task.requester;
                        searchRequester.request(context, task.keyword);
                    }
                }
            }
        } else {
            // Failure undoes the increment made before the request, so the next load-more asks for
            // the same page; for example, requestedPage 3 goes back to 2 and matches a pageId of 2
            // again.
            requester.owner.requestedPage--;
            // The failed head is dropped and the next queued search started, so one failure does
            // not hold up later words.
            synchronized (requester.owner.pendingTasks) {
                SearchTask task = requester.owner.pendingTasks.poll();
                if (task != null && task.keyword != null &&
                        SearchParams.matchesCategory(task.keyword)) {
                }
                if (!requester.owner.pendingTasks.isEmpty()) {
                    SearchTask next = requester.owner.pendingTasks.getFirst();
                    next.requester.request(context, next.keyword);
                }
            }
        }
    }
}
