/*
 * Finishes the hosting Activity when the top bar's back button is clicked; if the fragment's
 * context is null or not an Activity, the click does nothing.
 */
package com.melvizo.store.core.main.manager.uninstall;

import android.app.Activity;
import android.view.View;

class BackButtonListener implements View.OnClickListener {
       final UninstallFragment fragment;
       
       BackButtonListener(UninstallFragment fragment) {
    	       this.fragment = fragment;
       }


       @Override
       public void onClick(View arg0) {
           if (fragment.context != null) {
               if (fragment.context instanceof Activity) {
                   ((Activity) fragment.context).finish();
               }
           }
       }
}
