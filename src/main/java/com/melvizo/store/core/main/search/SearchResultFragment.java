/*
 * Result panel of the search screen: a list with a paging footer, a progress view and a no-result
 * view. search queues a SearchTask and starts it only when the queue was empty.
 * SearchRequestRunnable then raises requestedPage and requests that page, SearchResponseListener
 * fills searchInfo and appends to items, and SearchResultRunnable updates the views on the main
 * thread and starts the next task. requestedPage and items are written on the background thread
 * and read on the main thread.
 */
package com.melvizo.store.core.main.search;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.view.HeadRefreshListView;
import com.melvizo.store.core.bean.BaseAppInfoBean;
import com.melvizo.store.core.bean.BaseSearchListInfoBean;
import com.melvizo.store.core.bean.BaseSearchResultListBean;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.main.search.adapters.SearchResultAdapter;
import com.melvizo.store.core.main.search.hotword.AppItem;
import com.melvizo.store.core.main.search.state.SearchParams;

import java.util.ArrayList;
import java.util.LinkedList;

public class SearchResultFragment extends RelativeLayout {
    /**
     * Registered with AppChangedDynamicBroadcastReceiver only while attached to the window, and
     * also serves as the list's item click listener.
     */
    SearchResultAdapter adapter;
    Context context;
    private HeadRefreshListView listView;
    private View footView;
    TextView noMoreTipView;
    private View loadingView;
    /**
     * Queue of searches in call order; the head is the task in flight and is removed by
     * SearchResultRunnable. search, reset and the result runnable synchronize on the list itself.
     */
    LinkedList<SearchTask> pendingTasks;
    LinearLayout progressView;
    private RelativeLayout noResultLayout;
    private ImageView noResultImage;
    /**
     * Rows collected across all pages of the current word; appendResults adds to it and the
     * adapter is handed the same list.
     */
    ArrayList<AppItem> items;
    /**
     * 进行了多少页的查询
     */
    int requestedPage = 0;
    /**
     * 查询结果中返回的当前页号。
     */
    int pageId = 0;
    /**
     * 最近一次成功返回结果的关键字，加载更多时使用。
     */
    String keyword = "";
    /**
     * 保存上次查询的关键字，用于网络变化时重新查询
     */
    private String currentKeyword = "";
    /**
     * 标记查询结果是不是空
     *
     * 如果是空的话，则显示无数据页面
     */
    boolean emptyQuery = false;
    /**
     * 标志是否已结束了查询，所有的结果均已得到
     */
    boolean endReached = false;
    /**
     * Receives false from DelayedHideRunnable after clearSearch; when it is null, nobody is told.
     */
    OnResultListener callback;
    /**
     * 查询的结果条数，只是方便计算
     */
    int loadedCount;
    /**
     * 根据请求得到的搜索结果数据，包括页数，当前页号以及应用列表。
     */
    BaseSearchListInfoBean searchInfo;
    /**
     * Created on the constructing thread, so the delayed runnables posted through it run on that
     * thread's looper.
     */
    Handler handler;

    public SearchResultFragment(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflation must come before initViews, whose findViewById calls look inside the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.appcenter_search_result_list_view, this,
                true);
        initState();
        initViews();
    }

    /**
     * Creating searchInfo here means it is non-null before the first reply, which
     * SearchResultRunnable and the footer checks depend on.
     */
    private void initState() {
        pendingTasks = new LinkedList<SearchTask>();
        pageId = 0;
        requestedPage = 0;
        loadedCount = 0;
        handler = new Handler();
        searchInfo = new BaseSearchListInfoBean();
    }

    private void initViews() {
        // The footer is inflated without a parent and added to the list below, so its children are
        // found through footView rather than through this layout.
        footView = LayoutInflater.from(context).inflate(R.layout.appcenter_search_foot_view, null);

        noMoreTipView = (TextView) footView.findViewById(R.id.no_more_tip);
        loadingView = footView.findViewById(R.id.search_loading);
        progressView = (LinearLayout) findViewById(R.id.search_progressing);
        noResultLayout = (RelativeLayout) findViewById(R.id.search_no_result_layout);
        noResultImage = (ImageView) findViewById(R.id.search_no_result_view_image);
        // An OutOfMemoryError while loading the no-result image is swallowed; the image stays
        // empty and the panel still works.
        try {
            noResultImage.setImageResource(R.drawable.appcenter_search_no_result_image);
        }catch (OutOfMemoryError xe){}
        listView = (HeadRefreshListView) findViewById(R.id.search_result_list);
        items = new ArrayList<AppItem>();
        adapter = new SearchResultAdapter(context, items);
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        // Paging is driven by SearchFooterLoadListener, and the footer starts hidden until a
        // load-more call shows it.
        listView.setLoadListener(new SearchFooterLoadListener(this));
        listView.setOnItemClickListener(adapter);
        setFooterVisible(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppChangedDynamicBroadcastReceiver.addListener(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the adapter gets no app-change updates and queued tasks and rows are
        // dropped; a reply that arrives later finds an empty queue and starts nothing.
        AppChangedDynamicBroadcastReceiver.removeListener(adapter);
        pendingTasks.clear();
        items.clear();
    }

    /**
     * Cancels queued searches and image loads tagged search and returns the views to idle. Unlike
     * clearSearch, it leaves items, page counters and keyword as they are.
     */
    public void reset() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
            setFooterVisible(false);
            progressView.setVisibility(View.GONE);
        }
        AsyncImageLoader.getInstance(context.getApplicationContext()).cancelLoading("search");
setFooterVisible(false);
        progressView.setVisibility(View.GONE);
        setNoResultVisible(false);
        endReached = false;
    }

    /**
     * Empties the list and forgets the last keyword at once. After 100 ms the callback is told
     * false, and the progress view appears if the list is still empty and no blank query was
     * flagged. The page counters are not reset here; clearResults does that.
     */
    public void clearSearch() {
        handler.postDelayed(new DelayedHideRunnable(this), 100);
        handler.postDelayed(new ShowLoadingRunnable(this), 100);
        noResultLayout.setVisibility(View.GONE);
        setFooterVisible(false);
        keyword = "";
        SearchParams.setLastCategory(keyword);
        emptyQuery = false;
        endReached = false;
        items.clear();
        adapter.updateItems(items);
    }

    /**
     * Resets rows and both counters so the next request asks for page 1 again (requestedPage 0
     * becomes 1), but the adapter and the flags are not touched.
     */
    public void clearResults() {
        items.clear();
        pageId = 0;
        requestedPage = 0;
    }

    /**
     * Both branches hide the progress view, so any change to the no-result state also ends the
     * loading display.
     */
    void setNoResultVisible(boolean visible) {
        if (visible) {
            progressView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
        }
    }

    void setFooterVisible(boolean visible) {
        if (visible) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the footer's layout size the same when it switches between
     * spinner and tip text.
     */
    final void setFooterState(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            noMoreTipView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            noMoreTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SearchBroadcastReceiver uses this to choose between retrying the search and showing the
     * offline background.
     */
    public boolean hasResults() {
        return !this.items.isEmpty();
    }

    /**
     * Reruns the last word given to search, untrimmed; a blank one just shows the no-result view
     * again.
     */
    public void retrySearch() {
        this.search(currentKeyword);
    }

    public void search(String word) {
        // The word and category are stored before the blank check, so even a blank query replaces
        // what retrySearch will use.
        currentKeyword = word;
        SearchParams.setCategory(word);
        String kw = word.trim();
        // Input such as three spaces trims to empty: the no-result view is shown, emptyQuery is
        // set and no request is queued.
        if (kw.isEmpty()) {
            setNoResultVisible(true);
            emptyQuery = true;
            return;
        }
        // Each task gets its own SearchRequester, so a reply comes back through the requester of
        // the task that sent it.
        SearchTask task = new SearchTask(this, new SearchRequester(this), kw);
        synchronized (pendingTasks) {
            // Only an empty queue starts a request at once; otherwise the task waits until
            // SearchResultRunnable polls the finished head, so words are sent in call order.
            if (this.pendingTasks.isEmpty()) {
                this.pendingTasks.add(task);
                SearchTask nextTask = pendingTasks.getFirst();
                SearchRequester nextRequester = nextTask.requester;
                nextRequester.request(this.context, nextTask.keyword);
            } else {
                this.pendingTasks.add(task);
            }
        }
    }

    /**
     * Runs on the background thread after each page is parsed and turns that page's apps into
     * AppItems appended to items, then stores the page number. A null search word returns without
     * touching anything. A null app list sets endReached and returns before pageId is updated,
     * while an empty list sets endReached and still updates pageId.
     */
    void appendResults(String search) {
        if (search == null) {
            return;
        }
        if (searchInfo == null ||searchInfo.getSearchAppInfoList() ==
                null) {
            endReached = true;
            return;
        }
        if (searchInfo != null &&
                searchInfo.getSearchAppInfoList().isEmpty()) {
            endReached = true;

        } else {
            AppItem item;
            for (BaseSearchResultListBean appInfo :
                    searchInfo.getSearchAppInfoList()) {
                BaseAppInfoBean onlyAppInfo =
                        appInfo.getContentInfo();
                // Entries without content, without a name, or whose name is the literal text null
                // are skipped, so items can end up shorter than the page.
                if (onlyAppInfo != null && onlyAppInfo.getName() != null &&
                        !onlyAppInfo.getName().equals("null")) {
                    // The second argument is 1 when AppUtils.isInstalledOr returns true for the
                    // package name and H5-ad flag, otherwise 0.
                    item = new AppItem(onlyAppInfo,
                            AppUtils.isInstalledOr(context.getApplicationContext(),
                                    onlyAppInfo.getPkgName(), onlyAppInfo.getIsH5Ad()) ? 1 : 0);
                    items.add(item);
                }
            }
        }
        // pageId follows the reply even for an empty page, so SearchFooterLoadListener's
        // requestedPage == pageId check can pass again.
        this.pageId = searchInfo.getPageId();
    }

    public void setCallback(OnResultListener callback) {
        this.callback = callback;
    }
}
