/*
 * Hosts the paged list of trending apps for one module, whose id, name and tab come from the
 * "start_extra" bundle, and drives its loading states. onCreate inflates the header and footer,
 * and setupList wires an AppListAdapter in mode 2 and starts the first request off the main
 * thread. Each request reads moduleId and pageIndex from this activity and reports to netListener.
 * The runnables it posts to the main thread update rankList, dataLoaded, isLastPage and pageIndex,
 * and call showPageState. onLoadMore advances pageIndex, the retry button and a regained
 * connection reload the current page, and detaching unregisters both listeners and releases the
 * adapter.
 */
package com.melvizo.store.core.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.view.HeadRefreshListView;
import com.melvizo.store.common.view.ListLoadCallback;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.bean.BaseRankListBean;
import com.melvizo.store.core.broadcast.AppCenterDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.NetworkStateListener;
import com.melvizo.utils.net.HttpCallback;

import java.util.List;

public class AppsListActivity extends AppCenterBaseActivity implements View.OnClickListener, ListLoadCallback,
        NetworkStateListener {
    HeadRefreshListView listView;
    AppListAdapter adapter;
    private String moduleName;
    private int tabId;
    int moduleId;
    private View headerView;
    private View loadProgressView;
    private View loadingView;
    private View footerView;
    private TextView stateText;
    private View noNetworkView;
    private View requestFailView;

    /**
     * One-based page number read by the load runnables when they run. onLoadMore advances it, and
     * the failure runnables step it back for pages after the first. While it is 1, showPageState
     * uses the full-screen views instead of the footer.
     */
    int pageIndex = 1;
    /**
     * Set by the response callback when a page has no trendings array; showPageState(1) then shows
     * the last-page text in the footer.
     */
    boolean isLastPage = false;
    /**
     * Set true once any page has been shown. Network changes trigger a reload or the no-network
     * view only while it is false.
     */
    boolean dataLoaded = false;
    /**
     * Written by the response callback with the parsed, filtered page and read by ShowDataRunnable
     * on the main thread.
     */
    List<BaseRankListBean> rankList;

    /**
     * One callback instance serves every page request.
     */
    HttpCallback netListener = new TrendingResponseCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appcenter_category_list_layout);
        AsyncImageLoader.getInstance(getApplicationContext()).cancelTask("personlization");
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.appcenter_wallpaper_loading_state, null);
        stateText = (TextView) footerView.findViewById(R.id.network_bad_state);
        loadingView = footerView.findViewById(R.id.loading);
        // The header is added as a non-selectable row, which is why the adapter's row click
        // handler subtracts one from the position.
        headerView = inflater.inflate(R.layout.appcenter_category_list_empty_margin, null);
        // The start intent must carry a "start_extra" bundle; without it extra is null and the
        // reads below throw.
        Bundle extra = getIntent().getBundleExtra("start_extra");
        moduleId = extra.getInt("module_id");
        moduleName = extra.getString("module_name");
        tabId = extra.getInt("tab_id");
        // initViews runs after the extras are read because it sets the title from moduleName, and
        // before setupList because that needs listView and the state views.
        initViews();
        setupList();
    }

    public void initViews() {
        loadProgressView = findViewById(R.id.load_progress);
        listView = (HeadRefreshListView) findViewById(R.id.category_listview);
        // The list calls onLoadMore on this activity.
        listView.setLoadListener(this);
        noNetworkView = findViewById(R.id.no_network);
        requestFailView = findViewById(R.id.request_fail);
        ((Button) findViewById(R.id.request_fail_refresh)).setOnClickListener(this);
        findViewById(R.id.category_top_bar_back).setOnClickListener(new FinishClickListener(this));
        ((ImageView) findViewById(R.id.category_top_bar_search)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.category_top_bar_title)).setText(moduleName);
    }

    /**
     * Resets the paging flags, attaches the header and footer before setting the adapter, shows
     * the loading state, and only then starts the first request.
     */
    public void setupList() {
        isLastPage = false;
        dataLoaded = false;
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView);
        adapter = new AppListAdapter(this, tabId, moduleId);
        // Mode 2 shows file sizes and no rank badges.
        adapter.setDisplayMode(2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        // State 0 with pageIndex 1 shows the full-screen progress view.
        showPageState(0);
        AsyncRunner.execute(new LoadFirstPageRunnable(this));
        // Registered here and removed in onDetachedFromWindow, so package and network broadcasts
        // reach the adapter and this activity while the screen is attached.
        AppChangedDynamicBroadcastReceiver.addListener(adapter);
        AppCenterDynamicBroadcastReceiver.addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before releasing, so no broadcast reaches a released adapter. Setting
        // adapter to null is what ShowDataRunnable and the response callback check before touching
        // it.
        AppChangedDynamicBroadcastReceiver.removeListener(adapter);
        AppCenterDynamicBroadcastReceiver.removeListener(this);
        adapter.release();
        adapter = null;
        super.onDetachedFromWindow();
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    @Override
    public void setExtraData(Object extra) {

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request starts, because the runnable reads pageIndex when it
        // executes; if that page fails, the failure runnables step it back.
        pageIndex++;
        showPageState(0);
        AsyncRunner.execute(new LoadNextPageRunnable(this));
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // The retry button reloads the current pageIndex.
        showPageState(0);
        AsyncRunner.execute(new RetryLoadRunnable(this));
    }

    @Override
    public void onNetworkStateChanged(boolean isConnectd) {
        // Ignored once data is shown. Before that, a new connection triggers a reload and a lost
        // one shows the no-network view.
        if (isConnectd) {
            if (!dataLoaded) {
                showPageState(0);
                AsyncRunner.execute(new RefreshLoadRunnable(this));
            }
        } else {
            if (!dataLoaded) {
                showPageState(2);
            }
        }
    }

    /**
     * State 0 is loading, 1 is loaded, 2 is no network, and 3 and 4 are request failure, drawn the
     * same way. On page 1 the full-screen progress, no-network and fail views are used; on later
     * pages the footer shows the spinner or a status text instead. State 1 depends on isLastPage,
     * not pageIndex.
     */
    public void showPageState(int state) {
        switch (state) {
            case 0:
                if (pageIndex == 1) {
                    loadProgressView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.GONE);
                } else {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.GONE);
                }
                break;
            case 1:
                // On the last page the footer stays visible with the last-page text; otherwise
                // every state view hides and only the list shows.
                if (this.isLastPage) {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(getResources().getString(R.string.appcenter_request_fail_last_page));
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.GONE);
                } else {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (pageIndex == 1) {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.VISIBLE);
                    requestFailView.setVisibility(View.GONE);
                } else {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(getResources().getString(R.string.appcenter_no_network));
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (pageIndex == 1) {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.VISIBLE);
                } else {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(getResources().
                            getString(R.string.appcenter_request_fail));
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (pageIndex == 1) {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.VISIBLE);
                } else {
                    loadProgressView.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(getResources().getString(R.string.appcenter_request_fail));
                    noNetworkView.setVisibility(View.GONE);
                    requestFailView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
