/*
 * Shows one recommendation module as a full-screen list, either with a title bar and rank badges
 * or with a banner image header. The module bean, banner URL, storage path, tab index and title
 * flag come from intent extras that createIntent writes under the same keys. Tapping a row either
 * opens an ad's conversion link or launches the app or shows its details. Package add, replace and
 * remove events from a broadcast receiver redraw the list, so the action buttons follow install
 * state.
 */
package com.melvizo.store.core.main.recommend.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitix.advert.api.AdLoadManager;
import com.xender.melvizo.R;
import com.melvizo.store.common.apps.AppUtils;
import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.bean.BaseAppInfoBean;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.PackageChangeListener;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.utils.AppStorePageTracker;
import com.melvizo.store.core.utils.details.DetailsNavigator;
import com.melvizo.utils.net.AdHolder;

import java.util.ArrayList;
import java.util.List;

public class SpecialBannerDetailView extends RelativeLayout implements AdapterView.OnItemClickListener , PackageChangeListener{
	/**
	 * Fields without private are read directly by the adapter and the back listeners in this
	 * package.
	 */
	Context context;
	String moduleId;
	List<BaseContentResourceInfoBean> contentList = new ArrayList<BaseContentResourceInfoBean>();
	LayoutInflater inflater;
	private ListView listView;
	private ImageView backButton;
	private RecommendCardAdapter adapter;
	private RelativeLayout headerView;
	private ImageView bannerImage;
	private String bannerUrl;
	private boolean isHotRecommended = false;
	String sdPath;
	int tabIndex;
	boolean showTitle;
	BaseModuleDataItemBean cardBean;
	
	public SpecialBannerDetailView(Context context,Bundle b) {
		super(context);
		this.context = context;
		
		
		// If a cast fails, the exception is printed and the remaining fields keep their defaults.
		try {
			if(b!=null){
			   moduleId = (String) b.getSerializable("moduleid");
			   cardBean = (BaseModuleDataItemBean) b.getSerializable("cardBean");
			   // The rows shown are the card bean's own list, which replaces the empty initial
			   // one.
			   contentList = cardBean.getContentResourceInfoList();
			   bannerUrl = (String) b.getSerializable("bannerurl");
			   sdPath = (String)b.getSerializable("sdPath");
			   tabIndex = b.getInt("whichonetab");
			   showTitle = b.getBoolean("showtitle");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.appcenter_recommend_special_banner_detail, this, true);
		initViews();
		// From here on cardBean is dereferenced, so the extras must carry it.
		AppStorePageTracker.reportMoreClick(AppCenterApplication.getInstance(), cardBean.getModuleName());
		setupContent();
	}
	
	/**
	 * With the title flag set, the top bar shows the module name, the back icon is hidden and the
	 * bar's back button finishes the screen. Without the flag, a banner header is inflated
	 * instead. The hot-recommended flag is set when the module name equals that localized string,
	 * and it later gates an extra click report.
	 */
	public void initViews(){
		backButton = (ImageView)findViewById(R.id.icon_back);
		if(showTitle){
		    findViewById(R.id.special_top_bar_area).setVisibility(VISIBLE);
		    backButton.setVisibility(View.GONE);
		    ((TextView)findViewById(R.id.category_top_bar_title)).setText(cardBean.getModuleName());
		    if(cardBean.getModuleName().equals(context.getString(R.string.top_module_hot_recommended))){
		    	isHotRecommended = true;
		    }
		    findViewById(R.id.category_top_bar_back).setOnClickListener(new TopBarBackListener(this));
		}else{
		    headerView = (RelativeLayout)inflater.inflate(R.layout.appcenter_recommend_special_image_header, null);
		}
		listView = (ListView)findViewById(R.id.listview);
		if(headerView != null){
		   // As a non-selectable header it takes list position 0 and does not raise item clicks.
		   listView.addHeaderView(headerView,null,false);
		   bannerImage = (ImageView)headerView.findViewById(R.id.item);
		}
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(new IconBackListener(this));
	}
	
	public void setupContent(){
		adapter = new RecommendCardAdapter(this, context);
		listView.setAdapter(adapter);
		
		// Only the header layout has a banner image, so the banner is loaded, at 125 dp, only when
		// the title bar is not shown.
		if(bannerImage != null){
		   ImageLoader.loadImage(context, bannerImage, false, bannerUrl, sdPath, 
				   DensityUtil.dpToPx(125), false, R.drawable.appcenter_recommend_card_banner_default, false);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and removing on detach keeps the static receiver from calling a
		// view that has left the window.
		AppChangedDynamicBroadcastReceiver.addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AppChangedDynamicBroadcastReceiver.removeListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		try {
			   // The item is fetched through the list's own adapter rather than the content list,
			   // so any header offset is already applied.
			   BaseContentResourceInfoBean content = (BaseContentResourceInfoBean) parent.getAdapter().getItem(position);
			   BaseAppInfoBean appInfo =  content.getAppInfo();
			   if(content.isAd()){
				   Logger.debug("adclick", "is ad clicked "+position);
				   String conversionUrl = null;
				   // The raw list position picks the ad loader: 0, 1 and 2 map to the first,
				   // second and third loader. The returned URL is then opened with a view intent.
				   switch(position){
				   case 0:
					   conversionUrl = AdLoadManager.getInstance(context).reportAdOnClick(AdHolder.firstAdLoader);
					   break;
				   case 1:
					   conversionUrl = AdLoadManager.getInstance(context).reportAdOnClick(AdHolder.secondAdLoader);
					   break;
				   case 2:
					   conversionUrl = AdLoadManager.getInstance(context).reportAdOnClick(AdHolder.thirdAdLoader);
					   break;
				   }
				   Logger.debug("adclick", "is ad clicked "+position+" url: "+ conversionUrl );
				   Intent intent = new Intent(Intent.ACTION_VIEW);
				   intent.addCategory(Intent.CATEGORY_DEFAULT);
				   intent.setData(Uri.parse(conversionUrl));
				   // NEW_TASK lets the activity start from a context that may not be an Activity.
				   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				   context.startActivity(intent);
			   }else{
			// app open or download
			   handleAppClick(context, appInfo);
			   }
		         // Only in the hot-recommended module, a game icon click is also reported, for ads
		         // and apps alike.
		         if(isHotRecommended){
		        	 AppStorePageTracker.reportGameIconClick(AppCenterApplication.getInstance(), appInfo.getName());
		         }
			   }catch (Exception e) {
			   e.printStackTrace();
			  }
	}
	
	/**
	 * The extra keys written here must match the ones the constructor reads.
	 */
	public static Intent createIntent(Context context,String moduleId,BaseModuleDataItemBean cardBean,String bannerUrl,String sdPath,int tabIndex,boolean showtitle){
		   Intent intent = new Intent(context, SpecialBannerDetailActivity.class);
		   intent.putExtra("moduleid", moduleId);
		   intent.putExtra("cardBean", cardBean);
		   intent.putExtra("bannerurl", bannerUrl);
		   intent.putExtra("sdPath", sdPath);
		   intent.putExtra("whichonetab", tabIndex);
		   intent.putExtra("showtitle", showtitle);
		   return intent;
	   }
	
	/**
	 * Follows the same open-or-details flow as AppCardClickListener, reporting this screen's
	 * module id as the page source.
	 */
	private void handleAppClick(Context context,BaseAppInfoBean appInfo){
		if(context == null || appInfo == null)
			 return;
		if(AppUtils.isInstalledExcept(context, appInfo.getPkgName(), appInfo.getIsH5Ad())){
			AppUtils.launchApp(context, appInfo.getPkgName());
		    AppReport.reportVersion(context, tabIndex, moduleId, String.valueOf(appInfo.getMapId()), 
		    		String.valueOf(cardBean.getStatisticType()), appInfo.getIsAd());
		}else{
			DetailsNavigator.gotoAppDetails(this.context, appInfo.getPkgName(),appInfo.getAdUrl(), appInfo.getDownUrl(), appInfo.getIsAd(), appInfo.getIsH5Ad(), true);
			AppReport.reportAction(context, tabIndex, appInfo.getPkgName(), moduleId, String.valueOf(appInfo.getMapId()),  
					String.valueOf(cardBean.getStatisticType()), appInfo.getIsAd(), appInfo.getClickCallUrl(), appInfo.getInstallCallUrl());
		}
	}
	/**
	 * Rebinds the whole list once when any row's app has the changed package, so the buttons
	 * switch between Open and price. Other packages cause no redraw.
	 */
	private void refreshItemState(String pkgName, boolean state) {
		if (adapter != null) {
			boolean containsPackage = false;
			for (BaseContentResourceInfoBean e : contentList) {
				if(pkgName.equals(e.getAppInfo().getPkgName())){
					containsPackage =true;
				}
			}

			if (containsPackage) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPackageAdded(String packageName) {
		refreshItemState(packageName, true);
	}

	@Override
	public void onPackageReplaced(String packageName) {
		refreshItemState(packageName, true);
	}

	@Override
	public void onPackageRemoved(String packageName) {
		refreshItemState(packageName, false);
	}
	
	/**
	 * 设置指定的开启，免费，或者收费按钮背景色
	 * 
	 * @param tvView
	 *            负责展示文字和状态的textview
	 * @param layout
	 *            卡片布局类型，决定未安装时的背景色
	 */
	public static void bindActionButton(Context context, TextView tvView,
			BaseContentResourceInfoBean appinfo,int layout) {
		// 设置未安装情况下，对应背景色
		if (layout == 7) {
			tvView.setBackgroundResource(R.drawable.appcenter_bt_sale_selector);
		} else {
			tvView.setBackgroundResource(R.drawable.appcenter_bt_free_selector);
		}
		
		// The layout background is set first and replaced by the open background when the app
		// counts as installed, so installed rows look the same in every layout.
		if (AppUtils.isInstalledOr(context, appinfo.getAppInfo().getPkgName(), appinfo.getAppInfo().getIsH5Ad())) {
			//open text,should change background color.
			 tvView.setText(context.getString(R.string.appcenter_open_text));
			 tvView.setBackgroundResource(R.drawable.appcenter_bt_open_selector);
		} else {
			// An empty or null price shows the localized free label; any other price string is
			// shown as is.
			String currentPrice = TextUtils.isEmpty(appinfo.getAppInfo()
										.getPrice()) ? context
										.getResources()
										.getString(
												R.string.appcenter_trending_apps_free)
										: appinfo.getAppInfo().getPrice();
			tvView.setText(currentPrice);
		}
	}
}
