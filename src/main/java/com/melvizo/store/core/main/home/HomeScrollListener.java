/*
 * Drives the collapsing home title bar from the recommended list's scrolling. Each onScroll reads
 * the list offset, moves the top layout up by at most maxScrollDistance and turns that into a
 * ratio from 0 to 1. The ratio interpolates the search box margins and sets the alpha of the
 * banner cover, side icon and search cover. It also fires banner hidden or shown events when the
 * header crosses full collapse. When scrolling comes to rest, the recommended list is told to
 * reload.
 */
package com.melvizo.store.core.main.home;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.xender.melvizo.R;
import com.zz.staticsdk.util.DisplayUtil;

class HomeScrollListener implements AbsListView.OnScrollListener {

    final HomeTabMainView home;
    /**
     * As wired by HomeTabMainView, maxScrollDistance is the title bar height minus the search
     * title bar height. topMarginStart and topMarginEnd are the search box's expanded and
     * collapsed top margins, and leftMarginStart receives the same value as rightMarginStart.
     */
    final int maxScrollDistance;
    final int topMarginStart;
    final int topMarginEnd;
    final int rightMarginStart;
    final int rightMarginEnd;
    final int leftMarginStart;

    HomeScrollListener(HomeTabMainView home, int scrollDistance, int topMarginStart,
                              int topMarginEnd, int rightMarginStart, int rightMarginEnd,
                              int leftMarginStart) {
        this.home = home;
        this.maxScrollDistance = scrollDistance;
        this.topMarginStart = topMarginStart;
        this.topMarginEnd = topMarginEnd;
        this.rightMarginStart = rightMarginStart;
        this.rightMarginEnd = rightMarginEnd;
        this.leftMarginStart = leftMarginStart;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            home.recommendTab.reloadList(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        View topLayout = (View) home.findViewById(R.id.toplayout);
        int mScrollY = home.computeScrollOffset(home.recommendTab.getListView());
        // A zero height means the top layout has not been laid out yet, so nothing is changed
        // until it has been.
        if (topLayout.getHeight() == 0) {
            return;
        }
        ViewGroup.MarginLayoutParams toplayoutParams = (ViewGroup.MarginLayoutParams) topLayout
                .getLayoutParams();
        int leftMarginEndDp = DisplayUtil.dpToPx(50.0F);
        // Clamps the upward shift to the collapse distance: with maxScrollDistance 100, a scroll
        // of 30 gives -30 and a scroll of 250 gives -100.
        int toplayoutScollY = Math.max(-mScrollY, -maxScrollDistance);
        float ratio = 0;

        ViewGroup.MarginLayoutParams searchLayoutParams = (ViewGroup.MarginLayoutParams) home.searchLayout
                .getLayoutParams();
        // The top margin shrinks by the scroll amount but stops at the collapsed value: with start
        // 80 and end 20, a scroll of 30 gives 50 and a scroll of 100 gives 20.
        searchLayoutParams.topMargin = Math.max(topMarginStart - mScrollY,
                topMarginEnd);
        // On API 11 and later the header moves by translation, and the ratio is the fraction of
        // collapse distance covered: 30 of 100 gives 0.3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            topLayout.setTranslationY(toplayoutScollY);
            ratio = HomeTabMainView.clamp(
                    Math.abs(topLayout.getTranslationY())
                            / (float) maxScrollDistance, 0, 1);
        } else {
            // Before API 11 the header moves by its top margin instead, and the ratio follows the
            // search box's travel: with start 80, end 20 and a margin of 50, |(20-50)/60| is 0.5,
            // so the ratio is 1-0.5 = 0.5.
            toplayoutParams.topMargin = toplayoutScollY;
            topLayout.setLayoutParams(toplayoutParams);
            float searhBoxratio = Math.abs((topMarginEnd
                    - (float) searchLayoutParams.topMargin)
                    / (topMarginStart - topMarginEnd));
            ratio = 1 - HomeTabMainView.clamp(searhBoxratio, 0, 1);

        }

        // sideBarVisible guards the banner callbacks so they fire only when the state changes, not
        // on every scroll event.
        if (Math.abs(toplayoutScollY) >= Math.abs(maxScrollDistance)) {
            if (home.sideBarVisible) {
                home.sideBarVisible = false;
                home.banner.onBannerHidden(true);
            }

        } else {
            if (!home.sideBarVisible) {
                home.sideBarVisible = true;
                home.banner.onBannerShown(true);
            }

        }

        // Set searchlayout rightMargin
        searchLayoutParams.rightMargin = (int) (rightMarginStart - (rightMarginStart - rightMarginEnd)
                * ratio);
        // Set searchlayout leftMargin
        searchLayoutParams.leftMargin = (int) (leftMarginStart - (leftMarginStart - leftMarginEndDp)
                * ratio);

        // The margins set above move linearly from their start values at ratio 0 to their end
        // values at ratio 1, with the left end fixed at 50dp. For example, a right margin going
        // from 40 to 10 is 25 at ratio 0.5. Reassigning the params makes the new margins take
        // effect.
        home.searchLayout.setLayoutParams(searchLayoutParams);
        // Set bannerCover alpha
        home.bannerCover.getBackground().setAlpha((int) (255 * ratio));
        // Set sideIcon alpha
        home.setViewAlpha(home.sideIcon, Math.abs((0.5f - ratio)) * 2);
        // Set searchInputCover alpha
        home.setViewAlpha(home.searchInputCover, ratio);

        // The side icon's alpha, |0.5-ratio|*2, is 0 at ratio 0.5, so the drawable swap happens
        // while the icon is invisible.
        if (ratio > 0.5) {
            home.sideIcon.setBackgroundResource(R.drawable.appcenter_main_sidebar_grey);
        } else {
            home.sideIcon.setBackgroundResource(R.drawable.appcenter_main_sidebar);
        }
    }
}
