/*
 * Click handler for the delete icon on a history row in the drop-down list: it broadcasts the
 * row's keyword under the delete_history_item_byname_intent action, and whatever receives it does
 * the removal.
 */
package com.melvizo.store.core.main.search.adapters;

import android.content.Intent;
import android.view.View;

class DeleteByNameClickListener implements View.OnClickListener{

    final DropDownAdapter adapter;
    private String keyword;
    public DeleteByNameClickListener(DropDownAdapter adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("delete_history_item_byname_intent");
        intent.putExtra("delete_content", keyword);
        adapter.context.sendBroadcast(intent);
    }
}
