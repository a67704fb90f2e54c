/*
 * Keeps the adapter's selected package list in step with each app row's checkbox, then tells the
 * fragment's handler the new selection count so it can recolor the uninstall button.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.os.Message;
import android.widget.CompoundButton;

import com.melvizo.store.common.log.Logger;

class CheckChangedListener implements CompoundButton.OnCheckedChangeListener {
          final UninstallAdapter adapter;
          
          CheckChangedListener(UninstallAdapter adapter) {
              this.adapter = adapter;
        }


          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              Logger.error("wbq", "onCheckedChanged");
              // The tag is the row position that bindAppItem sets before calling setChecked, so a
              // recycled checkbox reports its new row.
              int position = (Integer) buttonView.getTag();
              AppItem mi = ((AppItem) adapter.model.getSorted(position));
              if (isChecked) {
                  // The contains checks keep each package in the list at most once.
                  if (!adapter.selectedPackages.contains(mi.packageName)) {
                      adapter.selectedPackages.add(mi.packageName);
                  }
              } else {
                  if (adapter.selectedPackages.contains(mi.packageName)) {
                      adapter.selectedPackages.remove(mi.packageName);
                  }
              }
              Message msg = adapter.handler.obtainMessage();
              msg.what = 0;
              msg.obj = adapter.selectedPackages.size();
              adapter.handler.sendMessage(msg);
          }
      };
