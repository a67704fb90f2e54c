/*
 * Shows search suggestions in a dropdown over the screen: query() queues a DropDownTask and sends
 * its request at once when nothing is pending, and fillResults() builds the rows from searchInfo
 * plus matching history records. The queue holds the sent query at its head and at most one
 * waiting query behind it, so during fast typing only the newest keyword waits. The shared items
 * list backs the DropDownAdapter, which also handles row clicks. A receiver registered on attach
 * and unregistered on detach listens for the history-deletion and item-click actions, and
 * detaching also empties the items, the position map and the queue.
 */
package com.melvizo.store.core.main.search;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.core.bean.BaseAppInfoBean;
import com.melvizo.store.core.bean.BaseSearchListInfoBean;
import com.melvizo.store.core.main.search.hotword.RankedAppItem;
import com.melvizo.store.core.main.search.hotword.SearchHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Overlay search suggestion dropdown
 */
public class DropDownBoxFragment extends RelativeLayout {
    /**
     * Result bean that fillResults reads while holding dataLock; initState sets it to a fresh
     * bean, so it is not null after construction.
     */
    BaseSearchListInfoBean searchInfo;

    private Context context;
    private View rootView, transparentBg;
    private ListView listView;
    /**
     * Rows shown in the dropdown; this same list instance is passed to the adapter and to
     * updateItems.
     */
    ArrayList<RankedAppItem> items;

    SearchQueryCallback listener;
    /**
     * Maps each history record's text to its index in items; fillResults fills it, and it is
     * cleared together with items so the indices stay in step.
     */
    private HashMap<String, Integer> positionMap;
    SearchHistory suggestionStore;

    /**
     * The head is the query whose request has been sent; query() keeps at most one more task
     * behind it.
     */
    ConcurrentLinkedQueue<DropDownTask> pendingQueries;
    /**
     * Zero-length arrays used only as monitors: queueLock guards the changes to pendingQueries in
     * query(), and dataLock is held while fillResults reads searchInfo.
     */
    byte[] queueLock = new byte[0];
    byte[] dataLock = new byte[0];

    com.melvizo.store.core.main.search.adapters.DropDownAdapter adapter;

    private DropDownReceiver receiver;
    TextView noDataTip;

    public DropDownBoxFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // inflate layout file
        rootView = LayoutInflater.from(context).inflate(
                R.layout.appcenter_search_drop_down_box_view, this, true);

        // touch listener on the root view
        rootView.setOnTouchListener(new DropDownTouchListener(this));

        // initialize
        initState();
        initViews();
    }

    /**
     * Data state
     */
    private void initState() {
        suggestionStore = SearchHistory.getInstance(getContext());
        pendingQueries = new ConcurrentLinkedQueue<>();
        positionMap = new HashMap<>();
        /** search query result data bean */
        searchInfo = new BaseSearchListInfoBean();
    }

    /**
     * UI initialization
     */
    private void initViews() {

        // The context must be an Activity, because the cast below throws ClassCastException
        // otherwise; the display height is used to size the transparent background.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // the transparent background covers the full screen height
        transparentBg = findViewById(R.id.drop_down_box_transparent_bg);
        ViewGroup.LayoutParams lp = transparentBg.getLayoutParams();
        lp.height = dm.heightPixels;
        transparentBg.setLayoutParams(lp);
        listView = (ListView) findViewById(R.id.search_drop_down_box_list);

        items = new ArrayList<>();
        adapter = new com.melvizo.store.core.main.search.adapters.DropDownAdapter(context, items);
        listView.setAdapter(adapter);

        // the adapter also handles the item clicks
        listView.setOnItemClickListener(adapter);

        noDataTip = (TextView) findViewById(R.id.drop_down_box_no_data_tip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is created on each attach and registered on the application context, so
        // it must be unregistered in onDetachedFromWindow or it would outlive this view; from API
        // 33 the not-exported flag keeps other apps from sending to it.
        receiver = new DropDownReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("delete_history_item_byname_intent");
        filter.addAction("click_drop_down_item_intent");
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.getApplicationContext().unregisterReceiver(receiver);
        items.clear();
        positionMap.clear();
        pendingQueries.clear();
    }

    /**
     * Clears the pending queries and hides the no-data tip.
     */
    public void clearQueue() {
        // Once the queue is empty, the next query() call sends its request at once instead of
        // waiting.
        pendingQueries.clear();
        noDataTip.setVisibility(View.GONE);
    }

    /**
     * Resets data and visibility.
     */
    public void reset() {
        noDataTip.setVisibility(View.GONE);
        positionMap.clear();
        items.clear();
        // Passes the emptied list to the adapter so the dropdown shows no rows.
        adapter.updateItems(items);
    }

    public void setListener(SearchQueryCallback callback) {
        listener = callback;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    /**
     * Queues a suggestion query for the keyword. It is started at once when no query is pending;
     * otherwise at most one query waits behind the running one.
     */
    public void query(String keyword) {
        // capsuling arguments
        DropDownTask query = new DropDownTask(this, new DropDownRequester(this), keyword);
        // Example of fast typing a, ab, abc: a is sent and becomes the head, ab waits behind it,
        // then abc finds two tasks, so the queue is rebuilt as [a, abc] and ab is dropped.
        synchronized (queueLock) {
            if (pendingQueries.isEmpty()) {
                pendingQueries.add(query);
                DropDownTask head = pendingQueries.peek();
                if (head != null) {
                    // The queue was empty before the add, so the head is the task just added, and
                    // its request is sent while queueLock is held.
                    head.requester.request(context, head.keyword);
                }
            } else {
                if (pendingQueries.size() < 2) {
                    pendingQueries.add(query);
                } else { // keep the running query and replace the waiting one
                    DropDownTask head = pendingQueries.poll();
                    pendingQueries.clear();
                    pendingQueries.add(head);
                    pendingQueries.add(query);
                }
            }
        }
    }

    /**
     * Fills the dropdown items from the result bean: a result whose name matches the keyword comes first,
     * then up to 3 matching history records, then the other results (at most the first 11 results are used).
     *
     * @param keyword keyword of current query
     */
    final void fillResults(String keyword) {
        if (keyword == null) {
            return;
        }
        // Both lists are cleared before the null checks below, so a missing result list leaves the
        // dropdown empty and not showing old rows.
        items.clear();
        positionMap.clear();

        synchronized (dataLock) {
            if (searchInfo == null || searchInfo.getSearchAppInfoList() == null) return;

            // Caps the results used at 11: for example, 15 results give 11 and 4 results give 4.
            int size = searchInfo.getSearchAppInfoList().size() > 11
                    ? 11 : searchInfo.getSearchAppInfoList().size();

            // load search result item, for the position 0
            boolean hasResult = false;
            // Position 0 takes the first result only when its name equals the keyword, ignoring
            // case (keyword chess matches the result Chess); its second argument is 1 when
            // AppUtils reports the app installed, otherwise 0.
            if (size != 0 && (searchInfo.getSearchAppInfoList().get(0)) != null && searchInfo.getSearchAppInfoList().get(0).getContentInfo() != null
                    && keyword.equalsIgnoreCase(
                    searchInfo.getSearchAppInfoList().get(0).getContentInfo().getName()))
            {
                boolean installed = AppUtils.isInstalledOr(context.getApplicationContext(),
                        searchInfo.getSearchAppInfoList().get(0).getContentInfo().getPkgName(),
                        searchInfo.getSearchAppInfoList().get(0).getContentInfo().getIsH5Ad());

                int sortOrder = 0;
                RankedAppItem item = new RankedAppItem(searchInfo.getSearchAppInfoList().get(0).getContentInfo(),
                        (installed ? 1 : 0), sortOrder);
                items.add(item);
                hasResult = true;
            }

            // load matching history records
            ArrayList<String> records = suggestionStore.searchRecords(keyword);
            // Each history row gets a blank bean, -1 as its second argument and order 1, and its
            // index is saved in positionMap; with a name match at position 0, the records land at
            // indices 1, 2 and 3.
            if (!records.isEmpty()) {
                // at most 3 history records shown in the dropdown
                int userQueriesSize = records.size() > 3 ? 3 : records.size();
                for (int i = 0; i < userQueriesSize; i++) {
                    RankedAppItem item = new RankedAppItem(new BaseAppInfoBean(), -1, 1);
                    item.setName(records.get(i));
                    positionMap.put(records.get(i), items.size());
                    items.add(item);
                }
            }

            // load suggest items
            int start = hasResult ? 1 : 0;
            // Skips the first result when it already fills position 0, and drops null entries and
            // empty names, so fewer rows than size may follow; for example, 11 results with a name
            // match add at most 10 rows here.
            for (int i = start; i < size; i++) {
                if (searchInfo.getSearchAppInfoList().get(i) == null || searchInfo.getSearchAppInfoList().get(i).getContentInfo() == null
                        || (searchInfo.getSearchAppInfoList().get(i)).getContentInfo() == null) {
                    continue;
                }
                if (TextUtils.isEmpty(searchInfo.getSearchAppInfoList().get(i).getContentInfo().getName())) {
                    continue;
                }
                RankedAppItem item = new RankedAppItem(searchInfo.getSearchAppInfoList().get(i).getContentInfo(), -1, 2);
                items.add(item);
            }
        }
    }
}
