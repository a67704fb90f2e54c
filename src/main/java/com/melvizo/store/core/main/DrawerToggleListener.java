/*
 * Drawer toggle for the main screen. It copies the slide offset into the activity's drawer layout,
 * and when the drawer opens it reports the slide and refreshes the sidebar and home tab red dots.
 */
package com.melvizo.store.core.main;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.melvizo.store.core.main.sidebar.SideBarRedIconHelper;
import com.melvizo.store.core.report.RedDotReport;

class DrawerToggleListener extends ActionBarDrawerToggle {

    final MainScreenActivity activity;

    DrawerToggleListener(MainScreenActivity activity, Activity boardActivity, DrawerLayout drawerLayout,
            int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(boardActivity, drawerLayout, drawerImageRes,
                openDrawerContentDescRes,
                closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // Runs after the base handling, so the indicator updates first. The raw offset, from 0
        // when closed to 1 when open, is passed on unchanged.
        activity.drawerLayout.setSlideOffset(slideOffset);
    }

    /**
     * Empty, so the base class's close handling does not run.
     */
    @Override
    public void onDrawerClosed(View view) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        RedDotReport.reportSideSlide(activity);

        //加载红点状态
        SideBarRedIconHelper.updateRedIconOnCheck(activity, activity.titlebarRedPoint);

        //设置红点状态
        boolean shouldShow = SideBarRedIconHelper.shouldShowRedIcon(activity);
        // The home tab's red point follows the sidebar's own rule, read after the red icon state
        // is updated above.
        activity.homeTab.setRedPointVisible(shouldShow);
    }
}
