/*
 * Touch listener that returns true for every event, marking each touch as consumed so the view's
 * own touch handling is skipped.
 */
package com.melvizo.store.core.main.search;

import android.view.MotionEvent;
import android.view.View;

class DropDownTouchListener implements View.OnTouchListener {
    final DropDownBoxFragment fragment;
    DropDownTouchListener(DropDownBoxFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
