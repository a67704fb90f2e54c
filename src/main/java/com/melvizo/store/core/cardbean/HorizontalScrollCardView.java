/*
 * A card row that shows a module's name, an optional category label, a banner behind a
 * horizontally scrolling strip, and one tappable app tile per content entry. After inflation,
 * onFinishInflate looks up the child views; bindModule then copies the module's data into fields
 * and calls populateItems, which fills the strip and starts image loads whose background result
 * arrives through BackgroundImageCallback. A tap on a tile opens or launches the tagged app and
 * reports it, while a tap on the transparent overlay opens a detail screen for the whole module;
 * both are throttled per view id.
 */
package com.melvizo.store.core.cardbean;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.common.view.TouchMaskRelativeLayout;
import com.melvizo.store.core.bean.BaseAppInfoBean;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.stats.AppStatsManager;
import com.melvizo.store.core.main.recommend.more.SpecialBannerDetailView;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.report.ClickReport;
import com.melvizo.store.core.utils.AppCenterPathManager;
import com.melvizo.store.core.utils.details.DetailsNavigator;

import java.util.List;

public class HorizontalScrollCardView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private BaseModuleInfoBean moduleInfo;
    private BaseModuleDataItemBean moduleDataItem;
    private List<BaseContentResourceInfoBean> contentResourceList;
    private int position = 0;
    private int itemCount;
    /**
     * Holds the app of the tile most recently built; onClick reads the app from the clicked view's
     * tag instead.
     */
    private BaseAppInfoBean currentAppInfo;
    AsyncImageLoader imageLoader;
    private String previewBanner;
    /**
     * itemParent, appIcon, appTitle and appScore are reassigned for every tile in populateItems,
     * so after a bind they point at the views of the last tile.
     */
    private TouchMaskRelativeLayout itemParent;
    private ImageView appIcon;
    private TextView appTitle;
    private RatingBar appScore;
    private LinearLayout scrollParent;
    private HorizontalScrollViewForCardView backgroundScroll;
    private TextView cardName, cardCategory;
    private TextView transparentView;
    private ClickThrottle clickThrottle;
    /**
     * imageDir is the cache directory key derived from the bound position, shared by the
     * background load and the detail screen intent.
     */
    private String banner,imageDir;

    public HorizontalScrollCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollCardView(Context context) {
        super(context);
    }

    /**
     * Runs once the layout's children exist, so initViews can find them; bindModule relies on
     * scrollParent and the image loader set here.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        inflater = LayoutInflater.from(context);
        imageLoader = AsyncImageLoader.getInstance(context.getApplicationContext());
        clickThrottle = new ClickThrottle();
        initViews();
    }

    public void bindModule(BaseModuleInfoBean moduleInfo, int position) {
        if (moduleInfo != null && moduleInfo.getModuleDataItem() != null){
            // The check compares references, so binding the same module object again leaves the
            // existing tiles in place, while a different object, even with equal content, rebuilds
            // them.
            if (moduleInfo != this.moduleInfo) {
                this.position = position;
                this.imageDir=AppCenterPathManager.getImageDirKey(this.position,0);
                this.moduleInfo = moduleInfo;
                moduleDataItem = this.moduleInfo.getModuleDataItem();
                contentResourceList = moduleDataItem.getContentResourceInfoList();
                previewBanner = moduleInfo.getModuleDataItem() == null ? ""
                        : moduleInfo.getModuleDataItem().getPreviewBanner();
                banner = this.moduleInfo.getBanner();
                // Keep the first child and drop the items of the previous module
                if (scrollParent.getChildCount()>1){
                    scrollParent.removeViews(1, scrollParent.getChildCount()-1);
                }
                // Tiles are appended after the clearing above, so without it each rebind would add
                // the new module's tiles behind the old ones.
                populateItems();
            }
        }
    }

    public void initViews() {
        scrollParent = (LinearLayout) findViewById(R.id.scroll_parent);
        backgroundScroll = (HorizontalScrollViewForCardView) findViewById(R.id.scroll_background);
        cardName = (TextView) findViewById(R.id.card_name);
        cardCategory = (TextView) findViewById(R.id.card_category);
        transparentView = (TextView) findViewById(R.id.transparent_view);
    }

    /**
     * Does nothing when the module has no content list, leaving the title, banner and strip as
     * they were.
     */
    private void populateItems() {
        if (contentResourceList != null) {
            String moduleName = moduleDataItem.getModuleName();
            if (moduleName != null && cardName != null) {
                cardName.setText(moduleName);
            } else {
                cardName.setText("");
            }
            if (previewBanner != null) {
                loadBackground(backgroundScroll,previewBanner);
            }
            // The category label is shown when the module has text and hidden otherwise.
            if (moduleDataItem != null && moduleDataItem.getColumnText() != null && !moduleDataItem.getColumnText().equals("")) {
                cardCategory.setText(moduleDataItem.getColumnText());
                cardCategory.setVisibility(View.VISIBLE);
            } else {
                cardCategory.setVisibility(View.GONE);
            }
            // The background scroll view also routes clicks here, but onClick handles only the
            // tile and overlay ids, so a click on it has no effect.
            backgroundScroll.setOnClickListener(HorizontalScrollCardView.this);
            transparentView.setOnClickListener(HorizontalScrollCardView.this);
            itemCount = contentResourceList.size();
            // Each entry adds two children to scrollParent, the inflated tile and a fixed-width
            // spacer, so three entries add six views after the first child.
            for (int i=0;i<itemCount;i++){
                View convertView=null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.appcenter_horizontalcard_item, null);
                    itemParent = (TouchMaskRelativeLayout) convertView.findViewById(R.id.item_parent);
                    appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
                    appTitle = (TextView) convertView.findViewById(R.id.app_title);
                    appScore = (RatingBar) convertView.findViewById(R.id.app_score);
                }
                currentAppInfo = contentResourceList.get(i).getAppInfo();
                int size = (int) context.getResources().getDimension(R.dimen.appcenter_horizontalcard_item_appicon_width);
                ImageLoader.loadImage(context,appIcon,false,currentAppInfo.getIcon(),AppCenterPathManager.getImageDirKey(position, 0),size,true,R.drawable.appcenter_default_app,true);
                appTitle.setText(currentAppInfo.getName());
                // The score string is parsed as a float; a null or non-numeric score makes
                // Float.parseFloat throw and stops the bind partway.
                appScore.setRating(Float.parseFloat(currentAppInfo.getScore()));
                scrollParent.addView(convertView);
                // Spacer between items
                View view=new View(context);
                int marginLeft=(int) context.getResources().getDimension(R.dimen.appcenter_horizontalcard_item_marginleft);
                view.setLayoutParams(new LayoutParams(marginLeft,LayoutParams.MATCH_PARENT));
                scrollParent.addView(view);
                itemParent.setOnClickListener(HorizontalScrollCardView.this);
                itemParent.setTag(currentAppInfo);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only tiles carry an app tag; for the overlay the cast value is not used.
        BaseAppInfoBean baseAppInfo = (BaseAppInfoBean) v.getTag();
        switch (v.getId()){
            case R.id.item_parent:
                // Repeated taps on the same id are filtered by ClickThrottle before any launch or
                // navigation.
                if (!clickThrottle.isThrottled(v.getId())) {
                    // An installed app is launched and reported through reportVersion; otherwise
                    // the details page opens and the click is reported with the app's callback
                    // URLs.
                    if (AppUtils.isInstalledExcept(context, baseAppInfo.getPkgName(),baseAppInfo.getIsH5Ad())) {
                        AppUtils.launchApp(context, baseAppInfo.getPkgName());
                        AppReport.reportVersion(context,position,String.valueOf(moduleInfo.getModuleId()),String.valueOf(baseAppInfo.getMapId()),
                                String.valueOf(moduleInfo.getModuleDataItem().getStatisticType()),Integer.valueOf(baseAppInfo.getIsAd()));
                    }else{
                        DetailsNavigator.gotoAppDetails(context,baseAppInfo.getPkgName(),baseAppInfo.getAdUrl(),baseAppInfo.getDownUrl(), baseAppInfo.getIsAd(), baseAppInfo.getIsH5Ad(), true);
                        AppReport.reportAction(context, position, baseAppInfo.getPkgName(), String.valueOf(moduleInfo.getModuleId()),String.valueOf(baseAppInfo.getMapId()),String.valueOf(moduleInfo.getModuleDataItem().getStatisticType()),baseAppInfo.getIsAd(),baseAppInfo.getClickCallUrl(),baseAppInfo.getInstallCallUrl());
                    }
                }
                break;
            case R.id.transparent_view:{
                if (!clickThrottle.isThrottled(v.getId())){
                    int pos = position;
                    // Only the card bound at position 1 marks visited stats before opening the
                    // detail screen.
                    if (pos == 1) {
                        AppStatsManager.getInstance(context).markVisited(context, true);
                    }
                    // The intent carries the module id, data item, banner, image directory key and
                    // position, with the final flag false.
                    Intent intent = SpecialBannerDetailView.createIntent(context,
                            String.valueOf(moduleInfo.getModuleId()), moduleDataItem,banner, imageDir,pos,false);
                    context.startActivity(intent);
                    ClickReport.reportBrowseClick(context, pos, String.valueOf(moduleInfo.getModuleId()), String
                            .valueOf(moduleDataItem.getStatisticType()), null);
                }
                break;
            }
        }

    }

    /**
     * Requests the preview banner at a square size taken from the wallpaper dimension; the
     * callback sets the result as the container's background.
     */
    private void loadBackground(HorizontalScrollViewForCardView backgroundContainer,String previewBanner){
        int width = (int) context.getApplicationContext().getResources().
                getDimension(R.dimen.appcenter_beauty_wallpaper_size);
        imageLoader.loadAnyImage(previewBanner, imageDir, width, width,true,null,
                new BackgroundImageCallback(HorizontalScrollCardView.this,backgroundContainer));

    }
}
