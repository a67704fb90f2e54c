/*
 * Main-thread step of a drop-down query. It refreshes the adapter when the reply still matches the
 * current query, removes the finished task from the box's pendingQueries and requests the next
 * queued keyword. It then shows or hides the no-data tip based on searchInfo. The code takes the
 * head of pendingQueries to be the task that just finished.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;
import android.view.View;

import com.melvizo.store.core.main.search.state.SearchParams;

class DropDownResultRunnable implements Runnable {
    final DropDownRequester requester;
    /**
     * Holds the success flag from the response listener, not a network check: it is false for HTTP
     * errors, transport errors, parse exceptions and result codes other than 1.
     */
    final boolean hasNetwork;
    final String searchText;
    final Context context;

    DropDownResultRunnable(DropDownRequester requester, boolean hasNetwork, String search, Context context) {
        this.requester = requester;
        this.hasNetwork = hasNetwork;
        this.searchText = search;
        this.context = context;
    }

    public void run() {
        if(hasNetwork) {
            // 如果查询的内容一致，则更新结果数据
            if(searchText != null && SearchParams.matchesQuery(searchText)) {
                // A reply for an older query still advances the queue below but does not refresh
                // the adapter.
                requester.owner.adapter.updateItems(requester.owner.items);
            }

            // Polling drops the finished head; if another task is waiting, the new head is
            // requested at once through its own requester.
            synchronized (requester.owner.queueLock) {
                requester.owner.pendingQueries.poll();
                if(!requester.owner.pendingQueries.isEmpty()) {
                    DropDownTask task = requester.owner.pendingQueries.peek();
                    if(task != null) {
                        DropDownRequester queryRequester = task.requester;
                        queryRequester.request(context, task.keyword);
                    }
                }
            }
        } else {
            // On failure the finished task is dropped as well and the next one started, so a
            // failed request does not block queued queries.
            synchronized(requester.owner.queueLock) {
                DropDownTask task = requester.owner.pendingQueries.poll();
                if(task != null && task.keyword != null &&
                        SearchParams.matchesQuery(task.keyword)) {
                }
                DropDownTask next = requester.owner.pendingQueries.peek();
                if(next != null) {
                    next.requester.request(context, next.keyword);
                }
            }
        }
        // The tip is decided from searchInfo whatever the outcome: a null bean, a null list or an
        // empty list all show it.
        boolean noData = true;
        synchronized (requester.owner.dataLock) {
            if(requester.owner.searchInfo != null &&
                    requester.owner.searchInfo.getSearchAppInfoList() != null &&
                    !requester.owner.searchInfo.getSearchAppInfoList().isEmpty()) {
                noData = false;
            }
        }
        if(noData) {
            requester.owner.noDataTip.setVisibility(View.VISIBLE);
        } else {
            requester.owner.noDataTip.setVisibility(View.GONE);
        }
    }

}
