/*
 * Keeps app items keyed by package name and serves them by position from a sorted copy that is
 * rebuilt only when needed. put and remove mark the copy stale, and getSorted re-sorts through
 * AppItemComparator before indexing into it; these methods lock on the items map.
 */
package com.melvizo.store.core.main.manager.uninstall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AppItemCache {

	private HashMap<String, AppItem> items = new HashMap<String, AppItem>();

	/**
	 * False once a put or remove has changed the map since sortedItems was last built.
	 */
	private boolean sorted;
	private ArrayList<AppItem> sortedItems;

	private Comparator<AppItem> comparator = new AppItemComparator(this);

	public AppItem put(String packageName, AppItem appItem) {
		synchronized (items) {
			sorted = false;
			return items.put(packageName, appItem);
		}
	}

	public AppItem remove(String packageName) {
		synchronized (items) {
			sorted = false;
			return items.remove(packageName);
		}
	}

	public void clear() {
		if (items != null) {
			synchronized (items) {
				items.clear();
				if (null != sortedItems){
					sortedItems.clear();
				}
			}
		}
	}

	/**
	 * location indexes the sorted copy, so it must lie in 0..size()-1 or ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public AppItem getSorted(int location) {
		synchronized (items) {
			while (!sorted) {
				sortItems();
			}
			return sortedItems.get(location);
		}
	}

	public AppItem find(String key) {
		synchronized (items) {
			return items.get(key);
		}
	}

	private void sortItems() {
		synchronized (items) {
			// The values view is copied into a new list, so sorting never reorders or touches the
			// map itself.
			final Collection<AppItem> appItems = items.values();
			if (null != appItems) {
				final ArrayList<AppItem> list = new ArrayList<AppItem>(appItems);
				Collections.sort(list, comparator);
				sortedItems = list;
				sorted = true;
			}
		}
	}

	public int size() {
		if (items == null) {
			return 0;
		}
		synchronized (items) {
			return items.size();
		}
	}

}
