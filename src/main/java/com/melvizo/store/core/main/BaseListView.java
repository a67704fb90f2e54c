/*
 * Base class for a tab page that shows a list, drives its loading and switches between the
 * loading, error and empty views. A tab selection or a visibility change chooses a load mode.
 * loadForMode then sends that mode to loadInitial, refreshData or reloadAll. Each of these checks
 * the url and the network, sets loading, and hands a request task that reports to requestListener
 * to AsyncRunner. The first load reads saved data through LoadDataTask and then asks for the
 * current page. The public flags loading, loaded, loadStarted and released are read and set by
 * those tasks, and they gate the load methods.
 */
package com.melvizo.store.core.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.data.RefreshTimeStore;
import com.melvizo.store.core.report.CardExposureTracker;
import com.melvizo.utils.net.HttpCallback;

/**
 * ListView子类的基类，用于公共方法的抽象。
 */
public abstract class BaseListView extends RelativeLayout {

    /**
     * 界面可见时按加载模式加载数据。
     */
    public void onVisible(boolean visible) {
        // Loads only when all of these hold: the view is shown, not yet loaded, not released, not
        // already loading, and this view's tabId is the tab host's current page. With no tab host
        // the page check passes.
        if (visible && !loaded && (tabView == null || tabView.getCurrentPage() == tabId)
                && !released && !loading) {
            loadForMode();
        }
    }

    /**
     * True until the view is released or its data has been loaded once.
     */
    public boolean isActive() {
        return !released && !loaded;
    }

    /**
     * 标签页事件，选中当前标签时按指定模式加载数据。
     */
    public void onTabEvent(int event, int index, int value) {
        // Only the selected-page event acts, and only for the view whose tabId equals index. value
        // becomes loadMode, so later onVisible calls and retry clicks reuse the same mode.
        switch (event) {
            case PageSelectedTask.EVENT_TYPE_SELECTED_PAGE:
                if (index == tabId) {
                    loadMode = value;
                    loadForMode();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 首次加载：无数据时先读取本地缓存，否则加载远程数据。
     */
    public void loadInitial() {
        if (!released && !loaded) {
            // && binds tighter than ||, so this reads: the adapter already has items, or loading
            // was started before. In that case only the page request runs; otherwise the saved
            // data is read first.
            if ((adapter != null) && (adapter.getCount() >= 1) || loadStarted) {
                if (!released) {
                    loadCached();
                }
            } else {
                // Set before the task runs, so a second call made before it finishes goes to
                // loadCached instead of reading the saved data again.
                loadStarted = true;
                showState(STATUS_LOADING);
                // LoadDataTask reads saved data, delivers it and then calls loadCached.
                AsyncRunner.execute(new LoadDataTask(this));
            }
        }
    }

    /** 界面索引id */
    public int tabIndex;
    /** 不同顶部标签索引id */
    private int tabId;
    public Context context;
    /** 请求数据的url */
    private String url;
    /**
     * The item count decides much of the behavior: showState does nothing while it is above zero,
     * and loadInitial and loadCached branch on it. A null adapter counts as empty.
     */
    protected BaseAdapter adapter;

    protected LayoutInflater inflater;
    /** 数据加载模式 */
    private int loadMode = 0;
    /**
     * May be null; onVisible then skips the current-page check. release clears it.
     */
    protected BaseTabMainView tabView;

    /** 是否正在读取数据 */
    public boolean loading = false;
    /** 数据是否已经加载完 */
    public boolean loaded = false;
    /** 是否加载数据已被启动过 */
    protected boolean loadStarted = false;
    /** 界面是否已经被释放 */
    public boolean released = false;

    /** 当前加载的页码数(默认为1) */
    public int page = 1;
    /** 请求数据的回调函数 */
    HttpCallback requestListener;
    /**
     * The three state views are switched by showState and may stay null; every access to them is
     * null-checked.
     */
    protected View loadingView;
    protected View errorView;
    protected View emptyView;

    /**
     * Set by subclasses. release detaches its adapter and scroll listener and clears it, so
     * getListView returns null afterwards.
     */
    protected ListView mListView;

    /**
     * 构造函数。
     * @param context
     * @param tabView     标签页页面视图
     * @param tabIndex      不同界面索引
     * @param url           不同界面数据请求的url链接
     * @param tabId      不同顶部标签索引
     */
    public BaseListView(Context context, BaseTabMainView tabView, int tabIndex, String url,
            int tabId) {
        super(context);

        this.context   = context;
        this.tabView   = tabView;
        this.tabIndex  = tabIndex;
        this.url       = url;
        this.tabId     = tabId;

        // Built from the same context and cleared by release.
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * requestListener stays null until this is called. The page tasks pass it to their request
     * calls as it is at the moment they run.
     */
    public void setRequestListener(HttpCallback listener) {
        requestListener = listener;
    }

    /**
     * 数据加载完成后的显示。
     * @param fromCache
     * @param item
     */
    protected abstract void onDataLoaded(boolean fromCache, BaseModuleDataItemBean item);

    /**
     * 加载远程分页数据。
     */
    protected void loadCached() {
        if (released) {
            return;
        }

        // Without a url there is nothing to request. The empty view is shown only while the list
        // has no items.
        if (TextUtils.isEmpty(url)) {
            if ((adapter == null) || (adapter.getCount() <= 0)) {
                showState(STATUS_EMPTY);
            }
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            // showState ignores this when the list already has items, so an offline reload keeps
            // the old items on screen.
            showState(STATUS_ERROR);
        } else if (!loading) {
            // 首个标签页在5分钟内已有数据时不重复请求
            if ((tabId == 0)
                    && ((System.currentTimeMillis()
                    - RefreshTimeStore.getRefreshTime(context, String.valueOf(tabIndex)) < 300000L)
                    && (adapter != null) && (adapter.getCount() > 0))) {
                // Skips the request when the first top tab was refreshed less than 300000 ms ago
                // and already has items. For example, a stored time of -1, set when built-in data
                // was used, makes the difference larger than 300000, so the request goes ahead.
                return;
            }
            // Set before the task is handed off, so calls made in the meantime are turned away by
            // the !loading check.
            loading = true;

            // Once data has been delivered, loaded is true and the list is not covered by the
            // loading view.
            if (!loaded) {
                showState(STATUS_LOADING);
            }

            // Requests page number page, which defaults to 1, reporting to requestListener.
            AsyncRunner.execute(new LoadPageTask(this));
        }
    }

    /**
     * 加载第一页。
     */
    protected void refreshData() {
        if (released) {
            return;
        }

        // Shown early so an empty list shows the loading view, even when the url or network check
        // below then replaces it.
        if ((adapter == null) || (adapter.getCount() < 1)) {
            showState(STATUS_LOADING);
        }

        if (TextUtils.isEmpty(url)) {
            showState(STATUS_EMPTY);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            showState(STATUS_ERROR);
        } else if (!loading) {
            loading = true;

            showState(STATUS_LOADING);

            // Always requests page 0, not the page field.
            AsyncRunner.execute(new LoadFirstPageTask(this));
        }
    }

    /**
     * 加载更多页方法。
     */
    protected void reloadAll() {
        if (released) {
            return;
        }

        // Same early loading view as refreshData, for an empty list only.
        if ((adapter == null) || (adapter.getCount() < 1)) {
            showState(STATUS_LOADING);
        }

        if (TextUtils.isEmpty(url)) {
            showState(STATUS_EMPTY);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            showState(STATUS_ERROR);
        } else if (!loading) {
            loading = true;
            showState(STATUS_LOADING);

            // Requests the page held in page; the task does not change it.
            AsyncRunner.execute(new LoadMoreTask(this));
        }
    }

    // 4种状态
    /** 加载中 */
    protected static final int STATUS_LOADING = 0;
    /** 加载完 */
    protected static final int STATUS_LOADED  = 1;
    /** 加载错误 */
    protected static final int STATUS_ERROR = 2;
    /** 加载返回空 */
    protected static final int STATUS_EMPTY = 3;

    /**
     * 显示不同状态。加载中，加载完，出错，空布局四种显示
     */
    public void showState(int status) {
        int currentCount;
        if (adapter != null) {
            currentCount = adapter.getCount();
        } else {
            currentCount = 0;
        }

        // While the list has items, no state view is changed, so errors and reloads keep showing
        // the items.
        if (currentCount > 0) {
            return;
        }

        if (status == STATUS_LOADING) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else if (status == STATUS_LOADED) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else if (status == STATUS_ERROR) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else if (status == STATUS_EMPTY) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            // Each time the empty view is shown, its refresh button gets a new RetryClickListener,
            // which runs loadForMode again.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);

                final View v = emptyView.findViewById(R.id.request_fail_refresh);
                if (v != null) {
                    v.setOnClickListener(new RetryClickListener(this));
                }
            }
        }
    }

    /**
     * 按加载模式加载数据。
     */
    void loadForMode() {
        // loadMode 0, 1 and 2 map to loadInitial, refreshData and reloadAll. Any other value does
        // nothing.
        switch (loadMode) {
            case PageSelectedTask.DATA_MODE_TYPE_INIT:
                loadInitial();
                break;

            case PageSelectedTask.DATA_MODE_TYPE_REFRESH:
                refreshData();
                break;

            case PageSelectedTask.DATA_MODE_TYPE_LOAD_ALL:
                reloadAll();
                break;

            default:
                break;
        }
    }

    /**
     * 释放界面资源。
     */
    public void release() {
        // Set first, so the load methods that check released do nothing from here on.
        released = true;
        inflater = null;
        tabView  = null;

        if (mListView != null) {
            // Detaching the adapter and scroll listener stops the list from calling back into this
            // view.
            mListView.setAdapter(null);
            mListView.setOnScrollListener(null);

            mListView = null;
        }
        adapter   = null;
    }

    /**
     * 设置监听滚动事件。
     */
    protected void attachScrollListener() {
        // Does nothing if mListView is not yet set, so it must be called after the list exists.
        if (mListView != null) {
            mListView.setOnScrollListener(new ScrollListener(this));
        }
    }

    /**
     * 按界面索引统计列表中卡片的展示。
     * @param scrollState
     */
    public void notifyScrollState(boolean scrollState) {
        // Maps tabIndex to a scene number for CardExposureTracker: 101→0, 102→2, 103→1 and 130→3.
        // Any other index gives -1; for example, tabIndex 102 gives scene 2.
        int scene = -1;
        switch (tabIndex) {
            case 101:
                scene = 0;
                break;
            case 102:
                scene = 2;
                break;
            case 103:
                scene = 1;
                break;
            case 130:
                scene = 3;
                break;
            default:
                break;
        }
        // mListView is null after release.
        CardExposureTracker.getInstance(context).checkCardsShown(mListView, scene, scrollState);
    }

    public ListView getListView() {
        return mListView;
    }
}
