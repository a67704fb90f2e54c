/*
 * Rebuilds the manager's group list from its per-type app map, then calls the manager's
 * rebuildAndNotify. It reads and writes the manager's fields directly rather than through methods.
 */
package com.melvizo.store.core.main.manager.update;

import com.melvizo.store.common.market.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

class BuildGroupsRunnable implements Runnable {
    final AppUpdateDataLoadManager manager;

    BuildGroupsRunnable(AppUpdateDataLoadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // An existing list is cleared and reused, so anything holding that same list sees the new
        // content.
        if (manager.updatableApps == null) {
            manager.updatableApps = new ArrayList<AppUpdateGroup>();
        } else {
            manager.updatableApps.clear();
        }
        // Type 16 is added before 17, and a type with no apps gets no group. Example: 3 apps of
        // type 16 and none of 17 give one group, (16, 3).
        if (manager.appsByType != null && manager.appsByType.size() > 0) {
            List<AppInfo> often = manager.appsByType.get(16);
            if (often != null && often.size() > 0) {
                manager.updatableApps.add(new AppUpdateGroup(16, often.size()));
            }
            List<AppInfo> risky = manager.appsByType.get(17);
            if (risky != null && risky.size() > 0) {
                manager.updatableApps.add(new AppUpdateGroup(17, risky.size()));
            }
        }
        manager.rebuildAndNotify();
    }
}
