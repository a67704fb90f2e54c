/*
 * Main store screen: a TabHost with four pages (home, games, apps, beauty), a side drawer, and a
 * search bar whose hint comes from a randomly picked hot word. lastMainTabId (0 to 3) is the
 * shared tracking index: onResume, onTabChanged and onStop use it to report main-tab and sub-tab
 * page-in and page-out to AppStorePageTracker, while currentTabIndex records which tab indicator
 * is styled as selected. onCreate must run initData before initViews, which finds the views that
 * onResume and onTabChanged use; handleIntent posts the initial tab selection to run after setup.
 * Receivers and listeners registered in onCreate are removed in onDestroy, along with several
 * global caches.
 */
package com.melvizo.store.core.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.xender.melvizo.R;
import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.cleanup.AppCleaner;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.preference.PreferenceStore;
import com.melvizo.store.common.apps.DensityUtil;
import com.melvizo.store.common.device.DeviceInfo;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.view.sidebar.CustomDrawerLayout;
import com.melvizo.store.core.AppCenterApplication;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.bean.BaseSearchHotWordBasicInfoBean;
import com.melvizo.store.core.broadcast.AppCenterDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.NetworkStateListener;
import com.melvizo.store.core.channel.ChannelResolver;
import com.melvizo.store.core.main.app.AppTabMainView;
import com.melvizo.store.core.main.beauty.BeautyTabMainView;
import com.melvizo.store.core.main.game.GameTabMainView;
import com.melvizo.store.core.main.home.HomeTabMainView;
import com.melvizo.store.core.main.manager.AppManager;
import com.melvizo.store.core.main.search.HotWordsManager;
import com.melvizo.store.core.main.search.SearchActivity;
import com.melvizo.store.core.main.sidebar.SideBarMenuMainView;
import com.melvizo.store.core.main.sidebar.SideBarRedIconHelper;
import com.melvizo.store.core.report.AppReport;
import com.melvizo.store.core.report.CardExposureTracker;
import com.melvizo.store.core.report.ReportBase;
import com.melvizo.store.core.report.ReportScheduler;
import com.melvizo.store.core.service.AppCenterServiceStarter;
import com.melvizo.store.core.stats.AppStatsManager;
import com.melvizo.store.core.utils.AppStorePageTracker;
import com.melvizo.store.core.utils.UpdateManager;
import com.melvizo.utils.net.report.AppReportHelper;

public class MainScreenActivity extends AppCenterBaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener, NetworkStateListener {

    /**
     * Created in initData and set to null in onDestroy; onResume relies on it.
     */
    private HotWordsManager hotWordManager;

    ImageView titlebarRedPoint;
    private PreferenceStore preferenceStore;
    /**
     * Forces a hot-word load on the first onResume, whatever the stored request time.
     */
    private boolean firstResume = true;

    /**
     * Main framework components.
     */
    HomeTabMainView homeTab;
    private GameTabMainView gameTab;
    private AppTabMainView appTab;
    private BeautyTabMainView beautyTab;

    private AppChangedDynamicBroadcastReceiver appChangedReceiver;
    private AppCenterDynamicBroadcastReceiver dynamicReceiver;

    /**
     * Index of the tab whose indicator is currently drawn as selected. It starts at 0, matching
     * the home indicator that initViews styles as selected, and onTabChanged resets that indicator
     * before updating this index.
     */
    private int currentTabIndex;

    /**
     * Search items
     */
    private TextView searchHintText;

    private String hotWordKey;
    TabHost tabHost;
    CustomDrawerLayout drawerLayout;
    private RelativeLayout titlebarSideLayout;
    private SideBarMenuMainView sideBarMenu;
    private ActionBarDrawerToggle drawerToggle;
    private View titlebarLayout;
    private FirebaseAnalytics analytics;
    private long startTime;

    /**
     * Tracking index: 0 home, 1 games, 2 apps, 3 beauty. It is -1 until onCreate sets it to 0, and
     * onTabChanged skips the page-out report while it is below 0.
     */
    private int lastMainTabId = -1;
    /**
     * Both arrays are indexed by tab position, so their order must match the order of addTab calls
     * in initViews.
     */
    private final int[] normalIcons = {R.drawable.appcenter_tab_featured_normal, R.drawable.appcenter_tab_games_normal, R.drawable.appcenter_tab_apps_normal, R.drawable.appcenter_tab_beauty_normal};
    private final int[] selectedIcons = {R.drawable.appcenter_tab_featured_selected, R.drawable.appcenter_tab_games_selected, R.drawable.appcenter_tab_apps_selected, R.drawable.appcenter_tab_beauty_selected};
    private Handler handler = new UpdateHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before initData so the first-launch event can report the time spent since
        // creation; initViews later overwrites it for the app_open event.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.appcenter_main_activity);

        initData(savedInstanceState);
        initViews();
        // The tab selection requested by the intent is posted rather than run here, so it applies
        // after onCreate has finished.
        handleIntent(getIntent());
        registerReceivers();
        AppCenterServiceStarter.requestUpdateCheck(getApplicationContext());
        AppCenterServiceStarter.requestBackgroundWork(getApplicationContext());
        // Start on the home tab.
        lastMainTabId = 0;

        getAppVersion();
        AppReportHelper.init(AppCenterApplication.getContext());
        // Checks for a launch intent for the com.android.vending package; only when none exists is
        // the activity bound to UpdateManager, whose connection onDestroy unbinds.
        boolean gp = isAppInstalled(getApplicationContext(), "com.android.vending");
        if(!gp){
            UpdateManager.getInstance().bindToService(MainScreenActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check for any new hot words.
        if (firstResume || !hotWordManager.isReady() || System.currentTimeMillis() - preferenceStore.getLong("last_hotwords_request_time", 0L) > 7200000L) {
            hotWordManager.loadHotWords();
            // The time is stored as soon as the load is started, not when it finishes.
            preferenceStore.putLong("last_hotwords_request_time", System.currentTimeMillis());
            firstResume = false;
        }

        BaseSearchHotWordBasicInfoBean hotword = hotWordManager.pickRandomHotWord();
        // The key kept here is what startSearch later passes to the search screen.
        hotWordKey = hotword.getKey();
        searchHintText.setText(hotword.getRMsg() + " " + hotword.getKey());
        searchHintText1.setText(hotword.getRMsg() + " " + hotword.getKey());

        SideBarRedIconHelper.refreshRedIcon(this, titlebarRedPoint);

        // The home tab's red point follows the same check as the title bar's side-bar red point.
        boolean shouldShowRedPoint = SideBarRedIconHelper.shouldShowRedIcon(this);
        homeTab.setRedPointVisible(shouldShowRedPoint);

        /**
         * Notify tracking for paging tab items.
         *
         * @see {@link com.melvizo.store.core.utils.AppStorePageTracker#reportTabPageIn(Context, int, int)}
         */
        switch (lastMainTabId) {
            case 1: // game tab on.
                if (AppStorePageTracker.gamesLastTab >= 0) {
                    AppStorePageTracker.reportTabPageIn(this, 0, AppStorePageTracker.gamesLastTab);
                }
                break;
            case 2: // app tab on.
                if (AppStorePageTracker.appsLastTab >= 0) {
                    AppStorePageTracker.reportTabPageIn(this, 1, AppStorePageTracker.appsLastTab);
                }
                break;
            case 3: // beautify tab on.
                if (AppStorePageTracker.beautifyLastTab >= 0) {
                    AppStorePageTracker.reportTabPageIn(this, 2, AppStorePageTracker.beautifyLastTab);
                }
                break;
        }

        // Reports the main tab after its sub-tab, mirroring the order in onTabChanged.
        AppStorePageTracker.reportPageIn(this, lastMainTabId);
    }

    private void initData(Bundle savedInstanceState) {
        // The source is set before any other report in this method, so those reports carry the
        // channel id.
        String channelId = ChannelResolver.getChannelId(this);
        ReportBase.setSource(channelId);

        AppStatsManager.getInstance(this).reportOpen(this);

        // Channel "1" or "2" requests a sync and "3" schedules an async report; any other id does
        // neither.
        if ("2".equals(channelId) || "1".equals(channelId)) {
            AppCenterServiceStarter.requestSync(getApplicationContext());
        }

        if ("3".equals(channelId)) {
            ReportScheduler.reportAsync(getApplicationContext());
        }

        hotWordManager = new HotWordsManager(this);
        preferenceStore = PreferenceStore.getInstance(getApplicationContext());

        // The first-launch event carries the device id and the milliseconds elapsed since
        // startTime.
        if (AppStatsManager.getInstance(getApplicationContext()).isFirstLaunch(getApplicationContext())) {
            Bundle param = new Bundle();
            param.putString("user_id", DeviceInfo.getDeviceId(getApplicationContext()));
            long endTime = System.currentTimeMillis();
            param.putLong("firstTime", endTime - startTime);
            // Analytics is normally set up in initViews, which runs after this method.
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(this);
            }
            analytics.logEvent("user_first",param);
        }
    }

    /**
     * Prepares the UI views; called from onCreate.
     *
     * @see {@link #onCreate(Bundle)}
     */
    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(this);

        titlebarSideLayout = (RelativeLayout) findViewById(R.id.main_titlebar_side_layout);
        titlebarSideLayout.setOnClickListener(this);
        titlebarRedPoint = (ImageView) findViewById(R.id.main_titlebar_side_layout_red_point);
        drawerLayout = (CustomDrawerLayout) findViewById(R.id.main_sidebar_layout);
        sideBarMenu = (SideBarMenuMainView) findViewById(R.id.main_menu_layout);

        // The toggle is added as a drawer listener so it hears open and close events.
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout, R.drawable.appcenter_app_down, R.string.appcenter_app_name, R.string.appcenter_app_name);
        drawerLayout.addDrawerListener(drawerToggle);

        // Create title tab items by inflated view.
        View homeTabView = createTabView(inflater, R.string.appcenter_main_title_recommend, R.drawable.appcenter_tab_featured_selected);
        TextView mTabTitle=(TextView) homeTabView.findViewById(R.id.tab_title_textview);
        mTabTitle.setTextColor(Color.parseColor("#00aaff"));
        View gameTabView = createTabView(inflater, R.string.appcenter_main_title_games, R.drawable.appcenter_tab_games_normal);
        View appTabView = createTabView(inflater, R.string.appcenter_main_title_apps, R.drawable.appcenter_tab_apps_normal);
        View beautifyTabView = createTabView(inflater, R.string.appcenter_main_title_beauty, R.drawable.appcenter_tab_beauty_normal);

        // Setup tabs.
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // A TabHost found by id needs setup() before any addTab call. The tags given below are
        // matched in onTabChanged, and the add order fixes indices 0 to 3 used by the icon arrays
        // and onNetworkStateChanged.
        tabHost.setup();

        TabHost.TabSpec spec1 = tabHost.newTabSpec("tab_home");
        spec1.setIndicator(homeTabView);
        spec1.setContent(R.id.home_page_layout);
        tabHost.addTab(spec1);

        TabHost.TabSpec spec2 = tabHost.newTabSpec("tab_game");
        spec2.setIndicator(gameTabView);
        spec2.setContent(R.id.game_page_layout);
        tabHost.addTab(spec2);

        TabHost.TabSpec spec3 = tabHost.newTabSpec("tab_app");
        spec3.setIndicator(appTabView);
        spec3.setContent(R.id.app_page_layout);
        tabHost.addTab(spec3);

        TabHost.TabSpec spec4 = tabHost.newTabSpec("tab_beauty");
        spec4.setIndicator(beautifyTabView);
        spec4.setContent(R.id.beauty_page_layout);
        tabHost.addTab(spec4);

        tabHost.getTabWidget().setBackgroundColor(Color.WHITE);
        // The listener is set after all tabs are added; the first addTab selects tab 0, and with
        // the listener already set that would call onTabChanged before the page views below are
        // found.
        tabHost.setOnTabChangedListener(this);

        // Each page view is also the content view of its tab spec.
        homeTab = (HomeTabMainView) findViewById(R.id.home_page_layout);
        gameTab = (GameTabMainView) findViewById(R.id.game_page_layout);
        appTab = (AppTabMainView) findViewById(R.id.app_page_layout);
        beautyTab = (BeautyTabMainView) findViewById(R.id.beauty_page_layout);

        View searchLayout = findViewById(R.id.main_titlebar_search_layout);
        searchLayout.setOnClickListener(this);

        searchHintText = (TextView) findViewById(R.id.main_titlebar_search_hint_text);
        searchHintText1 = (TextView) findViewById(R.id.main_titlebar_search_hint_text1);

        titlebarLayout = findViewById(R.id.main_titlebar_layout);
        // Hidden because the home tab shows first; onTabChanged shows it for every other tab.
        titlebarLayout.setVisibility(View.GONE);

        analytics = FirebaseAnalytics.getInstance(this);
        startTime = System.currentTimeMillis();
        Bundle param = new Bundle();
        param.putString("item_id", "id-MelviZo");
        param.putString("item_name", "MainScreenActivity");
        param.putString("content_type", "Activity");
        param.putLong("time_start",startTime);
        analytics.logEvent("app_open",param);
    }

    /**
     * Builds a tab indicator from its own layout with no parent, so the TabHost can attach it.
     * setCompoundDrawables draws only with bounds already set, hence the 34dp square before the
     * call.
     */
    private View createTabView(LayoutInflater inflater, int textResId, int resid) {
        View tabEntryLayout = inflater.inflate(R.layout.appcenter_tabhost_item_layout, null);

        TextView textView = (TextView) tabEntryLayout.findViewById(R.id.tab_title_textview);

        textView.setText(textResId);
        Drawable oldIcon = getResources().getDrawable(resid);
        oldIcon.setBounds(0, 0, DensityUtil.dpToPx(34.0F), DensityUtil.dpToPx(34.0F));
        textView.setCompoundDrawables(null, oldIcon, null, null);
        return tabEntryLayout;
    }

    @Override
    public void onClick(View v) {
        // The side layout toggles the drawer; the search layout or search icon opens search with
        // the current hot word.
        switch (v.getId()) {
            case R.id.main_titlebar_side_layout:
                toggleSideBar();
                break;
            case R.id.main_titlebar_search_layout:
            case R.id.main_titlebar_search_icon:
                startSearch();
                break;
        }
    }

    public void toggleSideBar() {
        // Does nothing if the drawer views haven't been bound.
        if (drawerLayout == null || sideBarMenu == null) {
            return;
        }
        // side bar toggle.
        if (drawerLayout.isDrawerOpen(sideBarMenu)) {
            drawerLayout.closeDrawer(sideBarMenu);
        } else {
            drawerLayout.openDrawer(sideBarMenu);
        }
    }


    @Override
    public void onTabChanged(String tabId) {
        // Report the previous tab as left before reporting the new one.
        if (lastMainTabId >= 0) {
            AppStorePageTracker.reportPageOut(this, lastMainTabId);
            Logger.debug("LewaTracker","11111 lastMainTabId");
            switch (lastMainTabId) {
                case 1: // game tab off.
                    Logger.debug("LewaTracker","game: "+AppStorePageTracker.currentPage+"  "+AppStorePageTracker.gamesLastTab);
                    // The sub-tab page-out uses the tracker's currentPage minus one as the
                    // sub-tracker index.
                    AppStorePageTracker.reportTabPageOut(this, AppStorePageTracker.currentPage-1, AppStorePageTracker.gamesLastTab);
                    break;
                case 2: // app tab off.
                    Logger.debug("LewaTracker","app: "+AppStorePageTracker.currentPage+"  "+AppStorePageTracker.appsLastTab);
                    AppStorePageTracker.reportTabPageOut(this, AppStorePageTracker.currentPage-1, AppStorePageTracker.appsLastTab);
                    break;
                case 3: // beautifier tab off.
                    Logger.debug("LewaTracker","bea: "+AppStorePageTracker.currentPage+"  "+AppStorePageTracker.beautifyLastTab);
                    AppStorePageTracker.reportTabPageOut(this, AppStorePageTracker.currentPage-1, AppStorePageTracker.beautifyLastTab);
                    break;
            }
        }

        if (tabId.equals("tab_home")) {
            lastMainTabId = 0;
        } else if (tabId.equals("tab_game")) {
            lastMainTabId = 1;
        } else if (tabId.equals("tab_app")) {
            lastMainTabId = 2;
        } else if (tabId.equals("tab_beauty")) {
            lastMainTabId = 3;
        }
        Logger.debug("LewaTracker"," lastMainTabId: "+lastMainTabId);
        /**
         * Notify tracking for paging tab items.
         *
         * @see {@link com.melvizo.store.core.utils.AppStorePageTracker#reportTabPageIn(Context, int, int)}
         */
        switch (lastMainTabId) {
            case 1: // game tab on.
                if (AppStorePageTracker.gamesLastTab >= 0) {
                    Logger.debug("LewaTracker","222 lastMainTabId");
                    AppStorePageTracker.reportTabPageIn(this, 0, AppStorePageTracker.gamesLastTab);
                }
                break;
            case 2: // app tab on.
                if (AppStorePageTracker.appsLastTab >= 0) {
                    Logger.debug("LewaTracker","333 lastMainTabId");
                    AppStorePageTracker.reportTabPageIn(this, 1, AppStorePageTracker.appsLastTab);
                }
                break;
            case 3: // beautify tab on.
                if (AppStorePageTracker.beautifyLastTab >= 0) {
                    Logger.debug("LewaTracker","444 lastMainTabId");
                    AppStorePageTracker.reportTabPageIn(this, 2, AppStorePageTracker.beautifyLastTab);
                }
                break;
        }

        AppStorePageTracker.reportPageIn(this, lastMainTabId);
        Logger.debug("AppCenter", "MainScreenActivity.onTabChanged(" + tabId + ")");
        // currentTab is the newly shown index, while currentTabIndex still holds the previous one.
        int currentTab = tabHost.getCurrentTab();
        TabWidget tabWidget = tabHost.getTabWidget();
        View oldTab = tabWidget.getChildAt(currentTabIndex);
        int intValue = 0;

        TextView oldtitle = (TextView) oldTab.findViewById(R.id.tab_title_textview);
        TextView newtitle = (TextView) tabHost.getCurrentTabView().findViewById(R.id.tab_title_textview);

        // The old indicator goes to the unselected color #bbbbbb and the new one to the selected
        // color #00aaff.
        oldtitle.setTextColor(Color.parseColor("#bbbbbb"));
        newtitle.setTextColor(Color.parseColor("#00aaff"));

        Bitmap oldBitmap;
        Bitmap newBitmap;

        // Normal drawables are used first; if loading them runs out of memory, both icons are
        // decoded as bitmaps sampled to the 34dp size and wrapped in BitmapDrawables.
        try {
            Drawable oldIcon = getResources().getDrawable(normalIcons[currentTabIndex]);
            oldIcon.setBounds(0, 0, DensityUtil.dpToPx(34.0F), DensityUtil.dpToPx(34.0F));
            oldtitle.setCompoundDrawables(null, oldIcon, null, null);

            Drawable newIcon = getResources().getDrawable(selectedIcons[currentTab]);
            newIcon.setBounds(0, 0, DensityUtil.dpToPx(34.0F), DensityUtil.dpToPx(34.0F));
            newtitle.setCompoundDrawables(null, newIcon, null, null);
        }catch (OutOfMemoryError e){
            // Fall back to sampled bitmaps when the drawables cannot be loaded.
            oldBitmap = AsyncImageLoader.decodeResourceSampled(getResources(), normalIcons[currentTabIndex], DensityUtil.dpToPx(34.0F), DensityUtil.dpToPx(34.0F), true);
            newBitmap = AsyncImageLoader.decodeResourceSampled(getResources(), selectedIcons[currentTab], DensityUtil.dpToPx(34.0F), DensityUtil.dpToPx(34.0F), true);
            Drawable oldFallbackIcon = new BitmapDrawable(getResources(),oldBitmap);
            oldFallbackIcon.setBounds(0, 0, DensityUtil.dpToPx(34.0F), DensityUtil.dpToPx(34.0F));
            oldtitle.setCompoundDrawables(null, oldFallbackIcon, null, null);

            Drawable newFallbackIcon = new BitmapDrawable(getResources(),newBitmap);
            newFallbackIcon.setBounds(0, 0, DensityUtil.dpToPx(34.0F), DensityUtil.dpToPx(34.0F));
            newtitle.setCompoundDrawables(null, newFallbackIcon, null, null);
        }

        // Updated only after restyling, so the next change knows which indicator to reset.
        currentTabIndex = currentTab;
        if (tabId.equals("tab_home")) {
            homeTab.bindViews();
        }
        if (tabId.equals("tab_game")) {
            gameTab.bindViews();
            intValue = 1;
        }
        if (tabId.equals("tab_app")) {
            appTab.bindViews();
            intValue = 2;
        }
        if (tabId.equals("tab_beauty")) {
            beautyTab.bindViews();
            intValue = 3;
        }
        // intValue stays 0 for home and is 1, 2 or 3 for the other tabs, as in lastMainTabId.
        AppReport.reportHeartbeat(getApplicationContext(), intValue);
        titlebarLayout.setVisibility(tabId.equals("tab_home") ? View.GONE : View.VISIBLE);
    }

    /**
     * Handle incoming start intent.
     */
    private void handleIntent(Intent intent) {
        // Startup is reported only when there is no intent or it has no entrance_id extra (read as
        // -1).
        if (intent == null || intent.getIntExtra("entrance_id", -1) == -1) {
            AppReport.reportStartup(this);
        }
        if (intent != null) {
            // default_index is -1 when absent; SelectTabTask receives it as is.
            final int defaultIndex = intent.getIntExtra("default_index", -1);
            AsyncRunner.postMain(new SelectTabTask(this, defaultIndex));
        }
    }

    /**
     * Register receivers
     */
    private void registerReceivers() {
        appChangedReceiver = new AppChangedDynamicBroadcastReceiver();
        IntentFilter appChangedFilter = new IntentFilter();
        appChangedFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appChangedFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appChangedFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        appChangedFilter.addDataScheme("package");
        registerReceiver(appChangedReceiver, appChangedFilter);

        dynamicReceiver = new AppCenterDynamicBroadcastReceiver();
        IntentFilter dynAction = new IntentFilter();
        dynAction.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        dynAction.addAction("com.zz.appcenter.intent.action.START_SELFUPDATE");
        registerReceiver(dynamicReceiver, dynAction);

        // Registers this activity so the connectivity receiver can call onNetworkStateChanged.
        AppCenterDynamicBroadcastReceiver.addListener(this);
    }

    /**
     * Unregister all receivers that have been added
     */
    private void unregisterReceivers() {
        AppChangedDynamicBroadcastReceiver.clearListeners();

        // Each receiver is set to null after unregistering, so a second call skips
        // unregisterReceiver, which throws for a receiver that isn't registered.
        if (appChangedReceiver != null) {
            unregisterReceiver(appChangedReceiver);
            appChangedReceiver = null;
        }
        if (dynamicReceiver != null) {
            unregisterReceiver(dynamicReceiver);
            dynamicReceiver = null;
        }
        AppCenterDynamicBroadcastReceiver.removeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (drawerLayout != null && sideBarMenu != null && drawerLayout.isDrawerOpen(sideBarMenu)) {
            drawerLayout.closeDrawer(sideBarMenu);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the page-in reports in onResume, so every stop and resume cycle reports the
        // current tab out and back in.
        AppStorePageTracker.reportPageOut(this, lastMainTabId);

        switch (lastMainTabId) {
            case 1: // game tab off.
                AppStorePageTracker.reportTabPageOut(this, AppStorePageTracker.currentPage-1, AppStorePageTracker.gamesLastTab);
                break;
            case 2: // app tab off.
                AppStorePageTracker.reportTabPageOut(this, AppStorePageTracker.currentPage-1, AppStorePageTracker.appsLastTab);
                break;
            case 3: // beautifier tab off.
                AppStorePageTracker.reportTabPageOut(this, AppStorePageTracker.currentPage-1, AppStorePageTracker.beautifyLastTab);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hotWordManager = null;
        // Release some global resources.
        AppCleaner.clear();
        unregisterReceivers();
        AsyncRunner.cancelAll();
        AsyncImageLoader.getInstance(this).release();
        CardExposureTracker.getInstance(this).reset();
        AppManager.getInstance(this).clearAppInfos();
        AppStatsManager.release();
        // Reset tracking data.
        AppStorePageTracker.resetState();

        // Unbinds only when a connection exists, which onCreate sets up only when the launch
        // intent check failed; it is then cleared.
        if(UpdateManager.getInstance().connection != null) {
            UpdateManager.getInstance().upgradeApi.unbindUpgradeService(UpdateManager.getInstance().connection);
            UpdateManager.getInstance().connection = null;
        }
    }

    public void startSearch() {
        // Uses the hot word picked in the latest onResume and opens search without starting it
        // directly.
        startSearchActivity(false, hotWordKey);
    }

    public void startSearchActivity(boolean directSearch, String word) {
        // The word is trimmed before being passed as the search_word extra, with
        // direct_start_search telling the search screen whether to run it at once.
        String trimWord = SearchActivity.trimSpaces(word);
        Intent intent = new Intent();
        intent.putExtra("direct_start_search", directSearch);
        intent.putExtra("search_word", trimWord);
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onNetworkStateChanged(boolean networkAvailable) {
        // Only the tab shown now is told: home and games get setRefreshing, apps and beauty get
        // setUserVisible, each with the availability flag.
        switch (tabHost.getCurrentTab()) {
            case 0:
                homeTab.setRefreshing(networkAvailable);
                break;
            case 1:
                gameTab.setRefreshing(networkAvailable);
                break;
            case 2:
                appTab.setUserVisible(networkAvailable);
                break;
            case 3:
                beautyTab.setUserVisible(networkAvailable);
                break;
        }
    }
    /**
     * Second search hint view, found in initViews and given the same text as searchHintText in
     * onResume.
     */
    private TextView searchHintText1;

    public String getAppVersion(){
        // Reads the version string resource, logs it and returns it; onCreate ignores the result.
        String appVersion="";
        String melvizo=MainScreenActivity.this.getResources().getString(R.string.xender_play_version);
        Log.i("Version","app store version is "+melvizo);
        appVersion=melvizo;
        return appVersion;
    }

    public static boolean isAppInstalled(Context context, String packagename) {
        // A null package name counts as not installed.
        if (packagename == null) {
            return false;
        }
        // Installed here means the package has a launch intent, so an installed package with no
        // launcher entry also returns false.
        Intent mainIntent = getLaunchIntent(context, packagename);

        return (mainIntent != null);
    }

    public static Intent getLaunchIntent(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        // PackageManager returns null when the package has no launcher entry.
        return pm.getLaunchIntentForPackage(packagename);
    }
}
