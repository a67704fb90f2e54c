/*
 * Applies list changes on the thread whose Looper it was created on, so the loading thread and
 * size callbacks reach the adapter's model only through queued messages, with each message code
 * picking one change.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

 class AdapterMessageHandler extends Handler {
          final UninstallAdapter adapter;
          
          AdapterMessageHandler(UninstallAdapter adapter) {
              super();
              this.adapter = adapter;
        }

          @Override
         public void handleMessage(Message msg) {
             // Codes: 0 refreshes; 1 puts msg.obj under its key, replacing any item with that key,
             // then refreshes; 2 removes it without refreshing, so senders queue a 0 afterwards; 3
             // starts an asynchronous size query for the package name in msg.obj.
             switch (msg.what) {
                  case 0:
                      adapter.refreshList();
                      break;
                  case 1:
                     AppItem item = (AppItem) msg.obj;
                   adapter.model.put(item.key, item);
                      adapter.refreshList();
                      break;
                case 2:
                      AppItem item1 = (AppItem) msg.obj;
                      adapter.model.remove(item1.key);
                     break;
                case 3:
                   String packageName = (String) msg.obj;
                      PackageManager pm = adapter.context.getPackageManager();
                     adapter.requestPackageSize(pm, packageName);
                    break;
                default:
                     break;
            }
         }
     };
