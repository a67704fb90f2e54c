/*
 * The button's view id is used as the tab index, so title buttons need ids 0 to n-1.
 */
package com.melvizo.store.common.view;

/**
 * A title tapped selects its tab; the page change tells the tab listener.
 */
class TitleClickListener implements OnTitleClickListener {
	final HorizonPagerFragmentTabView owner;

	TitleClickListener(HorizonPagerFragmentTabView owner) {
		this.owner = owner;
	}

	@Override
	public void onTitleClick(PointRadioButton button) {
		owner.selectTab(button.getId());
	}
}
