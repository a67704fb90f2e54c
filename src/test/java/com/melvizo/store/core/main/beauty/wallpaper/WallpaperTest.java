/*
 * Drives the wallpaper screens end to end under Robolectric against the StoreServer rule. It
 * covers browsing the paged grid with a retry after a failed load, the detail screen's download,
 * apply and report flows, the full-screen reveal screen, and the local manager's list, selection
 * and deletion. Each test first clears the wallpaper singletons and the static page counter, which
 * would otherwise keep a previous test's database and page. The store address is switched through
 * shared preferences between requests, and every asynchronous step is awaited with waitFor before
 * its result is checked. assertWallpaperSet reads back what the system wallpaper manager was
 * given.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvizo.store.core.api.ApiResponseParser;
import com.melvizo.store.core.api.StoreServer;
import com.melvizo.store.core.database.bean.WallpaperDownload;
import com.melvizo.store.core.database.dao.WallpaperDownloadDao;
import com.melvizo.store.common.view.HeadRefreshListView;
import com.melvizo.store.core.main.manager.wallpaper.LocalWallpaperManagerActivity;
import com.melvizo.store.core.main.manager.wallpaper.LocalWallpaperRevealActivity;
import com.melvizo.store.core.utils.AppCenterPathManager;
import com.xender.melvizo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The application that the server rule, the preferences and every DAO lookup below share.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Serves the store responses the screens request; setStore builds the store address from its
     * baseUrl plus a path, get reads a path back from it, and fileBytes gives the bytes of a
     * served file.
     */
    @Rule
    public StoreServer server = new StoreServer(app);

    /** The wallpaper code keeps process-wide singletons, which Robolectric carries into the next test. */
    @Before
    public void dropSingletons() throws Exception {
        // Nulls each class's static instance field by reflection so the next getInstance builds a
        // fresh object; a class without such a field makes getDeclaredField throw
        // NoSuchFieldException, which fails the setup.
        for (String name : new String[] {"com.melvizo.store.core.main.manager.wallpaper.WallpaperManager",
                "com.melvizo.store.core.database.dao.WallpaperDownloadDao", "com.melvizo.store.core.database.DataBaseHelper"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // pageNumber is static, so it is reset by hand; the browse test waits on its exact value.
        WallpaperMainActivity.pageNumber = 1;
    }

    @Test
    public void browseRetriesAFailedLoadAndPagesAtTheEndOfTheList() throws Exception {
        // The server answers this path with no wallpaper page, so the first load fails and the
        // retry pane shows.
        setStore(server.baseUrl() + "/nothing");
        WallpaperMainActivity main = Robolectric.buildActivity(WallpaperMainActivity.class).setup().get();
        View failed = main.findViewById(R.id.request_fail);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);

        // The address points back at the store before refresh is tapped, so the retry succeeds;
        // the three rows and the hidden fail pane show the reload replaced the failure state.
        setStore(server.baseUrl() + "/store");
        main.findViewById(R.id.request_fail_refresh).performClick();
        waitFor(() -> main.adapter != null && main.adapter.getCount() == 3);
        assertEquals(View.GONE, failed.getVisibility());

        HeadRefreshListView list = main.wallpaperList;
        // Selecting the last row and waiting for layout brings getLastVisiblePosition to the end
        // of the list, the position from which the idle scroll event below loads the next page.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // The scroll listener is called directly because no real fling happens; the next page
        // grows the adapter from 3 to 4 rows and the data to 8 wallpapers.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> main.adapter.getCount() == 4);
        assertEquals(8, main.wallpapers.size());

        // past the last page the store answers an empty page: it adds nothing
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The test waits on pageNumber rather than on the adapter, because the request still goes
        // out while the adapter count stays at 4.
        waitFor(() -> WallpaperMainActivity.pageNumber == 4);
        assertEquals(8, main.wallpapers.size());
        assertEquals(4, main.adapter.getCount());
    }

    @Test
    public void detailShowsDownloadsAppliesAndReports() throws Exception {
        // Tapping the first row's mask1 cell yields the wallpaper whose size, uploader, date,
        // download count and rating fill these fields; its image loads asynchronously and is
        // awaited.
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, openFromGrid(R.id.mask1)).setup().get();
        assertEquals("194 B", text(detail, R.id.wallpaper_realsize));
        assertEquals("Stub Artist", text(detail, R.id.wallpaper_uploaderreal));
        assertEquals("2024-05-01", text(detail, R.id.wallpaper_upload_time_real));
        assertEquals("1200", text(detail, R.id.wallpaper_totaldownload));
        assertEquals(4.0f, ((RatingBar) detail.findViewById(R.id.wallpaper_score)).getRating(), 0.01f);
        waitFor(() -> ((ImageView) detail.findViewById(R.id.wallpaper_show)).getDrawable() != null);

        // The first tap on apply only downloads: it stores a WallpaperDownload row while the
        // button keeps its apply label and the progress text reads a percentage such as 42%.
        detail.findViewById(R.id.wallpaper_apply).performClick();
        waitFor(() -> !WallpaperDownloadDao.getInstance(app).query(null).isEmpty());
        assertEquals(detail.getString(R.string.appcenter_wallpaper_apply), text(detail, R.id.wallpaper_apply));
        assertTrue(text(detail, R.id.wallpaper_text_loading).matches("\\d+%"));
        // The stored map id ties the download to the wallpaper opened from mask1, 5001 here.
        assertEquals(Integer.valueOf(5001), WallpaperDownloadDao.getInstance(app).query(null).get(0).getMapId());
        // With the download recorded, the second tap applies the file as the system wallpaper.
        detail.findViewById(R.id.wallpaper_apply).performClick();
        assertWallpaperSet();

        detail.findViewById(R.id.wallpaper_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each row holds the email, the message and the name of the string resource the resulting
        // toast must show; only the last row has a valid email and a non-empty message.
        String[][] tries = {{"not-an-address", "Blurry", "appcenter_wallpaper_report_wrong_email"},
                {"me@example.com", "", "appcenter_wallpaper_report_message_null"},
                {"me@example.com", "Blurry", "appcenter_wallpaper_report_success"}};
        for (String[] t : tries) {
            ((EditText) dialog.findViewById(R.id.useremail)).setText(t[0]);
            ((EditText) dialog.findViewById(R.id.userreport)).setText(t[1]);
            dialog.findViewById(R.id.send).performClick();
            // getIdentifier resolves the toast text from the resource name, so the table can hold
            // names instead of ids.
            assertEquals(app.getString(app.getResources().getIdentifier(t[2], "string", app.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
        // The report reaches the server asynchronously as map id, email and message joined by
        // spaces, and the dialog is closed after the successful send.
        waitFor(() -> server.get("/store/wallpaper/reports").contains("5001 me@example.com Blurry"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void revealDownloadsWithProgressThenSetsTheWallpaper() throws Exception {
        // Opening the mask2 cell means the download below is recorded under map id 5002.
        Intent intent = openFromGrid(R.id.mask2);
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.wallpaper_show).performClick();
        // Tapping the preview starts the reveal screen for a result; Robolectric does not launch
        // it, so its intent is replayed into a new activity.
        Intent reveal = shadowOf(detail).getNextStartedActivityForResult().intent;
        LocalWallpaperRevealActivity activity = Robolectric.buildActivity(LocalWallpaperRevealActivity.class, reveal).setup().get();
        View apply = activity.findViewById(R.id.local_wallpaper_apply);
        ImageView shown = activity.findViewById(R.id.wallpaper_reveal);
        // The reveal screen downloads without any tap: the apply button appears, the image shows
        // and a download row is stored.
        waitFor(() -> apply.getVisibility() == View.VISIBLE && shown.getDrawable() != null
                && !WallpaperDownloadDao.getInstance(app).query(null).isEmpty());
        assertTrue(text(activity, R.id.reveal_wallpaper_text_loading).matches("\\d+%"));
        assertEquals(Integer.valueOf(5002), WallpaperDownloadDao.getInstance(app).query(null).get(0).getMapId());
        apply.performClick();
        assertWallpaperSet();
    }

    @Test
    public void localManagerListsSelectsDeletesAndOffersBrowsing() throws Exception {
        // Only kept.png exists on disk, copied from a served image into the download directory;
        // the other two rows name files that do not exist.
        File kept = new File(AppCenterPathManager.paths.get("download"), "kept.png");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), server.fileBytes("wallpaper/w3.png"));
        String[] names = {"gone1.png", "gone2.png", "kept.png"};
        // Map ids 1 to 3 go to gone1.png, gone2.png and kept.png in that order.
        for (int i = 0; i < names.length; i++) {
            WallpaperDownload row = new WallpaperDownload();
            row.setMapId(i + 1);
            row.setFileName(names[i]);
            WallpaperDownloadDao.getInstance(app).insert(row);
        }
        LocalWallpaperManagerActivity manager = Robolectric.buildActivity(LocalWallpaperManagerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.local_wallpaper_listview);
        // Opening the manager lists only the file that exists and drops the two rows without
        // files, leaving one row in the database.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, WallpaperDownloadDao.getInstance(app).query(null).size());

        list.getChildAt(0).findViewById(R.id.wallpaper_show_left).performClick();
        Intent reveal = shadowOf(manager).getNextStartedActivity();
        LocalWallpaperRevealActivity shown = Robolectric.buildActivity(LocalWallpaperRevealActivity.class, reveal).setup().get();
        waitFor(() -> ((ImageView) shown.findViewById(R.id.wallpaper_reveal)).getDrawable() != null);
        shown.findViewById(R.id.local_wallpaper_apply).performClick();
        assertWallpaperSet();

        // A long press enters selection mode; idling the main looper runs the posted UI updates
        // before the delete button and the selection mark are checked.
        list.getChildAt(0).findViewById(R.id.wallpaper_show_left).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, manager.findViewById(R.id.wallpaper_delete).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.select_show_left).getVisibility());
        // Deleting the selected entry removes both its database row and its file, and the
        // empty-state pane replaces the list.
        manager.findViewById(R.id.wallpaper_delete).performClick();
        assertTrue(WallpaperDownloadDao.getInstance(app).query(null).isEmpty());
        assertFalse(kept.exists());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.no_wallpaper_layout).getVisibility());

        // From the empty state, go_button opens the browse screen.
        manager.findViewById(R.id.go_button).performClick();
        assertEquals(WallpaperMainActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the browse grid and taps one of the first row's wallpapers; gives the detail screen's intent. */
    private Intent openFromGrid(int mask) throws Exception {
        // Builds a fresh browse screen, so the returned intent comes from the first page the
        // server rule serves.
        WallpaperMainActivity main = Robolectric.buildActivity(WallpaperMainActivity.class).setup().get();
        // More than one laid-out child means the first row is on screen and can be tapped.
        waitFor(() -> main.wallpaperList.getChildCount() > 1);
        main.wallpaperList.getChildAt(0).findViewById(mask).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertWallpaperSet() {
        // Reads back the bitmap given to the system wallpaper manager for the home screen and
        // checks its width of 72 and the success toast, so every apply path is checked the same
        // way.
        Bitmap wallpaper = shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(72, wallpaper.getWidth());
        assertEquals(app.getString(R.string.appcenter_wallpaper_set_success), ShadowToast.getTextOfLatestToast());
    }


    private void setStore(String url) {
        // commit writes synchronously, so the next load the screen starts reads the new address.
        app.getSharedPreferences(ApiResponseParser.PREFS, 0).edit().putString(ApiResponseParser.PREF_SERVER_URL, url).commit();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
