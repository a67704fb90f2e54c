/*
 * Handles package added, replaced and removed broadcasts: it takes the package name from the
 * intent data, calls the matching callback on each registered PackageChangeListener, then starts
 * AppCenterService with request type 3, the package name and the action. Listeners are kept in a
 * static list shared across instances.
 */
package com.melvizo.store.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvizo.store.core.service.AppCenterService;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用来动态安装、卸载、replace的状态变化
 */
public class AppChangedDynamicBroadcastReceiver extends BroadcastReceiver {

    /**
     * Created by the first addListener with a non-null listener and set back to null by
     * clearListeners.
     */
    private static List<PackageChangeListener> listeners;


	@Override
	public void onReceive(Context context, Intent intent) {
		final String actionString = intent.getAction();
		// Package broadcasts carry a data URI of the form package:<name>, so the scheme-specific
		// part is the package name.
		final String pkgName = intent.getData().getSchemeSpecificPart();  
		dispatchPackageChange(actionString,pkgName);
		// The app's database and installed-app cache follow the change in AppCenterService.
		Intent service = new Intent(context, AppCenterService.class).putExtra("key_request_type", 3);
		context.startService(service.putExtra("key_packageName", pkgName).putExtra("key_action", actionString));
	} 
	
	private static void dispatchPackageChange(String actionString,String pkgName) {
		// With no listeners dispatch returns early; any other action matches no branch and
		// notifies nobody.
		if(listeners == null || listeners.size() <= 0 )
			return;
		if(Intent.ACTION_PACKAGE_REMOVED.equals(actionString)){
			for(PackageChangeListener listener : listeners){
				if(listener != null){
					listener.onPackageRemoved(pkgName);
				}
			}
		}else if(Intent.ACTION_PACKAGE_REPLACED.equals(actionString)){
			for(PackageChangeListener listener : listeners){
				if(listener != null){
					listener.onPackageReplaced(pkgName);
				}
			}
		}else if(Intent.ACTION_PACKAGE_ADDED.equals(actionString)){
			for(PackageChangeListener listener : listeners){
				if(listener != null){
					listener.onPackageAdded(pkgName);
				}
			}
		}

	}

	public static void addListener(PackageChangeListener listener){
		if(listener != null){
			if(listeners == null){
				listeners = new ArrayList<PackageChangeListener>();
			}
			listeners.add(listener);
		}
	}
	
	public static void removeListener(PackageChangeListener listener){
		if(listener != null && listeners != null){
			listeners.remove(listener);
		}
	}
	
	public static void clearListeners(){
		if(listeners != null){
			listeners.clear();
			listeners = null;
		}
	}
}
