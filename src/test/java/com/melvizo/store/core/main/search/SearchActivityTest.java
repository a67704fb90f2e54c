/*
 * Drives the search screen against a local store server: hot words and history, the drop-down
 * while typing, paged results, the no-result view, the install state of results and history kept
 * in record.txt. Every test opens the screen through open(), which seeds the history file and
 * holds the background thread until the activity is set up, so server answers arrive only once the
 * screen exists. Small helpers read hot words, drop-down rows, history and result labels back as
 * strings, so assertions compare plain lists. newProcess() clears the cached singletons before
 * each test and again inside the restart test.
 */
package com.melvizo.store.core.main.search;

import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.start.Host;
import com.melvizo.store.core.api.ApiResponseParser;
import com.melvizo.store.core.api.StoreServer;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.main.MainScreenActivity;
import com.melvizo.store.core.main.manager.ManagerDevice;
import com.melvizo.store.core.main.search.hotword.AppItem;
import com.melvizo.store.core.main.search.hotword.RankedAppItem;
import com.melvizo.store.core.main.search.hotword.SearchHistory;
import com.xender.melvizo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Searches go to the URL stored under ApiResponseParser.PREF_SERVER_URL; the last test points
     * that setting at a path under this server that answers 404.
     */
    @Rule
    public StoreServer server = new StoreServer(app);
    /**
     * Kept so a test can take the screen through pause, stop and destroy before opening it again,
     * as the restart test does.
     */
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    /**
     * Nulls the static SearchHistory instance through reflection, so the next getInstance builds a
     * new history from record.txt instead of returning the one from an earlier test or an earlier
     * screen.
     */
    @Before
    public void newProcess() throws Exception {
        ManagerDevice.dropSingletons();
        // The field is private, hence setAccessible; a static field is set with a null target
        // object.
        Field history = SearchHistory.class.getDeclaredField("instance");
        history.setAccessible(true);
        history.set(null, null);
    }

    @Test
    public void theMainScreensSearchBoxShowsHotWordsAndHistoryAndAHotWordSearches() throws Exception {
        ManagerDevice.install(app, "com.android.vending", 1);
        Host.pointAt(app, server.baseUrl());
        Host.bindServices(app);
        // The main screen's search box does not search in place; it starts SearchActivity, and the
        // test opens that very intent so its search_word extra reaches the edit box hint.
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.findViewById(R.id.home_page_layout).findViewById(R.id.main_titlebar_search_layout).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Seeds the history with "chat" and "music" in that order, which is the order the history
        // list must show.
        open(search, "chat", "music");
        assertEquals(search.getStringExtra("search_word"), activity.searchEdit.getHint().toString());
        // The order of the six hot words is the server's order; the list is read from the views,
        // so it also checks the layout keeps that order.
        assertEquals(Arrays.asList("puzzle", "racing", "action", "tools", "music", "photo"), hotWords());
        assertEquals(Arrays.asList("chat", "music"), rows(activity.hotWordsFragment.historyAdapter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_records_layout).getVisibility());

        // A hot word searches at once: three results come back, the hot words view is hidden and
        // the word is put first in the stored history.
        hotWord("racing").performClick();
        waitFor(() -> resultCount() == 3);
        assertEquals("Turbo Drift", ((AppItem) activity.searchResultFragment.adapter.getItem(0)).getName());
        assertEquals(View.GONE, activity.hotWordsFragment.getVisibility());
        assertEquals("racing", SearchHistory.getInstance(app).getRecords().getFirst());
    }

    @Test
    public void typingShowsDropDownAndASuggestionSearches() throws Exception {
        // The history entry "photo studio hd" matches both texts typed below, so it shows up in
        // both drop-downs.
        open("photo studio hd", "chat");
        type("Photo Studio");
        waitFor(() -> activity.dropDownFragment.adapter.getCount() == 2);
        // Rows read as rank then name; "Photo Studio" gives two rows and the history entry keeps
        // rank 1 in both lists, ahead of the rank 2 names.
        assertEquals(Arrays.asList("0 Photo Studio", "1 photo studio hd"), dropDown());

        type("photo");
        waitFor(() -> activity.dropDownFragment.adapter.getCount() == 5);
        assertEquals(Arrays.asList("1 photo studio hd", "2 Photo Share", "2 Photo Studio", "2 Selfie Cam",
                "2 Collage Maker"), dropDown());

        ListView list = (ListView) activity.findViewById(R.id.search_drop_down_box_list);
        // Position 3 is "2 Selfie Cam", so the click searches that name, which gives one result
        // and hides the drop-down.
        list.performItemClick(null, 3, 0);
        waitFor(() -> resultCount() == 1);
        assertEquals("Selfie Cam", ((AppItem) activity.searchResultFragment.adapter.getItem(0)).getName());
        assertEquals(View.GONE, activity.dropDownFragment.getVisibility());
    }

    @Test
    public void historyEntriesAndAllHistoryAreDeleted() throws Exception {
        open("alpha", "beta", "gamma");
        ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        // Row 1 is "beta"; rendering it with getView and clicking its delete control removes it
        // from both the list and the stored records.
        history.getAdapter().getView(1, null, history).findViewById(R.id.delete_history_layout).performClick();
        waitFor(() -> activity.hotWordsFragment.historyAdapter.getCount() == 2);
        assertEquals(Arrays.asList("alpha", "gamma"), SearchHistory.getInstance(app).getRecords());

        // Typing "a" matches both remaining words, so the drop-down holds more than two rows; row
        // 0 is the "1 alpha" entry whose delete icon is clicked next.
        type("a");
        waitFor(() -> activity.dropDownFragment.adapter.getCount() > 2);
        ListView dropDown = (ListView) activity.findViewById(R.id.search_drop_down_box_list);
        dropDown.getAdapter().getView(0, null, dropDown).findViewById(R.id.drop_down_item_delete_history_icon)
                .performClick();
        // The deletion reaches the drop-down asynchronously, so the test waits for the row to go
        // before checking that "gamma" moves up to first place.
        waitFor(() -> !dropDown().contains("1 alpha"));
        assertEquals(Arrays.asList("1 gamma"), dropDown().subList(0, 1));
        assertEquals(Arrays.asList("gamma"), SearchHistory.getInstance(app).getRecords());

        // Empty text brings back the view with the delete-all button; confirming the dialog
        // empties the history, hides its layout and leaves record.txt at zero bytes rather than
        // deleting it.
        type("");
        activity.findViewById(R.id.delete_all_history_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right).performClick();
        assertTrue(SearchHistory.getInstance(app).getRecords().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.history_records_layout).getVisibility());
        assertEquals(0, new File(app.getFilesDir(), "record.txt").length());
    }

    @Test
    public void buttonKeyboardAndSearchKeyShowResultsThatPageOrTheNoResultView() throws Exception {
        open();
        type("puzzle");
        activity.findViewById(R.id.search_btn).performClick();
        // The first page holds five "puzzle" results; scrolling to the end loads the sixth, and a
        // second scroll finds nothing more, so the tip shows and the count stays 6.
        waitFor(() -> resultCount() == 5);
        AbsListView list = (AbsListView) activity.findViewById(R.id.search_result_list);
        scrollToEnd(list);
        waitFor(() -> resultCount() == 6);
        scrollToEnd(list);
        waitFor(() -> activity.searchResultFragment.noMoreTipView.getVisibility() == View.VISIBLE);
        assertEquals(6, resultCount());

        type("zzz");
        // Masking imeOptions with IME_MASK_ACTION gives the action id the edit box was set up
        // with, so this takes the same path as the keyboard's search key.
        activity.searchEdit.onEditorAction(activity.searchEdit.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        waitFor(() -> activity.findViewById(R.id.search_no_result_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, resultCount());

        type("music");
        // The hardware search key starts a search too, and a non-empty answer hides the no-result
        // view left over from "zzz".
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        waitFor(() -> resultCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.search_no_result_layout).getVisibility());
    }

    @Test
    public void historyKeepsTheLastTenWordsAcrossARestart() throws Exception {
        // The file lists newest first: once "racing" is added, the history holds racing and w1 to
        // w9, and w10, the last line, is dropped to keep ten.
        open("w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9", "w10");
        type("racing");
        activity.findViewById(R.id.search_btn).performClick();
        waitFor(() -> resultCount() == 3);
        // The screen is destroyed and reopened with no history argument, so record.txt is left as
        // the app wrote it and the list shows what it stored.
        controller.pause().stop().destroy();

        newProcess();
        open();
        List<String> history = rows(activity.hotWordsFragment.historyAdapter);
        assertEquals(10, history.size());
        assertEquals("racing", history.get(0));
        assertEquals("w9", history.get(9));
    }

    @Test
    public void aResultOpensDetailsOrLaunchesTheAppAndFollowsInstallsAndRemovals() throws Exception {
        // An installed package makes the first "puzzle" result read "Open" instead of offering a
        // download.
        ManagerDevice.install(app, "com.stubstore.skypuzzle", 1);
        // as the main screen does
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        app.registerReceiver(new AppChangedDynamicBroadcastReceiver(), packages);
        open();
        type("puzzle");
        activity.findViewById(R.id.search_btn).performClick();
        waitFor(() -> resultCount() == 5);
        assertEquals("Open", resultState(0));

        ListView list = (ListView) activity.findViewById(R.id.search_result_list);
        // Clicking an installed result launches that package; clicking one not installed starts a
        // market details intent from the application, which is why the second intent is read from
        // shadowOf(app).
        list.performItemClick(null, 0, 0);
        assertEquals("com.stubstore.skypuzzle", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(null, 1, 0);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.stubstore.blocktower", details.getDataString());

        // Installing the package and sending the broadcast turns row 1 to "Open"; the removal
        // broadcast then takes row 0 away from "Open", both through the receiver registered above.
        ManagerDevice.install(app, "com.stubstore.blocktower", 1);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.stubstore.blocktower")));
        waitFor(() -> "Open".equals(resultState(1)));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.stubstore.skypuzzle")));
        waitFor(() -> !"Open".equals(resultState(0)));
    }

    @Test
    public void aSearchQueuedBehindAFailedOneStillShowsItsResults() throws Exception {
        open();
        SharedPreferences settings = app.getSharedPreferences(ApiResponseParser.PREFS, Context.MODE_PRIVATE);
        // Saved so the real server URL can be put back after the failing search.
        String store = settings.getString(ApiResponseParser.PREF_SERVER_URL, "");
        // the background thread is held so that "puzzle" queues behind "racing", which gets a 404
        CountDownLatch held = holdBackgroundThread();
        // commit() writes the value before returning, so the searches queued next read the /gone
        // URL.
        settings.edit().putString(ApiResponseParser.PREF_SERVER_URL, server.baseUrl() + "/gone").commit();
        activity.performSearch("racing");
        activity.performSearch("puzzle");
        // Posted after both searches, the restore runs on the background thread once the racing
        // request has failed, so "puzzle", queued behind it, reads the real URL again and its five
        // results show with no task left pending.
        AsyncRunner.postBackground(() -> settings.edit().putString(ApiResponseParser.PREF_SERVER_URL, store).commit());
        held.countDown();
        waitFor(() -> resultCount() == 5);
        assertTrue(activity.searchResultFragment.pendingTasks.isEmpty());
    }

    /**
     * Opens with the hint word "Sky Puzzle" and direct_start_search set to false, and the tests
     * expect the screen to come up on hot words and history.
     */
    private void open(String... history) throws Exception {
        open(new Intent(app, SearchActivity.class).putExtra("search_word", "Sky Puzzle")
                .putExtra("direct_start_search", false), history);
    }

    /**
     * The history file is written only when words are given, one per line with a trailing newline,
     * so opening without words keeps whatever record.txt already holds.
     */
    private void open(Intent intent, String... history) throws Exception {
        if (history.length > 0) {
            try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "record.txt"))) {
                out.write(String.join("\n", history) + "\n");
            }
        }
        // the answers come once the screen is up, as on a device
        CountDownLatch shown = holdBackgroundThread();
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        shown.countDown();
        activity = controller.get();
        // Waits until the hot words have loaded, so every test starts from a filled screen.
        waitFor(() -> activity.hotWordsFragment.isLoaded());
    }

    // the single background thread waits until the returned latch is counted down
    private static CountDownLatch holdBackgroundThread() {
        // A count of one means a single countDown releases the held thread.
        CountDownLatch held = new CountDownLatch(1);
        AsyncRunner.postBackground(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        return held;
    }

    /**
     * setText fires the text listeners; advancing the main looper 100 ms then runs what they
     * posted, delayed work included, before the test starts polling.
     */
    private void type(String text) {
        activity.searchEdit.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Selects the last row and lets the list lay out, then calls the list's own idle scroll-state
     * callback as a finished scroll would; in the paging test that callback is what asks for the
     * next page.
     */
    private static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private int resultCount() {
        return activity.searchResultFragment.adapter.getCount();
    }

    /**
     * The row is rendered fresh with a null convert view, so the label reflects the adapter's
     * current data rather than a view the list recycled.
     */
    private String resultState(int position) {
        ListView list = (ListView) activity.findViewById(R.id.search_result_list);
        View row = activity.searchResultFragment.adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.app_state_single_text)).getText().toString();
    }

    /**
     * Each hot word is a group whose first child is the TextView, so the texts come back in
     * display order.
     */
    private List<String> hotWords() {
        List<String> words = new ArrayList<>();
        ViewGroup view = activity.hotWordsFragment.hotWordsView;
        for (int i = 0; i < view.getChildCount(); i++) {
            words.add(((TextView) ((ViewGroup) view.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return words;
    }

    /**
     * Looks the word's index up through hotWords(), so the word must be on screen.
     */
    private View hotWord(String word) {
        ViewGroup view = activity.hotWordsFragment.hotWordsView;
        return ((ViewGroup) view.getChildAt(hotWords().indexOf(word))).getChildAt(0);
    }

    private List<String> dropDown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.dropDownFragment.adapter.getCount(); i++) {
            RankedAppItem item = (RankedAppItem) activity.dropDownFragment.adapter.getItem(i);
            rows.add(item.getRank() + " " + item.getName());
        }
        return rows;
    }

    /**
     * Items are cast to String, so this fits adapters holding plain strings such as the history
     * adapter.
     */
    private static List<String> rows(android.widget.Adapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }
}
