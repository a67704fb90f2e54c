/*
 * Click handler for the free or open button on a rank-0 app row in the drop-down. It follows the
 * rank-0 branch of DropDownAdapter.onItemClick, using the adapter's context to record history and
 * navigate.
 */
package com.melvizo.store.core.main.search.adapters;

import android.view.View;

import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.core.main.search.hotword.RankedAppItem;
import com.melvizo.store.core.main.search.hotword.SearchHistory;
import com.melvizo.store.core.utils.details.DetailsNavigator;

class DropDownClickListener implements View.OnClickListener{

    final DropDownAdapter adapter;
    private RankedAppItem item;
    public DropDownClickListener(DropDownAdapter adapter, RankedAppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only position 0 adds the name to search history before opening details. Position 1
        // launches the installed app with no history entry, and other values do nothing.
        if (item.getPosition() == 0){
            SearchHistory history = SearchHistory.getInstance(adapter.context);
            history.addRecord(item.getName());
            DetailsNavigator.gotoAppDetails(adapter.context, item.getPkgName(), item.getAdUrl(), item.getDownUrl(),
                    item.getIsAd(), item.getIsH5Ad(),true);
        }else if (item.getPosition() == 1){
            AppUtils.launchApp(adapter.context , item.getPkgName());
        }
    }
}
