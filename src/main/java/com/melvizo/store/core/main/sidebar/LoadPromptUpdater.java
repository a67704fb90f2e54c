/*
 * Runnable that onProgress posts to the main thread to write a "loaded of total" prompt into the
 * sidebar's load text view. Both counts are formatted into a string resource.
 */
package com.melvizo.store.core.main.sidebar;

import com.xender.melvizo.R;

class LoadPromptUpdater implements Runnable {
    final SideBarMenuMainView menuView;
    final int loadedCount;
    final int totalCount;

    LoadPromptUpdater(SideBarMenuMainView view, int loaded, int total) {
        menuView = view;
        loadedCount = loaded;
        totalCount = total;
    }

    @Override
    public void run() {
        // Skips the update when the prompt view was not found while the views were bound.
        if (menuView.loadPromptTextView != null) {
            menuView.loadPromptTextView.setText(menuView.getResources()
                    .getString(R.string.appcenter_apps_update_load_prompt,
                            loadedCount, totalCount));
        }
    }
}
