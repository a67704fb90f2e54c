/*
 * Expandable list adapter base that adds bindGroupView, so a given header view can be filled for a
 * group.
 */
package com.melvizo.store.core.main.manager.update;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

public abstract class UpdateBaseAdapter extends BaseExpandableListAdapter {

	public abstract void bindGroupView(View headerView, int group, int position);

}
