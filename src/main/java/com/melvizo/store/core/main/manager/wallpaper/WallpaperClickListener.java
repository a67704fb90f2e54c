/*
 * Handles taps on one wallpaper thumbnail or its check mark, told apart by the view's id and tied
 * to the file index given at construction. A thumbnail tap opens LocalWallpaperRevealActivity for
 * that file. A check-mark tap flips the file's flag in the adapter's selected array and updates
 * the mark and the selected count. It also tells the adapter's handler when the selection becomes
 * empty or gains its first item.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.xender.melvizo.R;

public class WallpaperClickListener implements View.OnClickListener {
    final WallpaperAdapter adapter;
    /**
     * This is a file index, not a row index: the adapter passes 2p or 2p+1 for row p.
     */
    int position;
    public WallpaperClickListener(WallpaperAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.wallpaper_show_left:
                // A throttled left tap is dropped. Otherwise control falls into the right case, so
                // the throttle is checked again under the right thumbnail's id before the preview
                // opens.
                if(adapter.clickGuard.isThrottled(R.id.wallpaper_show_left)) {
                    break;
                }
                // falls through to open the preview
            case R.id.wallpaper_show_right:
                if(!adapter.clickGuard.isThrottled(R.id.wallpaper_show_right)){
                    // The preview is told the file is already downloaded. It gets an empty downUrl
                    // and the map id the wallpaper manager holds at the same index.
                    Intent i = new Intent(adapter.context, LocalWallpaperRevealActivity.class);
                    i.putExtra("imageName", adapter.fileNames.get(position));
                    i.putExtra("downUrl", "");
                    i.putExtra("mapid",
                            adapter.wallpaperManager.getMapIdAt(position));
                    i.putExtra("isDownloaded", true);
                    adapter.context.startActivity(i);
                }
                break;
            case R.id.select_show_left:
                // The image is swapped on the clicked view directly, and the array change keeps
                // later redraws in step.
                if (adapter.selected[position]) {
                    ((ImageView)v).setImageResource(R.drawable.appcenter_wallpaper_select_off);
                    adapter.selected[position] = false;
                    adapter.selectedCount--;

                    // Code 819 is sent when the count drops to zero or below, e.g. from 1 to 0.
                    if (adapter.selectedCount <= 0) {
                        Message msg = Message.obtain();
                        msg.what = 819;
                        adapter.handler.sendMessage(msg);
                    }
                    break;
                } else {
                    ((ImageView)v).setImageResource(R.drawable.appcenter_wallpaper_select_on);
                    adapter.selected[position] = true;
                    adapter.selectedCount++;

                    // Code 1092 is sent only on the move from 0 to 1, not for each further
                    // selection.
                    if (adapter.selectedCount == 1) {
                        Message msg = Message.obtain();
                        msg.what = 1092;
                        adapter.handler.sendMessage(msg);
                    }
                    break;
                }
            case R.id.select_show_right:
                // Same toggle as the left mark, applied to the right-hand file index.
                if (adapter.selected[position]) {
                    ((ImageView)v).setImageResource(R.drawable.appcenter_wallpaper_select_off);
                    adapter.selected[position] = false;
                    adapter.selectedCount--;

                    if (adapter.selectedCount <= 0) {
                        Message msg = Message.obtain();
                        msg.what = 819;
                        adapter.handler.sendMessage(msg);
                    }
                    break;
                } else {
                    ((ImageView)v).setImageResource(R.drawable.appcenter_wallpaper_select_on);
                    adapter.selected[position] = true;
                    adapter.selectedCount++;

                    if (adapter.selectedCount == 1) {
                        Message msg = Message.obtain();
                        msg.what = 1092;
                        adapter.handler.sendMessage(msg);
                    }
                    break;
                }
            default:
                break;
        }
    }
}
