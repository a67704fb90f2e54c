/*
 * Broadcast receiver that ties the loader's network pool to connectivity. When a connectivity
 * change shows an available active network it resumes the pool; otherwise it pauses it.
 */
package com.melvizo.store.common.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateReceiver extends BroadcastReceiver {
    final AsyncImageLoader loader;

    NetworkStateReceiver(AsyncImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager)this.loader.context.getSystemService("connectivity");
            // A null active network counts as no connectivity and pauses the pool; both calls are
            // skipped while the pool is null.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                if (this.loader.networkLoadPool != null) {
                    this.loader.networkLoadPool.resume();
                }
            } else if (this.loader.networkLoadPool != null) {
                this.loader.networkLoadPool.pause();
            }
        }

    }
}
