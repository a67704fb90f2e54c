/*
 * Waits 4 seconds on whatever thread runs it, then opens the main screen and finishes the
 * launcher.
 */
package com.melvizo.store.core.main;

import android.content.Intent;

class LaunchDelayTask implements Runnable {

    final LauncherActivity activity;

    LaunchDelayTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            /**启动4秒的延迟*/
            Thread.sleep(4000L);
            Intent intent = new Intent(activity, MainScreenActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } catch (InterruptedException e1) {
            // If the wait is interrupted, the main screen is not started and the launcher is not
            // finished.
            e1.printStackTrace();
        }
    }
}
