/*
 * Runs the app-update screen. On create it registers itself as a callback with the
 * AppUpdateDataLoadManager, wires an expandable list with a header and a "more" footer, and asks
 * the manager to load updates. The manager answers through the callback methods, which either fill
 * the adapter or switch between the state layouts (loading, no network, no Google Play, provision,
 * no updates, refresh). The callbacks change visibility through showOnlyView and showMoreFooter.
 * onDestroy undoes the wiring and may destroy the manager when no listener remains.
 */
package com.melvizo.store.core.main.manager.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.AppLauncher;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.channel.ChannelResolver;
import com.melvizo.store.core.main.MainScreenActivity;
import com.melvizo.store.core.main.sidebar.SideBarRedIconHelper;
import com.melvizo.store.core.report.UpgradeReport;

import java.util.List;
import java.util.Map;

public class AppUpdateManagerActivity extends AppCenterBaseActivity implements View.OnClickListener, AppUpdateViewCallback {

    private LinearLayout backBtnLayout;
    private LinearLayout noGooglePlayPromptLayout;
    private LinearLayout googleProvisionLayout;
    private Button gotoGoogleProvisionBtn;

    private LinearLayout noUpdateAppPromptLayout;

    private LinearLayout loadProgressLayout;
    TextView loadPromptTextView;
    private LinearLayout noNetworkLayout;
    private LinearLayout refreshDataLayout;
    private Button refreshBtn;

    private LinearLayout updateMoreLayout;

    private LinearLayout updateMoreProgressLayout;

    /**
     * Custom expandable list that takes a header through setHeaderView and has it released again
     * in onDestroy.
     */
    private AppUpdateListView listView;
    /**
     * Footer holding the "more" row and its progress row; it is added to and removed from the list
     * as the loading state changes.
     */
    private View moreFooterView;
    private UpdateListAdapter adapter;
    private AppUpdateDataLoadManager dataLoadManager;
    /**
     * Taken from the launch intent's "entrance_id" extra and 0 when it is absent. It is passed to
     * the adapter and the loader, and the value 1 changes the report argument and the teardown.
     */
    private int entranceId = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appcenter_manager_update_layout);
        // entranceId must be parsed before initViews because the adapter and loadUpdates receive
        // it. initDataManager must run before initViews because the adapter is built with the
        // manager.
        entranceId = parseEntranceId(getIntent());
        SideBarRedIconHelper.clearRedIcon(this);
        initDataManager();
        initViews();
    }

    /**
     * Returns 0 for a null intent or a missing extra. For id 1 it also records channel 20 with
     * ChannelResolver as a side effect.
     */
    private int parseEntranceId(final Intent intent) {
        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("entrance_id", 0);
            if (id == 1) {
                ChannelResolver.record(20);
            }
        }
        return id;
    }

    private void initDataManager() {
        // Once registered, this activity gets callbacks as soon as loadUpdates runs at the end of
        // initViews.
        dataLoadManager = AppUpdateDataLoadManager.getInstance((Activity) this);
        dataLoadManager.addListener(this);
    }

    private void initViews() {
        backBtnLayout = (LinearLayout) findViewById(R.id.app_update_back_btn_layout);
        backBtnLayout.setOnClickListener(this);
        noGooglePlayPromptLayout = (LinearLayout) findViewById(R.id.no_googleplay_prompt_layout);
        googleProvisionLayout = (LinearLayout) findViewById(R.id.google_provision_layout);
        gotoGoogleProvisionBtn = (Button) findViewById(R.id.goto_google_provision_btn);
        gotoGoogleProvisionBtn.setOnClickListener(this);
        noUpdateAppPromptLayout = (LinearLayout) findViewById(R.id.no_update_app_prompt_layout);
        loadProgressLayout = (LinearLayout) findViewById(R.id.load_progress_layout);
        loadPromptTextView = (TextView) findViewById(R.id.load_prompt_textview);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        refreshDataLayout = (LinearLayout) findViewById(R.id.refresh_data_layout);
        refreshBtn = (Button) findViewById(R.id.app_update_refresh_btn);
        refreshBtn.setOnClickListener(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent so it can be attached as a list footer. It is added before
        // setAdapter because older ListView versions accept footers only before the adapter is
        // set.
        moreFooterView = inflater.inflate(R.layout.appcenter_manager_update_more_layout, null);
        updateMoreLayout = (LinearLayout) moreFooterView.findViewById(R.id.update_more_layout);
        updateMoreLayout.setOnClickListener(this);
        updateMoreProgressLayout = (LinearLayout) moreFooterView.findViewById(R.id.update_more_progress_layout);
        adapter = new UpdateListAdapter(this, dataLoadManager, entranceId);
        listView = (AppUpdateListView) findViewById(R.id.app_update_listview);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header uses the group layout and takes its layout params from manager_update_layout
        // without being attached to it. The list keeps it through setHeaderView.
        View header = inflater.inflate(R.layout.appcenter_manager_update_group_layout, (ViewGroup) findViewById(R.id.manager_update_layout), false);
        header.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listView.setHeaderView(header);
        listView.addFooterView(moreFooterView);
        // A null indicator removes the default expand arrows; groups are opened in code by
        // expandAllGroups instead.
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
        // The adapter also acts as the list's scroll listener.
        listView.setOnScrollListener(adapter);
        listView.setDividerHeight(0);
        listView.setOnGroupClickListener(new GroupClickListener(this));
        listView.setOnChildClickListener(new ChildClickListener(this));
        // Loading starts only after every view and listener above is wired, so callbacks find
        // these fields set.
        dataLoadManager.loadUpdates(entranceId);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main screen through backToMainScreen instead of just finishing.
        backToMainScreen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_update_back_btn_layout:
                backToMainScreen();
                break;
            case R.id.goto_google_provision_btn:
                // Reports the acceptance before asking the manager to start. The fourth argument
                // is "3" when entered with id 1 and "2" otherwise.
                UpgradeReport.reportUpgradeAccept(this, "", "up_go", entranceId == 1 ? "3" : "2", "1");
                if (dataLoadManager != null) {
                    dataLoadManager.startUserRequestedUpdate();
                }
                break;
            case R.id.app_update_refresh_btn:
                if (dataLoadManager != null) {
                    dataLoadManager.refreshAppUpdates();
                }
                break;
            case R.id.update_more_layout:
                if (dataLoadManager != null) {
                    // Switches the footer to its progress row before calling the manager, so the
                    // tap shows progress at once.
                    showMoreFooter(updateMoreProgressLayout);
                    dataLoadManager.cancelUpdateCheck();
                }
                break;
            default:
                break;
        }
    }

    private void backToMainScreen() {
        // CLEAR_TOP returns to an existing main screen instance and drops the activities above it.
        // The extra passes entrance id 3, and finish removes this screen in any case.
        Intent intent = new Intent();
        intent.setClass(this, MainScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("entrance_id", 3);
        startActivity(intent);
        finish();
    }

    /**
     * Each show callback maps to one state layout through showOnlyView, so it has no visible
     * effect while the list already has groups.
     */
    @Override
    public void showLoadProgress() {
        showOnlyView(loadProgressLayout);
    }

    @Override
    public void showNoUpdates() {
        showOnlyView(noUpdateAppPromptLayout);
    }

    @Override
    public void showGoogleProvision() {
        showOnlyView(googleProvisionLayout);
    }

    @Override
    public void showNoNetwork() {
        showOnlyView(noNetworkLayout);
    }

    @Override
    public void showRefreshData() {
        showOnlyView(refreshDataLayout);
    }

    /**
     * Changes only the footer and leaves the state layouts as they are.
     */
    @Override
    public void showUpdateMore() {
        showMoreFooter(updateMoreLayout);
    }

    @Override
    public void showNoGooglePlay() {
        showOnlyView(noGooglePlayPromptLayout);
    }

    @Override
    public void onProgress(int current, int total) {
        // The text is updated only while the loading layout is visible. The update is wrapped in a
        // LoadPromptRunnable with current and total and handed to AsyncRunner.postMain.
        if (loadPromptTextView != null && loadProgressLayout != null && loadProgressLayout.getVisibility() == View.VISIBLE) {
            AsyncRunner.postMain(new LoadPromptRunnable(this, current, total));
        }
    }

    @Override
    public void onUpdatesLoaded(int totalCount, List<AppUpdateGroup> groups, Map<Integer, List<AppInfo>> data) {
        // These checks apply only while the list is still empty. No network shows that state and
        // stops. Missing Google Play shows its prompt but still goes on to fill the adapter. A
        // visible refresh prompt is kept by returning.
        if (adapter == null || adapter.getGroupCount() < 1) {
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                showOnlyView(noNetworkLayout);
                return;
            } else if (!AppLauncher.isGooglePlayInstalled(getApplicationContext())) {
                showOnlyView(noGooglePlayPromptLayout);
            } else if (refreshDataLayout != null && refreshDataLayout.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        if (adapter != null) {
            if (totalCount > 0) {
                int alreadyCount = 0;
                // alreadyCount sums the apps actually delivered across the listed groups. data is
                // keyed by group type (autoboxed to Integer), and a group with no entry counts 0.
                if (data != null && groups != null && groups.size() > 0) {
                    for (AppUpdateGroup group : groups) {
                        alreadyCount += (data.get(group.getType()) != null) ? data.get(group.getType()).size() : 0;
                    }
                }
                // Fewer delivered apps than totalCount means more remain. Example: totalCount 12
                // with groups of 3 and 1 gives alreadyCount 4; with an empty adapter that is under
                // 5, so the adapter is cleared and the refresh prompt shown. With 6 delivered, or
                // with groups already in the adapter, the "more" footer appears instead.
                if (totalCount > alreadyCount) {
                    if (alreadyCount < 5 && adapter.getGroupCount() <= 0) {
                        adapter.setData(null, null);
                        adapter.notifyDataSetChanged();
                        showOnlyView(refreshDataLayout);
                        return;
                    }
                    showMoreFooter(updateMoreLayout);
                } else {
                    // Every counted app has been delivered, so the footer is removed; the same
                    // happens when totalCount is 0 or less.
                    showMoreFooter(null);
                }
            } else {
                showMoreFooter(null);
            }
            adapter.setData(groups, data);
            adapter.notifyDataSetChanged();
            // Expanding after notifyDataSetChanged makes the loop use the new group count.
            expandAllGroups();
            // With groups present, showOnlyView(null) hides every state layout. Otherwise the
            // empty state is chosen in this order: no network, no Google Play, no updates.
            if (adapter.getGroupCount() > 0) {
                showOnlyView(null);
            } else {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showOnlyView(noNetworkLayout);
                } else if (!AppLauncher.isGooglePlayInstalled(getApplicationContext())) {
                    showOnlyView(noGooglePlayPromptLayout);
                } else {
                    showOnlyView(noUpdateAppPromptLayout);
                }
            }
        }
    }

    /**
     * Does nothing when the adapter is empty or listView was set to null in onDestroy.
     */
    private void expandAllGroups() {
        if (adapter != null && adapter.getGroupCount() > 0 && listView != null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    // Shows only the given state layout; hides all of them when there is none or the list already has groups.
    private void showOnlyView(View layout) {
        // When the adapter has groups, this branch hides every state layout even if a non-null
        // layout was requested, so a list with content never shows a state prompt.
        if (layout == null || (adapter != null && adapter.getGroupCount() > 0)) {
            if (noGooglePlayPromptLayout != null && noGooglePlayPromptLayout.getVisibility() != View.GONE) {
                noGooglePlayPromptLayout.setVisibility(View.GONE);
            }
            if (googleProvisionLayout != null) googleProvisionLayout.setVisibility(View.GONE);
            if (noUpdateAppPromptLayout != null)
                noUpdateAppPromptLayout.setVisibility(View.GONE);
            if (loadProgressLayout != null) loadProgressLayout.setVisibility(View.GONE);
            if (noNetworkLayout != null) noNetworkLayout.setVisibility(View.GONE);
            if (refreshDataLayout != null) refreshDataLayout.setVisibility(View.GONE);
        } else {
            // Showing a state layout removes the "more" footer; the footer count check avoids
            // removing it twice.
            if (moreFooterView != null && listView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(moreFooterView);
            }
            if (layout == noGooglePlayPromptLayout) {
                // isShown is also false when an ancestor is hidden, so setVisibility may run on a
                // view that is already VISIBLE; that only repeats the same state.
                if (!noGooglePlayPromptLayout.isShown()) {
                    noGooglePlayPromptLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (noGooglePlayPromptLayout != null) noGooglePlayPromptLayout.setVisibility(View.GONE);
            }

            if (layout == googleProvisionLayout) {
                if (!googleProvisionLayout.isShown()) {
                    googleProvisionLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (googleProvisionLayout != null) googleProvisionLayout.setVisibility(View.GONE);
            }
            if (layout == noUpdateAppPromptLayout) {
                if (!noUpdateAppPromptLayout.isShown()) {
                    noUpdateAppPromptLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (noUpdateAppPromptLayout != null)
                    noUpdateAppPromptLayout.setVisibility(View.GONE);
            }

            if (layout == loadProgressLayout) {
                if (!loadProgressLayout.isShown()) {
                    loadProgressLayout.setVisibility(View.VISIBLE);
                    // The progress text is cleared only when the layout becomes newly shown, so
                    // repeated showLoadProgress calls keep the current text.
                    if (loadPromptTextView != null) loadPromptTextView.setText("");
                }
            } else {
                if (loadProgressLayout != null) loadProgressLayout.setVisibility(View.GONE);
            }

            if (layout == noNetworkLayout) {
                if (!noNetworkLayout.isShown()) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (noNetworkLayout != null) noNetworkLayout.setVisibility(View.GONE);
            }

            if (layout == refreshDataLayout) {
                if (!refreshDataLayout.isShown()) {
                    refreshDataLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (refreshDataLayout != null) refreshDataLayout.setVisibility(View.GONE);
            }
        }
    }

    // Removes the footer when layout is null, otherwise shows the footer with the given part visible.
    private void showMoreFooter(View layout) {
        if (layout == null) {
            if (moreFooterView != null && listView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(moreFooterView);
            }
        } else {
            // The footer is re-added only when the list has no footer at all, which counts on
            // moreFooterView being the only one.
            if (moreFooterView != null && listView != null && listView.getFooterViewsCount() <= 0) {
                listView.addFooterView(moreFooterView);
            }
            // Exactly one of the two footer rows is visible: updateMoreLayout is the tappable
            // "more" row and updateMoreProgressLayout is the in-progress row.
            if (layout == updateMoreLayout) {
                if (!updateMoreLayout.isShown()) {
                    updateMoreLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (updateMoreLayout != null) updateMoreLayout.setVisibility(View.GONE);
            }

            if (layout == updateMoreProgressLayout) {
                if (!updateMoreProgressLayout.isShown()) {
                    updateMoreProgressLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (updateMoreProgressLayout != null)
                    updateMoreProgressLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The footer is detached first. Then the view holders of the rows currently attached are
        // cleared and untagged, the header is released, and listView is set to null so the null
        // checks elsewhere skip it.
        if (listView != null && moreFooterView != null) {
            listView.removeFooterView(moreFooterView);
            for (int i = 0; i < listView.getChildCount(); i++) {
                View child = listView.getChildAt(i);
                if (child != null && child.getTag() != null) {
                    if (child.getTag() instanceof ChildViewHolder) {
                        ((ChildViewHolder) child.getTag()).clearViews();
                        child.setTag(null);
                    } else if (child.getTag() instanceof GroupViewHolder) {
                        ((GroupViewHolder) child.getTag()).clear();
                        child.setTag(null);
                    }
                }
            }
            listView.releaseHeader();
            listView = null;
        }
        if (adapter != null) adapter.clear();
        // Unregistering stops the manager from calling back into this finished activity.
        if (dataLoadManager != null) dataLoadManager.removeListener(this);
        // Click listeners are cleared so these views no longer point back to the activity.
        if (backBtnLayout != null) backBtnLayout.setOnClickListener(null);
        if (gotoGoogleProvisionBtn != null) gotoGoogleProvisionBtn.setOnClickListener(null);
        if (refreshBtn != null) refreshBtn.setOnClickListener(null);
        if (updateMoreLayout != null) updateMoreLayout.setOnClickListener(null);
        // The manager is destroyed only when this screen was entered with id 1 and its listener
        // list is null or empty, because other listeners may still use it.
        if (entranceId == 1 && dataLoadManager != null && (dataLoadManager.getListeners() == null || dataLoadManager.getListeners().size() < 1)) {
            dataLoadManager.destroy();
        }
    }
}
