package com.melvizo.store.core.main.search;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitix.advert.api.AdLoader;
import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.view.HotWordsView;
import com.melvizo.store.common.view.dialog.ConfirmDialog;
import com.melvizo.store.core.bean.BaseSearchHotWordCategoryInfoBean;
import com.melvizo.store.core.main.search.hotword.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot words and search history
 */
public class HotWordsFragment extends RelativeLayout
        implements View.OnClickListener {
    Context context;
    HotWordsView hotWordsView;
    ArrayList<String> hotWordList;

    // switch between the hot words layout and load failed tip
    private RelativeLayout hotWordsLayout;
    TextView requestFailedTip;

    private RelativeLayout historyLayout;

    private ListView historyList;
    com.melvizo.store.core.main.search.adapters.HistoryAdapter historyAdapter;
    private Button deleteAllButton;

    ArrayList<String> historyItems;

    SearchQueryCallback listener;
    OnResultListener callback;
    SearchHistory store;

    // receives history item deletions, in order to update the history display
    private HistoryDeleteReceiver historyReceiver;

    AdLoader topAdLoader, middleAdLoader, bottomAdLoader;
    List<BaseSearchHotWordCategoryInfoBean> categories;

    ArrayList<String> pendingWords = new ArrayList<>();

    /**
     * refresh() reloads history only while loaded is set and hot words exist.
     */
    boolean loaded = false;
    /**
     * While set, requestHotWords() does not start another background load.
     */
    boolean requesting = false;
    private Handler handler;

    private long lastClickTime = 0;
    private RelativeLayout historyDividerLayout;
    
    public HotWordsFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(
                R.layout.appcenter_search_hot_words_view, this, true);

        // data state initialization
        initStore();

        // view initialization
        initViews();
    }

    /**
     * Store configurations
     */
    private void initStore() {
        store = SearchHistory.getInstance(getContext());
    }

    /**
     * UI initialization
     */
    private void initViews() {
        requestFailedTip = (TextView) findViewById(R.id.hotwords_request_failed_tip);
        hotWordsLayout = (RelativeLayout) findViewById(R.id.hotwords_layout);
        hotWordsView = (HotWordsView) findViewById(R.id.search_hot_words_view);

        hotWordsView.setSpacing(
                (int) getResources().getDimension(R.dimen.appcenter_search_hotwords_vertical_spacing),
                (int) getResources().getDimension(R.dimen.appcenter_search_hotwords_horizontal_spacing)
        );

        hotWordList = new ArrayList<>();

        historyList = (ListView) findViewById(R.id.search_history_list);
        historyItems = new ArrayList<>();
        historyAdapter = new com.melvizo.store.core.main.search.adapters.HistoryAdapter(context, historyItems);
        historyList.setAdapter(historyAdapter);

        // handles clicks on the history items
        historyList.setOnItemClickListener(new HotWordsItemClickListener(this));

        deleteAllButton = (Button) findViewById(R.id.delete_all_history_btn);
        deleteAllButton.setOnClickListener(this);

        historyLayout = (RelativeLayout) findViewById(R.id.history_records_layout);
        historyDividerLayout = (RelativeLayout) findViewById(R.id.hot_words_to_history_line);

        // Starts hidden. refresh() decides later what becomes visible.
        setHistoryVisible(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on the thread running onAttachedToWindow, so posted runnables run on that
        // thread. A new handler is made on each attach.
        handler = new Handler();
        store = SearchHistory.getInstance(getContext());
        setHistoryVisible(false);

        historyReceiver = new HistoryDeleteReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("delete_history_item_intent");
        // Registered on the application context. It is paired with the unregister in
        // onDetachedFromWindow.
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(historyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(historyReceiver, filter);
        }
        // run the refresh task after a short delay
        handler.postDelayed(new HotWordsRefreshRunnable(this), 150);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.getApplicationContext().unregisterReceiver(historyReceiver);
        // After detach, context is null, so code that uses it (dialogs, receiver calls) must run
        // only while attached.
        context = null;
    }

    /**
     * Refreshes the hot words and history display.
     */
    public void refresh() {

        // The callback gets true at the start of every refresh, before any loading.
        if (callback != null) {
            callback.onResult(true);
        }

        // Without loaded hot words the history is not reloaded. The whole area is hidden and a
        // request is started instead.
        if (loaded && hotWordList != null && !hotWordList.isEmpty()) {
            loadHistory();
            historyAdapter.updateItems(historyItems);

            // An empty history hides only the history list and divider. The hot words stay
            // visible.
            if (historyItems.isEmpty()) {
                setEmptyHistoryVisible(false);
            } else {
                setEmptyHistoryVisible(true);
            }

        } else {

            // without hot words the hot words and history display is hidden for now
            setHistoryVisible(false);

            // request the hot words
            requestHotWords();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_all_history_btn:
                boolean isDoubleClick = isDoubleClick();
                if (!isDoubleClick) {
                    showDeleteDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Prevent a double click from popping up two dialog boxes in a short time.
     *
     * @return true if the click is a double click, otherwise false
     */
    final boolean isDoubleClick() {
        boolean isDoubleClick = false;
        long now = System.currentTimeMillis();
        // The first click compares against 0 and is never a double click. Example: taps at 1000
        // and 1300 ms differ by 300, so the second is ignored.
        long timeDif = now - lastClickTime;
        // double click time needs to be within 400 ms
        if (timeDif < 400) {
            isDoubleClick = true;
        }
        // Updated even for ignored clicks, so a run of taps each under 400 ms apart keeps being
        // ignored.
        lastClickTime = now;
        return isDoubleClick;
    }

    /**
     * Shows or hides the hot words and history area.
     *
     * @param visibility whether to show the hot words and history.
     */
    final void setHistoryVisible(boolean visibility) {
        if (visibility) {
            requestFailedTip.setVisibility(View.GONE);
            hotWordsLayout.setVisibility(View.VISIBLE);
            historyDividerLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            hotWordsLayout.setVisibility(View.GONE);
            historyDividerLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the history records, leaving the hot words view as it is.
     *
     * @param visibility whether to show the history.
     */
    final void setEmptyHistoryVisible(boolean visibility) {
        if (visibility) {
            requestFailedTip.setVisibility(View.GONE);

            historyDividerLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyDividerLayout.setVisibility(View.GONE);

            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the history records area.
     */
    final void setEmptyState(boolean showFailedTip) {
        // Acts only when true. A false argument leaves every view as it is.
        if (showFailedTip) {
            requestFailedTip.setVisibility(View.GONE);
            hotWordsLayout.setVisibility(View.GONE);
            historyDividerLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the hot words.
     * @param visibility whether to show the hot words
     */
    final void setHotWordsVisible(boolean visibility) {
        if (visibility) {
            historyDividerLayout.setVisibility(View.VISIBLE);
            hotWordsLayout.setVisibility(View.VISIBLE);
        } else {
            historyDividerLayout.setVisibility(View.GONE);
            hotWordsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pop up a dialog for completely deleting search history.
     */
    private void showDeleteDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        Resources res = getResources();
        dialog.setTitle(res.getString(R.string.appcenter_delete_history_dialog_tilte));
        dialog.setMessage(res.getString(R.string.appcenter_delete_history_dialog_content));
        dialog.setNegativeButton(res.getString(R.string.appcenter_delete_history_dialog_btn_cancel), new HotWordsNoopClickListener(this));
        dialog.setPositiveButton(res.getString(R.string.appcenter_delete_history_dialog_btn_delete), new HotWordsClearClickListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Starts loading the hot words in the background, unless a request is already running.
     */
    public void requestHotWords() {

        // Once set, every later call does nothing until requesting is cleared again.
        if (!requesting) {
            requesting = true;
            AsyncRunner.postBackground(new HotWordsLoadRunnable(this));
        }
    }

    /**
     * Posts the render task to the main thread.
     */
    final void loadAds(boolean preloadAds) {
        // The render task touches views, so it must run on the main thread.
        AsyncRunner.postMain(new HotWordsRenderTask(this, preloadAds));
    }

    /**
     * Reloads the search history list content.
     */
    final void loadHistory() {
        // Refills the same list instance the adapter was built with.
        historyItems.clear();
        List<String> queries = store.getRecords();
        for (String keyword: queries) {
            historyItems.add(keyword);
        }
    }

    /**
     * Collects the hot words of all categories and reloads the history.
     */
    final void loadHotWords() {
        if (hotWordList != null) {
            hotWordList.clear();
            // categories must be non-null here, and every category's hot list must be iterable.
            for (BaseSearchHotWordCategoryInfoBean category: categories) {
                for (String keyword: category.getHotList()) {
                    hotWordList.add(keyword);
                }
            }
            loadHistory();
        }
    }

    public void setListener(SearchQueryCallback listener) {
        this.listener = listener;
    }

    public void setCallback(OnResultListener callback) {
        this.callback = callback;
    }

}
