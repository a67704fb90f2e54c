/*
 * Supplies a list of search-history strings and gives each row a delete control. Each row view's
 * children are cached in a HistoryViewHolder. A tap on the delete area goes to
 * HistoryDeleteClickListener, which broadcasts the word through the shared context field. Callers
 * refresh the list with updateItems, which ignores null, while the constructor needs a non-null
 * list for addAll.
 */
package com.melvizo.store.core.main.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter  {

    private LayoutInflater inflater = null;
    private ArrayList<String> items = new ArrayList<String>();
    /**
     * Package-visible so HistoryDeleteClickListener can send its broadcast through it.
     */
    Context context;

    public HistoryAdapter(Context ct, ArrayList<String> historyItems) {
        this.context = ct;
        this.inflater = LayoutInflater.from(ct);
        items.clear();
        items.addAll(historyItems);
    }

    public void updateItems(ArrayList<String> historyItems) {
        if (historyItems != null) {
            this.items.clear();
            this.items.addAll(historyItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Gives null past the end of the list, or when the lookup throws, as it does for a negative
     * index.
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

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;

        if (convertView == null) {
            holder = new HistoryViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.appcenter_search_history_item_layout, null);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.history_icon);
            holder.text = (TextView) convertView
                    .findViewById(R.id.history_text);
            holder.deleteLayout= (RelativeLayout) convertView.findViewById(R.id.delete_history_layout);
            holder.deleteIcon  = (ImageView) convertView.findViewById(R.id.delete_history_icon);


            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }


        String  item = items.get(position);

        // A null or empty entry is not bound, so a recycled view keeps the text and delete
        // listener of the row it last showed.
        if (item != null && !item.equals("")) {

            holder.deleteLayout.setOnClickListener(new HistoryDeleteClickListener(this, item));
            holder.text.setText(item);

        }
        return convertView;
    }

}
