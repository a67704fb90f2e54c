package com.melvizo.store.common.view;

import android.widget.RadioGroup;

/**
 * A title checked (button ids are tab indexes) selects its tab.
 */
class TitleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final HorizonPagerFragmentTabView owner;

	TitleCheckedChangeListener(HorizonPagerFragmentTabView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId >= 0 && checkedId < owner.buttons.size()) {
			owner.selectTab(checkedId);
		}
	}
}
