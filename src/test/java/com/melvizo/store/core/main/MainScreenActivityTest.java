package com.melvizo.store.core.main;

import static com.melvizo.stubs.MainLooper.await;
import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.lbpushsdk.MessageReceivingService;
import com.melvizo.start.Host;
import com.melvizo.store.common.apps.CacheFileUtils;
import com.melvizo.store.common.preference.PreferenceStore;
import com.melvizo.store.core.api.StoreServer;
import com.melvizo.store.core.bean.BaseContentResourceInfoBean;
import com.melvizo.store.core.bean.BaseModuleInfoBean;
import com.melvizo.store.core.cardbean.HorizontalScrollCardView;
import com.melvizo.store.core.cardbean.OneBannerCardView;
import com.melvizo.store.core.cardbean.RecommendModuleView;
import com.melvizo.store.core.cardbean.WallpaperModuleView;
import com.melvizo.store.core.category.AppsListActivity;
import com.melvizo.store.core.category.ModuleAdapter;
import com.melvizo.store.core.data.RefreshTimeStore;
import com.melvizo.store.core.main.manager.ManagerDevice;
import com.melvizo.store.core.main.manager.uninstall.UninstallActivity;
import com.melvizo.store.core.main.manager.update.AppUpdateManagerActivity;
import com.melvizo.store.core.main.manager.user.AgreementActivity;
import com.melvizo.store.core.main.manager.wallpaper.LocalWallpaperManagerActivity;
import com.melvizo.store.core.service.AppCenterService;
import com.melvizo.store.core.main.modules.ListModuleView;
import com.melvizo.store.core.main.modules.RankListView;
import com.melvizo.store.core.main.recommend.more.SpecialBannerDetailActivity;
import com.melvizo.store.core.report.AppReport;
import com.obvitix.advert.AdStandIn;
import com.xender.melvizo.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {
    /**
     * Created at construction, because both rules need the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StoreServer server = new StoreServer(app);
    @Rule
    public AdStandIn ads = new AdStandIn();

    @Before
    public void device() throws Exception {
        // Dropping singletons keeps state from one test out of the next.
        ManagerDevice.dropSingletons();
        // With com.android.vending installed at version 1, Google Play counts as present. The last
        // test deletes it.
        ManagerDevice.install(app, "com.android.vending", 1);
        Host.pointAt(app, server.baseUrl());
        Host.bindServices(app);
    }

    @Test
    public void launcherOpensMainScreenWithDrawerAndFourTabs() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // The launcher activity is found through the manifest's MAIN/LAUNCHER entry, not named
        // directly.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                launch.setClassName(app, found.get(0).activityInfo.name)).setup().get();
        // The launcher's first started service is the push MessageReceivingService.
        assertEquals(MessageReceivingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the launcher's thread starts the main screen, then finishes the launcher
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null && launcher.isFinishing());
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals(4, main.tabHost.getTabWidget().getTabCount());
        // the start asks AppCenterService for its background work: the daily self-update alarm is set
        List<Service> started = Host.startServices(app);
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .anyMatch(alarm -> shadowOf(alarm.operation).getSavedIntent().getIntExtra("key_request_type", 0) == 4));
        // AppCenterService is destroyed by hand, so its work ends inside the test.
        started.stream().filter(AppCenterService.class::isInstance).findFirst().get().onDestroy();
        assertEquals(View.VISIBLE, main.homeTab.getVisibility());
        assertEquals(View.GONE, tab(main, R.id.game_page_layout).getVisibility());
        main.toggleSideBar();
        // The drawer opens by animation, so frames are drawn until it reports open.
        assertTrue(frames(main, () -> main.drawerLayout.isDrawerOpen(main.findViewById(R.id.main_menu_layout))));

        // one start-up report for the launch, none for a launch from the update notification
        Robolectric.buildActivity(MainScreenActivity.class, new Intent().putExtra("entrance_id", 1)).setup();
        assertEquals(1, reports("\"\",\"g000\",\"1\",\"\","));
    }

    @Test
    public void homeShowsItsCardsFromTheCacheAndRefreshesAfterFiveMinutes() throws Exception {
        MainScreenActivity main = start().get();
        ModuleAdapter home = modules(main.homeTab);
        // Five cards come from the cache, in the order checked below.
        waitFor(() -> home.getCount() == 5);
        Class<?>[] cards = {OneBannerCardView.class, RecommendModuleView.class, RecommendModuleView.class,
                HorizontalScrollCardView.class, WallpaperModuleView.class};
        for (int i = 0; i < cards.length; i++) {
            assertEquals(cards[i], home.getView(i, null, null).getClass());
        }
        waitFor(() -> ((ImageView) main.homeTab.findViewById(R.id.banner)).getDrawable() != null);
        BaseModuleInfoBean hot = home.getModule(1);
        waitFor(() -> hot.getModuleDataItem().getContentResourceInfoList().get(0).isAd());

        // The cached home page "101" is edited, so the test can tell whether the cache or the
        // server supplied the cards.
        String cached = CacheFileUtils.readTextFile("101", true).replace("Editor's Choice", "Yesterday's Pick");
        CacheFileUtils.writeTextFile("101", cached, true);
        long fresh = System.currentTimeMillis() - 60000;
        // A refresh time one minute old is still fresh. The cached name stays, and the list does
        // not start loading.
        RefreshTimeStore.setRefreshTime(app, "101", fresh);
        MainScreenActivity recentMain = start().get();
        ModuleAdapter recent = modules(recentMain.homeTab);
        waitFor(() -> recent.getCount() == 5);
        assertEquals("Yesterday's Pick", recent.getModule(0).getModuleName());
        assertFalse(((ListModuleView) listOf(recentMain.homeTab).getParent()).loading);

        // The time moves to 6 minutes ago (60000 + 300000 ms), past the five-minute limit. The
        // home reloads from the server, and "Editor's Choice" returns.
        RefreshTimeStore.setRefreshTime(app, "101", fresh - 300000);
        ModuleAdapter old = modules(start().get().homeTab);
        waitFor(() -> old.getCount() == 5 && "Editor's Choice".equals(old.getModule(0).getModuleName()));
    }

    @Test
    public void categoryRowOpensItsAppsPagedWithRetryAfterAFailure() throws Exception {
        MainScreenActivity main = start().get();
        // home at the top fades its banner cover out, and no other title bar with it
        assertTrue(frames(main, () -> main.findViewById(R.id.banner_cover).getBackground().getAlpha() == 0));
        main.tabHost.setCurrentTab(1);
        // Selecting the sub-tab is what starts loading the category list.
        tab(main, R.id.game_page_layout).onTabSelected(0);
        ListView categories = listOf(tab(main, R.id.game_page_layout).tabViews.get(0));
        waitFor(() -> rows(categories) == 4);
        categories.performItemClick(null, 0, 0);
        Intent puzzle = shadowOf(main).getNextStartedActivity();
        // The first category row starts an activity for module 100260.
        assertEquals(100260, puzzle.getBundleExtra("start_extra").getInt("module_id"));

        AppsListActivity list = Robolectric.buildActivity(AppsListActivity.class, puzzle).setup().get();
        // In AppsListActivity the top bar background is fully opaque (255).
        assertEquals(255, ((View) list.findViewById(R.id.category_top_bar_back).getParent()).getBackground().getAlpha());
        ListView apps = (ListView) list.findViewById(R.id.category_listview);
        // Paging goes 5 rows, then 6, then the footer reads "No more apps".
        waitFor(() -> rows(apps) == 5);
        list.onLoadMore();
        waitFor(() -> rows(apps) == 6);
        list.onLoadMore();
        waitFor(() -> "No more apps".equals(text(list, R.id.network_bad_state)));
        AppsListActivity scrolled = Robolectric.buildActivity(AppsListActivity.class, puzzle).setup().get();
        waitFor(() -> rows((ListView) scrolled.findViewById(R.id.category_listview)) == 5);

        // The port is saved, so the stub can restart on it and the base URL stays valid.
        int port = Uri.parse(server.baseUrl()).getPort();
        server.server().stop();
        // its second page fails, and the next scroll asks for that page again
        scrolled.onLoadMore();
        // The failed second page shows "Loading failed" in the footer.
        waitFor(() -> "Loading failed".equals(text(scrolled, R.id.network_bad_state)));
        AppsListActivity failed = Robolectric.buildActivity(AppsListActivity.class, puzzle).setup().get();
        // A fresh list opened while the server is down shows the full-screen request_fail view.
        waitFor(() -> failed.findViewById(R.id.request_fail).getVisibility() == View.VISIBLE);
        // the games tab's category list, opened while the server is down, shows its retry too
        MainScreenActivity offline = start().get();
        offline.tabHost.setCurrentTab(1);
        tab(offline, R.id.game_page_layout).onTabSelected(0);
        View offlineCategories = tab(offline, R.id.game_page_layout).tabViews.get(0);
        View retry = offlineCategories.findViewById(R.id.data_parser_error_view);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // The stub restarts on the same port with the same data, so the retries below can succeed.
        com.melvizo.stubs.StubServer again = com.melvizo.stubs.StubServer.start(server.server().dataDir(), port);
        try {
            failed.findViewById(R.id.request_fail_refresh).performClick();
            // Refreshing the failed list loads its first page of 5 rows.
            waitFor(() -> rows((ListView) failed.findViewById(R.id.category_listview)) == 5);
            scrolled.onLoadMore();
            // Scrolling the partial list again asks for the page that failed, and reaches 6 rows.
            waitFor(() -> rows((ListView) scrolled.findViewById(R.id.category_listview)) == 6);
            retry.findViewById(R.id.request_fail_refresh).performClick();
            // The offline category list's retry reloads its 4 rows.
            waitFor(() -> rows(listOf(offlineCategories)) == 4);
        } finally {
            // Stopped in finally, so the port is freed even when an assert fails.
            again.stop();
        }
    }

    @Test
    public void recommendAndTopListsOfTheGamesAppsAndBeautyTabs() throws Exception {
        MainScreenActivity main = start().get();
        main.tabHost.setCurrentTab(2);
        // The apps tab's second sub-tab holds three modules.
        waitFor(() -> modules(tab(main, R.id.app_page_layout).tabViews.get(1)).getCount() == 3);
        // a tap on a title selects its tab and reports it once
        ViewGroup titles = (ViewGroup) main.findViewById(R.id.app_page_layout).findViewById(R.id.toptitle_content);
        titles.getChildAt(0).performClick();
        titles.getChildAt(2).performClick();
        assertEquals(2, tab(main, R.id.app_page_layout).getCurrentPage());
        // Each title tap reports once with its module id: 100233 for title 0 and 100290 for title
        // 2.
        assertEquals(1, reports("\"\",\"m000\",\"1\",\"\",\"2\",\"100233\","));
        assertEquals(1, reports("\"\",\"m000\",\"1\",\"\",\"2\",\"100290\","));
        main.tabHost.setCurrentTab(1);
        waitFor(() -> modules(tab(main, R.id.game_page_layout).tabViews.get(1)).getCount() == 3);
        tab(main, R.id.game_page_layout).onTabSelected(2);
        ListView top = (ListView) tab(main, R.id.game_page_layout).tabViews.get(2).findViewById(R.id.app_rate_list);
        TextView footer = (TextView) top.findViewById(R.id.network_bad_state);
        // Each load adds a page of 5 rows: 5, 10, 15, then a last page of 1 row for 16. The load
        // after 16 finds no more apps.
        for (int rows : new int[] {5, 10, 15, 16}) {
            waitFor(() -> rows(top) == rows);
            ((RankListView) top.getParent()).onLoadMore();
        }
        waitFor(() -> "No more apps".equals(footer.getText().toString()));

        main.tabHost.setCurrentTab(3);
        ModuleAdapter beauty = modules(tab(main, R.id.beauty_page_layout).tabViews.get(0));
        waitFor(() -> beauty.getCount() == 2);
        tab(main, R.id.beauty_page_layout).onTabSelected(1);
        // The beauty tab's top list loads 5 rows once its sub-tab is selected.
        ListView beautyTop = (ListView) tab(main, R.id.beauty_page_layout).tabViews.get(1).findViewById(R.id.app_rate_list);
        waitFor(() -> rows(beautyTop) == 5);
    }

    @Test
    public void aTopListPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        MainScreenActivity main = start().get();
        main.tabHost.setCurrentTab(1);
        waitFor(() -> modules(tab(main, R.id.game_page_layout).tabViews.get(1)).getCount() == 3);
        tab(main, R.id.game_page_layout).onTabSelected(2);
        ListView top = (ListView) tab(main, R.id.game_page_layout).tabViews.get(2).findViewById(R.id.app_rate_list);
        TextView footer = (TextView) top.findViewById(R.id.network_bad_state);
        waitFor(() -> rows(top) == 5);
        int port = Uri.parse(server.baseUrl()).getPort();
        server.server().stop();
        ((RankListView) top.getParent()).onLoadMore();
        waitFor(() -> footer.getVisibility() == View.VISIBLE && "Loading failed".equals(footer.getText().toString()));
        com.melvizo.stubs.StubServer again = com.melvizo.stubs.StubServer.start(server.server().dataDir(), port);
        try {
            ((RankListView) top.getParent()).onLoadMore();
            waitFor(() -> rows(top) == 10);
            // Index header count + 5 is the sixth app row, the first row of the second page.
            View sixth = top.getAdapter().getView(top.getHeaderViewsCount() + 5, null, top);
            assertEquals("Turbo Drift", ((TextView) sixth.findViewById(R.id.app_title)).getText().toString());
        } finally {
            again.stop();
        }
    }

    @Test
    public void cardsLaunchInstalledAppsOpenDetailsOfOthersAndShowMore() throws Exception {
        MainScreenActivity main = start().get();
        ModuleAdapter home = modules(main.homeTab);
        waitFor(() -> home.getCount() == 5);
        // The third card's More button opens SpecialBannerDetailActivity with six rows.
        View more = home.getView(2, null, null).findViewById(R.id.card_bean_more);
        more.performClick();
        Intent moreIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialBannerDetailActivity.class.getName(), moreIntent.getComponent().getClassName());
        SpecialBannerDetailActivity detail = Robolectric.buildActivity(SpecialBannerDetailActivity.class, moreIntent).setup().get();
        assertEquals(6, rows((ListView) detail.findViewById(R.id.listview)));

        // Hot Recommended's More lists its three ads first; an app installed meanwhile reads "Open"
        View hot = home.getView(1, null, null);
        List<BaseContentResourceInfoBean> hotItems = home.getModule(1).getModuleDataItem().getContentResourceInfoList();
        waitFor(() -> hotItems.size() == 6 && hotItems.get(0).isAd() && hotItems.get(1).isAd() && hotItems.get(2).isAd());
        hot.findViewById(R.id.card_bean_more).performClick();
        ListView hotMore = (ListView) Robolectric.buildActivity(SpecialBannerDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
        String listed = hotItems.get(3).getAppInfo().getPkgName();
        ManagerDevice.install(app, listed, 1);
        // Installing a listed app and broadcasting PACKAGE_ADDED must turn its button in the open
        // More list into "Open".
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + listed)));
        waitFor(() -> "Open".equals(((TextView) hotMore.getChildAt(3).findViewById(R.id.price_new_btn)).getText().toString()));
        assertEquals(6, rows(hotMore));

        View banner = home.getView(0, null, null);
        String pkg = home.getModule(0).getModuleDataItem().getContentResourceInfoList().get(0).getAppInfo().getPkgName();
        ManagerDevice.install(app, pkg, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        waitFor(() -> "Open".equals(((TextView) banner.findViewById(R.id.download_button)).getText().toString()));
        // Once the banner's app is installed, tapping the banner launches that package.
        banner.findViewById(R.id.banner_parent).performClick();
        assertEquals(pkg, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        ViewGroup scroll = (ViewGroup) home.getView(3, null, null).findViewById(R.id.scroll_parent);
        scroll.getChildAt(1).findViewById(R.id.item_parent).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        String other = home.getModule(3).getModuleDataItem().getContentResourceInfoList().get(0).getAppInfo().getPkgName();
        // An app that is not installed opens its market details page.
        assertEquals("market://details?id=" + other, market.getDataString());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndTheUpdateCountShows() throws Exception {
        ManagerDevice.market(app, server.baseUrl());
        ManagerDevice.signIn(app, "token-1");
        // The market stub, the sign-in and two installed apps give an update count of "2" once the
        // Google provision step is confirmed.
        ManagerDevice.install(app, "com.stubstore.filekeeper", 15);
        ManagerDevice.install(app, "com.stubstore.chatcircle", 10);
        MainScreenActivity main = start().get();
        TextView count = (TextView) main.findViewById(R.id.manager_update_app_number_textview);
        waitFor(() -> main.findViewById(R.id.google_provision_layout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.goto_google_provision_btn).performClick();
        waitFor(() -> count.getVisibility() == View.VISIBLE && "2".equals(count.getText().toString()));

        main.toggleSideBar();
        assertTrue(frames(main, () -> main.findViewById(R.id.app_update_arrow_layout).isShown()));
        int[] rows = {R.id.manager_app_update_layout, R.id.manager_app_uninstall_layout, R.id.manager_wallpaper_layout,
                R.id.manager_checkapp_layout, R.id.manager_user_agreement, R.id.manager_user_policy};
        String[] opened = {AppUpdateManagerActivity.class.getName(), UninstallActivity.class.getName(),
                LocalWallpaperManagerActivity.class.getName(), "market://details?id=" + app.getPackageName(),
                AgreementActivity.class.getName() + " AGREEMENT", AgreementActivity.class.getName() + " POLICY"};
        for (int i = 0; i < rows.length; i++) {
            // Advances the main looper one second before each drawer click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Intents without a component are named by their data string. The others are named by
            // class name, plus the file_name extra when present.
            String name = intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName()
                    + (intent.hasExtra("file_name") ? " " + intent.getStringExtra("file_name") : "");
            assertEquals(opened[i], name);
        }
    }

    @Test
    public void titleBarHintComesFromTheHotWordsAndTheyReloadAfterTwoHours() throws Exception {
        ActivityController<MainScreenActivity> controller = start();
        TextView hint = (TextView) controller.get().findViewById(R.id.main_titlebar_search_hint_text);
        // The screen is paused and resumed until the hint starts with "Try ".
        waitFor(() -> controller.pause().resume() != null && hint.getText().toString().startsWith("Try "));
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        long hourAgo = System.currentTimeMillis() - 3600000L;
        prefs.putLong("last_hotwords_request_time", hourAgo);
        controller.pause().resume();
        // A request one hour ago is too recent, so the stored time is unchanged.
        assertEquals(hourAgo, prefs.getLong("last_hotwords_request_time", 0L));
        // Just over two hours ago (3600000 + 3600001 ms) triggers a reload, which stores a newer
        // time.
        prefs.putLong("last_hotwords_request_time", hourAgo - 3600001L);
        controller.pause().resume();
        assertTrue(prefs.getLong("last_hotwords_request_time", 0L) > hourAgo);
    }

    @Test
    public void withoutGooglePlayTheUpgradeSdkOffersTheNewerStoreOnceAndDownloadsIt() throws Exception {
        shadowOf(app.getPackageManager()).deletePackage("com.android.vending");
        start();
        // Without Google Play, the upgrade SDK shows exactly one dialog. Confirming it requests
        // the store APK from the stub.
        AlertDialog update = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        update.findViewById(R.id.dialog_yes).performClick();
        waitFor(() -> server.server().fileRequests.stream().anyMatch(r -> r.startsWith("/files/upgrade/AppCenter.apk")));
    }

    /** Counts the events the stats stand-in has received whose fields, joined, start with prefix. */
    private int reports(String prefix) throws Exception {
        // A unique marker event is sent and awaited. Once it appears, every earlier event has
        // reached the stub.
        String marker = "sent before counting " + System.nanoTime();
        AppReport.reportGeneric(app, marker);
        JSONArray events = await(() -> {
            String sent = server.get("/store/stats");
            return sent.contains(marker) ? new JSONArray(sent) : null;
        });
        int count = 0;
        for (int i = 0; i < events.length(); i++) {
            // JSONArray.join quotes string fields, so the prefixes are written with quotes.
            count += events.getJSONObject(i).getJSONArray("fields").join(",").startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    /** Draws the screen frame by frame, as the display would, until done holds (at most 2 s). */
    private static boolean frames(MainScreenActivity main, java.util.function.BooleanSupplier done) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1,
                android.graphics.Bitmap.Config.ARGB_8888));
        // At most 125 frames of 16 ms each, which is 2000 ms of looper time.
        for (int i = 0; i < 125 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
        return done.getAsBoolean();
    }

    private static BaseTabMainView tab(MainScreenActivity main, int id) {
        return (BaseTabMainView) main.findViewById(id);
    }

    private static int rows(ListView list) {
        // Only data rows are counted, leaving out header and footer views.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ActivityController<MainScreenActivity> start() {
        return Robolectric.buildActivity(MainScreenActivity.class).setup();
    }

    private static ListView listOf(View tab) {
        return (ListView) tab.findViewById(R.id.recommend_scrollview);
    }

    private static ModuleAdapter modules(View tab) {
        // The list adapter is wrapped for headers and footers, so the ModuleAdapter is taken from
        // inside it.
        return (ModuleAdapter) ((HeaderViewListAdapter) listOf(tab).getAdapter()).getWrappedAdapter();
    }
}
