/*
 * Tab page that lists recommended modules as categories. The constructor inflates the layout, maps
 * the tab index to tabId and hands a RecommendRequestCallback to the base class. That callback
 * stores moduleInfos and posts UpdateListTask, which calls loadForMode to turn each module into a
 * CategoryItem for CategoryGameAdapter. A click opens AppsListActivity for the module at the
 * clicked position and reports the click through AppReport.
 */
package com.melvizo.store.core.main.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xender.melvizo.R;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.category.AppsListActivity;
import com.melvizo.store.core.category.CategoryGameAdapter;
import com.melvizo.store.core.category.CategoryItem;
import com.melvizo.store.core.main.BaseListView;
import com.melvizo.store.core.main.BaseTabMainView;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.utils.net.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class RecommendView extends BaseListView implements AdapterView.OnItemClickListener {

	private int tabId;
	/**
	 * Set by RecommendRequestCallback before it posts UpdateListTask; loadForMode and onItemClick
	 * read it.
	 */
	List<BaseModuleInfoBean> moduleInfos;

	@Override
	protected void onDataLoaded(boolean fromCache, BaseModuleDataItemBean data) {
		
	}

	public RecommendView(Context context, BaseTabMainView mainView, int tabIndex, int page) {
		super(context, mainView, tabIndex, "1", page);
		inflater.inflate(R.layout.appcenter_recommend_layout, this, true);
		setupViews();
	}

	private HttpCallback requestCallback = new RecommendRequestCallback(this);

	private void setupViews() {
		// Map the sub-tab id to the tab id passed on to the adapter and the module list
		switch (tabIndex) {
		// For example, 100233 gives tabId 2, while 100259 and any other id give 1.
		case 100233:
			tabId = 2;
			break;
		case 100259:
			tabId = 1;
			break;
		default:
			tabId = 1;
			break;
		}
		mListView = (ListView) findViewById(R.id.recommend_scrollview);
		adapter = new CategoryGameAdapter(context, null, tabIndex);
		mListView.setAdapter((CategoryGameAdapter)adapter);
		mListView.setOnItemClickListener(this);

		mListView.setDividerHeight(0);
		mListView.setPadding(0, 0, 0, 0);

		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.network_error_view);
		emptyView = findViewById(R.id.data_parser_error_view);

		setRequestListener(requestCallback);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDetachedFromWindow() {
		// The adapter is dropped and detached from the ListView before the base class detaches and
		// release runs.
		adapter = null;
		mListView.setAdapter(null);
		super.onDetachedFromWindow();
		release();
	}

	protected void loadForMode() {
		if (null != mListView) {
			mListView.setVisibility(View.VISIBLE);
		}
		ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
		int size = moduleInfos.size();
		// An empty module list marks the view neither loaded nor loading and leaves the current
		// state views as they are.
		if (size > 0) {
			loaded = true;
			loading = true;

			for (int i = 0; i < size; i++) {
				CategoryItem categoryItem = new CategoryItem();
				BaseModuleInfoBean baseModuleInfoBean = moduleInfos.get(i);
				categoryItem.name = baseModuleInfoBean.getModuleName();
				// The icon is used when it is present and not empty; otherwise the banner image is
				// used.
				if(baseModuleInfoBean.getIcon() != null && !baseModuleInfoBean.getIcon().isEmpty()){
					categoryItem.iconUrl = baseModuleInfoBean.getIcon();
				} else {
					categoryItem.iconUrl = baseModuleInfoBean.getBanner();
				}
				// Every item gets the tab index in count.
				categoryItem.count = tabIndex;
				categoryItems.add(categoryItem);
			}
			showState(STATUS_LOADED);
			if (adapter instanceof CategoryGameAdapter) {
				if (null != categoryItems) {
					((CategoryGameAdapter) adapter).appendItems(categoryItems, tabId);
				}
			}
		} else {
			loaded = false;
			loading = false;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (moduleInfos != null && position > -1) {
			BaseModuleInfoBean baseModuleInfoBean = moduleInfos.get(position);
			Intent intent = new Intent(context, AppsListActivity.class);
			Bundle bundle = new Bundle();
			// AppsListActivity receives module_id, module_name and tab_id inside the start_extra
			// bundle, and AppReport gets the same tabId and module id.
			bundle.putInt("module_id", baseModuleInfoBean.getModuleId());
			bundle.putString("module_name", baseModuleInfoBean.getModuleName());
			bundle.putInt("tab_id", tabId);
			intent.putExtra("start_extra", bundle);
			context.startActivity(intent);
			
			AppReport.reportMessage(context, tabId, String.valueOf(baseModuleInfoBean.getModuleId()));
		}

	}
}
