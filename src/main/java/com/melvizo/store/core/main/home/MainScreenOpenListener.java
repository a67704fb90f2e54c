/*
 * Click handler for the title bar's side layout that toggles the side bar, but only when the
 * view's context is a MainScreenActivity; otherwise the click does nothing.
 */
package com.melvizo.store.core.main.home;

import android.view.View;

import com.melvizo.store.core.main.MainScreenActivity;

class MainScreenOpenListener implements View.OnClickListener {

    final HomeTabMainView tabView;

    MainScreenOpenListener(HomeTabMainView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        if (tabView.getContext() instanceof MainScreenActivity) {
            ((MainScreenActivity) tabView.getContext()).toggleSideBar();
        }
    }
}
