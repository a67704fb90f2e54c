/*
 * Feeds a list view in which each row shows two saved wallpapers side by side, so row p covers
 * file indexes 2p and 2p+1. Thumbnails load asynchronously and are tagged with their file name, so
 * WallpaperImageCallback can drop results for views that were recycled in the meantime. In
 * selection mode a boolean array sized to the file list drives the check marks. The click and
 * long-click listeners created here read and change that array, the selected count and the current
 * position, and report changes through the supplied handler.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.view.ClickThrottle;

import java.util.ArrayList;

public class WallpaperAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is stored by reference, not copied, so clearFileNames also empties the caller's
     * list.
     */
    ArrayList<String> fileNames;

    WallpaperManager wallpaperManager;
    private AsyncImageLoader imageLoader;
    ClickThrottle clickGuard;
    private Drawable defaultDrawable;
    Handler handler;
    /**
     * When true, getView shows a check mark over each thumbnail.
     */
    boolean selectionMode = false;
    /**
     * Kept by the listeners: a long click sets it to 1, and each check-mark toggle adds or removes
     * one.
     */
    int selectedCount;
    Context context;
    /**
     * One flag per file index; it exists only after setFileNames received a non-empty list, or
     * after resetSelection ran with a list set.
     */
    boolean[] selected;
    /**
     * File index of the last long-pressed thumbnail.
     */
    int currentPosition;
    private Drawable selectOnDrawable;
    private Drawable selectOffDrawable;

    public WallpaperAdapter(Context context, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.context = context;
        imageLoader = AsyncImageLoader.getInstance(context.getApplicationContext());

        wallpaperManager = WallpaperManager.getInstance(context);

        clickGuard = new ClickThrottle();

        Resources res = context.getResources();
        defaultDrawable = res.getDrawable(R.drawable.appcenter_default_wallpaper_image);
        selectOnDrawable = res.getDrawable(R.drawable.appcenter_wallpaper_select_on);
        selectOffDrawable = res.getDrawable(R.drawable.appcenter_wallpaper_select_off);
    }

    // Each row shows two wallpapers
    @Override
    public int getCount() {
        // Rounds up: 5 files give 3 rows, the last with only a left image; 4 files give 2 rows; no
        // list gives 0.
        int count = 0;
        if (fileNames != null) {
            int size = fileNames.size();
            if (size % 2 == 1) {
                count = (size / 2) + 1;
            } else {
                count = size / 2;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed row position rather than any file data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WallpaperViewHolder viewHolder;
        // New rows are inflated once and then reused; the holder kept in the view's tag saves
        // repeated view lookups.
        if (convertView == null) {
            viewHolder = new WallpaperViewHolder(this);
            convertView = inflater.inflate(R.layout.appcenter_localwallpaper_listview_item, null);
            viewHolder.thumbLeft = (ImageView) convertView.findViewById(R.id.wallpaper_show_left);
            viewHolder.thumbRight = (ImageView) convertView.findViewById(R.id.wallpaper_show_right);
            // These task tags use the row position at inflation time and stay on the view when it
            // is recycled for another row; the image loader receives them as the first argument of
            // each request.
            viewHolder.thumbLeft.setTag(R.id.tag_task_flag, "tag1" + position);
            viewHolder.thumbRight.setTag(R.id.tag_task_flag, "tag2" + position);
            viewHolder.selectLeft = (ImageView) convertView.findViewById(R.id.select_show_left);
            viewHolder.selectRight = (ImageView) convertView.findViewById(R.id.select_show_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WallpaperViewHolder)convertView.getTag();
        }
        // The check marks follow the selected array, so a change made by a listener shows after
        // the next redraw.
        if (selectionMode) {
            viewHolder.selectLeft.setVisibility(View.VISIBLE);
            viewHolder.selectRight.setVisibility(View.VISIBLE);
            if (selected[position * 2]) {
                viewHolder.selectLeft.setImageDrawable(selectOnDrawable);
            } else {
                viewHolder.selectLeft.setImageDrawable(selectOffDrawable);
            }
            // The last row of an odd-length list has no right file, so its mark is drawn off.
            if (position * 2 + 1 < selected.length) {
                if (selected[position * 2 + 1]) {
                    viewHolder.selectRight.setImageDrawable(selectOnDrawable);
                } else {
                    viewHolder.selectRight.setImageDrawable(selectOffDrawable);
                }
            } else {
                viewHolder.selectRight.setImageDrawable(selectOffDrawable);
            }
        } else {
            viewHolder.selectLeft.setVisibility(View.INVISIBLE);
            viewHolder.selectRight.setVisibility(View.INVISIBLE);
        }
        // Listeners are created anew on every bind because a recycled row now stands for different
        // file indexes.
        viewHolder.selectLeft.setOnClickListener(new WallpaperClickListener(this,
                position * 2));
        viewHolder.thumbLeft.setOnLongClickListener(new WallpaperLongClickListener(this,
                position * 2));
        viewHolder.thumbLeft.setOnClickListener(new WallpaperClickListener(this,
                position * 2));
        viewHolder.selectRight.setOnClickListener(new WallpaperClickListener(this,
                position * 2 + 1));
        
        // For example, a dimension of 100 px leads loadThumbnail to request 120 and 100.
        int image_width = (int)context.getResources().getDimension(R.dimen.appcenter_wallpaper_list_width);

        loadThumbnail(viewHolder.thumbLeft, position, position * 2, image_width);

        // The right thumbnail is loaded and made clickable only when a right-hand file exists.
        // Otherwise it and its mark are hidden and cleared, so nothing from a recycled row stays
        // visible.
        if (position * 2 + 1 < fileNames.size()) {
            viewHolder.thumbRight.setVisibility(View.VISIBLE);
            loadThumbnail(viewHolder.thumbRight, position, position * 2 + 1, image_width);
            viewHolder.thumbRight.setOnClickListener(new WallpaperClickListener(this,
                    position * 2 + 1));
            viewHolder.thumbRight.setOnLongClickListener(
                    new WallpaperLongClickListener(this, position * 2 + 1));
        } else {
            viewHolder.thumbRight.setVisibility(View.INVISIBLE);
            viewHolder.thumbRight.setImageBitmap(null);
            viewHolder.selectRight.setOnClickListener(null);
            viewHolder.selectRight.setOnLongClickListener(null);
            viewHolder.selectRight.setVisibility(View.INVISIBLE);
            viewHolder.thumbRight.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.selectRight.setImageBitmap(null);
        }

        return convertView;
    }

    public void loadThumbnail(ImageView imageView, int position, int thumbnailPos, int image_width) {
        // The placeholder goes up first, so a recycled view never shows the previous file's image
        // while the new one loads.
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setImageBitmap(null);
        imageView.setBackgroundDrawable(defaultDrawable);
        String fileName = fileNames.get(thumbnailPos);

        // WallpaperImageCallback compares the file name stored here with the loaded url before it
        // shows a bitmap.
        imageView.setTag(R.id.tag_refresh_flag, fileName);
        // The size passed is 1.2 times image_width followed by image_width, e.g. 120 and 100 for
        // 100.
        imageLoader.loadImageByUrl((String)imageView.getTag(R.id.tag_task_flag),
                fileName, "download",
                (int)(image_width * 1.2),
                image_width, true, null,
                new WallpaperImageCallback(this, imageView));
    }

    public void resetSelection() {
        if (fileNames != null) {
            // Builds a fresh array matching the list length; the selected count is not reset here.
            selected = new boolean[fileNames.size()];
            for (int i = 0; i < selected.length; i++) {
                selected[i] = false;
            }
        }
    }
    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }
    public void setFileNames(ArrayList<String> fileNames) {
        this.fileNames = fileNames;
        // A null or empty list leaves the previous selection array in place.
        if (this.fileNames != null && this.fileNames.size() != 0) {
            resetSelection();
        }
    }
    public boolean[] getSelected() {
        // Returns the live array, so a caller's changes affect what getView draws.
        return selected;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void clearFileNames() {
        if (fileNames != null) {
            fileNames.clear();
        }
    }
}
