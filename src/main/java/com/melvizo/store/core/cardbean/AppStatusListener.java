/*
 * Restyles the adapter's most recently bound install button when packages change, showing the free
 * label when a package is removed and the open label when one is added, then rebinds every row. A
 * package replacement changes nothing.
 */
package com.melvizo.store.core.cardbean;

import com.xender.melvizo.R;
import com.melvizo.store.core.broadcast.PackageChangeListener;

class AppStatusListener implements PackageChangeListener
{
	AppStatusListener(RecommendCardAdapter adapter) {
		this.adapter = adapter;
	}
	
	final RecommendCardAdapter adapter;
	
	@Override
	public void onPackageRemoved(String packageName)
	{
		adapter.holder.installButton.setBackgroundDrawable(adapter.freeBackground);
		adapter.holder.installButton.setText(adapter.context.getResources().getString(R.string.appcenter_trending_apps_free));
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPackageReplaced(String packageName) {
		
	}
	
	@Override
	public void onPackageAdded(String packageName)
	{
		adapter.holder.installButton.setBackgroundDrawable(adapter.openBackground);
		adapter.holder.installButton.setText(adapter.context.getResources().getString(R.string.appcenter_trending_apps_open));
		adapter.notifyDataSetChanged();
	}
}
