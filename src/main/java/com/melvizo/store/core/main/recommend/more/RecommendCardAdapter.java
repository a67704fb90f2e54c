/*
 * Turns the owner view's content list into app rows. Each row shows an icon, name, recommendation
 * text and rating, then either sale text or size and download count. Each row also has an action
 * button whose label comes from the owner's static binder and whose tap goes to
 * AppCardClickListener. Rows are recycled through CardViewHolder tags, and when the owner shows
 * its title bar each row also gets a rank badge. The owner's list, inflater, card bean, storage
 * path, module id and tab index are read on every bind.
 */
package com.melvizo.store.core.main.recommend.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.main.recommend.AppCardClickListener;

class RecommendCardAdapter extends BaseAdapter {
    final SpecialBannerDetailView owner;
    private Context context;

    public RecommendCardAdapter(SpecialBannerDetailView specialBannerDetailView, Context context) {
        owner = specialBannerDetailView;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Count and items are read from the owner's list at call time; the adapter keeps no copy.
        return owner.contentList.size();
    }

    @Override
    public Object getItem(int position) {
        return (BaseContentResourceInfoBean) owner.contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseContentResourceInfoBean content = (BaseContentResourceInfoBean) owner.contentList.get(position);
        CardViewHolder holder;
        // A row is inflated only when no recycled view is offered. Its views are looked up once
        // and stored in a holder set as the tag, which the else branch reads back.
        if (convertView == null) {
            holder = new CardViewHolder(this);
            convertView = owner.inflater.inflate(R.layout.appcenter_recommend_card_piece_item, null);
            holder.icon = ((ImageView) convertView.findViewById(R.id.image));
            holder.name = ((TextView) convertView.findViewById(R.id.name));
            holder.desc = ((TextView) convertView.findViewById(R.id.desc));
            holder.saleInfo = ((TextView) convertView.findViewById(R.id.sale_info));
            holder.fileSize = ((TextView) convertView.findViewById(R.id.filesize));
            holder.downloadCount = ((TextView) convertView.findViewById(R.id.download));
            holder.downloadInfo = convertView.findViewById(R.id.download_info);
            holder.priceButton = ((TextView) convertView.findViewById(R.id.price_new_btn));
            holder.ratingLayout = convertView.findViewById(R.id.ratingBar_ll);
            holder.ratingBar = ((RatingBar) convertView.findViewById(R.id.ratingBar));
            holder.divider = ((RelativeLayout) convertView.findViewById(R.id.line));
            holder.rankText = ((TextView) convertView.findViewById(R.id.app_rank));
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // The icon is requested at 56 dp, with the owner's storage path and the default app
        // drawable passed to the loader.
        ImageLoader.loadImage(this.context, holder.icon, true, content.getAppInfo().getIcon(), owner.sdPath,
                DensityUtil.dpToPx(56), true, R.drawable.appcenter_default_app, false);
        holder.icon.setTag(content.getAppInfo().getIcon());
        holder.name.setText(content.getAppInfo().getName());

        // Width is in pixels. On screens wider than 240 px the description is end-ellipsized;
        // narrower screens keep the default.
        int i = DensityUtil.getScreenWidth(this.context);
        if (i > 240) {
            holder.desc.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Rows without recommendation text hide the description (8 is GONE, 0 is VISIBLE).
        if (!TextUtils.isEmpty(content.getAppInfo().getRemdMsg())) {
            holder.desc.setText(content.getAppInfo().getRemdMsg());
            holder.desc.setVisibility(0);
        } else {
            holder.desc.setVisibility(8);
        }

        if (content.isAd()) {
            holder.fileSize.setVisibility(8);
        }
        try {
            // A missing or non-numeric score falls back to five stars: "4.5" shows four and a
            // half, while "abc" shows five.
            float rating = Float.parseFloat(content.getAppInfo().getScore());
            holder.ratingBar.setRating(rating);
        } catch (Exception e) {
            e.printStackTrace();
            holder.ratingBar.setRating(5);
        }

        // A new listener is attached on every bind, so a recycled button acts on the app now shown
        // and not on the one it showed before.
        holder.priceButton.setOnClickListener(new AppCardClickListener
                (this.context, owner.cardBean, content.getAppInfo(), owner.moduleId, owner.tabIndex));
        // Layout 7 swaps the description for the sale text and reuses the recommendation message
        // for it. Other layouts show the size, the download count and the rating row.
        if (owner.cardBean.getLayout() == 7) {
            // 促销布局：显示促销信息
            holder.desc.setVisibility(8);
            holder.saleInfo.setVisibility(0);
            holder.saleInfo.setText(content.getAppInfo().getRemdMsg());
        } else {
            holder.downloadInfo.setVisibility(0);
            holder.fileSize.setText(content.getAppInfo().getSize());
            // H5 ad entries get the people icon beside the count; all other entries get the
            // download icon.
            if(content.getAppInfo().getIsH5Ad()){
                holder.downloadCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appcenter_recommend_card_people, 0, 0, 0);
            }else{
                holder.downloadCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appcenter_recommend_card_download, 0, 0, 0);
            }
            holder.downloadCount.setText(content.getAppInfo().getDownloadCountStr());
            holder.ratingLayout.setVisibility(0);
        }
        // The button's label and background are set after its listener, based on install state and
        // price.
        SpecialBannerDetailView.bindActionButton(this.context, holder.priceButton, content, owner.cardBean.getLayout());
        // The divider is hidden but keeps its space (4 is INVISIBLE).
        holder.divider.setVisibility(4);
        if (owner.showTitle) {
            // Ranks are 1-based, so the first row gets rank 1.
            bindRankBadge(position + 1, holder);
        } else {
            holder.rankText.setVisibility(8);
        }
        return convertView;
    }

    /**
     * Ranks 1 to 3 use their own badge drawables with no text. Ranks 4 to 9 show the number after
     * a space, e.g. " 7", and ranks 10 to 99 show it plain. From 100 up, both the text and the
     * background are cleared.
     */
    private void bindRankBadge(int position, CardViewHolder holder) {
        switch (position) {
            case 1:
                holder.rankText.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.appcenter_rank_first));
                holder.rankText.setText("");
                break;
            case 2:
                holder.rankText.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.appcenter_rank_second));
                holder.rankText.setText("");
                break;
            case 3:
                holder.rankText.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.appcenter_rank_third));
                holder.rankText.setText("");
                break;
            default:
                holder.rankText.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.appcenter_rank_others));
                if (position < 10) {
                    holder.rankText.setText(" " + position);
                } else if (position < 100) {
                    holder.rankText.setText("" + position);
                } else {
                    holder.rankText.setText("");
                    holder.rankText.setBackgroundDrawable(null);
                }
                break;
        }
    }
}
