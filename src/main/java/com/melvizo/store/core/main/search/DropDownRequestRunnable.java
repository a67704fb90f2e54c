/*
 * Background task that sends one drop-down search request for the given text and passes the reply
 * to a DropDownResponseListener bound to this task.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;

import com.melvizo.store.core.api.ApiResponseParser;

class DropDownRequestRunnable implements Runnable {
    final DropDownRequester requester;
    final Context context;
    final String searchText;

    DropDownRequestRunnable(DropDownRequester requester, Context context, String search) {
        this.requester = requester;
        this.context = context;
        this.searchText = search;
    }

    public void run() {
        // The fourth argument is the page number, as in SearchRequestRunnable, so suggestions
        // always come from page 1.
        ApiResponseParser.requestSearch(context, searchText, 0, 1, new DropDownResponseListener(this));
    }

}
