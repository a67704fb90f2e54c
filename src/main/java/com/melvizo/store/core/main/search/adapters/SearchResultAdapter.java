/*
 * Shows search-result apps with a rating, a download count and a price or open button, and reacts
 * to package installs and removals. Taps on a row and on its button both reach openItem, which
 * drops throttled clicks, opens details or launches the app, and sends an install report. When a
 * details screen is opened, the package and its row position are stored. A later onPackageAdded
 * for that package switches the row to the open state, and onPackageRemoved switches any open row
 * for a package back.
 */
package com.melvizo.store.core.main.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.broadcast.PackageChangeListener;
import com.melvizo.store.core.main.search.hotword.AppItem;
import com.melvizo.store.core.main.search.state.SearchParams;
import com.melvizo.store.core.report.InstallReport;
import com.melvizo.store.core.utils.details.DetailsNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener
        , PackageChangeListener {

    private LayoutInflater inflater = null;
    private ArrayList<AppItem> items = new ArrayList<AppItem>();
    private Context context;
    private AsyncImageLoader imageLoader;
    /**
     * Maps a package name to the list position tapped when its details were opened, and
     * onPackageAdded reads it to find the row to refresh. Entries are not removed here, and a
     * later tap on the same package overwrites the stored position.
     */
    private Map<String,Integer> clickedKeywords = new HashMap<String,Integer>();
    /**
     * Given an 800 ms interval in the constructor; openItem returns early whenever it reports a
     * throttled click.
     */
    private ClickThrottle throttle;

    /**
     * Copies the given list. The image loader is obtained through the application context, not the
     * passed one.
     */
    public SearchResultAdapter(Context ct, ArrayList<AppItem> searchResultItems) {
        this.inflater = LayoutInflater.from(ct);
        this.context = ct;
        this.imageLoader = AsyncImageLoader.getInstance(ct.getApplicationContext());

        items.clear();
        items.addAll(searchResultItems);

        throttle = new ClickThrottle();
        throttle.setInterval(800L);
    }

    public void updateItems(ArrayList<AppItem> searchResultItems) {
        if (searchResultItems != null) {
            this.items.clear();
            this.items.addAll(searchResultItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            if (items != null
                    && position < items.size()) {
                return items.get(position);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder;

        if (convertView == null) {
            holder = new SearchResultViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.appcenter_search_result_item_layout, null);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.app_icon);
            // The task flag is set to the position only at inflation, so a recycled view keeps its
            // first position as the loader task key.
            holder.icon.setTag(R.id.tag_task_flag,String.valueOf(position));
            holder.name = (TextView) convertView
                    .findViewById(R.id.app_name);
            holder.rating = (RatingBar) convertView
                    .findViewById(R.id.app_starts);
            holder.downloadCount = (TextView) convertView
                    .findViewById(R.id.download_num);

            holder.stateText = (TextView) convertView
                    .findViewById(R.id.app_state_single_text);

            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }


        AppItem item = items.get(position);

        if (item != null) {
            holder.stateText.setOnClickListener(new SearchResultClickListener(this,item,position));
            holder.name.setText(item.getName());
            // A null or empty score shows zero stars. Otherwise the string is parsed as a float,
            // so "4.5" gives four and a half stars.
            if (item.getScore() != null && !item.getScore().isEmpty()) {
                holder.rating.setRating(Float.parseFloat(item.getScore()));
            } else {
                holder.rating.setRating(0f);
            }
            holder.downloadCount.setText(item.getDownloadCountStr());

            loadIcon(holder.icon, item.getIcon());

            // Position 0 shows the item's price on the free-style button and position 1 shows the
            // open text. Other values leave the button as the recycled view had it.
            if (item.getPosition() == 0) {
                holder.stateText.setText(
                        item.getPrice());
                holder.stateText.setTextColor(context.getResources().getColor(
                        R.color.appcenter_search_page_bg));
                holder.stateText.setBackgroundResource(R.drawable.appcenter_bt_free_selector);

            } else if (item.getPosition() == 1) {
                holder.stateText.setText(
                        context.getResources().getString(R.string.appcenter_open_text));
                holder.stateText.setTextColor(context.getResources().getColor(
                        R.color.appcenter_search_page_bg));
                holder.stateText.setBackgroundResource(R.drawable.appcenter_bt_open_selector);
            }

        }

        return convertView;
    }
    /**
     * The URL goes under the refresh tag that SearchIconLoadCallback compares when the bitmap
     * arrives. The old bitmap is cleared and the default drawable serves as background until then.
     * The task key is the tag_task_flag value set at inflation, and the size comes from the search
     * icon dimension.
     */
    private void loadIcon(ImageView icon, String url)
    {
        icon.setTag(R.id.tag_refresh_flag,url);
        icon.setImageBitmap(null);
        icon.setBackgroundResource(R.drawable.appcenter_default_app);


        imageLoader.loadImageWithOptions((String) icon.getTag(R.id.tag_task_flag)
                , url,"search", (int)context.getResources().getDimension(R.dimen.appcenter_search_result_app_icon_size)
                , null,new SearchIconLoadCallback(this, icon));
    }

    /**
     * Only a package whose details were opened from this list is handled. The stored position must
     * still be in range and hold the same package, because updateItems may have replaced the list
     * since. For example, if the package was stored at 3 but row 3 now holds another app, nothing
     * changes.
     */
    @Override
    public void onPackageAdded(String pkg) {
        if (clickedKeywords !=null && items != null) {
            Integer position = clickedKeywords.get(pkg);
            if (position!=null&&position < items.size()
                    && pkg.equals(items.get(position).getPkgName())) {
                AppItem item = items.get(position);
                item.setPosition(1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks every row, so each open row for the package is reset to the free state, with a redraw
     * after each match.
     */
    @Override
    public void onPackageRemoved(String pkg) {
        for (AppItem item : items) {
            if (item.getPosition() == 1 && pkg.equals(item.getPkgName())) {
                item.setPosition(0);
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onPackageReplaced(String pkg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (items !=null && position < items.size()) {
            openItem(items.get(position),position);
        }
    }

    /**
     * Shared by row taps and button taps. The reported position is one-based: a tap on the first
     * row (position 0) sends "1". Items at position 0 record their package for onPackageAdded
     * before details open; items at position 1 are launched directly.
     */
    void openItem(AppItem item, int position) {
        if (throttle.isThrottled(1)) {
            return;
        }
        if (item.getPosition() == 0) {
            clickedKeywords.put(item.getPkgName(),position);


           DetailsNavigator.gotoAppDetails(context , item.getPkgName(), item.getAdUrl(), item.getDownUrl(), item.getIsAd(), item.getIsH5Ad(), true);
            InstallReport.reportFull(context.getApplicationContext(), String.valueOf(item.getMapId()), item.getPkgName(), "a000"
                    , String.valueOf(position + 1),
                    SearchParams.getLastCategory(), item.getIsAd(),item.getClickCallUrl(), item.getInstallCallUrl());
        }else if (item.getPosition() == 1) {
            AppUtils.launchApp(context, item.getPkgName());
            InstallReport.reportWithCount(context.getApplicationContext(), String.valueOf(item.getMapId()), "p000", String.valueOf(position + 1),
                    SearchParams.getLastCategory(), item.getIsAd());
        }
    }
}
