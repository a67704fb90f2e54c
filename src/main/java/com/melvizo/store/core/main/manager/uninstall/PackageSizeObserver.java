/*
 * Receives the result of one asynchronous package size query and writes the total into the
 * matching list item, queuing the update and a refresh through the adapter's handler rather than
 * changing the model directly.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.text.format.Formatter;

import com.melvizo.store.common.log.AppExecutor;
import com.melvizo.store.common.log.Logger;

class PackageSizeObserver extends IPackageStatsObserver.Stub {
      final UninstallAdapter adapter;
      final String packageName;
      PackageSizeObserver(UninstallAdapter adapter, String pkg) {
          super();
          this.adapter = adapter;
          packageName = pkg;
    }


      @Override
      public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
          // Total is cache plus data plus code, e.g. 1 MB + 20 MB + 5 MB gives 26 MB.
          long size = pStats.cacheSize + pStats.dataSize + pStats.codeSize;
          String text = Formatter.formatFileSize(adapter.context, size);
          AppItem mi = adapter.model.find(packageName);
           if (mi != null) {
               mi.sizeText = text;
               mi.sizeBytes = size;
               adapter.postMessage(1, mi);
              adapter.postMessage(0, null);
             AppExecutor.getInstance().execute(text, "appsize_log.txt");
          } else {
              Logger.error("wbq", packageName + "NULLLLLLLL");
          }
      }
  }
