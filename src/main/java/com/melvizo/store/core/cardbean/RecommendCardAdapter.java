/*
 * Backs a grid of recommended app cards. setData installs the list and, for the hot-recommended
 * module, starts three ad loads whose listeners call replaceWithAd to put ads into rows 0, 1 and
 * 2. getView binds each row through a reused CardViewHolder and styles the button as open or free
 * by install state. It wires both the row and its button to CardItemClickListener, which sends
 * non-ad taps back to handleItemClick. The holder field holds the last holder bound, and
 * AppStatusListener uses it on package changes.
 */
package com.melvizo.store.core.cardbean;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitix.advert.api.AdData;
import com.obvitix.advert.api.AdImageInfo;
import com.obvitix.advert.api.AdLoader;
import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.bean.BaseAppInfoBean;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.utils.AdConfigController;
import com.melvizo.store.core.utils.AppCenterPathManager;
import com.melvizo.store.core.utils.details.DetailsNavigator;
import com.melvizo.utils.net.AdHolder;

import java.util.List;

public class RecommendCardAdapter extends BaseAdapter
{
	/**
	 * replaceWithAd edits this same list. When the caller passed a subList, those edits write
	 * through to the backing module list.
	 */
	List<BaseContentResourceInfoBean> items;
	Context context;
	private int moduleIndex = 0;
	private LayoutInflater inflater;
	private int itemType;// 根据布局类型判断样式
	/**
	 * getView reassigns this on every call, so it refers to the last row bound, not to a
	 * particular position.
	 */
	CardViewHolder holder = null;
	private ClickThrottle clickFilter;
	Drawable	freeBackground;
	Drawable openBackground;
	private BaseModuleInfoBean moduleInfo;
	
	public RecommendCardAdapter(Context context)
	{
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		clickFilter = new ClickThrottle();
	}
	
	@Override
	public int getCount()
	{
		// The count is zero until setData succeeds, so the grid stays empty until data arrives.
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return items == null ? null : items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public boolean setData(List<BaseContentResourceInfoBean> items, int itemtype,int index,BaseModuleInfoBean moduleInfo)
	{
		// Null or empty input returns false and leaves the previous list, type and module in
		// place.
		if (null == items || items.size() < 1)
		{
			return false;
		}
		this.items = items;
		this.itemType = itemtype;
		
		Logger.debug("AppStore", "Type: " + itemType + " mItembean.size: " + this.items.size());
		
		this.moduleIndex = index;
		this.moduleInfo = moduleInfo;
		// The refresh happens before the ad requests start, so the listed apps show first and ads
		// replace them when their callbacks arrive.
		notifyDataSetChanged();
		// moduleInfo and its data item must be non-null here. RecommendModuleView renames the
		// matching module to this localized string before calling setData.
		if(moduleInfo.getModuleDataItem().getModuleName().equals(context.getString(R.string.top_module_hot_recommended))){
			Logger.debug("AppStore","is game111111111111111");
			loadFirstAd(context);
			loadSecondAd(context);
			loadThirdAd(context);
		}
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated only when there is no view to recycle. The holder goes into the tag so
		// later binds skip the lookups.
		if (convertView == null)
		{
			holder = new CardViewHolder(this);
			convertView = inflater.inflate(R.layout.appcenter_recommed_personalitation_enhanced_item_layout, null);
			holder.parentView = ((RelativeLayout) convertView.findViewById(R.id.item_parent));
			holder.icon = ((ImageView) convertView.findViewById(R.id.app_icon));
			holder.topBadge = ((ImageView) convertView.findViewById(R.id.app_top));
			
			holder.nameView = ((TextView) convertView.findViewById(R.id.app_name));
			holder.downloadCountView = ((TextView) convertView.findViewById(R.id.app_download));
			holder.installButton = ((Button)convertView.findViewById(R.id.app_install));
			// One listener is registered for each inflated row, not one for each adapter.
			AppChangedDynamicBroadcastReceiver.addListener(new AppStatusListener(RecommendCardAdapter.this));
			convertView.setTag(holder);
		}
		else
		{
			holder = ((CardViewHolder) convertView.getTag());
		}
		
		BaseContentResourceInfoBean data = (BaseContentResourceInfoBean) items.get(position);
		
		BaseAppInfoBean app = (BaseAppInfoBean) data.getAppInfo();

		if (data.isAd() && data.getAppInfo() == null) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			int iconLen = (int) context.getResources().getDimension(R.dimen.appcenter_card_body_appicon_width);
			// Every icon in this module shares one image cache key, built from the module index
			// with sub-index 0.
			String imageKey = AppCenterPathManager.getImageDirKey(moduleIndex, 0);
			ImageLoader.loadImage(context, holder.icon, false, app.getIcon(), imageKey, iconLen, false, R.drawable.appcenter_default_app, true);
			
			// Layout type 19 gets rank badges on its first three positions.
			if (itemType == 19) 
			{
				switch (position) 
				{
				case 0:
					holder.topBadge.setBackgroundResource(R.drawable.appcenter_app_top_one);
					break;
				case 1:
					holder.topBadge.setBackgroundResource(R.drawable.appcenter_app_top_two);
					break;
				case 2:
					holder.topBadge.setBackgroundResource(R.drawable.appcenter_app_top_three);
					break;

				default:
					break;
				}
			}
			
			// The initial label comes from isInstalledOr, while the click handler decides with
			// isInstalledExcept.
			if (AppUtils.isInstalledOr(context, app.getPkgName(), app.getIsH5Ad())) 
			{
				holder.installButton.setBackgroundResource(R.drawable.appcenter_bt_open_selector);
				holder.installButton.setText(context.getResources().getString(R.string.appcenter_trending_apps_open));
			} 
			else 
			{
				holder.installButton.setBackgroundResource(R.drawable.appcenter_bt_free_selector);
				holder.installButton.setText(context.getResources().getString(R.string.appcenter_trending_apps_free));
			}

			Logger.debug("AppStore","app name top: " +app.getName());
			
			holder.nameView.setText(app.getName());
			
			if(app.getIsH5Ad()){
				holder.downloadCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appcenter_recommend_card_people, 0, 0, 0);
			} else {
				holder.downloadCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appcenter_recommend_card_download, 0, 0, 0);
			}
			
			holder.downloadCountView.setText(String.valueOf(app.getDownloadCountStr()));
			
			// New listeners are created on every bind, so a recycled view carries its current
			// position.
			holder.installButton.setOnClickListener(new CardItemClickListener(RecommendCardAdapter.this, holder.installButton, position));
			holder.parentView.setOnClickListener(new CardItemClickListener(RecommendCardAdapter.this, holder.parentView, position));
			// Rows at position 3 and above are hidden. After replaceWithAd appends a displaced
			// app, the grid still shows three cards.
			if (position >= 3) {
				convertView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	final void handleItemClick(View view, int pos)
	{
		if ((view == null) || (this.items == null) || (pos >= this.items.size()))
		{
			return;
		}
		// Taps that the throttle rejects for this view id are ignored.
		if (clickFilter.isThrottled(view.getId()))
		{
			return;
		}
		
		BaseAppInfoBean app = ((BaseContentResourceInfoBean) this.items.get(pos)).getAppInfo();
		if (app == null)
			return;
		
		// Installed apps are launched and reported with reportVersion. Otherwise the details
		// screen opens, which needs the context to be an Activity, and reportAction records the
		// click.
		if (AppUtils.isInstalledExcept(this.context, app.getPkgName(), app.getIsH5Ad()))
		{
			AppUtils.launchApp(this.context, app.getPkgName());
			AppReport.reportVersion(this.context, this.moduleIndex, String.valueOf(moduleInfo.getModuleId()), String.valueOf(app.getMapId()), String.valueOf(moduleInfo.getModuleDataItem().getStatisticType()), Integer.valueOf(app.getIsAd()));
		} 
		else 
		{
			DetailsNavigator.gotoAppDetails((Activity) this.context, app.getPkgName(), app.getAdUrl(), app.getDownUrl(), app.getIsAd(), app.getIsH5Ad(), true);
			AppReport.reportAction(this.context, this.moduleIndex, app.getPkgName(), String.valueOf(this.moduleInfo.getModuleId()), String.valueOf(app.getMapId()), String.valueOf(this.moduleInfo.getModuleDataItem().getStatisticType()), app.getIsAd(), app.getClickCallUrl(), app.getInstallCallUrl());
		}
	}
	
	//广告位置
	AdLoader firstAdLoader;
	/**
	 * These are the loaders for rows 0, 1 and 2. CardItemClickListener passes the one matching a
	 * tapped ad's position to reportAdOnClick.
	 */
	AdLoader secondAdLoader;
	AdLoader thirdAdLoader;
	
	/**
	 * The ad unit id comes from config key TopOne, with the second argument as fallback. Each call
	 * replaces the loader, publishes it through AdHolder and starts a new request, which is how
	 * replaceWithAd retries a slot.
	 */
	public void loadFirstAd(Context context) {
		String firstAdId = AdConfigController.getInstance().getConfigValue("TopOne", "YOUR_TOP_ONE_AD_ID");
		firstAdLoader = new AdLoader.Builder(context, firstAdId).setListener(new FirstSlotAdListener(RecommendCardAdapter.this,
				context)).build();
		firstAdLoader.startLoad();
		AdHolder.firstAdLoader = firstAdLoader;
	}
	
	private void loadSecondAd(Context context) {
		// This is the same as loadFirstAd for row 1, using key TopTwo.
		String secondAdId = AdConfigController.getInstance().getConfigValue("TopTwo", "YOUR_TOP_TWO_AD_ID");
		secondAdLoader = new AdLoader.Builder(context, secondAdId).setListener(new SecondSlotAdListener(RecommendCardAdapter.this,
				context)).build();
		secondAdLoader.startLoad();
		AdHolder.secondAdLoader = secondAdLoader;
	}
	
	private void loadThirdAd(Context context) {
		// This is the same as loadFirstAd for row 2, using key TopThree.
		String thirdAdId = AdConfigController.getInstance().getConfigValue("TopThree", "YOUR_TOP_THREE_AD_ID");
		thirdAdLoader = new AdLoader.Builder(context, thirdAdId).setListener(new ThirdSlotAdListener(RecommendCardAdapter.this,
				context)).build();
		thirdAdLoader.startLoad();
		AdHolder.thirdAdLoader = thirdAdLoader;
	}
	
	/**
	 * Builds an ad card from the first ad image and fixed display values, then either retries the
	 * slot or inserts the card. position must be below items.size(), and every item needs app info
	 * because names are compared.
	 */
	final void replaceWithAd(Context context, int position, AdData data) {
		BaseContentResourceInfoBean resourceInfoBean = new BaseContentResourceInfoBean();
		resourceInfoBean.setAd(true);
		resourceInfoBean.setAdId(position);
		BaseAppInfoBean appInfoBean = new BaseAppInfoBean();
		appInfoBean.setName(data.getAppName());
		appInfoBean.setIcon(((AdImageInfo) data.getAdImageInfos().get(0)).getUri());
		appInfoBean.setScore("5.0");
		appInfoBean.setPrice("Free");
		appInfoBean.setSize("Varies");
		int i = 1000000;
		appInfoBean.setDownloadCount(i);
		String downloadStr = "1million";
		appInfoBean.setDownloadCountStr(downloadStr);
		String downUrl = "";
		appInfoBean.setDownUrl(downUrl);
		resourceInfoBean.setAppInfo(appInfoBean);
		
		BaseContentResourceInfoBean dataB = new BaseContentResourceInfoBean();
		// dataB keeps the current occupant of the slot, so an app pushed out by the ad can be
		// added back.
		dataB = items.get(position);
		
		boolean contain = false;
		for(BaseContentResourceInfoBean bean:items){
			// Names are compared exactly, and an ad already placed in another slot counts as a
			// match too.
			if(bean.getAppInfo().getName().equals(data.getAppName())){
				contain = true;
				break;
			}
		}
		
		// the same app is already listed: request another ad for this slot
		if(contain){
			switch (position) {
			case 0:
				loadFirstAd(context);
				break;
			case 1:
				loadSecondAd(context);
				break;
			case 2:
				loadThirdAd(context);
				break;
			default:
				break;
			}	
		}else{
			
			// An ad over an ad is a plain swap. An ad over an app moves that app to the end: A, B,
			// C with an ad at 1 becomes A, ad, C, B, and B at position 3 is hidden.
			if(dataB.isAd()){
				items.set(position, resourceInfoBean);
			}else{
				items.set(position, resourceInfoBean);
				items.add(dataB);
			}
		}
		
	}
}
