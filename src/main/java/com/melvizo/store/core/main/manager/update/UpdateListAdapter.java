/*
 * Feeds an expandable list of app updates: groups come from an AppUpdateGroup list, and each
 * group's children come from a map keyed by the group's getType value. setData copies both into
 * adapter-owned collections, and the getGroup and getChild paths read from them with bounds
 * checks. Row buttons carry their AppInfo as a tag, so the shared onClick can tell which app to
 * launch or ignore. Scroll events move the list's pinned header, and setUpdateIgnored keeps the
 * set of keys whose description is shown expanded when a row is rebound.
 */
package com.melvizo.store.core.main.manager.update;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.database.bean.LocalAppAttribute;
import com.melvizo.store.core.database.dao.LocalAppAttributeDao;
import com.melvizo.store.core.main.sidebar.SideBarRedIconHelper;
import com.melvizo.store.core.report.UpgradeReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateListAdapter extends UpdateBaseAdapter
		implements View.OnClickListener, AbsListView.OnScrollListener, UpdateIgnoreCallback {

	/**
	 * Groups in display order; position n in the list is group position n.
	 */
	private List<AppUpdateGroup> updates;
	/**
	 * Children per group, keyed by AppUpdateGroup.getType rather than by position.
	 */
	private Map<Integer, List<AppInfo>> childrenByGroup;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Keys, matched against each child's getVersionName, whose description is forced open when a
	 * row is bound; it stays null until the first key is added.
	 */
	private List<String> ignoredNames;
	/**
	 * Shown in place of the update details when an app has none.
	 */
	private String noUpdateDetailsText;
	private AppUpdateDataLoadManager dataLoadManager;
	/**
	 * Source code for the upgrade report: 1 reports as "3", and any other value reports as "2".
	 */
	private int updateSource;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public UpdateListAdapter(Context ctxt, AppUpdateDataLoadManager loadManager, int updateSrc) {
		this.context = ctxt;
		this.dataLoadManager = loadManager;
		this.updateSource = updateSrc;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.noUpdateDetailsText = context.getResources().getString(R.string.appcenter_apps_update_no_update_details);
	}

	/**
	 * The incoming list and map are copied into the adapter's own collections, so later changes to
	 * the caller's objects are not seen; a null argument leaves that collection empty. The list
	 * view is not notified here.
	 */
	public void setData(List<AppUpdateGroup> list, Map<Integer, List<AppInfo>> map) {
		if (updates == null) {
			updates = new ArrayList<AppUpdateGroup>();
		} else {
			updates.clear();
		}
		if (list != null) {
			updates.addAll(list);
		}
		if (childrenByGroup == null) {
			childrenByGroup = new HashMap<Integer, List<AppInfo>>();
		} else {
			childrenByGroup.clear();
		}
		if (map != null) {
			childrenByGroup.putAll(map);
		}
	}

	@Override
	public int getGroupCount() {
		return updates != null ? updates.size() : 0;
	}

	/**
	 * A group whose type has no entry in the children map reports -1 rather than 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (updates != null && updates.size() >= groupPosition && childrenByGroup != null) {
			AppUpdateGroup child = updates.get(groupPosition);
			if (child != null) {
				List<AppInfo> appInfos = childrenByGroup.get(child.getType());
				return appInfos != null ? appInfos.size() : -1;
			}
		}
		return -1;
	}

	/**
	 * Returns null for any position at or past the end of the list, and also when no data has been
	 * set.
	 */
	public AppUpdateGroup getGroupItem(int groupPosition) {
		return updates != null && updates.size() > groupPosition ? updates.get(groupPosition) : null;
	}

	/**
	 * Looks the child up in two steps: position to group, then group type to list. A null group, a
	 * missing list or a child position past its end all give null.
	 */
	public AppInfo getChildItem(int groupPosition, int childPosition) {
		if (updates != null && updates.size() >= groupPosition && childrenByGroup != null) {
			AppUpdateGroup child = updates.get(groupPosition);
			if (child != null) {
				List<AppInfo> appInfos = childrenByGroup.get(child.getType());
				return appInfos != null && appInfos.size() > childPosition ? appInfos.get(childPosition) : null;
			}
		}
		return null;
	}

	/**
	 * Ids are plain positions, so a child id is unique only within its group.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * A recycled view is reused only when its tag is a GroupViewHolder; otherwise a new header
	 * layout is inflated and tagged with a fresh holder.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder;
		if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
			convertView = layoutInflater.inflate(R.layout.appcenter_manager_update_group_layout, null);
			groupHolder = new GroupViewHolder(this);
			groupHolder.labelView = (TextView) convertView.findViewById(R.id.manager_update_group_label_textview);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		AppUpdateGroup updateGroup = getGroupItem(groupPosition);
		// A missing group shows an empty label rather than keeping the recycled row's old text.
		groupHolder.labelView.setText(updateGroup != null ? updateGroup.getTitle(context) : "");
		return convertView;
	}

	/**
	 * Builds or reuses a child row in the same way as getGroupView. Listeners are attached once,
	 * when the row is inflated; every bind then swaps in the new app's data and tags, so clicks on
	 * recycled rows act on the current app.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder childHolder;
		if (convertView == null || !(convertView.getTag() instanceof ChildViewHolder)) {
			convertView = layoutInflater.inflate(R.layout.appcenter_manager_update_item, null);
			childHolder = new ChildViewHolder(this);
			childHolder.imageView = (ImageView) convertView.findViewById(R.id.app_icon_imageview);
			childHolder.nameView = (TextView) convertView.findViewById(R.id.app_name_textview);
			childHolder.versionView = (TextView) convertView.findViewById(R.id.app_version_textview);
			childHolder.descriptionView = (UpdateDescriptionView) convertView.findViewById(R.id.update_description_view);
			// The adapter is handed to the description view, which gets it both as a click
			// listener and as an UpdateIgnoreCallback.
			childHolder.descriptionView.setListener(this);
			childHolder.updateButton = (Button) convertView.findViewById(R.id.app_update_btn);
			childHolder.updateButton.setOnClickListener(this);
			childHolder.ignoreButtonLayout = (LinearLayout) convertView.findViewById(R.id.ignore_update_btn_layout);
			childHolder.ignoreButtonLayout.setOnClickListener(this);

			childHolder.itemDividerLayout = (LinearLayout) convertView.findViewById(R.id.item_dividing_line_layout);
			childHolder.groupDividerLayout = (LinearLayout) convertView.findViewById(R.id.group_dividing_line_layout);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		// When no app exists at this position the recycled row keeps its previous contents.
		AppInfo appInfo = getChildItem(groupPosition, childPosition);
		if (appInfo != null) {
			childHolder.imageView.setImageDrawable(appInfo.getIcon());
			childHolder.nameView.setText(appInfo.getPackageName());
			childHolder.versionView.setText(appInfo.getTitle() + " -> " + appInfo.getIconUrl());
			// Update details are parsed as HTML from getDownloadUrl; an empty value falls back to
			// the fixed no-details text.
			CharSequence description = TextUtils.isEmpty(appInfo.getDownloadUrl()) ? noUpdateDetailsText
					: Html.fromHtml(appInfo.getDownloadUrl());
			childHolder.descriptionView.setContent(description);
			// The description view is tagged with the app's getVersionName value, the same key
			// that is checked against ignoredNames just below.
			childHolder.descriptionView.setTag(appInfo.getVersionName());
			// The expanded state is set on every bind so a recycled row never carries the previous
			// app's state.
			if (ignoredNames != null && ignoredNames.contains(appInfo.getVersionName())) {
				childHolder.descriptionView.setExpanded(true);
			} else {
				childHolder.descriptionView.setExpanded(false);
			}
			// These tags are what onClick reads to find the app behind a tapped button.
			childHolder.updateButton.setTag(appInfo);
			childHolder.ignoreButtonLayout.setTag(appInfo);

			// The last child of a group hides the item divider and shows the group divider, unless
			// its group is the last one. With 2 groups of 3 children, child 2 of group 0 shows
			// only the group divider, and child 2 of group 1 shows neither.
			if (childPosition == getChildrenCount(groupPosition) - 1) {
				childHolder.itemDividerLayout.setVisibility(View.GONE);
				if (groupPosition < getGroupCount() - 1) {
					childHolder.groupDividerLayout.setVisibility(View.VISIBLE);
				} else {
					childHolder.groupDividerLayout.setVisibility(View.GONE);
				}
			} else {
				childHolder.itemDividerLayout.setVisibility(View.VISIBLE);
				childHolder.groupDividerLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Both buttons share this handler, which tells them apart by view id and takes the app from
	 * the view's tag.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.app_update_btn:
			if (view.getTag() instanceof AppInfo) {
				AppInfo appInfo = (AppInfo) view.getTag();
				AppLauncher.launch(context, appInfo.getVersionName(), true);
				// The report uses the application context and the same getVersionName value that
				// was passed to AppLauncher.
				UpgradeReport.reportUpgradeWithUrl(context.getApplicationContext(), appInfo.getVersionName(), "up_000",
						updateSource == 1 ? "3" : "2", "1");
			}
			// The red icon is cleared on every update button tap, even when the tag holds no app.
			SideBarRedIconHelper.clearRedIcon(context);
			break;
		case R.id.ignore_update_btn_layout:
			if (view.getTag() instanceof AppInfo) {
				AppInfo appInfo = (AppInfo) view.getTag();
				// The app's key, version code and getIconUrl value are saved as a
				// LocalAppAttribute; UpdateListHelper.buildGroups leaves out apps that have such a
				// record.
				LocalAppAttribute attribute = new LocalAppAttribute();
				attribute.setPackageName(appInfo.getVersionName());
				attribute.setIgnoreVersionCode(appInfo.getVersionCode());
				attribute.setIgnoreVersionName(appInfo.getIconUrl());
				LocalAppAttributeDao.getInstance(context.getApplicationContext()).save(attribute);
				// The load manager is told as well, unless clear has already dropped it.
				if (dataLoadManager != null) {
					dataLoadManager.ignoreApp(appInfo, updateSource);
				}
			}
			break;
		}
	}

	/**
	 * Each scroll passes the first visible item to the list so it can update its pinned header.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof AppUpdateListView) {
			((AppUpdateListView) view).updateHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Fills an external header view with the group's title, using the same label id and
	 * empty-string fallback as getGroupView.
	 */
	@Override
	public void bindGroupView(View headerView, int group, int position) {
		if (headerView != null) {
			View langView = headerView.findViewById(R.id.manager_update_group_label_textview);
			if (langView instanceof TextView) {
				AppUpdateGroup updateGroup = getGroupItem(group);
				((TextView) langView).setText(updateGroup != null ? updateGroup.getTitle(context) : "");
			}
		}
	}

	/**
	 * An empty name is ignored; adding skips names already present, and removing does nothing when
	 * the name is absent.
	 */
	@Override
	public void setUpdateIgnored(boolean ignored, String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			if (ignored) {
				if (ignoredNames == null) {
					ignoredNames = new ArrayList<String>();
				}
				if (!ignoredNames.contains(packageName)) {
					ignoredNames.add(packageName);
				}
			} else {
				if (ignoredNames != null && ignoredNames.contains(packageName)) {
					ignoredNames.remove(packageName);
				}
			}
		}
	}

	/**
	 * Drops the load manager and empties the group and child data without notifying the list view,
	 * so a later ignore tap no longer reaches the manager.
	 */
	public void clear() {
		if (dataLoadManager != null) {
			dataLoadManager = null;
		}
		if (updates != null) {
			updates.clear();
		}
		if (childrenByGroup != null) {
			childrenByGroup.clear();
		}
	}

}
