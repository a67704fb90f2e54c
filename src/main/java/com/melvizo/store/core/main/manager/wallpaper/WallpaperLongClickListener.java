/*
 * A long press on a thumbnail marks its file index as selected and posts message code 273 to the
 * adapter's handler. arg1 is 1 if selection mode was off and 0 if it was already on, and arg2 is
 * the file index.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.os.Message;
import android.view.View;

public class WallpaperLongClickListener implements View.OnLongClickListener {
    final WallpaperAdapter adapter;
    int position;
    public WallpaperLongClickListener(WallpaperAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The count is set to 1 rather than incremented.
        adapter.selectedCount = 1;
        adapter.currentPosition = position;
        if (adapter.currentPosition < adapter.selected.length) {
            adapter.selected[adapter.currentPosition] = true;
            final Message msg = Message.obtain();
            if (adapter.selectionMode) {
                msg.arg1 = 0;
            } else {
                msg.arg1 = 1;
            }
            msg.arg2 = adapter.currentPosition;
            msg.what = 273;
            adapter.handler.sendMessage(msg);
        }
        // Returning true consumes the long press, so the view's click listener doesn't also fire.
        return true;
    }
}
