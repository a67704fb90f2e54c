/*
 * Ties a captured view and row position to a click and forwards both to
 * AppCardAdapter.handleClick, ignoring the view passed to onClick.
 */
package com.melvizo.store.core.cardbean;

import android.view.View;

class CardClickListener implements View.OnClickListener {

    final AppCardAdapter adapter;
    private View v;
    private int position;

    public CardClickListener(AppCardAdapter appCardAdapter, View v, int position) {
        this.adapter = appCardAdapter;
        this.v = v;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        adapter.handleClick(v, position);
    }
}
