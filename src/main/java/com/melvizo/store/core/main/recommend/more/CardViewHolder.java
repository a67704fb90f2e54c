/*
 * Holds the child views of one recommendation row, so the adapter looks them up once per inflated
 * row and then reuses them through the row's tag. The fields are filled by the adapter, not here.
 */
package com.melvizo.store.core.main.recommend.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CardViewHolder {

    public ImageView icon;
    public TextView name;
    public TextView desc;
    public TextView priceButton;
    public TextView saleInfo;
    public View downloadInfo;
    public TextView fileSize;
    public TextView downloadCount;
    public View ratingLayout;
    public RatingBar ratingBar;
    public RelativeLayout divider;
    public TextView rankText;
    final RecommendCardAdapter adapter;

    public CardViewHolder(RecommendCardAdapter recommendCardAdapter) {
        adapter = recommendCardAdapter;
    }
}
