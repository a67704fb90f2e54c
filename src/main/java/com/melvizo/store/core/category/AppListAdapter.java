/*
 * Turns a list of ranked app entries into fixed-height rows that show an icon, a name, a rating or
 * rank badge, a size or download count, and an action button whose label and background come from
 * each entry's price text. Entries arrive through appendItems, which drops those without content
 * info and rewrites the price to an "open" or "free" label; getView then reads that label to pick
 * the button style. Row taps and button taps share handleItemClick behind one click throttle. That
 * method launches an installed app or opens its details page and records the row, so
 * onPackageAdded can relabel it later. After release the adapter reports no rows.
 */
package com.melvizo.store.core.category;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.bean.BaseRankListBean;
import com.melvizo.store.core.broadcast.PackageChangeListener;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.utils.AppCenterPathManager;
import com.melvizo.store.core.utils.details.DetailsNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, PackageChangeListener {
    private Context context;
    private int moduleId;
    /**
     * Layout variant read by getView and mapped to statType. Mode 1 shows rank badges and stars,
     * mode 2 hides the badge and shows file size, and mode 3 puts the position number in the title
     * and shows the rank change. It stays 1 until setDisplayMode is called.
     */
    private int displayMode = 1;
    private List<BaseRankListBean> items;
    private int tabId;
    /**
     * appendItems sets this to 2 for mode 1 and to 1 otherwise; handleItemClick sets 1 for mode 2
     * and 2 otherwise. getView uses it to pick the image directory key, and the click reports send
     * it as their type.
     */
    private int statType;
    /**
     * Both icons are loaded by setDisplayMode and cleared by release. Mode 1 reloads the download
     * icon when it is null; modes 2 and 3 set whatever these hold, null included.
     */
    private Drawable sizeIcon;
    private Drawable downloadIcon;
    /**
     * Maps a package name to a row index and is filled only when a click opens the details page. A
     * later click on the same package replaces the index, and onPackageAdded uses it to relabel
     * that row.
     */
    private Map<String, Integer> positionByPkg = new HashMap<String, Integer>();
    /**
     * Shared by row clicks and by the per-row button listeners; the constructor sets its interval
     * to 1500 ms.
     */
    ClickThrottle clickDebouncer = new ClickThrottle();

    /**
     * Starts with an empty list so appendItems can add at once; the mode stays 1 and both icons
     * stay unset until setDisplayMode runs.
     */
    public AppListAdapter(Context con, int tab, int moduleId) {
        this.context = con;
        this.tabId = tab;
        items = new ArrayList<BaseRankListBean>();
        this.moduleId = moduleId;
        clickDebouncer.setInterval(1500L);
    }

    /**
     * Besides storing the mode, this loads both icons from resources, because getView in modes 2
     * and 3 uses them without loading them itself.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        Resources res = context.getResources();
        sizeIcon = res.getDrawable(R.drawable.appcenter_search_app_filesize_icon);
        downloadIcon = res.getDrawable(R.drawable.appcenter_recommend_card_download);
    }

    /**
     * Drops the entries and icons. getCount then returns 0, and both package callbacks skip their
     * work because they check for a null list.
     */
    public void release() {
        items = null;
        sizeIcon = null;
        downloadIcon = null;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself rather than the entry; click handling looks entries up in
        // items by position instead.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder diedController = null;
        if (convertView == null) {
            // A new row caches its child views in a holder set as the row's tag; a recycled row
            // fetches that holder back instead of searching its views again.
            diedController = new ViewHolder(this);
            // Inflated with no parent, so the root's layout params are replaced at the end of
            // getView with a fixed 72 dp height.
            convertView = LayoutInflater.from(context).inflate(R.layout.appcenter_app_rate_list_item, null);
            diedController.logoView = (ImageView) convertView.findViewById(R.id.app_logo);
            diedController.changeIconView = (ImageView) convertView.findViewById(R.id.app_change_icon);
            diedController.titleView = (TextView) convertView.findViewById(R.id.app_title);
            diedController.changeNumView = (TextView) convertView.findViewById(R.id.app_change_num);
            diedController.downloadNumView = (TextView) convertView.findViewById(R.id.app_download_num);
            diedController.priceView = (TextView) convertView.findViewById(R.id.app_price);
            diedController.downloadIconView = (ImageView) convertView.findViewById(R.id.app_download_icon);
            diedController.rankView = (TextView) convertView.findViewById(R.id.app_rank);
            diedController.ratingBar = (RatingBar) convertView.findViewById(R.id.app_ratingbar);
            convertView.setTag(diedController);
        } else {
            diedController = (ViewHolder) convertView.getTag();
        }
        // The 56 dp icon size goes to the image loader, converted to pixels for this screen.
        final int picSize = DensityUtil.dpToPx(56.0F);
        // Each bind creates a listener that carries this entry and position, so the button runs
        // the same click path as the row without the header offset that onItemClick subtracts.
        diedController.priceView.setOnClickListener(new RankItemClickListener(this, items.get(position), position));
        diedController.logoView.setTag(items.get(position).getContentInfo().getIcon());
        // The image directory key is built from tabId and the current statType, so once
        // appendItems changes statType, later loads use another key.
        ImageLoader.loadImage(context, diedController.logoView, false, items.get(position).getContentInfo().getIcon(),
                AppCenterPathManager.getImageDirKey(tabId, statType), picSize, false, R.drawable.appcenter_default_app, false);
        // The shown rank is one-based: entry 0 gets 1.
        int rankPosition = position + 1;
        switch (displayMode) {
            // Mode 1 shows the rank badge and the stars, and hides the change arrow and number.
            case 1:
                setRankBadge(rankPosition, diedController);
                diedController.ratingBar.setVisibility(View.VISIBLE);
                diedController.changeIconView.setVisibility(View.GONE);
                diedController.changeNumView.setVisibility(View.GONE);
                // The score string is parsed as a float; a score that is not a number throws
                // NumberFormatException here.
                diedController.ratingBar.setRating(Float.parseFloat(items.get(position).getContentInfo().getScore()));
                diedController.titleView.setText(items.get(position).getContentInfo().getName());
                // release clears downloadIcon, so it is reloaded here if a row binds after that.
                if (null == downloadIcon) {
                    downloadIcon = context.getResources().getDrawable(R.drawable.appcenter_recommend_card_download);
                }
                diedController.downloadIconView.setImageDrawable(downloadIcon);
                String sizeStr = items.get(position).getContentInfo().getSize();
                String downloadNum = items.get(position).getContentInfo().getDownloadCountStr();
                diedController.downloadNumView.setText(downloadNum);
                break;

            // Mode 2 clears the rank badge and reuses the change icon and change number views for
            // the size icon and the size text.
            case 2:
                clearRankBadge(diedController);
                diedController.ratingBar.setRating(Float.parseFloat(items.get(position).getContentInfo().getScore()));
                diedController.titleView.setText(items.get(position).getContentInfo().getName());
                diedController.changeIconView.setImageDrawable(sizeIcon);
                diedController.downloadIconView.setImageDrawable(downloadIcon);
                sizeStr = items.get(position).getContentInfo().getSize();
                downloadNum = items.get(position).getContentInfo().getDownloadCountStr();
                diedController.changeNumView.setText(sizeStr);
                diedController.downloadNumView.setText(downloadNum);
                break;
            // Mode 3 puts the one-based rank in the title (position 0 gives "1. Name") and shows
            // the numeric download count instead of the preformatted string.
            case 3:
                diedController.titleView.setText((position + 1) + ". "
                        + items.get(position).getContentInfo().getName());
                diedController.downloadIconView.setImageDrawable(downloadIcon);
                // The sign of the rank change picks the arrow: -3 shows the down icon with "3", 0
                // shows the appcenter_app_ping icon with no text, and 5 shows the up icon with
                // "5".
                String rankChange = Integer.toString(items.get(position).getRankingChange());
                if (rankChange.startsWith("-")) {
                    diedController.changeIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.appcenter_app_down));
                    diedController.changeNumView.setText(rankChange.substring(1));
                } else if (rankChange.equals("0")) {
                    diedController.changeIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.appcenter_app_ping));
                    diedController.changeNumView.setText("");
                } else {
                    diedController.changeIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.appcenter_app_up));
                    diedController.changeNumView.setText(rankChange);
                }
                String num = Integer.toString(items.get(position).getContentInfo().getDownloadCount());
                diedController.downloadNumView.setText(num);
                break;
            default:
                break;
        }

        // The button style follows the price label. The localized open text gets the open
        // selector, the update text gets the update drawable, and anything else, the free label
        // included, gets the free selector. filterValidItems leaves a non-empty label on every
        // entry it keeps, so getPrice is not empty here.
        Resources res = context.getResources();
        // appcenter_trending_apps_open
        if (items.get(position).getContentInfo().getPrice().equals(context.getResources().getString(R.string.appcenter_trending_apps_open))) {
            Drawable priceDrawable = res.getDrawable(R.drawable.appcenter_bt_open_selector);
            diedController.priceView.setBackgroundDrawable(priceDrawable);
        } else if (items.get(position).getContentInfo().getPrice().equals(context.getResources().getString(R.string.appcenter_trending_apps_update))) {
            diedController.priceView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.appcenter_app_update));
        } else {
            Drawable priceDrawable = res.getDrawable(R.drawable.appcenter_bt_free_selector);
            diedController.priceView.setBackgroundDrawable(priceDrawable);
        }
        // The label itself is shown as the button text.
        diedController.priceView.setText(items.get(position).getContentInfo().getPrice());

        // Every row is forced to 72 dp high, whatever height the layout file declares.
        final int h = DensityUtil.dpToPx(72.0F);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, h);
        convertView.setLayoutParams(lp);
        return convertView;
    }

    /**
     * Ranks 1 to 3 get their own badge drawables with no text. Ranks 4 to 9 get the generic badge
     * with a leading space (7 shows " 7"), and ranks 10 to 99 show the plain number. From 100 on,
     * both the text and the badge are removed.
     */
    private void setRankBadge(int rankPosition, ViewHolder diedController) {
        switch (rankPosition) {
            case 1:
                diedController.rankView.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.appcenter_rank_first));
                diedController.rankView.setText("");
                break;
            case 2:
                diedController.rankView.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.appcenter_rank_second));
                diedController.rankView.setText("");
                break;
            case 3:
                diedController.rankView.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.appcenter_rank_third));
                diedController.rankView.setText("");
                break;
            default:
                diedController.rankView.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.appcenter_rank_others));
                if (rankPosition < 10) {// diverse for both single digits and double digits
                    diedController.rankView.setText(" " + rankPosition);
                } else if (rankPosition < 100) {
                    diedController.rankView.setText(rankPosition + "");
                } else {
                    diedController.rankView.setText("");
                    diedController.rankView.setBackgroundDrawable(null);
                }
                break;
        }
    }

    private void clearRankBadge(ViewHolder diedController) {
        diedController.rankView.setText("");
        diedController.rankView.setBackgroundDrawable(null);
    }

    /**
     * Builds a new list of the entries that have content info, in their original order, and fixes
     * each price label on the way. Apps that AppUtils.isInstalledOr reports get the open label,
     * and an empty or "0" price becomes the free label; any other price is kept. The entries are
     * changed in place, so the caller's objects carry the new labels too.
     */
    private List<BaseRankListBean> filterValidItems(List<BaseRankListBean> src) {
        List<BaseRankListBean> res = new ArrayList<BaseRankListBean>();
        for (int i = 0, n = src.size(); i < n; i++) {
            BaseRankListBean trendItem = src.get(i);
            if (null != trendItem.getContentInfo()) {
                // ensure status string correct
                if (AppUtils.isInstalledOr(context,
                        trendItem.getContentInfo().getPkgName(),
                        trendItem.getContentInfo().getIsH5Ad())) {
                    trendItem.getContentInfo().setPrice(
                            context.getResources().getString(R.string.appcenter_trending_apps_open));
                } else if (TextUtils.isEmpty(trendItem.getContentInfo().getPrice()) ||
                        trendItem.getContentInfo().getPrice().equals("0")) {
                    trendItem.getContentInfo().setPrice(
                            context.getResources().getString(R.string.appcenter_trending_apps_free));
                }
                res.add(trendItem);
            }
        }
        return res;
    }

    /**
     * Appends after filtering, so existing rows keep their positions and the indexes in
     * positionByPkg stay valid. statType is recomputed from displayMode before the list refreshes.
     */
    public void appendItems(List<BaseRankListBean> resultList) {
        items.addAll(filterValidItems(resultList));

        switch (displayMode) {
            case 1:
                statType = 2;
                break;
            case 2:
                statType = 1;
                break;
            default:
                statType = 1;
                break;
        }
        super.notifyDataSetChanged();
    }

    //-------ItemListener-----
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Keyed on the adapter's hash code, so all row taps share one throttle key.
        if (!clickDebouncer.isThrottled(hashCode())) {
            // The activity adds one header view, so list position 1 is entry 0. The header (-1)
            // and footer (items.size()) positions fall outside the range check below and are
            // ignored.
            position -= 1;
            if (position < items.size() && position >= 0) {
                handleItemClick(items.get(position), position);
            }
        }
    }

    /**
     * Recomputes statType from displayMode, then branches on AppUtils.isInstalledExcept. An
     * installed app is launched and an open is reported with its map id. Otherwise the position is
     * remembered by package, the details page opens, and a click is reported with the entry's
     * click and install callback URLs. Entries with no content info do nothing.
     */
    void handleItemClick(BaseRankListBean model, int position) {
        if (model != null) {
            statType = displayMode == 2 ? 1 : 2;
            int fromtype = this.statType;
            if (null != model.getContentInfo()) {
                if (AppUtils.isInstalledExcept(context, model.getContentInfo().getPkgName(),
                        model.getContentInfo().getIsH5Ad())) {
                    AppUtils.launchApp(context, model.getContentInfo().getPkgName());
                    // report open action
                    AppReport.reportVersion(context, fromtype, String.valueOf(moduleId),
                            String.valueOf(model.getContentInfo().getMapId()),
                            String.valueOf(6),
                            model.getContentInfo().getIsAd());
                } else {
                    // Stored before navigating, so a later install of this package can be mapped
                    // back to this row in onPackageAdded.
                    positionByPkg.put(model.getContentInfo().getPkgName(), position);
                    // report details access
                    DetailsNavigator.gotoAppDetails(context, model.getContentInfo().getPkgName(),
                            model.getContentInfo().getAdUrl(), model.getContentInfo().getDownUrl(),
                            model.getContentInfo().getIsAd(),
                            model.getContentInfo().getIsH5Ad(), true);
                    AppReport.reportAction(context, fromtype, model.getContentInfo().getPkgName(), String.valueOf(moduleId),
                            String.valueOf(model.getContentInfo().getMapId()),
                            String.valueOf(6),
                            model.getContentInfo().getIsAd(),
                            model.getContentInfo().getClickCallUrl(),
                            model.getContentInfo().getInstallCallUrl());
                }
            }

        }
    }

    @Override
    public void onPackageAdded(String pkgName) {
        // Only packages recorded by handleItemClick are found, and the bounds check keeps a stale
        // index from throwing.
        if (null != positionByPkg && items != null) {
            Integer indexObj = positionByPkg.get(pkgName);
            if (null != indexObj) {
                int index = indexObj.intValue();
                if (index < items.size()) {
                    items.get(index).getContentInfo().setPrice(
                            context.getResources().getString(R.string.appcenter_trending_apps_open));
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                // Linear scan by package name: only the first matching entry is relabelled free,
                // the list refreshes once, and the positionByPkg entry is kept.
                if (items.get(i).getContentInfo().getPkgName().equals(pkgName)) {
                    items.get(i).getContentInfo().setPrice(
                            context.getResources().getString(R.string.appcenter_trending_apps_free));
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onPackageReplaced(String pkgName) {

    }
}
