/*
 * Feeds a list or grid view with category rows, each showing an item's name and an icon. getView
 * inflates or recycles a row and keeps its views in a CategoryViewHolder tag, then bindView fills
 * them from the item at that position. appendItems grows the list as later pages arrive and
 * records the latest page number, which bindView passes on when building the image cache key for
 * remote icons.
 */
package com.melvizo.store.core.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.core.utils.AppCenterPathManager;

import java.util.ArrayList;
import java.util.List;

public class CategoryGameAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryItem> items;
    private int categoryType;
    private int page = 1;

    private Drawable defaultIcon;
    private int iconSize;

    public CategoryGameAdapter(Context context, List<CategoryItem> items, int type) {
        this.context = context;
        // A non-null list is kept as given, not copied, so appendItems also adds to the caller's
        // list; null becomes an empty list so getCount and appendItems still work.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<CategoryItem>();
        }

        categoryType = type;
        // Computed once and reused as the target size for every remote icon load.
        iconSize = DensityUtil.dpToPx(45.0F);
        defaultIcon = context.getResources().getDrawable(R.drawable.appcenter_default_category);
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder saved in its
        // tag is reused, so findViewById runs only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appcenter_category_game_item_layout, null);
            holder = new CategoryViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.category_games_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.category_games_icon);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    public void appendItems(List<CategoryItem> appendList, int appendPage) {
        items.addAll(appendList);
        // The stored page feeds the image cache key of every later bindView call, including rows
        // already loaded from earlier pages.
        this.page = appendPage;
        notifyDataSetChanged();
    }


    public void bindView(CategoryViewHolder holder, int position) {

        CategoryItem item = items.get(position);

        holder.name.setText(item.name);

        // The default is set first so a recycled row never keeps the previous item's icon while a
        // remote load is pending; a ready bitmap takes priority over the URL, and a null or empty
        // URL leaves the default in place.
        holder.icon.setImageDrawable(defaultIcon);
        if (item.icon != null) {
            holder.icon.setImageBitmap(item.icon);
        } else if (item.iconUrl != null && !item.iconUrl.isEmpty()) {
            ImageLoader.loadImage(context, holder.icon, false, item.iconUrl, AppCenterPathManager.getImageDirKey(page, 1), iconSize, false, R.drawable.appcenter_default_app, false);
        }

    }
}
