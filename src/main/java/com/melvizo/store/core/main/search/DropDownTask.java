/*
 * Queue entry that pairs a drop-down keyword with the requester that will send it; owner records
 * the box it belongs to.
 */
package com.melvizo.store.core.main.search;

class DropDownTask {
    final DropDownBoxFragment owner;
    DropDownRequester requester;
    String keyword;

    DropDownTask(DropDownBoxFragment fragment, DropDownRequester requester, String keyword) {
        this.owner = fragment;
        this.requester = requester;
        this.keyword = keyword;
    }
}
