/*
 * Callback for a tap on a PointRadioButton, given the button that was tapped.
 */
package com.melvizo.store.common.view;

public interface OnTitleClickListener {
	void onTitleClick(PointRadioButton button);
}
