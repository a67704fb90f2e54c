/*
 * Button listener created on each getView bind that holds the bound entry and its position. Unless
 * the adapter's throttle blocks this listener's own hash code, it passes them straight to
 * handleItemClick.
 */
package com.melvizo.store.core.category;

import android.view.View;

import com.melvizo.store.core.bean.BaseRankListBean;

class RankItemClickListener implements View.OnClickListener {
    private BaseRankListBean bean;
    private int position;
    final AppListAdapter adapter;

    public RankItemClickListener(AppListAdapter adapter, BaseRankListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.clickDebouncer.isThrottled(hashCode())) {
            adapter.handleItemClick(bean, position);
        }
    }
}
