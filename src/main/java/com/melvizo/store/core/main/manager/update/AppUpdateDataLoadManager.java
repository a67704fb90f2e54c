/*
 * Single shared loader that fetches available app updates through UpdateManager, holds them
 * grouped by type in appsByType with the display group list updatableApps, and pushes UI states to
 * registered AppUpdateViewCallback listeners. Load requests come from UI calls, package and
 * network change callbacks, and the nested broadcast receiver. tryLoadUpdates gates each request
 * on Google Play being installed, a stored token flag and a two-minute throttle kept in
 * lastRequestTime. Results arrive through the MarketUpdateCallback methods, which rebuild
 * appsByType and post runnables to the main thread. destroy unregisters what the constructor
 * registered and clears the singleton, so the next getInstance builds a new one.
 */
package com.melvizo.store.core.main.manager.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.preference.PreferenceStore;
import com.melvizo.store.common.market.MarketUpdateCallback;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.broadcast.AppCenterDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.NetworkStateListener;
import com.melvizo.store.core.broadcast.PackageChangeListener;
import com.melvizo.store.core.database.bean.LocalAppAttribute;
import com.melvizo.store.core.database.bean.UpdateApp;
import com.melvizo.store.core.database.dao.LocalAppAttributeDao;
import com.melvizo.store.core.database.dao.UpdateAppDao;
import com.melvizo.store.core.main.manager.UpdateManager;
import com.melvizo.store.core.main.sidebar.SideBarMenuMainView;
import com.melvizo.store.core.report.UpgradeReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUpdateDataLoadManager implements MarketUpdateCallback, NetworkStateListener, PackageChangeListener {

    private static AppUpdateDataLoadManager instance;

    /**
     * Created lazily by addListener and null until then, which is why every notify helper checks
     * it for null first.
     */
    private List<AppUpdateViewCallback> listeners;

    PreferenceStore prefs;
    Activity activity;

    private AppUpdateReceiver updateReceiver;

    /**
     * Loaded apps keyed by integer group type, built by UpdateListHelper.buildGroups; a non-empty
     * map means a list is already available, and several methods use this to skip or change a
     * reload.
     */
    Map<Integer, List<AppInfo>> appsByType;

    /**
     * Group order used for display; ignoreApp and onPackageRemoved drop a group once its list in
     * appsByType becomes empty.
     */
    List<AppUpdateGroup> updatableApps;

    SideBarMenuMainView sideBarView;

    private UpdateManager marketManager;

    /**
     * Time in milliseconds when the last load was sent, or null when none is being throttled; see
     * isRecentlyLoaded.
     */
    private Long lastRequestTime = null;

    private boolean updateRequested = false;

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the first
     * getInstance call must run on a thread that has one.
     */
    private Handler handler = new Handler();

    /**
     * Posted 30 s after a load starts with no data on hand; onStarted cancels it.
     */
    private Runnable requestTimeoutTask = new GoogleTokenRunnable(this);

    /**
     * Posted 30 s after refreshAppUpdates asks for the update list; a successful onDetailsLoaded
     * cancels it.
     */
    private Runnable retryTask = new ReloadRunnable(this);

    private AppUpdateDataLoadManager(Activity activity) {
        this.activity = activity;

        initDependencies();
    }

    private void initDependencies() {
        this.prefs = PreferenceStore.getInstance(activity);

        this.marketManager = UpdateManager.getInstance(activity);
        UpdateAppDao.getInstance(activity.getApplicationContext());

        registerReceivers();
    }

    /**
     * The activity is used only on the first call; later calls return the existing instance
     * whatever activity they pass.
     */
    public static synchronized AppUpdateDataLoadManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppUpdateDataLoadManager(activity);
        }

        return instance;
    }

    /**
     * Checks run in priority order: network, Google Play, token flag, existing data (republished
     * as is), throttle (progress only), then sideBarEvent. For example, with network and a token
     * but no data and a load sent 60 s ago, listeners get showLoadProgress instead of a new
     * request.
     */
    public void loadUpdates(int sideBarEvent) {
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) { // network is off
            notifyNetworkOff();
        } else if (!AppLauncher.isGooglePlayInstalled(activity.getApplicationContext())) { // missing permission
            notifyNoPermission();
        } else if (!prefs.getBoolean("appupdate_get_google_token_success_key", false)) { // missing token
            notifyNoToken();
        } else if (null != appsByType && appsByType.size() >= 1) {
            rebuildAndNotify();
        } else if (isRecentlyLoaded()) {
            clearListenerCaches();
        } else if (sideBarEvent == 1) {
            tryLoadUpdates(false, true);
        } else {
            refreshListeners();
        }
    }

    /**
     * The flag is set only when a load actually started. onTokenReceived consumes it to send a single
     * acceptance report.
     */
    public void startUserRequestedUpdate() {
        if (tryLoadUpdates(true, true)) {
            updateRequested = true;
        }
    }

    /**
     * With data on hand, this shows progress, re-arms a single retryTask (removing it first so
     * only one stays pending) and asks the market manager for the list again; without data it does
     * a full load.
     */
    public void refreshAppUpdates() {
        if (appsByType != null && appsByType.size() > 0) {
            clearListenerCaches();
            handler.removeCallbacks(retryTask);
            handler.postDelayed(retryTask, 30000L);

            if (marketManager != null) {
                marketManager.notifyUpdateList(this);
            }
        } else {
            tryLoadUpdates(false, true);
        }
    }

    /**
     * With a market manager this sends the same list request refreshAppUpdates uses; listeners get
     * showUpdateMore only when there is no manager.
     */
    public void cancelUpdateCheck() {
        if (marketManager != null) {
            marketManager.notifyUpdateList(this);
        } else {
            notifyRequestCancelled();
        }
    }

    /**
     * Removes the app from the first group list, scanning from the last group, whose contains()
     * matches it. A group that becomes empty is dropped, and listeners get one rebuilt list. The
     * report is sent whether or not the app was found, with entryType 1 mapped to "3" and any
     * other value to "2".
     */
    public void ignoreApp(AppInfo mAppInfo, int entryType) {
        if (mAppInfo != null) {
            if (null != updatableApps && updatableApps.size() > 0 && appsByType != null) {
                for (int groupIndex = updatableApps.size() - 1; groupIndex >= 0; groupIndex--) {
                    final AppUpdateGroup group = updatableApps.get(groupIndex);
                    if (group != null) {
                        final List<AppInfo> value = appsByType.get(group.getType());
                        if (value != null && value.contains(mAppInfo)) {
                            value.remove(mAppInfo);
                            if (value.size() < 1) {
                                updatableApps.remove(group);
                            }
                            rebuildAndNotify();
                            break;
                        }
                    }
                }
            }
            if (activity != null) {
                // enter type
                UpgradeReport.reportUpgradeAccept(activity.getApplicationContext(), mAppInfo.getVersionName(), "up_ign", entryType == 1 ? "3" : "2", "1");
            }
        }
    }

    /**
     * Returns true once the Play, token and manager checks pass, even when the throttle suppresses
     * the actual request. userRequested lets a request through without the token flag. The branch
     * at the null-manager check can only be reached as a user request without a token, which then
     * shows provisioning; with a token and no manager, nothing is notified.
     */
    private boolean tryLoadUpdates(boolean userRequested, boolean registerListener) {
        boolean started = false;
        if (AppLauncher.isGooglePlayInstalled(activity.getApplicationContext())) { // has permission
            if (prefs.getBoolean("appupdate_get_google_token_success_key", false) || userRequested) {
                if (null != marketManager) {
                    // Progress and the 30 s timeout are armed only for a cold load; with data
                    // already shown, the list stays as it is while the request runs.
                    if (appsByType == null || appsByType.size() < 1) {
                        clearListenerCaches();
                        handler.removeCallbacks(requestTimeoutTask);
                        handler.postDelayed(requestTimeoutTask, 30000L);
                    }
                    if (!isRecentlyLoaded() && marketManager != null){
                        lastRequestTime = System.currentTimeMillis();
                        marketManager.loadUpdates(registerListener, this);
                    }
                    started = true;
                } else if (!prefs.getBoolean("appupdate_get_google_token_success_key", false)) {
                    notifyNoToken();
                }
            } else {
                notifyNoToken();
            }
        } else { // missing permission
            notifyNoPermission();
        }

        return started;
    }

    @Override
    public void onUpdatesLoaded(int errorCode, List<AppInfo> infos) {
        // -2 in the log marks a null list, to tell it apart from an empty one.
        Logger.debug("cym", "onGoogleMarketAppInfoList(" + errorCode + "," + (infos != null ? infos.size() : -2) + ")");
        if (errorCode != 20) {
            lastRequestTime = null;
        }

        if (errorCode == 17) {
            AsyncRunner.postMain(new OpenPlayStoreRunnable(this));
        } else {
            if ((infos == null || infos.size() < 1) && (appsByType == null || appsByType.size() < 1) &&
                    (errorCode == 18 || errorCode == 19)) {
                if (errorCode == 18) {
                    if (prefs.getBoolean("appupdate_get_google_token_success_key", false)) {
                        prefs.putBoolean("appupdate_get_google_token_success_key", false);
                    }
                    AsyncRunner.postMain(new ReloadUpdateListRunnable(this));
                } else if (errorCode == 19) {
                    AsyncRunner.postMain(new RefreshGroupsRunnable(this));
                }
            } else {
                appsByType = UpdateListHelper.buildGroups(activity.getApplicationContext(), infos);
                AsyncRunner.postMain(new BuildGroupsRunnable(this));
            }
        }
    }

    @Override
    public void onTokenReceived(String authToken) {
        if (!prefs.getBoolean("appupdate_get_google_token_success_key", false)) { // success
            prefs.putBoolean("appupdate_get_google_token_success_key", true);

            if (updateRequested) {
                updateRequested = false;

                UpgradeReport.reportUpgradeAccept(activity.getApplicationContext(), "", "up_accp", "", "1");
            }
        }
    }

    @Override
    public void onStarted() {
        if (null != handler && null != requestTimeoutTask) {
            handler.removeCallbacks(requestTimeoutTask);
        }
    }

    @Override
    public void onDetailsLoaded(int errorCode, List<AppInfo> infos) {
        if (errorCode == 16 && infos != null && infos.size() > 0) {
            handler.removeCallbacks(retryTask);
            appsByType = UpdateListHelper.buildGroups(activity.getApplicationContext(), infos);

            AsyncRunner.postMain(new ReloadDataRunnable(this));
        } else {
            AsyncRunner.postMain(new LoadLocalDataRunnable(this));
        }
    }

    /**
     * True within 120000 ms (two minutes) of the last request. Otherwise it clears lastRequestTime
     * as a side effect. For example, a request at t gives true at t+90 s, and at t+130 s gives
     * false with the field reset.
     */
    private boolean isRecentlyLoaded() {
        if (lastRequestTime != null && System.currentTimeMillis() - lastRequestTime < 120000L) {
            return true;
        } else {
            lastRequestTime = null;
        }
        return false;
    }

    @Override
    public void onProgress(int completed, int total) {
        notifyProgress(completed, total);
    }

    @Override
    public void onPackageReplaced(String packageName) {
    }

    @Override
    public void onPackageAdded(String packageName) {
        tryLoadUpdates(false, true);
    }

    @Override
    public void onPackageRemoved(String packageName) {
        if (!isRecentlyLoaded()) {
            if (appsByType != null && appsByType.size() > 0) {
                if (null != updatableApps) {
                    for (int groupIndex = updatableApps.size() - 1; groupIndex >= 0; groupIndex--) {
                        final AppUpdateGroup group = updatableApps.get(groupIndex);
                        if (group != null) {
                            final List<AppInfo> value = appsByType.get(group.getType());
                            if (value != null && value.size() >= 1) {
                                for (int i = value.size() - 1; i >= 0; i--) {
                                    final AppInfo mAppInfo = value.get(i);
                                    if (mAppInfo != null && packageName.equals(mAppInfo.getVersionName())) {
                                        value.remove(mAppInfo);
                                        if (value.size() < 1) {
                                            updatableApps.remove(group);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    rebuildAndNotify();
                }
            }
        }
        UpdateAppDao.getInstance(activity.getApplicationContext()).deleteByPackage(packageName);
    }

    @Override
    public void onNetworkStateChanged(boolean networkAvailable) {
        if (appsByType == null || appsByType.size() < 1) {
            if (networkAvailable) {
                if (!AppLauncher.isGooglePlayInstalled(activity.getApplicationContext())) { // missing permission
                    notifyNoPermission();
                } else if (!prefs.getBoolean("appupdate_get_google_token_success_key", false)) { // missing token
                    notifyNoToken();
                } else if (null == sideBarView || sideBarView.isReady()) {
                    tryLoadUpdates(false, true);
                }
            } else {
                notifyNetworkOff();
            }
        }
    }

    /**
     * The receiver is registered and later unregistered on the same application context, as
     * Android requires for unregisterReceiver.
     */
    private void registerReceivers() {
        AppChangedDynamicBroadcastReceiver.addListener(this);

        updateReceiver = new AppUpdateReceiver(this);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zz.action.apptimechanged");
        intentFilter.addAction("com.zz.appcenter.action.LOAD_INSTALLED_APP_FINISH");
        activity.getApplicationContext().registerReceiver(updateReceiver, intentFilter);

        AppCenterDynamicBroadcastReceiver.addListener(this);
    }

    private void unregisterReceivers() {
        AppChangedDynamicBroadcastReceiver.removeListener(this);

        if (updateReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered; catching it lets
            // destroy carry on clearing state.
            try {
                activity.getApplicationContext().unregisterReceiver(updateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateReceiver = null;
        }

        AppCenterDynamicBroadcastReceiver.removeListener(this);
    }

    private void clearListenerCaches() {
        if (listeners != null) {
            for (AppUpdateViewCallback l : listeners) {
                l.showLoadProgress();
            }
        }
    }

    private void refreshListeners() {
        if (listeners != null) {
            for (AppUpdateViewCallback l : listeners) {
                l.showNoUpdates();
            }
        }
    }

    final void notifyNoToken() {
        if (listeners != null) {
            for (AppUpdateViewCallback l : listeners) {
                l.showGoogleProvision();
            }
        }
    }

    private void notifyNetworkOff() {
        if (listeners != null) {
            for (AppUpdateViewCallback l : listeners) {
                l.showNoNetwork();
            }
        }
    }

    final void notifyLoginFailed() {
        if (listeners != null) {
            for (AppUpdateViewCallback l : listeners) {
                l.showRefreshData();
            }
        }
    }

    final void notifyRequestCancelled() {
        if (listeners != null) {
            for (AppUpdateViewCallback l : listeners) {
                l.showUpdateMore();
            }
        }
    }

    private void notifyNoPermission() {
        if (listeners != null) {
            for (AppUpdateViewCallback l : listeners) {
                l.showNoGooglePlay();
            }
        }
    }

    /**
     * Forwards only a finished count: 3 of 5 is dropped, 5 of 5 is passed on, and any total of 0
     * is ignored.
     */
    private void notifyProgress(int completed, int total) {
        if (listeners != null && total >= 1 && completed >= total) {
            for (AppUpdateViewCallback l : listeners) {
                l.onProgress(completed, total);
            }
        }
    }

    /**
     * Fills a new map through UpdateListHelper.countAndCopyItems, whose return value is the total
     * given to listeners. It also builds a new group list holding only groups whose list in that
     * map is non-empty; the list is null when no groups are held.
     */
    final void rebuildAndNotify() { // 列表刷新
        if (listeners != null) {
            final Map<Integer, List<AppInfo>> appsByType = new HashMap<Integer, List<AppInfo>>();
            final int total = UpdateListHelper.countAndCopyItems(this.appsByType, appsByType);

            final List<AppUpdateGroup> updatableApps;
            if (appsByType != null && null != this.updatableApps && this.updatableApps.size() > 0) {
                updatableApps = new ArrayList<AppUpdateGroup>();
                for (AppUpdateGroup group : this.updatableApps) {
                    final List<AppInfo> value = appsByType.get(group.getType());
                    if (value != null && value.size() > 0) {
                        updatableApps.add(group);
                    }
                }
            } else {
                updatableApps = null;
            }
            for (AppUpdateViewCallback l : listeners) {
                l.onUpdatesLoaded(total, updatableApps, appsByType);
            }
        }
    }

    /**
     * Null and already-registered listeners (by equals) are ignored, so each listener is called
     * once per notification.
     */
    public void addListener(AppUpdateViewCallback listener) {
        if (listener != null) {
            if (null == listeners) {
                listeners = new ArrayList<AppUpdateViewCallback>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(AppUpdateViewCallback listener) {
        if (null != listener && null != listeners && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns the live list, or null if no listener was ever added.
     */
    public List<AppUpdateViewCallback> getListeners() {
        return listeners;
    }

    /**
     * Starts a load when the view is null or ready; the receiver's install-finished broadcast
     * instead requires a non-null, ready view.
     */
    public void setSideBarView(SideBarMenuMainView sideBarView) {
        this.sideBarView = sideBarView;
        if (null == this.sideBarView || this.sideBarView.isReady()) {
            tryLoadUpdates(false, true);
        }
    }

    /**
     * Clears the static instance so the next getInstance builds a fresh manager that registers its
     * receivers again.
     */
    public synchronized void destroy() {
        unregisterReceivers();

        if (null != listeners) {
            listeners.clear();
        }
        if (null != updatableApps) {
            updatableApps.clear();
        }
        if (null != appsByType) {
            appsByType.clear();
        }
        if (null != marketManager) {
            marketManager.release();
            marketManager = null;
        }

        sideBarView = null;
        activity = null;

        instance = null;
    }

    /**
     * Works without an instance. It returns null when Google Play is missing or the token flag is
     * false. Otherwise it returns the stored update rows keyed by package, minus every package
     * whose LocalAppAttribute has a non-empty ignore version name.
     */
    public static Map<String, UpdateApp> getUpdatableAppsMap(Context context) {
        Map<String, UpdateApp> updatableAppsMap = null;
        if (AppLauncher.isGooglePlayInstalled(context)) {
            final PreferenceStore prefs = PreferenceStore.getInstance(context);
            if (prefs.getBoolean("appupdate_get_google_token_success_key", false)) {
                // Cached apps
                final UpdateAppDao appDao = UpdateAppDao.getInstance(context);
                updatableAppsMap = appDao.queryMap((UpdateApp) null);
                if (updatableAppsMap != null && updatableAppsMap.size() > 0) {
                    // drop apps whose update is ignored
                    final LocalAppAttributeDao appAttributeDao = LocalAppAttributeDao.getInstance(context);
                    List<LocalAppAttribute> localAppAttributes = appAttributeDao.query((LocalAppAttribute) null);

                    if (localAppAttributes != null && localAppAttributes.size() > 0) {
                        for (LocalAppAttribute appAttribute : localAppAttributes) {
                            if (appAttribute != null && !TextUtils.isEmpty(appAttribute.getIgnoreVersionName())) {
                                if (updatableAppsMap.get(appAttribute.getPackageName()) != null) {
                                    updatableAppsMap.remove(appAttribute.getPackageName());
                                }
                            }
                        }
                    }
                }
            }
        }
        return updatableAppsMap;
    }

    /**
     * The time-changed action always triggers a load with registerListener false. The
     * install-finished action does so only while the manager's side bar view exists and is ready.
     */
    public static class AppUpdateReceiver extends BroadcastReceiver {
        final AppUpdateDataLoadManager manager;

        public AppUpdateReceiver(AppUpdateDataLoadManager manager1) {
            this.manager = manager1;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.zz.action.apptimechanged".equals(action)) {
                manager.tryLoadUpdates(false, false);
            } else if ("com.zz.appcenter.action.LOAD_INSTALLED_APP_FINISH".equals(action)) {
                if (manager.sideBarView != null && manager.sideBarView.isReady()) {
                    manager.tryLoadUpdates(false, false);
                }
            }
        }
    }

}
