/*
 * Broadcast receiver for the drop-down suggestion box that handles two intent actions: deleting a
 * history entry by name, and running a query for a clicked entry. A deletion edits the box's items
 * list, its suggestion store records and its adapter together, so the three stay in step.
 */
package com.melvizo.store.core.main.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.main.search.hotword.RankedAppItem;
import com.melvizo.store.core.utils.AppStorePageTracker;

class DropDownReceiver extends BroadcastReceiver {
    final DropDownBoxFragment owner;

    DropDownReceiver(DropDownBoxFragment fragment) {
        owner = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String deleteContent;
        if("delete_history_item_byname_intent".equals(action)) {
            deleteContent = intent.getStringExtra("delete_content");
            for(int i = 0; i < owner.items.size(); ++i) {
                RankedAppItem item = (RankedAppItem)owner.items.get(i);
                // Only items with rank 1 are removed, and the first match ends the loop, so a
                // second item with the same name stays.
                if(item != null && item.getRank() == 1 && deleteContent != null && deleteContent.equals(item.getName())) {
                    owner.suggestionStore.getRecords().remove(deleteContent);
                    owner.items.remove(i);
                    owner.adapter.updateItems(owner.items);
                    break;
                }
            }
        }

        // A click becomes a query only when a listener is set, and is then also reported as a
        // finished search.
        if("click_drop_down_item_intent".equals(action) && owner.listener != null) {
            owner.listener.onQuery(intent.getStringExtra("click_item_content"));
            AppStorePageTracker.reportSearchDone(AppCenterApplication.getAppContext(), intent.getStringExtra("click_item_content"));
        }

    }
}
