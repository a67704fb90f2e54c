/*
 * Retry button handler: reruns loading with the view's last load mode, then shows the loading view
 * if the list is empty.
 */
package com.melvizo.store.core.main;

import android.view.View;

/**
 * 点击刷新按钮，重新加载
 */
class RetryClickListener implements View.OnClickListener {

    final BaseListView owner;

    RetryClickListener(BaseListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadForMode();
        owner.showState(BaseListView.STATUS_LOADING);
    }
}
