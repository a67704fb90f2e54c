/*
 * Queue entry for a result search: the trimmed keyword, the requester that will send it, and the
 * owning panel.
 */
package com.melvizo.store.core.main.search;

class SearchTask {
    final SearchResultFragment owner;
    SearchRequester requester;
    String keyword;

    SearchTask(SearchResultFragment fragment, SearchRequester requester, String keyword) {
        this.owner = fragment;
        this.requester = requester;
        this.keyword = keyword;
    }
}
