/*
 * Background task that requests the next result page for a keyword, passing a
 * SearchResponseListener bound to this task.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;

import com.melvizo.store.core.api.ApiResponseParser;

class SearchRequestRunnable implements Runnable {
    final SearchRequester requester;
    final Context context;
    final String searchText;

    SearchRequestRunnable(SearchRequester requester, Context context, String search) {
        this.requester = requester;
        this.context = context;
        this.searchText = search;
    }

    public void run() {
        // The counter is raised before the call and the new value is the page asked for, so on a
        // fresh fragment the first search fetches page 1; SearchResultRunnable lowers it again if
        // the request fails.
        requester.owner.requestedPage++;
        ApiResponseParser.requestSearch(context, searchText, 0,
                requester.owner.requestedPage, new SearchResponseListener(this));
    }
}
