/*
 * Click handler for a history row's delete area: it broadcasts the row's word under the
 * delete_history_item_intent action, leaving the removal to the receiver.
 */
package com.melvizo.store.core.main.search.adapters;

import android.content.Intent;
import android.view.View;

class HistoryDeleteClickListener implements View.OnClickListener{

    final HistoryAdapter adapter;
    private String keyword;
    public HistoryDeleteClickListener(HistoryAdapter adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("delete_history_item_intent");
                intent.putExtra("delete_content",keyword);
        adapter.context.sendBroadcast(intent);
    }
}
