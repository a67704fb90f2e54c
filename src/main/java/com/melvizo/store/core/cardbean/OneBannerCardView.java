/*
 * A card showing one banner image and a single featured app with icon, name, rating, download
 * count, recommendation text and an open or free button. The constructor inflates the layout,
 * wires clicks and registers with AppChangedDynamicBroadcastReceiver; bindModule fills the views
 * from the first non-null content entry and tags the button and banner with that app. Clicks read
 * the tag to launch the app or open its details, and package add or remove callbacks switch the
 * button between its open and free look until the view is detached.
 */
package com.melvizo.store.core.cardbean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.core.bean.BaseAppInfoBean;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.PackageChangeListener;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.utils.AppCenterPathManager;
import com.melvizo.store.core.utils.details.DetailsNavigator;

import java.util.List;

public class OneBannerCardView extends LinearLayout implements View.OnClickListener, PackageChangeListener {

    private Context context;
    private View bannerParent;
    private ImageView bannerImage;
    private TextView categoryName;
    private ImageView appIcon;
    private TextView appName;
    private RatingBar appRating;
    private ImageView downloadImage;
    private TextView downloadText;
    private Button downloadButton;
    private TextView detailText;

    private LinearLayout categoryLayout;
    private BaseModuleInfoBean moduleInfo;
    private BaseModuleDataItemBean moduleDataItem;
    /**
     * The app shown by the card, compared against package names in the add and remove callbacks;
     * null when the module has no non-null entry.
     */
    private BaseAppInfoBean currentAppInfo;
    private String banner;
    /**
     * Bound position, passed to image directory keys and to report calls.
     */
    private int position = 0;

    public OneBannerCardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Builds the view tree into this layout and hides the category block until bindModule finds
     * column text.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.appcenter_style_oneitem_onebanner_layout, this, true);
        bannerParent = findViewById(R.id.banner_parent);
        bannerImage = (ImageView) findViewById(R.id.banner_imageview);
        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        categoryLayout.setVisibility(View.GONE);
        categoryName = (TextView) findViewById(R.id.category_name_textview);
        appIcon = (ImageView) findViewById(R.id.app_icon_imageview);
        appName = (TextView) findViewById(R.id.app_name_textview);
        appRating = (RatingBar) findViewById(R.id.app_ratingBar);
        downloadImage = (ImageView) findViewById(R.id.app_download_image);
        downloadText = (TextView) findViewById(R.id.app_download_textview);
        downloadButton = (Button) findViewById(R.id.download_button);
        downloadButton.setOnClickListener(this);
        bannerParent.setOnClickListener(this);
        detailText = (TextView) findViewById(R.id.app_detail_textview);

        // Registration happens here once per instance, while removal happens in
        // onDetachedFromWindow.
        AppChangedDynamicBroadcastReceiver.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppChangedDynamicBroadcastReceiver.removeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_parent:
            case R.id.download_button:
                // Banner and button share one path; a view without a BaseAppInfoBean tag, as
                // before any bind that found an app, is ignored.
                if (downloadButton != null) {
                    if (v.getTag() instanceof BaseAppInfoBean) {
                        BaseAppInfoBean tag = (BaseAppInfoBean) v.getTag();
                        // Installed apps are launched and reported with reportVersion; others open
                        // the details page and report the click with their callback URLs.
                        if (AppUtils.isInstalledExcept(context, tag.getPkgName(), tag.getIsH5Ad())) {
                            AppUtils.launchApp(context, tag.getPkgName());
                            AppReport.reportVersion(context, position, String.valueOf(moduleInfo.getModuleId()), String
                                            .valueOf(tag.getMapId()), String.valueOf(moduleDataItem.getStatisticType()),
                                    Integer.valueOf(tag.getIsAd()));
                        } else {
                            DetailsNavigator.gotoAppDetails(context, tag.getPkgName(), tag.getAdUrl(), tag
                                    .getDownUrl(), tag.getIsAd(), tag.getIsH5Ad(), true);
                            AppReport.reportAction(context, position, tag.getPkgName(), String.valueOf(moduleInfo
                                            .getModuleId()), String.valueOf(tag.getMapId()), String.valueOf
                                    (moduleDataItem.getStatisticType()), tag.getIsAd(), tag.getClickCallUrl(), tag
                                    .getInstallCallUrl());
                        }
                    }
                }

                break;
        }

    }

    /**
     * Every call rebinds, even for the same module object, because there is no identity check
     * here.
     */
    public void bindModule(BaseModuleInfoBean moduleInfo, int position) {
        if (moduleInfo != null && moduleInfo.getModuleDataItem() != null) {
            this.position = position;
            this.moduleInfo = moduleInfo;
            moduleDataItem = this.moduleInfo.getModuleDataItem();
            // A null banner becomes an empty string before it is handed to the image loader.
            banner = this.moduleInfo.getBanner() == null ? "" : this.moduleInfo.getBanner();
            List<BaseContentResourceInfoBean> contentResourceInfoList = moduleDataItem.getContentResourceInfoList();
            // An empty or null content list leaves all views untouched, including tags from an
            // earlier bind.
            if (contentResourceInfoList != null && contentResourceInfoList.size() > 0) {
                // Use the first non-null entry
                BaseContentResourceInfoBean baseContentResourceInfoBean = null;
                for (BaseContentResourceInfoBean bean : contentResourceInfoList) {
                    if (bean != null) {
                        baseContentResourceInfoBean = bean;
                        break;
                    }
                }
                // If every entry is null, currentAppInfo is null and the fallbacks below are used.
                currentAppInfo = baseContentResourceInfoBean != null ? baseContentResourceInfoBean.getAppInfo() : null;
                // The banner load is sized by 124 dp converted to pixels and uses the card banner
                // drawable as its default.
                ImageLoader.loadImage(context.getApplicationContext(), bannerImage, true, banner, AppCenterPathManager
                        .getImageDirKey(this.position, 0), DensityUtil.dpToPx(124.0F), true, R.drawable
                        .appcenter_recommend_card_banner_default, false);
                if (moduleDataItem.getColumnText() != null && !TextUtils.isEmpty(moduleDataItem.getColumnText())) {
                    categoryName.setText(moduleDataItem.getColumnText());
                    categoryLayout.setVisibility(View.VISIBLE);
                } else {
                    categoryLayout.setVisibility(View.GONE);
                }
                // The icon load gets a null URL when there is no app, and 58 dp in pixels as its
                // size.
                ImageLoader.loadImage(context.getApplicationContext(), appIcon, false, currentAppInfo != null ? currentAppInfo
                        .getIcon() : null, AppCenterPathManager.getImageDirKey(this.position, 0), DensityUtil.dpToPx(58.0F),
                        true, R.drawable.appcenter_default_app, true);
                appName.setText(currentAppInfo != null ? currentAppInfo
                        .getName() : "");
                // Without an app the rating falls back to 4.5 stars; with one, a null or
                // non-numeric score makes Float.parseFloat throw.
                appRating.setRating(Float.parseFloat(currentAppInfo != null ? currentAppInfo
                        .getScore() : "4.5"));
                // H5 ad entries show a different badge drawable next to the download count.
                if (currentAppInfo != null && currentAppInfo.getIsH5Ad()) {
                    downloadImage.setImageResource(R.drawable.appcenter_recommend_card_people);
                } else {
                    downloadImage.setImageResource(R.drawable.appcenter_recommend_card_download);
                }
                // The casts to Object let both branches share one String.valueOf call, so a
                // missing app shows the text 100000.
                downloadText.setText(String.valueOf(currentAppInfo != null ? (Object) currentAppInfo
                        .getDownloadCountStr() : (Object) Integer.valueOf(100000)));
                detailText.setText(currentAppInfo != null ? currentAppInfo
                        .getRemdMsg() : "");
                // Visibility, button state and click tags are updated only when an app exists, so
                // with no app they keep whatever the previous bind set.
                if (currentAppInfo != null) {
                    if (TextUtils.isEmpty(currentAppInfo.getRemdMsg())) {
                        detailText.setVisibility(View.GONE);
                    } else {
                        detailText.setVisibility(View.VISIBLE);
                    }
                    // isInstalledOr picks between the open and free button styles, which
                    // onPackageAdded and onPackageRemoved later switch between for the same
                    // package.
                    if (AppUtils.isInstalledOr(context, currentAppInfo.getPkgName(),
                            currentAppInfo.getIsH5Ad())) {
                        downloadButton.setBackgroundResource(R.drawable.appcenter_bt_open_selector);
                        downloadButton.setText(context.getResources().getString(R.string
                                .appcenter_trending_apps_open));
                    } else {
                        downloadButton.setBackgroundResource(R.drawable.appcenter_bt_free_selector);
                        downloadButton.setText(context.getResources().getString(R.string
                                .appcenter_trending_apps_free));
                    }
                    // Both clickable views carry the same app, so onClick handles them the same
                    // way.
                    downloadButton.setTag(currentAppInfo);
                    bannerParent.setTag(currentAppInfo);
                }
            }
        }
    }

    @Override
    public void onPackageAdded(String pkg) {
        // Only a package matching the shown app changes the button; other packages are ignored.
        if (currentAppInfo != null && currentAppInfo.getPkgName().equals(pkg)) {
            Drawable backGround = context.getResources().getDrawable(R.drawable.appcenter_bt_open_selector);
            downloadButton.setBackgroundDrawable(backGround);
            downloadButton.setText(context.getResources().getString(R.string.appcenter_trending_apps_open));
            invalidate();
        }
    }

    @Override
    public void onPackageRemoved(String pkg) {
        if (currentAppInfo != null && currentAppInfo.getPkgName().equals(pkg)) {
            Drawable backGround = context.getResources().getDrawable(R.drawable.appcenter_bt_free_selector);
            downloadButton.setBackgroundDrawable(backGround);
            downloadButton.setText(context.getResources().getString(R.string.appcenter_trending_apps_free));
            invalidate();
        }
    }

    /**
     * Replacements leave the button as it is.
     */
    @Override
    public void onPackageReplaced(String pkg) {

    }
}
