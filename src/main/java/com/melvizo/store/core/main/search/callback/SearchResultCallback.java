/*
 * Receives a list of suggestion strings when results are ready.
 */
package com.melvizo.store.core.main.search.callback;

import java.util.List;

public interface SearchResultCallback {
    void onResults(List<String> suggestions);
}
