/*
 * Shows a titled wallpaper module with four preview tiles and a more button. The constructor
 * inflates the layout into this view, gives each tile the default background and wires the more
 * button. setModuleData sets the title and stores the data item that the more-button report reads,
 * so it should come before that button is clicked. setWallpapers loads the first four previews
 * asynchronously and gives each tile a listener carrying its mapId. Tiles are bound only once, so
 * later lists are stored but not shown.
 */
package com.melvizo.store.core.cardbean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseWallpaperInfoBean;

import java.util.ArrayList;

public class WallpaperModuleView extends LinearLayout {

    Context context;
    protected LayoutInflater inflater;
    protected View rootView;
    protected ImageView wallpaperImage1;
    protected ImageView wallpaperImage2;
    protected ImageView wallpaperImage3;
    protected ImageView wallpaperImage4;
    private TextView nameView;
    protected TextView moreButton;
    private Drawable defaultDrawable;
    private AsyncImageLoader imageLoader;

    private ArrayList<BaseWallpaperInfoBean> wallpapers;
    /**
     * Set once four previews are bound and never reset, so later setWallpapers calls do not
     * rebind.
     */
    private boolean loaded = false;
    private String moduleName = "";
    BaseModuleDataItemBean moduleDataItem;
    /**
     * Shared by all tiles and the more button through WallpaperClickListener.
     */
    ClickThrottle clickFilter;

    public WallpaperModuleView(Context c) {
        super(c);
        this.context = c;
        // initialize must run first, since bindViews needs the inflater and default drawable it
        // creates.
        initialize();
        bindViews();
    }

    private void initialize() {
        inflater = LayoutInflater.from(context);
        imageLoader = AsyncImageLoader.getInstance(context.getApplicationContext());
        defaultDrawable = context.getResources().getDrawable(R.drawable.appcenter_beauty_wallpaper_default);
        clickFilter = new ClickThrottle();
    }

    private void bindViews() {
        // With attachToRoot true the call returns this view, so the lookups below search its
        // inflated children.
        rootView = inflater.inflate(R.layout.appcenter_wallpaper_module_item, this, true);
        moreButton = (TextView) rootView.findViewById(R.id.card_bean_more);
        nameView = (TextView) rootView.findViewById(R.id.card_bean_name);
        wallpaperImage1 = (ImageView) rootView.findViewById(R.id.imageItem1);
        wallpaperImage2 = (ImageView) rootView.findViewById(R.id.imageItem2);
        wallpaperImage3 = (ImageView) rootView.findViewById(R.id.imageItem3);
        wallpaperImage4 = (ImageView) rootView.findViewById(R.id.imageItem4);
        // All four tiles share one drawable instance as their background.
        wallpaperImage1.setBackgroundDrawable(defaultDrawable);
        wallpaperImage2.setBackgroundDrawable(defaultDrawable);
        wallpaperImage3.setBackgroundDrawable(defaultDrawable);
        wallpaperImage4.setBackgroundDrawable(defaultDrawable);
        moreButton.setOnClickListener(new WallpaperClickListener(this, -1));

    }

    public void setModuleData(BaseModuleDataItemBean dataItemBean) {
        this.moduleDataItem = dataItemBean;
        // moduleDataItem must be non-null; a null name leaves the previous title in place.
        moduleName = moduleDataItem.getModuleName();
        if (moduleName != null) {
            nameView.setText(moduleDataItem.getModuleName());
        }
    }

    public void setWallpapers(ArrayList<BaseWallpaperInfoBean> wallpapers) {
        this.wallpapers = wallpapers;
        bindWallpapers();
    }

    // Binds the first four wallpapers only once; fewer than four leaves the placeholders.
    private void bindWallpapers() {
        // Example: a list of three leaves all placeholders and loaded false, so a later list of
        // four or more can still bind.
        if (wallpapers != null && !loaded && wallpapers.size() >= 4) {
            BaseWallpaperInfoBean first = wallpapers.get(0);
            loadPreview(wallpaperImage1, first.getPreview());
            wallpaperImage1.setOnClickListener(new WallpaperClickListener(this, first.getMapId()));
            BaseWallpaperInfoBean second = wallpapers.get(1);
            loadPreview(wallpaperImage2, second.getPreview());
            wallpaperImage2.setOnClickListener(new WallpaperClickListener(this, second.getMapId()));
            BaseWallpaperInfoBean third = wallpapers.get(2);
            loadPreview(wallpaperImage3, third.getPreview());
            wallpaperImage3.setOnClickListener(new WallpaperClickListener(this, third.getMapId()));
            BaseWallpaperInfoBean fourth = wallpapers.get(3);
            loadPreview(wallpaperImage4, fourth.getPreview());
            wallpaperImage4.setOnClickListener(new WallpaperClickListener(this, fourth.getMapId()));
            loaded = true;
        }
    }

    private void loadPreview(ImageView imageView, final String url) {
        // The same dimension is used for width and height, so each preview is requested as a
        // square in pixels.
        int size = (int) context.getApplicationContext().getResources().getDimension(R.dimen.appcenter_beauty_wallpaper_size);
        imageLoader.loadAnyImage(url, "preview", size, size, true,
                null,
                new WallpaperImageCallback(this, imageView));
    }
}
