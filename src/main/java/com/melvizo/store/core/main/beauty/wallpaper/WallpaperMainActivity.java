/*
 * Lists wallpapers in a pull-to-load list. It reuses WallpaperManager's cached infos when there
 * are any and otherwise fetches on a background WallpaperLoadTask. Loading, no-network and failure
 * screens plus a list footer are switched through showState's integer codes, and failures come
 * back through sendStateMessage as message 273 to WallpaperMainHandler. The static pageNumber
 * starts at 1, is advanced when cached infos are shown and is reset in onDestroy, while
 * loadingRequested keeps a second fetch from starting while one is pending.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.view.HeadRefreshListView;
import com.melvizo.store.common.view.ListLoadCallback;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.bean.BaseWallpaperInfoBean;
import com.melvizo.store.core.broadcast.AppCenterDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.NetworkStateListener;
import com.melvizo.store.core.main.manager.wallpaper.WallpaperManager;

import java.util.ArrayList;

public class WallpaperMainActivity extends AppCenterBaseActivity implements ListLoadCallback,
        NetworkStateListener
{
	HeadRefreshListView wallpaperList;
	private View noNetworkView;
	View loadingView;
	private LinearLayout requestFailView;
	TextView networkBadText;
	private TextView titleText;
	/**
	 * Set by requestWallpapers and cleared by sendStateMessage; while it is set, further requests
	 * are ignored.
	 */
	boolean loadingRequested;
	private WallpaperManager wallpaperManager;
	ArrayList<BaseWallpaperInfoBean> wallpapers;
	/**
	 * Static, so it is shared by every instance; onNetworkStateChanged and sendStateMessage treat
	 * the value 1 as the first page.
	 */
	static int pageNumber = 1;
	WallpaperGridAdapter adapter;

	public static boolean firstLoad = true;
	private View loadingStateView;
	private View loadingBigView;
	private String title;
	Handler handler = new WallpaperMainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.appcenter_wallpaper_recommend_fragment);
		initViews();
		initData();

	}

	public void initViews()
	{

		// Inflated without a parent because it becomes the list's footer; its failure text and
		// spinner are driven by showState codes 4 to 6 and by onLoadMore.
		loadingStateView = LayoutInflater.from(this).inflate(R.layout.appcenter_wallpaper_loading_state, null);
		networkBadText = (TextView) loadingStateView.findViewById(R.id.network_bad_state);
		loadingView = (LinearLayout) loadingStateView.findViewById(R.id.loading);

		wallpaperList = (HeadRefreshListView) findViewById(R.id.wallpaperlist);
		noNetworkView = findViewById(R.id.no_network);
		requestFailView = (LinearLayout) findViewById(R.id.request_fail);
		loadingBigView = (LinearLayout) findViewById(R.id.loading_big);

		titleText = (TextView) findViewById(R.id.category_top_bar_title);
		title = getApplicationContext().getResources().getString(R.string.appcenter_main_title_wallpaper);
		titleText.setText(title);
		findViewById(R.id.category_top_bar_back).setOnClickListener(new WallpaperMainCloseListener(this));
		((ImageView) findViewById(R.id.category_top_bar_search)).setVisibility(8);
		wallpaperList.setLoadListener(this);
		wallpaperList.addFooterView(loadingStateView);

	}

	public void initData()
	{

		wallpaperManager = WallpaperManager.getInstance(this);
		loadWallpapers();

	}

	private void loadWallpapers()
	{

		AppCenterDynamicBroadcastReceiver.addListener(this);
		wallpaperList.setLoadListener(this);

		// With no network the full no-network screen, code 2, is shown and nothing is fetched.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext()))
		{
			showState(2);
		}
		else
		{
			// Cached infos are used only for the first adapter; counting them as a page moves
			// pageNumber past 1, so later network changes do not refetch.
			if (adapter == null && wallpaperManager.hasWallpaperInfos())
			{
				wallpapers = wallpaperManager.getWallpaperInfos();
				adapter = new WallpaperGridAdapter(this, wallpapers);
				wallpaperList.setAdapter(adapter);
				wallpaperList.setVisibility(View.VISIBLE);
				pageNumber++;
				loadingBigView.setVisibility(View.INVISIBLE);
				noNetworkView.setVisibility(View.INVISIBLE);
			}
			else
			{
				requestWallpapers();
			}
		}

	}

	@Override
	public Object getExtraData()
	{

		return null;
	}

	@Override
	public void setExtraData(Object data)
	{

	}

	@Override
	public void onLoadMore()
	{

		// Without a network only the footer shows the failure text, as code 6; otherwise the
		// footer spinner is shown just as code 4 would show it.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext()))
		{
			showState(6);
		}
		else
		{
			requestWallpapers();
			loadingStateView.setVisibility(View.VISIBLE);
			networkBadText.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onScrollStateChanged(int scrollState)
	{

	}

	@Override
	public void onNetworkStateChanged(boolean available)
	{

		// Refetches only when back online while still on the first page; requestWallpapers drops
		// the call if a fetch is already pending.
		if (available && pageNumber == 1)
		{
			requestWallpapers();
		}

	}

	@Override
	protected void onDestroy()
	{
		AppCenterDynamicBroadcastReceiver.removeListener(this);

		if (wallpaperList != null)
		{
			wallpaperList.setAdapter(null);
			wallpaperList.setLoadListener(null);

		}

		if (adapter != null)
		{
			adapter.reset();
			adapter = null;
		}
		wallpaperManager.clearListener();

		wallpaperList = null;

		// Resetting the static counter lets the next instance start from the first page.
		pageNumber = 1;
		super.onDestroy();

	}

	/**
	 * Codes: 0 full loading, 1 list shown, 2 no network, 3 request failed with a retry button, 4
	 * footer loading, 5 footer hidden, 6 footer failure text; other values do nothing. Codes 0 to
	 * 3 check each view for null, so a call after onDestroy has set wallpaperList to null skips
	 * it.
	 */
	public void showState(int state)
	{
		if (state == 0)
		{
			if (loadingBigView != null)
			{
				loadingBigView.setVisibility(View.VISIBLE);
			}
			if (noNetworkView != null)
			{
				noNetworkView.setVisibility(View.GONE);
			}
			if (requestFailView != null)
			{
				requestFailView.setVisibility(View.GONE);
			}
		}
		else if (state == 1)
		{
			if (loadingBigView != null)
			{
				loadingBigView.setVisibility(View.GONE);
			}
			if (noNetworkView != null)
			{
				noNetworkView.setVisibility(View.GONE);
			}
			if (requestFailView != null)
			{
				requestFailView.setVisibility(View.GONE);
			}
			if (wallpaperList != null)
			{
				wallpaperList.setVisibility(View.VISIBLE);
			}
		}
		else if (state == 2)
		{
			if (loadingBigView != null)
			{
				loadingBigView.setVisibility(View.GONE);
			}
			if (noNetworkView != null)
			{
				noNetworkView.setVisibility(View.VISIBLE);
			}
			if (requestFailView != null)
			{
				requestFailView.setVisibility(View.GONE);
			}
		}
		else if (state == 3)
		{
			if (loadingBigView != null)
			{
				loadingBigView.setVisibility(View.GONE);
			}
			if (noNetworkView != null)
			{
				noNetworkView.setVisibility(View.GONE);
			}
			if (requestFailView != null)
			{
				requestFailView.setVisibility(View.VISIBLE);
				// The retry listener is set again each time code 3 is shown.
				View retryView = requestFailView.findViewById(R.id.request_fail_refresh);
				if (retryView != null)
				{
					retryView.setOnClickListener(new WallpaperMainRetryListener(this));
				}
			}
		}
		else if (state == 4)
		{
			loadingStateView.setVisibility(View.VISIBLE);
			networkBadText.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		}
		else if (state == 5)
		{
			loadingStateView.setVisibility(View.INVISIBLE);
		}
		else if (state == 6)
		{
			loadingStateView.setVisibility(View.VISIBLE);
			networkBadText.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			networkBadText.setText(R.string.appcenter_request_fail);
		}
	}

	public void requestWallpapers()
	{
		if (!loadingRequested)
		{
			loadingRequested = true;
			// The flag is set before posting, so a second call that arrives before the task
			// finishes is skipped.
			AsyncRunner.postBackground(new WallpaperLoadTask(this));
		}
	}

	/**
	 * Clears the fetch flag, then sends message 273 with code 3, the full failure screen, while
	 * pageNumber is still 1, or with code 6, the footer failure, once a page has loaded.
	 */
	public void sendStateMessage()
	{
		loadingRequested = false;
		if (pageNumber == 1)
		{
			Message message = handler.obtainMessage();
			message.what = 273;
			message.arg1 = 3;
			handler.sendMessage(message);
		}
		else
		{
			Message message = handler.obtainMessage();
			message.what = 273;
			message.arg1 = 6;
			handler.sendMessage(message);
		}
	}

}
