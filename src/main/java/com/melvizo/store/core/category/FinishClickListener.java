/*
 * Finishes the list activity when the top bar's back button is clicked, which closes the screen.
 */
package com.melvizo.store.core.category;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AppsListActivity activity;

    FinishClickListener(AppsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
