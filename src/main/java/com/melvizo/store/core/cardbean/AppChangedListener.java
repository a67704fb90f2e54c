/*
 * Restyles the install button in the adapter's shared holder when a package changes, open style on
 * add and free style on remove, then calls notifyDataSetChanged so getView rebinds the visible
 * rows from each app's install state. A replaced package triggers nothing.
 */
package com.melvizo.store.core.cardbean;

import com.xender.melvizo.R;
import com.melvizo.store.core.broadcast.PackageChangeListener;

class AppChangedListener implements PackageChangeListener {
    final AppCardAdapter adapter;

    AppChangedListener(AppCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPackageRemoved(String pkgName) {
        adapter.holder.installButton.setBackgroundResource(R.drawable.appcenter_bt_free_selector);
        adapter.holder.installButton.setText(adapter.context.getResources().getString(R.string.appcenter_trending_apps_free));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPackageReplaced(String pkgName) {

    }

    @Override
    public void onPackageAdded(String pkgName) {
        adapter.holder.installButton.setBackgroundResource(R.drawable.appcenter_bt_open_selector);
        adapter.holder.installButton.setText(adapter.context.getResources().getString(R.string.appcenter_trending_apps_open));
        adapter.notifyDataSetChanged();
    }
}
