/*
 * Reacts only to a settled page selection and ignores scroll progress. The title is updated first,
 * then the listener is told, however the page change started.
 */
package com.melvizo.store.common.view;

import android.support.v4.view.ViewPager;

/**
 * A page swiped to selects its title and tells the tab listener.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final HorizonPagerFragmentTabView owner;

	TabPageChangeListener(HorizonPagerFragmentTabView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.selectTab(position);
		owner.notifyTabSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
