/*
 * Reacts to two broadcasts: on a connectivity change it reads the active network and tells each
 * registered NetworkStateListener whether a network is available, and on the self-update action it
 * starts AppCenterService with request type 4. Listeners live in a static list shared by all
 * instances, so addListener and removeListener work without any receiver object.
 */
package com.melvizo.store.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.melvizo.store.core.service.AppCenterService;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用来动态接收网络状态变化
 */
public class AppCenterDynamicBroadcastReceiver extends BroadcastReceiver{

	/**
	 * Created lazily by addListener; while it is null, onReceive notifies nobody.
	 */
	private static List<NetworkStateListener> listeners;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
 
	/**
	 * 监听广播  
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
			boolean isNetworkAvailable = false;
			
			// The ConnectivityManager is fetched once per receiver instance and reused on later
			// broadcasts.
			if(connectivityManager == null){
				connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			networkInfo = connectivityManager.getActiveNetworkInfo();
			// No active network (null) counts as unavailable, as does one that reports itself not
			// available.
			if (networkInfo != null && networkInfo.isAvailable()) {
				isNetworkAvailable = true;
			}else{
				isNetworkAvailable = false;
			}
			if(listeners != null){
				for (NetworkStateListener listener : listeners) {
					listener.onNetworkStateChanged(isNetworkAvailable);
				}
			}
		}else if("com.zz.appcenter.intent.action.START_SELFUPDATE".equals(action)){
	        // start selfupdate
	        Intent intent2 = new Intent(context, AppCenterService.class);
	        final Bundle extras = new Bundle();
	        extras.putInt("key_request_type", 4);
	        intent2.putExtras(extras);
	        context.startService(intent2);
		}
	}
	
	public static void addListener(NetworkStateListener listener){
		if(listeners == null){
			listeners = new ArrayList<NetworkStateListener>();
		}
		if(listener != null){
			listeners.add(listener);
		}
	}
	
	public static void removeListener(NetworkStateListener listener){
		if(listener != null && listeners != null){
			listeners.remove(listener);
		}
	}
}
