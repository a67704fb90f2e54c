/*
 * Tab page that shows a module list in a ListView. The constructor inflates the layout, then wires
 * in the adapter, the spacer header and footer views, the state views and a
 * ListModuleRequestCallback; that callback later calls onDataLoaded with the parsed data.
 * onDataLoaded picks out the banner module, forwards it to a registered banner listener and passes
 * the module list to ModuleAdapter. It falls back to the empty state when the adapter reports no
 * update. Detaching from the window calls release.
 */
package com.melvizo.store.core.main.modules;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xender.melvizo.R;
import com.melvizo.store.common.view.banner.BannerLoadListener;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.category.ModuleAdapter;
import com.melvizo.store.core.main.BaseListView;
import com.melvizo.store.core.main.BaseTabMainView;
import com.melvizo.utils.net.HttpCallback;

public class ListModuleView extends BaseListView {

	private BannerLoadListener bannerView;

	public ListModuleView(Context context, BaseTabMainView mainView, int tabIndex, int subTabIndex) {
		// Delegates with a banner height of 0, so no banner spacer header is added.
		this(context, mainView, tabIndex, 0, subTabIndex);
	}

	public ListModuleView(Context context, BaseTabMainView mainView, int tabIndex, int bannerHight, int subTabIndex) {
		super(context, mainView, tabIndex, "1", subTabIndex);
		inflater.inflate(R.layout.appcenter_recommend_layout, this, true);
		initViews(bannerHight);
	}

	public void initViews(int bannerHight) {
		adapter = new ModuleAdapter(context, null);
		mListView = (ListView) findViewById(R.id.recommend_scrollview);
		// Only a positive height adds the spacer, and it is added before the other header, so it
		// sits at the top of the list.
		if (bannerHight > 0) {
			// Empty header that leaves room for the banner
			View headerView = new View(getContext());
			AbsListView.LayoutParams lp= new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, bannerHight);
			headerView.setLayoutParams(lp);
			mListView.addHeaderView(headerView);
		}
		View view = new View(context);
		mListView.addHeaderView(view, null, false);
		mListView.addFooterView(new View(context), null, false);
		mListView.setAdapter(adapter);
		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.network_error_view);
		emptyView = findViewById(R.id.data_parser_error_view);

		// requestCallback is a field initialiser, which runs before the constructor body calls
		// initViews, so it is already set here even though it is declared further down.
		setRequestListener(requestCallback);

		attachScrollListener();

		// Maps the tab id to the section index passed to updateModules. For example, tab 103 gives
		// 1, and any unlisted id falls back to 0, the same as 101.
		switch (tabIndex) {
		case 101:
			adapterIndex=0;
			break;
		case 103:
			adapterIndex=1;
			break;
		case 102:
			adapterIndex=2;
			break;
		case 130:
			adapterIndex=3;
			break;
		default:
			adapterIndex=0;
			break;
		}
	}

	int adapterIndex;

	@Override
	protected void onDataLoaded(boolean fromCache, BaseModuleDataItemBean data) {
		// With null data the branch below is skipped, so no state change is shown.
		dataBean = data;
		findBannerModule();
		boolean ret = false;
		if (adapter instanceof ModuleAdapter) {
			if (null != dataBean) {
				showState(STATUS_LOADED);
				if((bannerView != null) && (bannerModule != null)){
					bannerView.onBannerDataLoaded(bannerModule);
				}
				// On true the adapter is refreshed and ReloadTask is queued with mListView.post.
				// On false the empty state replaces the loaded state shown above.
				ret = ((ModuleAdapter) adapter).updateModules(dataBean.getModuleInfoList(), adapterIndex, fromCache);
				if (ret) {
					adapter.notifyDataSetChanged();
					mListView.post(new ReloadTask(this));
				} else {
					showState(STATUS_EMPTY);
				}
			}
		}
	}

	public void setBannerView(BannerLoadListener bannerView) {
		// A null argument keeps whatever listener was set before.
		if (bannerView != null) {
			this.bannerView  = bannerView;
		}
	}

	// The banner module is the one placed at client position 1
	private void findBannerModule(){
		// If several modules match, the loop keeps the last one. With no match, bannerModule keeps
		// its previous value.
		if((dataBean != null) && (dataBean.getModuleInfoList() != null) && (dataBean.getModuleInfoList().size() > 0)){
			for(BaseModuleInfoBean bean : dataBean.getModuleInfoList()){
				if((bean.getModuleDataItem() != null) && (bean.getModuleDataItem().getClientPos() == BaseModuleDataItemBean.CLIENTPOS_SEARCHBG_BANNER)){
					bannerModule = bean;
				}
			}
		}
	}

	public void reloadList(boolean needHideBanner) {
		super.notifyScrollState(needHideBanner);
	}

	private HttpCallback requestCallback = new ListModuleRequestCallback(this);

	private BaseModuleDataItemBean dataBean;

	private BaseModuleInfoBean bannerModule;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	public View getLoadingView() {
		return loadingView;
	}
}
