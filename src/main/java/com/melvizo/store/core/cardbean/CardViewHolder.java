/*
 * Caches the views of one inflated card row, so getView can reuse them through the row's tag
 * instead of calling findViewById on every bind.
 */
package com.melvizo.store.core.cardbean;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CardViewHolder {
	
	public RelativeLayout parentView;
	public ImageView icon;
	public ImageView topBadge;
	public TextView nameView;
	public TextView downloadCountView;
	public Button installButton;
	final RecommendCardAdapter adapter;
	
	
	
	public CardViewHolder(RecommendCardAdapter recommendCardAdapter) {
		this.adapter = recommendCardAdapter;
	}
	
}
