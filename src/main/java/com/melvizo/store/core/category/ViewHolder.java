/*
 * Holds one row's child views, which AppListAdapter.getView looks up once when it inflates the row
 * and stores as the row's tag, so recycled rows reuse them; getView fills them differently for
 * each display mode.
 */
package com.melvizo.store.core.category;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder {
    ImageView logoView;
    ImageView changeIconView; // 排名变化的箭头。在发布上显示文件size icon
    TextView rankView;        // 名称的序号（排名），发布的时候被隐藏
    RatingBar ratingBar;      // 排名的星级评分
    TextView titleView;        // 名称
    TextView changeNumView;   // 排名变化的数字，在发布上显示文件 size
    TextView downloadNumView; // 下载数
    TextView priceView;        // 价格
    ImageView downloadIconView; // 下载次数的icon
    final AppListAdapter adapter;

    ViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
