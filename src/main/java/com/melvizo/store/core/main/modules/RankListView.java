/*
 * Paged list of ranked apps shown in a HeadRefreshListView. initViews builds a spacer header and a
 * footer that holds an error text and a loading indicator. It also picks the adapter's list type
 * from the tab id, registers the adapter for app change broadcasts and installs a
 * RankListRequestCallback. When the list asks for more, onLoadMore increments page and runs
 * LoadRankPageTask in the background. The callback then fills rankItems and posts
 * ShowRankListTask, or posts error tasks that may step page back. The package-visible footer
 * views, rankItems and loadingNextPage are shared with those task classes.
 */
package com.melvizo.store.core.main.modules;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.view.HeadRefreshListView;
import com.melvizo.store.common.view.ListLoadCallback;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseRankListBean;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.category.AppListAdapter;
import com.melvizo.store.core.main.BaseListView;
import com.melvizo.store.core.main.BaseTabMainView;
import com.melvizo.utils.net.HttpCallback;

import java.util.List;

public class RankListView extends BaseListView implements View.OnClickListener, ListLoadCallback {
	/**
	 * Set to true in the constructor and set to false when a reply lacks "trendings"; after that,
	 * onLoadMore only shows the last-page text.
	 */
	private boolean hasMore;

	public boolean getHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public RankListView(Context context, BaseTabMainView mainView, int tabIndex, int subTabIndex) {
		super(context, mainView, tabIndex, "1", subTabIndex);
		 initViews();
		 setHasMore(true);
	}

	/**
	 * Package-visible so LoadRankPageTask can hand it to the request.
	 */
	HttpCallback requestCallback = new RankListRequestCallback(this);
	private View contentView;
	private HeadRefreshListView rankListView;
	View footerView;
	TextView errorText;
	View loadingIndicator;
	/**
	 * Guards onLoadMore against overlapping page requests; onLoadMore sets it and the callback
	 * clears it.
	 */
	boolean loadingNextPage = false;
	List<BaseRankListBean> rankItems;
	private int listType;
	@Override
	protected void onDataLoaded(boolean fromCache, BaseModuleDataItemBean data) {
	}

	private void initViews() {
		contentView = inflater.inflate(R.layout.appcenter_categoty_main_fragment_layout, this, true);

		View view = new View(getContext());
		AbsListView.LayoutParams lp= new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.appcenter_span_size));
		view.setLayoutParams(lp);
		footerView = inflater.inflate(R.layout.appcenter_wallpaper_loading_state, null);
		errorText = (TextView) footerView.findViewById(R.id.network_bad_state);
		loadingIndicator = footerView.findViewById(R.id.loading);
		
		rankListView = (HeadRefreshListView) contentView.findViewById(R.id.app_rate_list);
		// The header cannot be selected. The footer stays hidden until a page load or an error
		// shows it.
		rankListView.addHeaderView(view, null, false);
		rankListView.addFooterView(footerView);
		footerView.setVisibility(GONE);
		// Map the sub-tab id to the adapter's list type
		switch (tabIndex) {
		// For example, tab 100290 gives list type 2, and any unlisted tab gets 1, the same as
		// 100315.
		case 100290:
			listType=2;
			break;
		case 100315:
			listType=1;

			break;
		case 101864:
			listType=3;

			break;
		default:
			listType=1;
			break;
		}
		adapter = new AppListAdapter(context, listType, tabIndex);
		// Paired with removeListener in onDetachedFromWindow.
		AppChangedDynamicBroadcastReceiver.addListener((AppListAdapter) adapter);
		rankListView.setLoadListener(this);
		rankListView.setAdapter((AppListAdapter) adapter);
		rankListView.setDivider(new ColorDrawable(Color.parseColor("#f5f5f5")));
		rankListView.setDividerHeight(DensityUtil.dpToPx(5f));
		rankListView.setOnItemClickListener((AppListAdapter) adapter);
		loadingView = contentView.findViewById(R.id.head_refresh_loading);
		errorView = contentView.findViewById(R.id.head_refresh_network_error);
		emptyView = contentView.findViewById(R.id.head_refresh_data_parser_error);
		setRequestListener(requestCallback);
		attachScrollListener();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		AppChangedDynamicBroadcastReceiver.removeListener( (AppListAdapter)adapter);
		// After this the adapter field is null, so a later showRankList skips appending because
		// its instanceof check fails.
		adapter = null;
		rankListView.setAdapter(null);
		super.onDetachedFromWindow();
		release();
	}

	@Override
	public void onClick(View arg0) {
		
		
	}

	protected void showRankList() {
		// The loaded state and the list are shown even when rankItems is null; in that case
		// nothing is appended.
		showState(STATUS_LOADED);
		footerView.setVisibility(GONE);
		rankListView.setVisibility(View.VISIBLE);
		if (adapter instanceof AppListAdapter) {
			if (null != rankItems) {
				showState(STATUS_LOADED);
				((AppListAdapter) adapter).appendItems(rankItems);
			}
		}
	}

	@Override
	public Object getExtraData() {
	
		return null;
	}

	@Override
	public void setExtraData(Object items) {
	}

	// Loads the next page unless there is no network, no more data or a load already running
	@Override
	public void onLoadMore() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			footerView.setVisibility(VISIBLE);
			errorText.setText(getResources().getString(R.string.appcenter_no_network));
			errorText.setVisibility(VISIBLE);
			loadingIndicator.setVisibility(GONE);
		}else if (!getHasMore()) {
			footerView.setVisibility(VISIBLE);
			errorText.setText(getResources().getString(R.string.appcenter_request_fail_last_page));
			errorText.setVisibility(VISIBLE);
			loadingIndicator.setVisibility(GONE);
		} else {
			// For example, with page 2 and no load running, page becomes 3, the footer spinner
			// shows and LoadRankPageTask requests page 3. A second call before the reply does
			// nothing.
			if (!loadingNextPage) {
				// Set before the task is queued, so a scroll event that arrives in the meantime
				// cannot start a second request.
				loadingNextPage = true;
				page++;
				footerView.setVisibility(VISIBLE);
				loadingIndicator.setVisibility(VISIBLE);
				errorText.setVisibility(GONE);
				AsyncRunner.execute(new LoadRankPageTask(this));
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(int size) {
		
	}
}
