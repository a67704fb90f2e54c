/*
 * Renders one store module as a title, a more link and a grid of app cards. bind uses
 * RecommendCardAdapter with three items for layout type 19. Any other layout gets an
 * AppCardAdapter with six items when at least six exist, or three otherwise, and the grid height
 * is sized for one or two rows. For two specific module ids, bind also tags the view with the
 * shown package names joined by '#'. The more link opens the module's detail screen, flags whether
 * the card adapter is in use, and reports the click.
 */
package com.melvizo.store.core.cardbean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.main.recommend.more.SpecialBannerDetailView;
import com.melvizo.store.core.report.ClickReport;
import com.melvizo.store.core.stats.AppStatsManager;
import com.melvizo.store.core.utils.AppCenterPathManager;

import java.util.List;

public class RecommendModuleView extends LinearLayout implements View.OnClickListener {

	private BaseModuleInfoBean moduleInfo;
	private TextView nameView;
	private TextView moreView;
	private GridView gridView;
	private AppCardAdapter flatAdapter;
	private RecommendCardAdapter cardAdapter;
	private int moduleIndex = 0;
	private Context context;
	private ClickThrottle clickFilter;
	private List<BaseContentResourceInfoBean> contentItems;
	private BaseModuleDataItemBean moduleDataItem;
	private String banner;
	private String positionLabel;
	/**
	 * A module with this exact server name is renamed to the localized hot-recommended title. That
	 * is the name RecommendCardAdapter checks before starting its ad loads.
	 */
	private final String title = "Top Free Games";
	public RecommendModuleView(Context context) {
		super(context);
		this.context = context;
		clickFilter = new ClickThrottle();

		LayoutInflater.from(context).inflate(R.layout.appcenter_recommed_personalitation_enhanced_layout, this, true);

		bindViews();
	}

	private void bindViews() {
		nameView = (TextView) findViewById(R.id.card_bean_name);
		moreView = (TextView) findViewById(R.id.card_bean_more);
		gridView = (GridView) findViewById(R.id.personalitation_grid);
	}

	public void bind(BaseModuleInfoBean data, int index) {
		// This is set before the null check, so positionLabel updates even when bind returns
		// early.
		positionLabel = AppCenterPathManager.getImageDirKey(index, 0);
		if (data == null || data.getModuleDataItem() == null) {
			return;
		}
		moduleInfo = data;
		moduleInfo.getModuleId();

		moduleDataItem = moduleInfo.getModuleDataItem();
		// A null banner becomes an empty string, so the detail intent always receives a string.
		if(moduleInfo.getBanner() == null){
			 banner = "";
		}else{
			banner = moduleInfo.getBanner();
		}
		moduleIndex = index;
		contentItems = moduleDataItem.getContentResourceInfoList();
		int count = contentItems.size();
		int contentLayoutType = moduleDataItem.getLayout();

		if(moduleDataItem.getModuleName().equals(title)){
			moduleDataItem.setModuleName(context.getString(R.string.top_module_hot_recommended));
		}
		nameView.setText(moduleDataItem.getModuleName());
		Logger.debug("AppStore","modulename: " +moduleDataItem.getModuleName());
		if (contentLayoutType == 19)
		{
		    // subList(0, 3) needs at least three content items or it throws
		    // IndexOutOfBoundsException. It is a view of the module's list, so ad swaps made by
		    // the adapter write through to it.
		    List<BaseContentResourceInfoBean> items = contentItems.subList(0, 3);
		    int h = (int)context.getApplicationContext().getResources().getDimension(R.dimen.appcenter_card_onerow_grid_height);
		    cardAdapter = new RecommendCardAdapter(context);
		    // -1 is LayoutParams.MATCH_PARENT for the width, and the height fits one card row.
		    LinearLayout.LayoutParams gridparam = new LinearLayout.LayoutParams(-1, h);
		    gridView.setLayoutParams(gridparam);
		    gridView.setAdapter(cardAdapter);
		    cardAdapter.setData(items, contentLayoutType,moduleIndex,moduleInfo);
		}
		else
		{
			List<BaseContentResourceInfoBean> items;
			int h;
			// For example, 8 items give the first 6 and the two-row height, and 4 items give the
			// first 3 and the one-row height.
			if (count >= 6)
			{
				items = contentItems.subList(0, 6);
				h = (int)context.getApplicationContext().getResources().getDimension(R.dimen.appcenter_card_tworow_grid_height);
			}
			else
			{
				items = contentItems.subList(0, 3);
				h = (int)context.getApplicationContext().getResources().getDimension(R.dimen.appcenter_card_onerow_grid_height);
			}

			// Clearing cardAdapter makes onClick treat this module as not using the card adapter.
			cardAdapter = null;
			flatAdapter = new AppCardAdapter(context);
			LinearLayout.LayoutParams gridparam = new LinearLayout.LayoutParams(-1, h);
			gridView.setLayoutParams(gridparam);
			
			flatAdapter.setData(items, contentLayoutType,moduleIndex,moduleInfo);
			gridView.setAdapter(flatAdapter);

			    String pkgNames = "";
			    // Only these two module ids record package names. Every other module stores an
			    // empty string under the tag.
			    if ((moduleDataItem.getModuleId() == 100357) || (moduleDataItem.getModuleId() == 100358))
			    {
			      int cntpkg = 6;
			      if (items.size() < 6) {
			        cntpkg = 3;
			      }
			      // items already holds 6 or 3 entries here, so the cap keeps cntpkg equal to
			      // items.size().
			      cntpkg = Math.min(cntpkg, items.size());
			      for (int i = 0; i < cntpkg; i++) {
			        // The separator goes only between names, so six packages give a#b#c#d#e#f with
			        // no leading '#'.
			        if (!TextUtils.isEmpty(pkgNames))
			        {
				    pkgNames = pkgNames + "#";
			          pkgNames = pkgNames + ((BaseContentResourceInfoBean)items.get(i)).getAppInfo().getPkgName();
			        }
			        else
			        {
				     pkgNames = pkgNames + ((BaseContentResourceInfoBean)items.get(i)).getAppInfo().getPkgName();
			        }
			      }
			    }
			    setTag(R.id.AppCenterCardShownContent, pkgNames);
		}
		
		// Each bind that gets past the null check sets this listener. An early return leaves any
		// earlier listener in place.
		moreView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_bean_more:
			// Taps that the throttle rejects are dropped before any navigation or reporting.
			if(clickFilter.isThrottled(v.getId())){
				return;
			}
			if(moreView != null){
				int index = moduleIndex;
				if(index == 1){
					//统计查看更多
					AppStatsManager.getInstance(context).recordMoreClick(context,true);
				}
				// The last createIntent argument tells the detail screen whether this module used
				// the card adapter, which happens only for layout type 19.
				if(cardAdapter != null){
					Logger.debug("AppStore","more clicked ");
					Intent intent = SpecialBannerDetailView.createIntent(context, String.valueOf(moduleInfo.getModuleId()),moduleDataItem,banner,positionLabel,index,true);
					context.startActivity(intent);
				}else{
					Intent intent = SpecialBannerDetailView.createIntent(context, String.valueOf(moduleInfo.getModuleId()),moduleDataItem,banner,positionLabel,index,false);
			        context.startActivity(intent);
				}
				//点击更多业务点上报
				ClickReport.reportBrowseClick(context,index,String.valueOf(moduleInfo.getModuleId()),String.valueOf(moduleDataItem.getStatisticType()),null);
				
			}		
			break;
		default:
			break;
		}
	}

}
