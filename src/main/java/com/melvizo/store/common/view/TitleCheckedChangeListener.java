/*
 * Links the title radio group to tab selection.
 */
package com.melvizo.store.common.view;

import android.widget.RadioGroup;

/**
 * A title checked (button ids are tab indexes) selects its tab. The group also reports a title
 * that selectTab unchecks; that one is passed over.
 */
class TitleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final HorizonPagerFragmentTabView owner;

	TitleCheckedChangeListener(HorizonPagerFragmentTabView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is -1 when the group is cleared, and an id outside the button list is not a
		// tab index. Both are ignored, as is an id whose button is no longer checked.
		if (checkedId >= 0 && checkedId < owner.buttons.size() && owner.buttons.get(checkedId).isChecked()) {
			owner.selectTab(checkedId);
		}
	}
}
