/*
 * Tracks whether this launch is the first, and keeps three first-step flags, in a private
 * preferences file. reportOpen must run before isFirstLaunch, because the first-launch flag lives
 * only in memory and is false until then. The record methods each overwrite one boolean with
 * apply, which writes to disk asynchronously. release drops the singleton, so the next getInstance
 * builds a new one whose first-launch flag is false again.
 */
package com.melvizo.store.core.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's first steps in the store, kept in the preferences file "app_stats": the first launch,
 * and whether an action, a "more" click and a visit have been made.
 */
public class AppStatsManager {
    private static AppStatsManager instance;
    private final SharedPreferences prefs;
    /**
     * Not persisted: reportOpen sets it from whether a first open time was already stored.
     */
    private boolean firstLaunch;

    private AppStatsManager(Context context) {
        prefs = context.getSharedPreferences("app_stats", Context.MODE_PRIVATE);
    }

    public static synchronized AppStatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatsManager(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /**
     * Records this launch, the very first one as the first launch. The start-up report is
     * MainScreenActivity.handleIntent's.
     */
    public void reportOpen(Context context) {
        // The stored time is the marker. Once it is written, every later reportOpen finds it and
        // sets firstLaunch to false, even after release.
        firstLaunch = !prefs.contains("first_open_time");
        if (firstLaunch) {
            prefs.edit().putLong("first_open_time", System.currentTimeMillis()).apply();
        }
    }

    /** Whether the launch that reportOpen recorded was the first. */
    public boolean isFirstLaunch(Context context) {
        return firstLaunch;
    }

    public void recordAction(Context context, boolean done) {
        // Overwrites any earlier value, so passing false clears a recorded action.
        prefs.edit().putBoolean("action", done).apply();
    }

    public void markVisited(Context context, boolean visited) {
        prefs.edit().putBoolean("visited", visited).apply();
    }

    public void recordMoreClick(Context context, boolean clicked) {
        prefs.edit().putBoolean("more_click", clicked).apply();
    }
}
