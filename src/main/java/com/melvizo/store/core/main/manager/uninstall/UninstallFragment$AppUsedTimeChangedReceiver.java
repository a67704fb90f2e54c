/*
 * Listens for usage time change broadcasts and moves an app between the adapter's sections. Only
 * bundle types 1 and 3 are handled; a move to commonly used (isR2C true) is applied at once, while
 * a move to rarely used is applied only when days exceeds 30.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvizo.store.common.log.Logger;

public class UninstallFragment$AppUsedTimeChangedReceiver extends BroadcastReceiver {
     final UninstallFragment fragment;
     
     public UninstallFragment$AppUsedTimeChangedReceiver(UninstallFragment fragment) {
	       super();
	       this.fragment = fragment;
}
 @Override
 public void onReceive(Context context, Intent intent) {

     Logger.error("wbq", "上次使用时间变化2");
     
     Bundle notifyBundle = intent.getBundleExtra("message");
  
     int changedType = notifyBundle.getInt("type");
     if (1 == changedType || 3 == changedType) {
         boolean isR2C = notifyBundle.getBoolean("isR2C");
         String sendPkg = notifyBundle.getString("packageName");
         int days = notifyBundle.getInt("days");
         Logger.error("wbq", "days=" + days);
            if (isR2C) {
                fragment.adapter.updateUsageState(sendPkg, isR2C);
            } else {
                // Example: days 31 moves the app to rarely used; days 30 leaves it where it is.
                if (days >30) {
                    fragment.adapter.updateUsageState(sendPkg, isR2C);
                }
            }
     }
 }
}
