/*
 * Supplies the store's module list to a list view, choosing a card view type per module from its
 * layout value. updateModules replaces the module list and runs filterModules, which prunes
 * modules by layout, data type and installed apps and, for one module id, starts a background
 * wallpaper request. That request returns through WallpaperRequestTask and
 * WallpaperResponseHandler, which fill wallpapers, call requestWallpapers and pickRecommended, and
 * push recommendList into wallpaperCardView, the grid card getView last created. getView builds or
 * rebinds each card, slides rows in the first time they appear, and tags each view with module id
 * and statistic type.
 */
package com.melvizo.store.core.category;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.bean.BaseWallpaperInfoBean;
import com.melvizo.store.core.cardbean.HorizontalScrollCardView;
import com.melvizo.store.core.cardbean.OneBannerCardView;
import com.melvizo.store.core.cardbean.RecommendModuleView;
import com.melvizo.store.core.cardbean.WallpaperModuleView;
import com.melvizo.store.core.main.manager.wallpaper.WallpaperManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ModuleAdapter extends BaseAdapter {
    /**
     * May be the caller's list from the constructor; updateModules and filterModules change it in
     * place.
     */
    private List<BaseModuleInfoBean> modules;
    Context context;
    /**
     * Wallpapers accumulated from every successful response; written by WallpaperResponseHandler
     * and read by pickRecommended.
     */
    ArrayList<BaseWallpaperInfoBean> wallpapers;
    /**
     * Filled only by pickRecommended, which appends to it without clearing, and pushed into the
     * grid card.
     */
    ArrayList<BaseWallpaperInfoBean> recommendList;
    HashMap<Integer, BaseWallpaperInfoBean> wallpaperById;
    /**
     * Highest position that has played the slide-in animation; starts at -1 so the first row past
     * position 0 animates.
     */
    private int lastAnimatedPosition = -1;
    private int animatedLimit = -1;
    private int sourceType = 0;
    /**
     * The most recently created grid card, kept so a later wallpaper response can update it
     * directly.
     */
    WallpaperModuleView wallpaperCardView;
    WallpaperManager wallpaperManager;

    private SparseIntArray layoutTypes;
    public static final int[] moduleIds = {103978, 103980, 103982, 103984};


    public ModuleAdapter(Context context, List<BaseModuleInfoBean> modules) {
        this.context = context;
        this.modules = modules;
        wallpaperManager = WallpaperManager.getInstance(this.context);
        initViewTypeMap();
    }

    /**
     * Maps raw layout values to compact view type indices 0 to 5 so recycled views are matched by
     * type; for example layout 13 maps to 2.
     */
    private void initViewTypeMap() {
        layoutTypes = new SparseIntArray();
        layoutTypes.put(12, 0);
        layoutTypes.put(19, 1);
        layoutTypes.put(13, 2);
        layoutTypes.put(4, 3);
        layoutTypes.put(9, 4);
        layoutTypes.put(100, 5);
    }

    /**
     * sourceType is stored even when the call is rejected. A null or empty list returns false and
     * keeps the current modules; otherwise the list is replaced, filtered and the view notified,
     * returning true even if filtering removed every module.
     */
    public boolean updateModules(List<BaseModuleInfoBean> modules, int sourceType, boolean shouldFilter) {
        this.sourceType = sourceType;
        if (modules != null && !modules.isEmpty()) {
            if (this.modules == null) {
                this.modules = new ArrayList<BaseModuleInfoBean>();
            }
            this.modules.clear();
            this.modules.addAll(modules);
            filterModules(shouldFilter);

            notifyDataSetChanged();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getCount() {
        return modules != null ? modules.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getModule(position);
    }

    /**
     * Returns null instead of throwing for positions past the end or when there is no list.
     */
    public BaseModuleInfoBean getModule(int position) {
        return modules != null && modules.size() > position ? modules.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With the map built in the constructor this is 6, one per mapped layout.
     */
    @Override
    public int getViewTypeCount() {
        return layoutTypes != null ? layoutTypes.size() : 100;
    }

    /**
     * Returns -1, the adapter's ignore type, when the module or its data item is missing, so such
     * a row is not recycled by type.
     */
    @Override
    public int getItemViewType(int position) {
        BaseModuleInfoBean info = getModule(position);
        BaseModuleDataItemBean module = info != null ? info.getModuleDataItem() : null;
        if (module != null) {
            return mapLayoutToType(module.getLayout());
        }

        return -1;
    }

    /**
     * Layouts absent from the map pass through unchanged, e.g. layout 7 returns 7; an empty or
     * missing map returns every layout as is.
     */
    private int mapLayoutToType(int layout) {
        return layoutTypes != null && layoutTypes.size() > 0 ? layoutTypes.get(layout, layout) : layout;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseModuleInfoBean info = getModule(position);
        BaseModuleDataItemBean module = info != null ? info.getModuleDataItem() : null;

        // New views are built by type; the special banner is inflated from XML and cast, so that
        // layout's root must be a HorizontalScrollCardView. Types with no card, including the ad
        // layout, get a plain TextView.
        if (convertView == null) {
            View v = null;
            int viewType = getItemViewType(position);

            if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_ONE_BANNER_ONE_ITEM)) {
                v = new OneBannerCardView(context);
                ((OneBannerCardView) v).bindModule(info, sourceType);
            } else if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_HOT_GAME_TOP)
                    || viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_PERSONALITATION_ENHANCED)) {
                v = new RecommendModuleView(context);
                ((RecommendModuleView) v).bind(info, sourceType);
            } else if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_SPECIAL_BANNER)) {
                v = LayoutInflater.from(context).inflate(R.layout.appcenter_horizontal_scrollview, null, false);
                ((HorizontalScrollCardView) v).bindModule(info, sourceType);
            } else if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_GRID)) {
                // Kept in the field so WallpaperResponseHandler can push recommendations once they
                // arrive; recommendations already loaded are set right away.
                wallpaperCardView = new WallpaperModuleView(context);
                wallpaperCardView.setModuleData(module);
                if (recommendList != null && recommendList.size() > 0) {
                    wallpaperCardView.setWallpapers(recommendList);
                }
                v = wallpaperCardView;
            } else {
                v = new TextView(context);
            }

            convertView = v;
        } else {
            // A recycled view is rebound only if it is the expected card class; otherwise it is
            // returned with its old content.
            int viewType = getItemViewType(position);
            if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_ONE_BANNER_ONE_ITEM)) {
                if (convertView instanceof OneBannerCardView) {
                    ((OneBannerCardView) convertView).bindModule(info, sourceType);
                }
            } else if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_HOT_GAME_TOP)
                    || viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_PERSONALITATION_ENHANCED)) {
                if (convertView instanceof RecommendModuleView) {
                    ((RecommendModuleView) convertView).bind(info, sourceType);
                }
            } else if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_SPECIAL_BANNER)) {
                if (convertView instanceof HorizontalScrollCardView) {
                    ((HorizontalScrollCardView) convertView).bindModule(info, sourceType);
                }
            } else if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_GRID)) {
                if (convertView instanceof WallpaperModuleView) {
                    ((WallpaperModuleView) convertView).setModuleData(module);
                    ((WallpaperModuleView) convertView).setWallpapers(recommendList);
                }
            } else if (viewType == mapLayoutToType(BaseModuleDataItemBean.LAYOUT_STYLE_FACADE_FB_AD)) {
            }
        }

        // Slides the row up from 150 pixels below over 500 ms the first time scrolling reaches a
        // position beyond every earlier one; position 0 never animates, and scrolling back up does
        // not replay it.
        if (lastAnimatedPosition < position && position > 0) {
            TranslateAnimation aniamtion = new TranslateAnimation(0f,0f, 150f, 0f);
            aniamtion.setDuration(500);
            convertView.setAnimation(aniamtion);
            aniamtion.start();
            lastAnimatedPosition = position;
        }

        if (animatedLimit > position) {
            animatedLimit = position;
        }

        // Tags carry module id and statistic type for code that reads them back from the view;
        // this needs a non-null data item.
        convertView.setTag(R.id.AppCenterModuleId, module.getModuleId());
        convertView.setTag(R.id.AppCenterStatisticType, module.getStatisticType());
        return convertView;
    }

    // Drops modules with unsupported layouts or too few uninstalled apps to show.
    public void filterModules(boolean scanTry) {
        if (modules == null || modules.isEmpty()) {
            return;
        }
        // Synchronized on the list itself, so code locking the same list never sees it half
        // filtered.
        synchronized (modules) {
            int size = modules.size();
            // Walks backwards so removing index i does not shift entries not yet visited.
            for (int i = size - 1; i >= 0; i--) {
                BaseModuleInfoBean module = modules.get(i);
                BaseModuleDataItemBean item = module != null ? module.getModuleDataItem() : null;
                boolean shouldRemove = false;
                if (item == null) {
                    shouldRemove = true;
                } else if (item.getModuleId() == 101834) {
                    if (scanTry) {
                        refreshWallpapers();
                    }
                } else {
                    int layout = item.getLayout();
                    if (!isSupportedLayout(layout)) {
                        shouldRemove = true;
                    } else if (item.getDataType() != BaseModuleDataItemBean.DATATYPE_CONTENT_RESOURCE) {
                        shouldRemove = true;
                    } else if (item.getContentResourceInfoList() != null && !item.getContentResourceInfoList().isEmpty()) {
                        List<BaseContentResourceInfoBean> shownList = item.getContentResourceInfoList();
                        if (shownList != null && shownList.size() > 0) {
                            int count = shownList.size();

                            for (int j = count - 1; j >= 0; j--) {
                                BaseContentResourceInfoBean bean = shownList.get(j);
                                if (bean == null || bean.getAppInfo() == null || AppUtils.isInstalledExcept(context, bean.getAppInfo().getPkgName(), bean.getAppInfo().getIsH5Ad())) {
                                    shownList.remove(j);
                                }
                            }
                        }
                        // A module survives only if at least one entry remains, and the three
                        // recommend and scrolling layouts need at least three; for example two
                        // remaining entries keep a one-banner module but drop a hot game top
                        // module.
                        shouldRemove = shownList.size() < 1;
                        if ((item.getLayout() == BaseModuleDataItemBean.LAYOUT_STYLE_HOT_GAME_TOP || item.getLayout() == BaseModuleDataItemBean.LAYOUT_STYLE_PERSONALITATION_ENHANCED || item.getLayout() == BaseModuleDataItemBean.LAYOUT_STYLE_SPECIAL_BANNER) && (shownList == null || shownList.size() < 3)) {
                            shouldRemove = true;
                        }
                    } else {
                        // Content-resource modules with a null or empty list are dropped.
                        shouldRemove = true;
                    }
                }

                if (shouldRemove) {
                    modules.remove(i);
                    continue;
                }

                // Surviving personalization modules get their content order shuffled on every
                // filter pass.
                if (item.getLayout() == BaseModuleDataItemBean.LAYOUT_STYLE_PERSONALITATION_ENHANCED) {
                    Collections.shuffle(item.getContentResourceInfoList());
                }

            }

        }

    }

    /**
     * Layouts outside this set are removed by filterModules before getView sees them.
     */
    private boolean isSupportedLayout(int layout) {
        return layout == BaseModuleDataItemBean.LAYOUT_STYLE_SPECIAL_BANNER ||
                layout == BaseModuleDataItemBean.LAYOUT_STYLE_ONE_BANNER_ONE_ITEM ||
                layout == BaseModuleDataItemBean.LAYOUT_STYLE_PERSONALITATION_ENHANCED ||
                layout == BaseModuleDataItemBean.LAYOUT_STYLE_HOT_GAME_TOP ||
                layout == BaseModuleDataItemBean.LAYOUT_STYLE_GRID ||
                layout == BaseModuleDataItemBean.LAYOUT_STYLE_FACADE_FB_AD;
    }

    /**
     * Returns at once; the request and its response handling run through WallpaperRequestTask.
     */
    public void refreshWallpapers() {
        AsyncRunner.postBackground(new WallpaperRequestTask(this));
    }

    /**
     * Hands the accumulated wallpaper list to the shared WallpaperManager; the response handler
     * calls it before pickRecommended.
     */
    public void requestWallpapers() {
        wallpaperManager.setWallpaperInfos(wallpapers);
    }

    /**
     * Picks wallpapers into recommendList and needs wallpapers already set. Fewer than four does
     * nothing; exactly four takes all of them. Otherwise the head, all but the last four, is
     * scanned for entries whose map id the manager does not contain, up to four; if fewer than
     * four were found, every one of the last four is appended. With 10 wallpapers, indices 0 to 5
     * are scanned; if all pass, 0 to 3 are taken and the tail is skipped.
     */
    public void pickRecommended() {
        if (recommendList == null) {
            recommendList = new ArrayList<BaseWallpaperInfoBean>();
        }

        int count = 0;
        int listSize = wallpapers.size();
        if (listSize >= 4) {
            int leftNum = listSize - 4;
            if (leftNum == 0) {
                for (int i = 0; i < 4; i++) {
                    BaseWallpaperInfoBean item = wallpapers.get(i);
                    recommendList.add(item);
                }
                return;
            }

            for (int i = 0; i < listSize - 4; i++) {

                BaseWallpaperInfoBean item = wallpapers.get(i);
                if (!wallpaperManager.containsMapId(item.getMapId()) && count < 4) {
                    recommendList.add(item);
                    count++;
                }

                if (count >= 4) {
                    break;
                }
            }

            for (int i = listSize - 4; i < listSize; i++) {
                if (count >= 4) {
                    break;
                }
                BaseWallpaperInfoBean item = wallpapers.get(i);

                recommendList.add(item);
            }

        }


    }
}
