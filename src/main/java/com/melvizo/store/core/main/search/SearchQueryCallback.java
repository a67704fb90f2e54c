/*
 * Single-method callback through which a panel passes on a chosen query string to be searched.
 */
package com.melvizo.store.core.main.search;

public interface SearchQueryCallback {
    void onQuery(String query);
}
