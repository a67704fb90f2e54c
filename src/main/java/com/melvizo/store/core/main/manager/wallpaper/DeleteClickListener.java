/*
 * Deletes the wallpapers checked in the adapter. It queues their map ids and records on the
 * activity, removes them from the manager's in-memory list, and rebuilds the adapter names from
 * what remains. It then leaves selection mode and asks the manager to delete the ids from the
 * database.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.view.View;

import com.melvizo.store.core.database.bean.WallpaperDownload;

import java.util.ArrayList;

class DeleteClickListener implements View.OnClickListener {
    final LocalWallpaperManagerActivity activity;

    DeleteClickListener(LocalWallpaperManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flags are indexed like the manager's list, and all ids and records are read before
        // anything is removed.
        this.activity.selectedFlags = this.activity.adapter.getSelected();
        for (int i = 0; i < this.activity.selectedFlags.length; i++) {
            if (this.activity.selectedFlags[i]) {
                if (this.activity.pendingIds == null) {
                    this.activity.pendingIds = new ArrayList<Integer>();
                }
                this.activity.pendingIds.add(this.activity.wallpaperManager.getMapIdAt(i));
                if (this.activity.pendingItems == null) {
                    this.activity.pendingItems = new ArrayList<WallpaperDownload>();
                }
                this.activity.pendingItems.add(activity.wallpaperManager.getWallpaper(i));
            }
        }
        // Each removal shifts later entries left, so offset counts removals so far; with flags
        // [true, false, true], j=0 removes index 0, then j=2 removes index 2-1=1, the former third
        // entry.
        int offset = 0;
        for (int j = 0; j < this.activity.selectedFlags.length; j++) {
            if (this.activity.selectedFlags[j]) {
                this.activity.wallpaperManager.removeAt(j - offset);
                offset++;
            }
        }
        if (this.activity.pendingIds != null) {
            int count = this.activity.pendingIds.size();
            for (int k = 0; k < count; k++) {
                this.activity.wallpaperManager.removeWallpaper(this.activity.pendingItems.get(k));
            }
            ArrayList<String> newFileNames = new ArrayList<String>();
            int allCount = this.activity.wallpaperManager.getCount();
            for (int m = 0; m < allCount; m++) {
                this.activity.wallpaperManager.getMapIdAt(m);
                String fileName = this.activity.wallpaperManager.getWallpaper(m).getFileName();
                // Drops the last four characters, so "sky.png" becomes "sky".
                newFileNames.add(fileName.substring(0, fileName.length() - 4));
            }
            this.activity.adapter.setFileNames(newFileNames);
            this.activity.adapter.setSelectionMode(false);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.deleteButton.setVisibility(View.GONE);
            // Runs after the view is updated. A successful delete calls onDownloadsCleared
            // synchronously, which reports and clears pendingIds and deletes the files of
            // pendingItems.
            this.activity.wallpaperManager.deleteByIds(this.activity.pendingIds);
        }
    }
}
