/*
 * Handles clicks inside a WallpaperModuleView. Once the owner's shared throttle lets a click
 * through, the view id picks the action: the more button opens the wallpaper list, and an image
 * tile opens the detail screen for its mapId. Each action is followed by a report call.
 */
package com.melvizo.store.core.cardbean;

import android.content.Intent;
import android.view.View;

import com.xender.melvizo.R;
import com.melvizo.store.core.main.beauty.wallpaper.WallpaperDetailActivity;
import com.melvizo.store.core.main.beauty.wallpaper.WallpaperMainActivity;
import com.melvizo.store.core.report.ClickReport;
import com.melvizo.store.core.report.WebPageReport;

public class WallpaperClickListener implements View.OnClickListener {
    final WallpaperModuleView owner;
    /**
     * -1 for the more button, whose branch never reads it; otherwise the mapId of the wallpaper
     * bound to that tile.
     */
    int mapId;

    public WallpaperClickListener(WallpaperModuleView wallpaperModuleView, int mapId) {
        this.owner = wallpaperModuleView;
        this.mapId = mapId;
    }

    @Override
    public void onClick(View view) {
        if (!owner.clickFilter.isThrottled(view.getId())) {
            // Ids other than these five fall through with no action.
            switch (view.getId()) {
                case R.id.card_bean_more:
                    Intent moreIntent = new Intent(owner.context, WallpaperMainActivity.class);
                    owner.context.startActivity(moreIntent);
                    ClickReport.reportBrowseClick(owner.context, 3, String.valueOf(104), String.valueOf(owner.moduleDataItem.getStatisticType()), null);
                    break;
                case R.id.imageItem1:
                case R.id.imageItem2:
                case R.id.imageItem3:
                case R.id.imageItem4:
                    Intent detailIntent = new Intent(owner.context, WallpaperDetailActivity.class);
                    // The mapId travels as an int extra named "key".
                    detailIntent.putExtra("key", mapId);
                    owner.context.startActivity(detailIntent);
                    WebPageReport.reportWebA(owner.context, String.valueOf(mapId), "c000", String.valueOf(104));
                    break;
            }
        }
    }
}
