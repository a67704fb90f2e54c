/*
 * Attach and detach callbacks that a window implements so it can add and remove itself.
 */
package com.melvizo.store.common.view.attach;

/**
 * A window (e.g. a dialog) that registers itself while attached.
 */
public interface WindowAttachListener {
	void onAttachedToWindow();

	void onDetachedFromWindow();
}
