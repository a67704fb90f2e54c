/*
 * A process-wide list of windows, kept in an eagerly created singleton.
 */
package com.melvizo.store.common.view.attach;

import java.util.ArrayList;
import java.util.List;

/**
 * The windows currently attached, registered by themselves.
 */
public class WindowAttachRegistry {
	private static final WindowAttachRegistry instance = new WindowAttachRegistry();
	private final List<WindowAttachListener> attached = new ArrayList<WindowAttachListener>();

	public static WindowAttachRegistry getInstance() {
		return instance;
	}

	public synchronized void register(WindowAttachListener listener) {
		// A listener registered twice is held once, so one unregister removes it. contains and
		// remove both compare with equals.
		if (!attached.contains(listener)) {
			attached.add(listener);
		}
	}

	public synchronized void unregister(WindowAttachListener listener) {
		attached.remove(listener);
	}
}
