/*
 * Starts a search from the edit box when the keyboard sends one of the two accepted action and key
 * combinations, and reports non-empty queries to the page tracker.
 */
package com.melvizo.store.core.main.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.utils.AppStorePageTracker;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity owner;
    SearchEditorActionListener(SearchActivity activity) {
        owner = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(!(actionId == 6 || actionId == 0 && event.getKeyCode() == 66)) {
            return false;
        } else {
            String query = owner.searchEdit.getText().toString();
            owner.performSearch(query);
            // An empty query still reaches performSearch; only the report is skipped.
            if(!query.equals(""))
                AppStorePageTracker.reportSearchDone(AppCenterApplication.getAppContext(), query);
            // Returns false even after handling, so the editor still runs its default behaviour
            // for the action.
            return false;
        }
    }
}
