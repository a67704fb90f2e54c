/*
 * Process and activity names go in through the lock methods, and isLocked removes them only when
 * it finds them gone, so there is no explicit unlock. Both sets are guarded by the instance
 * monitor.
 */
package com.melvizo.download.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the idle service alive for its clients: a process lock holds while that process runs, an
 * activity lock while that activity is on top of one of the app's tasks.
 */
class LockManager {
    final DownloadService service;
    private final Set<String> processNames = new HashSet<String>();
    private final Set<String> activityNames = new HashSet<String>();

    LockManager(DownloadService service) {
        this.service = service;
    }

    synchronized void lockWithProcess(String processName) {
        // Duplicate names collapse in the set, so locking the same name twice keeps a single
        // entry.
        processNames.add(processName);
    }

    synchronized void lockWithActivity(String activityName) {
        activityNames.add(activityName);
    }

    /**
     * Drops the locks whose process or activity is gone, then tells whether any is left.
     */
    synchronized boolean isLocked() {
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> running = new HashSet<String>();
        // getRunningAppProcesses may return null. running then stays empty, and every process lock
        // is cleared.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                running.add(process.processName);
            }
        }
        processNames.retainAll(running);
        Set<String> shown = new HashSet<String>();
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(Integer.MAX_VALUE)) {
            if (task.topActivity != null) {
                shown.add(task.topActivity.getClassName());
            }
        }
        // Activities match by class name only, so the same class on top of any listed task keeps
        // the lock.
        activityNames.retainAll(shown);
        // Example: with processNames {a} where a has exited, and activityNames {X} where X is on
        // top, the process set empties and the activity set stays, so the result is true.
        return !processNames.isEmpty() || !activityNames.isEmpty();
    }
}
