/*
 * The implementer holds the extra data object, and nothing here limits its type.
 */
package com.melvizo.store.common.view;

/**
 * The owner of a HeadRefreshListView: asked for more rows when the last one shows, told of scroll
 * state changes, and keeping one piece of data for the list.
 */
public interface ListLoadCallback {
	Object getExtraData();

	void setExtraData(Object data);

	void onLoadMore();

	void onScrollStateChanged(int scrollState);
}
