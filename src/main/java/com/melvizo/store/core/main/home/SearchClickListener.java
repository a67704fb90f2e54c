/*
 * Opens SearchActivity when the home search box is tapped. It passes the hint text currently shown
 * in the box, trimmed by SearchActivity.trimSpaces, as search_word, with direct_start_search set
 * to false.
 */
package com.melvizo.store.core.main.home;

import android.content.Intent;
import android.view.View;

import com.melvizo.store.core.main.search.SearchActivity;

class SearchClickListener implements View.OnClickListener {

    final HomeTabMainView tabView;

    SearchClickListener(HomeTabMainView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        String defaultKey = tabView.searchHintText.getText().toString();
        defaultKey = SearchActivity.trimSpaces(defaultKey);
        Intent intent = new Intent();
        intent.putExtra("direct_start_search", false);
        intent.putExtra("search_word", defaultKey);
        intent.setClass(tabView.getContext(), SearchActivity.class);
        tabView.getContext().startActivity(intent);
    }
}
