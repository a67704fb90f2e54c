/*
 * Click listener that does nothing; a view given it accepts clicks but no action follows.
 */
package com.melvizo.store.core.main.search;

import android.view.View;

class HotWordsNoopClickListener implements View.OnClickListener {
    final HotWordsFragment owner;
    HotWordsNoopClickListener(HotWordsFragment fragment) {
        owner = fragment;
    }
    public void onClick(View v) {
    }
}
