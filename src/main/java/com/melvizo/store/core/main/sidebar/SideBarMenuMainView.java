/*
 * Sidebar panel with menu entries that start other screens, plus a preview of pending app updates.
 * Construction registers the view with the shared update data loader. After inflation it binds its
 * views and asks the loader to load. The loader then calls back with progress, status changes and
 * the loaded update groups. onUpdatesLoaded picks up to two apps, renders them through the update
 * adapter into a plain layout and sets the total count. While no rows are listed, showStatusView
 * decides which single status panel is visible. Detaching from the window releases the adapter,
 * the row holders and the loader.
 */
package com.melvizo.store.core.main.sidebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.main.manager.UpdateListAdapter;
import com.melvizo.store.core.main.manager.UpdateViewHolder;
import com.melvizo.store.core.main.manager.uninstall.UninstallActivity;
import com.melvizo.store.core.main.manager.update.AppUpdateDataLoadManager;
import com.melvizo.store.core.main.manager.update.AppUpdateGroup;
import com.melvizo.store.core.main.manager.update.AppUpdateManagerActivity;
import com.melvizo.store.core.main.manager.update.AppUpdateViewCallback;
import com.melvizo.store.core.main.manager.user.AgreementActivity;
import com.melvizo.store.core.main.manager.wallpaper.LocalWallpaperManagerActivity;
import com.melvizo.store.core.notification.UpdateNotificationHelper;
import com.melvizo.store.core.report.UpgradeReport;
import com.melvizo.store.core.utils.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SideBarMenuMainView extends RelativeLayout implements View.OnClickListener, AppUpdateViewCallback {

    /**
     * Context passed to the constructor. It is cast to Activity for the loader and update service,
     * and the handler and listeners also read it to start activities and show dialogs.
     */
    Context context;

    /* Main options */
    private LinearLayout appUpdateLayout;
    private LinearLayout uninstallLayout;
    private LinearLayout wallpaperLayout;
    private LinearLayout checkAppLayout;
    private LinearLayout userAgreementLayout;
    private LinearLayout userPolicyLayout;

    /* App update manager */
    private AppUpdateDataLoadManager appUpdateManager;
    private LinearLayout appUpdateArrowLayout; /* The arrow button shows when there are updates. */
    private TextView updateCountTextView; /* Shows up the number of available apps to update. */

    private LinearLayout noGooglePlayLayout; /* Prompts when there is no google play installed. */
    private LinearLayout googleProvisionLayout; /* Layout shows up when google play needs provision. */
    private Button googleProvisionButton; /* Button to be clicked to go to google provision. */
    private LinearLayout noUpdateAppLayout; /* Prompts when there are no apps for update. */
    private LinearLayout loadProgressLayout; /* Shows loading progress of available updates. */
    /**
     * Package-private so that LoadPromptUpdater can write the prompt text.
     */
    TextView loadPromptTextView;

    private LinearLayout noNetworkLayout; /* Prompts when there is no network. */
    private LinearLayout refreshDataLayout; /* Layout shows up when need refresh. */
    private Button refreshButton; /* Button to be clicked to refresh the update data. */

    private LinearLayout appUpdateListLayout; /* Shows available update apps. */
    /**
     * Builds the preview rows, which onUpdatesLoaded adds to appUpdateListLayout by hand rather
     * than through a list view.
     */
    private UpdateListAdapter appUpdateAdapter;
    /**
     * Preview of up to two apps, rebuilt on each load. It stays null until the first load.
     */
    private List<AppInfo> displayedUpdates;

    /**
     * Every click passes the same key, this view's hash code, so all entries share one throttle
     * state.
     */
    private ClickThrottle clickGuard = new ClickThrottle();

    /**
     * Created with the no-argument Handler constructor, so it is bound to the constructing
     * thread's looper. It keeps a reference back to this view for dialogs and toasts.
     */
    private Handler handler = new SideBarMenuHandler(this);

    public SideBarMenuMainView(Context context) {
        super(context);
        initialize(context);
    }

    public SideBarMenuMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * The cast throws ClassCastException unless the context is an Activity. The loader is
     * registered before any view is bound, which is why the callbacks null-check the views they
     * touch.
     */
    private void initialize(Context context) {
        this.context = context;
        appUpdateManager = AppUpdateDataLoadManager.getInstance((Activity) this.context);
        appUpdateManager.setSideBarView(this);
        appUpdateManager.addListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation has added the children, because findViewById cannot find
        // them earlier.
        bindViews();
    }

    // bind views
    public void bindViews() {
        /* App update */
        appUpdateLayout = (LinearLayout) findViewById(R.id.manager_app_update_layout);
        appUpdateLayout.setOnClickListener(this);
        // Stays disabled until showStatusView reveals the update arrow through
        // setUpdateArrowVisible.
        appUpdateLayout.setEnabled(false);

        /* App uninstall */
        uninstallLayout = (LinearLayout) findViewById(R.id.manager_app_uninstall_layout);
        uninstallLayout.setOnClickListener(this);

        /* App wallpaper */
        wallpaperLayout = (LinearLayout) findViewById(R.id.manager_wallpaper_layout);
        wallpaperLayout.setOnClickListener(this);

        /* App check app */
        checkAppLayout = (LinearLayout) findViewById(R.id.manager_checkapp_layout);
        checkAppLayout.setOnClickListener(this);

        /* User agreement */
        userAgreementLayout = (LinearLayout) findViewById(R.id.manager_user_agreement);
        userAgreementLayout.setOnClickListener(this);

        /* User policy */
        userPolicyLayout = (LinearLayout) findViewById(R.id.manager_user_policy);
        userPolicyLayout.setOnClickListener(this);

        bindSecondaryViews();
    }

    private void bindSecondaryViews() {
        appUpdateArrowLayout = (LinearLayout) findViewById(R.id.app_update_arrow_layout);
        updateCountTextView = (TextView) findViewById(R.id.manager_update_app_number_textview);

        noGooglePlayLayout = (LinearLayout) findViewById(R.id.no_googleplay_prompt_layout);

        googleProvisionLayout = (LinearLayout) findViewById(R.id.google_provision_layout);
        googleProvisionButton = (Button) findViewById(R.id.goto_google_provision_btn);
        googleProvisionButton.setOnClickListener(this);

        noUpdateAppLayout = (LinearLayout) findViewById(R.id.no_update_app_prompt_layout);

        loadProgressLayout = (LinearLayout) findViewById(R.id.load_progress_layout);
        loadPromptTextView = (TextView) findViewById(R.id.load_prompt_textview);

        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);

        refreshDataLayout = (LinearLayout) findViewById(R.id.refresh_data_layout);
        refreshButton = (Button) findViewById(R.id.app_update_refresh_btn);
        refreshButton.setOnClickListener(this);

        appUpdateListLayout = (LinearLayout) findViewById(R.id.manager_app_update_list_layout);
        // The adapter must exist before loading starts, because onUpdatesLoaded and showStatusView
        // check its row count.
        appUpdateAdapter = new UpdateListAdapter(context);

        if (appUpdateManager != null) {
            // Loading starts only now, after every view the callbacks need has been looked up.
            appUpdateManager.loadUpdates(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    /**
     * Tears down in order: empties the adapter and the preview list, recycles each row's holder
     * before the rows are removed, destroys the loader and nulls it so later clicks skip it, then
     * detaches the button listeners.
     */
    private void releaseResources() {
        // Clear update adapter and display list.
        if (appUpdateAdapter != null) {
            appUpdateAdapter.clear();
        }
        if (displayedUpdates != null) {
            displayedUpdates.clear();
        }

        // Recycle view holders registered on update list layout.
        if (appUpdateListLayout != null) {
            for (int i = 0; i < appUpdateListLayout.getChildCount(); i++) {
                View child = appUpdateListLayout.getChildAt(i);
                if (child != null && child.getTag() != null
                        && child.getTag() instanceof UpdateViewHolder) {
                    ((UpdateViewHolder) child.getTag()).recycle();
                    // Clearing the tag stops the same holder from being reached again through this
                    // row.
                    child.setTag(null);
                }
            }
            appUpdateListLayout.removeAllViews();
        }

        // Destroy update data load manager.
        if (appUpdateManager != null) {
            appUpdateManager.destroy();
            appUpdateManager = null;
        }

        // Clean click listeners.
        if (googleProvisionButton != null) {
            googleProvisionButton.setOnClickListener(null);
        }
        if (refreshButton != null) {
            refreshButton.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // A throttled click is dropped before any branch runs.
        if (clickGuard.isThrottled(hashCode())) {
            return;
        }

        Intent intent;
        switch (v.getId()) {
            case R.id.manager_app_update_layout:
                /* Open the update manager only while the update arrow is shown. */
                if (appUpdateArrowLayout != null && appUpdateArrowLayout.isShown()) {
                    UpdateNotificationHelper.cancelAndRecordClick(getContext());
                    launchActivity(AppUpdateManagerActivity.class);
                }
                // The report is sent whether or not the update manager opened.
                UpgradeReport.reportUpgradeMessage(context.getApplicationContext(),
                        "1");
                break;

            case R.id.goto_google_provision_btn:
                UpgradeReport.reportUpgradeAccept(context.getApplicationContext(),
                        "", "up_go", "1", "1");
                if (appUpdateManager != null) {
                    appUpdateManager.startUserRequestedUpdate();
                }
                break;

            case R.id.app_update_refresh_btn:
                if (appUpdateManager != null) {
                    appUpdateManager.refreshAppUpdates();
                }
                break;

            case R.id.manager_app_uninstall_layout:
                launchActivity(UninstallActivity.class);
                UpgradeReport.reportUpgradeMessage(context.getApplicationContext(),
                        "2");
                break;

            case R.id.manager_wallpaper_layout:
                launchActivity(LocalWallpaperManagerActivity.class);
                UpgradeReport.reportUpgradeMessage(context.getApplicationContext(),
                        "3");
                break;

            case R.id.manager_checkapp_layout:
                // Treats the Play Store package as installed when it has a launch intent. If so,
                // it opens this app's store page; if not, it binds to the update service, which
                // casts the context to Activity again.
                if (isAppInstalled(getContext(), "com.android.vending")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                } else {
                    UpdateManager.getInstance().bindToService((Activity) context);
                }
                break;

            case R.id.manager_user_agreement:
                intent = new Intent(getContext(), AgreementActivity.class);
                // AgreementActivity receives which document to show through the file_name extra:
                // AGREEMENT here and POLICY in the next case.
                intent.putExtra("file_name", "AGREEMENT");
                context.startActivity(intent);
                break;

            case R.id.manager_user_policy:
                intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("file_name", "POLICY");
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when the class or the context is null.
     */
    private void launchActivity(Class<?> activityClass) {
        if (activityClass != null && context != null) {
            Intent intent = new Intent(context, activityClass);
            context.startActivity(intent);
        }
    }

    @Override
    public void showLoadProgress() {
        // Each status callback from the loader goes through showStatusView, so it has no effect
        // while the adapter holds rows.
        showStatusView(loadProgressLayout);
    }

    @Override
    public void showNoUpdates() {
        showStatusView(noUpdateAppLayout);
    }

    @Override
    public void showGoogleProvision() {
        showStatusView(googleProvisionLayout);
    }

    @Override
    public void showNoNetwork() {
        showStatusView(noNetworkLayout);
    }

    @Override
    public void showRefreshData() {
        showStatusView(refreshDataLayout);
    }

    @Override
    public void showUpdateMore() {
        // Not shown in the sidebar.
    }

    @Override
    public void showNoGooglePlay() {
        showStatusView(noGooglePlayLayout);
    }

    @Override
    public void onProgress(int progress, int outof) {
        // The prompt is posted only while the progress panel is visible. The two counts are copied
        // into the runnable, so later progress calls cannot change an update that is already
        // queued.
        if (loadPromptTextView != null &&
                loadProgressLayout != null && loadProgressLayout.getVisibility() == VISIBLE) {
            AsyncRunner.postMain(new LoadPromptUpdater(this, progress, outof));
        }
    }

    // Display new data from AppUpdateDataLoadManager
    @Override
    public void onUpdatesLoaded(
            int totalUpdates,
            List<AppUpdateGroup> updateGroups,
            Map<Integer, List<AppInfo>> currentUpdates) {
        // Refresh update list
        if (appUpdateAdapter == null || appUpdateAdapter.getCount() < 1) {
            // Runs only while nothing is listed. No network shows that panel and stops. A missing
            // Play Store shows its panel but carries on, so the list can still be built. With Play
            // Store present, a visible refresh panel stops the load.
            if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                showStatusView(noNetworkLayout);
                return;
            }
            if (!AppLauncher.isGooglePlayInstalled(context.getApplicationContext())) {
                showStatusView(noGooglePlayLayout);
            } else if (refreshDataLayout != null && refreshDataLayout.getVisibility() == VISIBLE) {
                // The refresh prompt is shown; leave the list as it is.
                return;
            }
        }

        // Reset on every load, so the preview never holds apps from an earlier result.
        if (displayedUpdates == null) {
            displayedUpdates = new ArrayList<AppInfo>();
        } else {
            displayedUpdates.clear();
        }
        // Take up to 2 items in total, following the group order.
        if (updateGroups != null && updateGroups.size() > 0 && currentUpdates != null) {
            // Groups are looked up by type in currentUpdates, and a type with no entry or an empty
            // list is skipped. Example: group A with one app and group B with three apps give A's
            // app followed by B's first app.
            for (AppUpdateGroup group : updateGroups) {
                List<AppInfo> groupList = currentUpdates.get(group.getType());
                if (groupList != null && groupList.size() >= 1 && displayedUpdates.size() < 2) {
                    for (AppInfo app : groupList) {
                        displayedUpdates.add(app);
                        if (displayedUpdates.size() >= 2) {
                            break;
                        }
                    }
                }
            }
        }

        // displayedUpdates is never null here, so the second clause reduces to "not (fewer than
        // two previewed and more than two in total)". Example: total 5 with one app previewed and
        // an empty adapter goes to the refresh branch. Total 1 with one app previewed renders.
        // Total 0 with none previewed passes too, and then falls into the empty-adapter status
        // choice.
        if ((appUpdateAdapter != null && appUpdateAdapter.getCount() > 0 && displayedUpdates != null && displayedUpdates.size() >= 1)
                || (!(displayedUpdates == null && totalUpdates > 0)
                && !(displayedUpdates.size() < 2 && totalUpdates > 2))) {
            // Refresh list and update info
            if (appUpdateAdapter != null && appUpdateListLayout != null) {
                // When setUpdateList leaves the adapter empty, the rows are removed and one status
                // panel is chosen: no network first, then a missing Play Store, and otherwise no
                // updates.
                appUpdateAdapter.setUpdateList(displayedUpdates);
                if (appUpdateAdapter.getCount() <= 0) {
                    appUpdateListLayout.removeAllViews();
                    if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
                        showStatusView(noNetworkLayout);
                    } else if (!AppLauncher.isGooglePlayInstalled(context.getApplicationContext())) {
                        showStatusView(noGooglePlayLayout);
                    } else {
                        showStatusView(noUpdateAppLayout);
                    }
                    return;
                } else {
                    // Passing null hides every status panel and shows the update arrow, which also
                    // enables the update entry.
                    showStatusView(null); // Try to show update list
                    List<View> holderViews = null;
                    // Existing rows are gathered before removal so getView can reuse them as
                    // convert views by position. Positions past the old row count get null
                    // instead.
                    if (appUpdateListLayout.getChildCount() > 0) {
                        holderViews = new ArrayList<View>();
                        for (int index = 0; index < appUpdateListLayout.getChildCount(); index++) {
                            holderViews.add(appUpdateListLayout.getChildAt(index));
                        }
                    }
                    appUpdateListLayout.removeAllViews();
                    int viewsIndex = 0;
                    for (; viewsIndex < appUpdateAdapter.getCount(); viewsIndex++) {
                        View convertView = null;
                        if (holderViews != null && holderViews.size() > viewsIndex) {
                            convertView = holderViews.get(viewsIndex);
                        }
                        View update = appUpdateAdapter.getView(viewsIndex, convertView, appUpdateListLayout);
                        // A null row is skipped, so the layout can end up with fewer children than
                        // the adapter count.
                        if (update != null) {
                            appUpdateListLayout.addView(update);
                        }
                    }
                }
            }
            if (updateCountTextView != null) {
                // Shows the loader's total, which can be larger than the two previewed rows.
                updateCountTextView.setText(String.valueOf(totalUpdates));
            }
        } else { // Need to refresh update info
            // Reached when fewer than two apps were previewed while the total is above two, and
            // the first clause failed. showStatusView shows the refresh panel only if the adapter
            // is empty; otherwise it hides every panel and shows the arrow.
            showStatusView(refreshDataLayout);
            appUpdateListLayout.removeAllViews();
        }
    }

    /**
     * Acts only on a real change of visibility. The arrow, the count text and the update entry's
     * enabled state switch together, so the entry is clickable exactly while the arrow shows.
     */
    private void setUpdateArrowVisible(boolean visible) {
        if (visible) { // The update arrow should be visible
            if (appUpdateArrowLayout != null && appUpdateArrowLayout.getVisibility() != VISIBLE) {
                appUpdateArrowLayout.setVisibility(VISIBLE);
                updateCountTextView.setVisibility(VISIBLE);
                appUpdateLayout.setEnabled(true);
            }
        } else { // The update arrow should be hidden.
            if (appUpdateArrowLayout != null && appUpdateArrowLayout.getVisibility() == VISIBLE) {
                appUpdateArrowLayout.setVisibility(GONE);
                updateCountTextView.setVisibility(GONE);
                appUpdateLayout.setEnabled(false);
            }
        }
    }

    /**
     * A non-null target counts only while the adapter is empty: it becomes the one visible status
     * panel and the arrow hides. A null target, or any target once rows exist, hides every panel
     * and shows the arrow. Example: showLoadProgress during a reload with two rows listed hides
     * the progress panel instead of showing it.
     */
    private void showStatusView(View target) {
        if (target != null && (appUpdateAdapter == null || appUpdateAdapter.getCount() <= 0)) {
            // Show the target status view, hide the others
            // No Google Play
            if (target == noGooglePlayLayout) {
                if (!noGooglePlayLayout.isShown()) {
                    noGooglePlayLayout.setVisibility(VISIBLE);
                }
            } else if (noGooglePlayLayout != null) {
                noGooglePlayLayout.setVisibility(GONE);
            }
            // Provision for Google Play
            if (target == googleProvisionLayout) {
                if (!googleProvisionLayout.isShown()) {
                    googleProvisionLayout.setVisibility(VISIBLE);
                }
            } else if (googleProvisionLayout != null) {
                googleProvisionLayout.setVisibility(GONE);
            }
            // No new update information
            if (target == noUpdateAppLayout) {
                if (!noUpdateAppLayout.isShown()) {
                    noUpdateAppLayout.setVisibility(VISIBLE);
                }
            } else if (noUpdateAppLayout != null) {
                noUpdateAppLayout.setVisibility(GONE);
            }
            // Update data load progress
            if (target == loadProgressLayout) {
                if (!loadProgressLayout.isShown()) {
                    loadProgressLayout.setVisibility(VISIBLE);
                    if (loadPromptTextView != null) {
                        // The prompt is cleared only when the panel is first revealed, which drops
                        // text left over from an earlier load.
                        loadPromptTextView.setText("");
                    }
                }
            } else if (loadProgressLayout != null) {
                loadProgressLayout.setVisibility(GONE);
            }
            // No network connection
            if (target == noNetworkLayout) {
                if (!noNetworkLayout.isShown()) {
                    noNetworkLayout.setVisibility(VISIBLE);
                }
            } else if (noNetworkLayout != null) {
                noNetworkLayout.setVisibility(GONE);
            }
            // Refresh update data
            if (target == refreshDataLayout) {
                if (!refreshDataLayout.isShown()) {
                    refreshDataLayout.setVisibility(VISIBLE);
                }
            } else if (refreshDataLayout != null) {
                refreshDataLayout.setVisibility(GONE);
            }
            // Hide update arrow
            setUpdateArrowVisible(false);
        } else {
            // Attempts to show manager body, hide status views.
            if (noGooglePlayLayout != null && noGooglePlayLayout.getVisibility() != GONE) {
                noGooglePlayLayout.setVisibility(GONE);
            }
            if (googleProvisionLayout != null && googleProvisionLayout.getVisibility() != GONE) {
                googleProvisionLayout.setVisibility(GONE);
            }
            if (noUpdateAppLayout != null && noUpdateAppLayout.getVisibility() != GONE) {
                noUpdateAppLayout.setVisibility(GONE);
            }
            if (loadProgressLayout != null && loadProgressLayout.getVisibility() != GONE) {
                loadProgressLayout.setVisibility(GONE);
            }
            if (noNetworkLayout != null && noNetworkLayout.getVisibility() != GONE) {
                noNetworkLayout.setVisibility(GONE);
            }
            if (refreshDataLayout != null && refreshDataLayout.getVisibility() != GONE) {
                refreshDataLayout.setVisibility(GONE);
            }
            setUpdateArrowVisible(true);
        }
    }

    /**
     * Always returns true; nothing in this view changes the answer.
     */
    public boolean isReady() {
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName){
        // An app counts as installed only if it has a launcher intent, so a package without one
        // reports false.
        return packageName != null && getLaunchIntent(context, packageName) != null;
    }

    public static Intent getLaunchIntent(Context context, String packageName){
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
