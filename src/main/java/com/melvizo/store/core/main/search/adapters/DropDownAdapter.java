/*
 * Supplies a search drop-down list of RankedAppItem rows and handles taps on them. getView picks a
 * row style by rank: rank 0 is an app with a free or open button, rank 1 is a history word with a
 * delete icon, and any other rank is an associated word with no side controls. Button and delete
 * taps go to DropDownClickListener and DeleteByNameClickListener, which both use the shared
 * context field. Whole-row taps arrive through onItemClick. Callers replace the list with
 * updateItems.
 */
package com.melvizo.store.core.main.search.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.core.main.search.hotword.RankedAppItem;
import com.melvizo.store.core.main.search.hotword.SearchHistory;
import com.melvizo.store.core.utils.details.DetailsNavigator;

import java.util.ArrayList;

public class DropDownAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private LayoutInflater inflater = null;
    private ArrayList<RankedAppItem> items = new ArrayList<RankedAppItem>();
    /**
     * Package-visible so the click listeners in this package can send broadcasts and open screens
     * through it.
     */
    Context context;

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen until updateItems is called. A null argument throws here because addAll needs a
     * collection.
     */
    public DropDownAdapter(Context ct, ArrayList<RankedAppItem> dropDownItems) {
        this.inflater = LayoutInflater.from(ct);
        this.context = ct;
        items.clear();
        items.addAll(dropDownItems);
    }

    /**
     * Replaces every row and redraws; a null argument leaves the current rows as they are.
     */
    public void updateItems(ArrayList<RankedAppItem> dropDownItems) {
        if (dropDownItems != null) {
            this.items.clear();
            this.items.addAll(dropDownItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for positions at or past the end. Any exception from the lookup, such as one
     * for a negative index, is swallowed and also gives null.
     */
    @Override
    public Object getItem(int position) {
        try {
            if (items != null
                    && position < items.size()) {
                return items.get(position);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Every row reports id 0, so onItemClick works only from the position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;

        // A row view is inflated only when no recycled view is passed in. Its child views are
        // looked up once and kept in a holder set as the view's tag, and the else branch reads
        // that tag back.
        if (convertView == null) {
            holder = new DropDownViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.appcenter_search_drop_down_box_item_layout, null);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.drop_down_item_icon);
            holder.text = (TextView) convertView
                    .findViewById(R.id.drop_down_item_text);
            holder.stateLayout = (FrameLayout) convertView
                    .findViewById(R.id.drop_down_item_state_layout);
            holder.stateButton = (TextView) convertView
                    .findViewById(R.id.drop_down_item_state_btn);
            holder.deleteIcon =  (ImageView) convertView
                    .findViewById(R.id.drop_down_item_delete_history_icon);
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        // A recycled view still carries the visibility and listeners of its previous row, so the
        // branches below set them again for each row. A null item leaves the view unchanged.
        RankedAppItem item = items.get(position);

        if (item != null) {
            holder.text.setText(item.getName());
            if (item.getRank() == 0) {//rank=0, app entry with free/open button
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.GONE);
                holder.stateButton.setOnClickListener(new DropDownClickListener(this, item));
                // Position 0 shows the free button and position 1 the open button. For any other
                // value, the icon and button text keep whatever the recycled view last held.
                if (item.getPosition() == 0) {
                    loadIcon(holder.icon, item.getIcon());
                    holder.stateButton.setText(context.getResources().getString(
                            R.string.appcenter_free_text));
                    holder.stateButton.setTextColor(context.getResources()
                            .getColor(R.color.appcenter_search_page_bg));
                    holder.stateButton.setBackgroundResource(R.drawable.appcenter_bt_free_selector);
                } else if (item.getPosition() == 1) {
                    loadIcon(holder.icon, item.getIcon());
                    holder.stateButton.setText(context.getResources().getString(
                            R.string.appcenter_open_text));
                    holder.stateButton.setTextColor(context.getResources()
                            .getColor(R.color.appcenter_search_page_bg));
                    holder.stateButton.setBackgroundResource(R.drawable.appcenter_bt_open_selector);
                }
            } else if (item.getRank() == 1) {//rank=1,search history word
                holder.icon.setImageResource(R.drawable.appcenter_search_history_icon);
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.stateButton.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setOnClickListener(new DeleteByNameClickListener(this, item.getName()));
            } else {//other ranks, associated search word
                holder.icon.setImageResource(R.drawable.appcenter_search_associate_icon);
                holder.stateLayout.setVisibility(View.GONE);
            }

        }
        return convertView;
    }
    /**
     * Stores the URL as the view tag and clears the old bitmap before loading, so a recycled row
     * does not go on showing the previous app's icon. The loader gets a 36 dp size and the default
     * app drawable.
     */
    private void loadIcon(ImageView icon, String url)
    {
        icon.setTag(url);
        icon.setImageBitmap(null);
        ImageLoader.loadImage(context, icon , false, url  , "search",
                DensityUtil
                        .dpToPx(36.0F), true, R.drawable.appcenter_default_app,false);
    }

    /**
     * Taps past the end of the list are ignored. A rank-0 tap records the name in search history,
     * then opens the details screen for position 0 or launches the app for position 1. Any other
     * rank broadcasts the row's name under the click_drop_down_item_intent action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position < items.size()) {
            RankedAppItem item = items.get(position);
            if (item.getRank() == 0){
                SearchHistory history = SearchHistory.getInstance(context);
                history.addRecord(item.getName());
                if (item.getPosition()==0) {
                    DetailsNavigator.gotoAppDetails(context,item.getPkgName(), item.getAdUrl(), item.getDownUrl()
                            , item.getIsAd(), item.getIsH5Ad(),true);}
                else if (item.getPosition() == 1) {
                    AppUtils.launchApp(context.getApplicationContext(),
                            item.getPkgName());
                }
            }
            else {
               Intent intent = new Intent("click_drop_down_item_intent");
                intent.putExtra("click_item_content", items.get(position).getName());
                context.sendBroadcast(intent);
            }

        }
    }
}
