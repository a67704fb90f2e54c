/*
 * Supplies the rows of a grid card of apps. setData stores a non-empty list with the source id and
 * module info, and getView inflates or reuses a row, loads the icon, shows the name and download
 * count, and styles the action button by whether AppUtils.isInstalledOr reports the package. Each
 * row's button and parent layout get a CardClickListener that calls handleClick with the row
 * position. handleClick then either launches the app or opens its details page, and reports the
 * event. The holder field is shared with AppChangedListener, which restyles the button of the row
 * bound last and then refreshes the list.
 */
package com.melvizo.store.core.cardbean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.bean.BaseAppInfoBean;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.utils.AppCenterPathManager;
import com.melvizo.store.core.utils.details.DetailsNavigator;

import java.util.List;

public class AppCardAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private List<BaseContentResourceInfoBean> items;
    /**
     * Points at whichever row getView bound most recently; AppChangedListener reads its install
     * button from here.
     */
    ViewHolder holder = null;

    private ClickThrottle clickFilter;
    /**
     * Feeds the image directory key and both reports; stays 0 until setData succeeds.
     */
    private int sourceId = 0;
    private BaseModuleInfoBean moduleInfo;

    private int categoryType;

    public AppCardAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(context);
        clickFilter = new ClickThrottle();
    }

    @Override
    public int getCount() {
        // Zero rows until setData succeeds, so getView is not asked for a row before items is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items == null ? null : items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids follow positions when the data is replaced.
        return arg0;
    }

    /**
     * Stores the card data; an empty or missing list is rejected and leaves the adapter unchanged.
     */
    public boolean setData(List<BaseContentResourceInfoBean> items, int cardApptype, int sourceId, BaseModuleInfoBean moduleInfo) {
        if (items == null || items.size() < 1) {
            return false;
        }
        // All four fields are replaced together; nothing here calls notifyDataSetChanged, so the
        // caller must refresh the view.
        this.moduleInfo = moduleInfo;
        this.items = items;
        this.sourceId = sourceId;
        this.categoryType = cardApptype;
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is handed in; the holder is stored as its
        // tag so the reuse branch skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.appcenter_gridcard_tworow_item, null);
            holder.itemParent = (RelativeLayout) convertView.findViewById(R.id.item_parent);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.downloadView = (TextView) convertView.findViewById(R.id.app_download);
            holder.installButton = (Button) convertView.findViewById(R.id.app_install);
            convertView.setTag(holder);

            // A package listener is registered each time a row is inflated, not when a row is
            // reused.
            AppChangedDynamicBroadcastReceiver.addListener(new AppChangedListener(this));

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // items is not null-checked here; getCount returning zero for a null list keeps this line
        // from being reached before setData.
        BaseContentResourceInfoBean info = items.get(position);
        BaseAppInfoBean appInfo = info.getAppInfo();

        int iconHalfSize = (int) context.getResources().getDimension(R.dimen.appcenter_card_body_appicon_width);

        ImageLoader.loadImage(context, holder.icon, false, appInfo.getIcon(),
                AppCenterPathManager.getImageDirKey(sourceId, 0), iconHalfSize, false, R.drawable.appcenter_default_app, true);

        // Both branches set the background and the label, so a recycled row never keeps the
        // previous app's button state.
        if (AppUtils.isInstalledOr(context, appInfo.getPkgName(), appInfo.getIsH5Ad())) {
            holder.installButton.setBackgroundResource(R.drawable.appcenter_bt_open_selector);
            holder.installButton.setText(context.getResources().getString(R.string.appcenter_trending_apps_open));
        } else {
            holder.installButton.setBackgroundResource(R.drawable.appcenter_bt_free_selector);
            holder.installButton.setText(context.getResources().getString(R.string.appcenter_trending_apps_free));
        }

        holder.nameView.setText(appInfo.getName());
        if (appInfo.getIsH5Ad()) {
            holder.downloadView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appcenter_recommend_card_people, 0, 0, 0);
        } else {
            holder.downloadView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appcenter_recommend_card_download, 0, 0, 0);
        }
        holder.downloadView.setText(String.valueOf(appInfo.getDownloadCountStr()));

        // New listeners are set on every bind, so a recycled row's clicks carry its current
        // position rather than the one it was built for.
        holder.installButton.setOnClickListener(new CardClickListener(this, holder.installButton, position));
        holder.itemParent.setOnClickListener(new CardClickListener(this, holder.itemParent, position));
        return convertView;
    }

    /**
     * Package-private so CardClickListener can call it; the bounds check drops stale clicks, e.g.
     * position 5 after setData replaced a 10-item list with 3.
     */
    final void handleClick(View v, int position) {
        if (v != null && items != null && position < items.size()) {
            // The throttle is keyed by view id, so the install button and the row parent are
            // checked under different keys.
            if (clickFilter.isThrottled(v.getId())) return;

            BaseContentResourceInfoBean info = items.get(position);
            BaseAppInfoBean appInfo = info.getAppInfo();
            if (appInfo != null) {
                // This uses isInstalledExcept, while getView styles the button with isInstalledOr;
                // the two decide separately.
                if (AppUtils.isInstalledExcept(context, appInfo.getPkgName(), appInfo.getIsH5Ad())) {
                    AppUtils.launchApp(context, appInfo.getPkgName());
                    // moduleInfo and its data item are dereferenced in both branches, so setData
                    // must have received a non-null module.
                    AppReport.reportVersion(context, sourceId, String.valueOf(moduleInfo.getModuleId()),
                            String.valueOf(appInfo.getMapId()), String.valueOf(moduleInfo.getModuleDataItem().getStatisticType()), appInfo.getIsAd());
                } else {
                    DetailsNavigator.gotoAppDetails(context, appInfo.getPkgName(), appInfo.getAdUrl(), appInfo.getDownUrl(), appInfo.getIsAd(), appInfo.getIsH5Ad(), true);
                    AppReport.reportAction(context, sourceId, appInfo.getPkgName(),
                            String.valueOf(moduleInfo.getModuleId()), String.valueOf(appInfo.getMapId()), String.valueOf(moduleInfo.getModuleDataItem().getStatisticType()), appInfo.getIsAd(), appInfo.getClickCallUrl(), appInfo.getInstallCallUrl());
                }
            }
        }
    }
}
