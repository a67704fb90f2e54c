/*
 * Tests the update manager screen against a StubServer that serves the market and store data. Each
 * test installs three apps and a usage record for filekeeper, points the market address at a
 * server, signs in when needed and opens the screen, optionally pressing the check button. Apps
 * with a newer market version are grouped into Often used and To be updated. The checks cover the
 * panes shown without an account, token or network, the update and ignore buttons, and the refresh
 * that fetches details the market had not yet published. The screen lives in one controller field
 * so close can tear it down before a reopen and after each test.
 */
package com.melvizo.store.core.main.manager.update;

import static com.melvizo.store.core.main.manager.ManagerDevice.dropSingletons;
import static com.melvizo.store.core.main.manager.ManagerDevice.install;
import static com.melvizo.store.core.main.manager.ManagerDevice.market;
import static com.melvizo.store.core.main.manager.ManagerDevice.signIn;
import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.database.bean.LocalAppAttribute;
import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.database.dao.LocalAppAttributeDao;
import com.melvizo.store.core.database.dao.UpdateAppDao;
import com.melvizo.stubs.StubServer;
import com.melvizo.stubs.StubServerRule;
import com.xender.melvizo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerActivityTest {
	/**
	 * Serves the market and store data; market writes its baseUrl into the market address.
	 */
	@Rule
	public StubServerRule server = new StubServerRule();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Holds the open screen between open, click and close; it is null when no screen is open,
	 * which makes close do nothing.
	 */
	private ActivityController<AppUpdateManagerActivity> screen;

	@Before
	public void installApps() throws Exception {
		// Singletons are dropped first so the DAOs and update state start from an empty database
		// in every test.
		dropSingletons();
		install(context, "com.stubstore.filekeeper", 15);
		install(context, "com.stubstore.chatcircle", 10);
		install(context, "com.stubstore.qrreader", 19);
		// Only filekeeper gets a usage record, which places it under Often used while chatcircle
		// lands under To be updated.
		AppStatisticDao.getInstance(context).insert("com.stubstore.filekeeper", 3, System.currentTimeMillis(), 600000L);
	}

	@After
	public void close() {
		if (screen != null) {
			// Drives the activity through pause, stop and destroy before any reopen; nulling the
			// field keeps the @After call from closing the same screen twice.
			screen.pause().stop().destroy();
			screen = null;
		}
	}

	/** Opens the screen (from the notification, entrance 1) and, if asked, presses "check updates". */
	private AppUpdateManagerActivity open(boolean check) throws Exception {
		// The entrance_id extra of 1 marks the screen as opened from the notification.
		screen = Robolectric.buildActivity(AppUpdateManagerActivity.class,
				new Intent(context, AppUpdateManagerActivity.class).putExtra("entrance_id", 1)).setup();
		if (check) {
			click(R.id.goto_google_provision_btn);
		}
		return screen.get();
	}

	private void click(int id) throws Exception {
		screen.get().findViewById(id).performClick();
		// Returns once the loading pane is not visible; if the pane never shows, this returns at
		// once.
		waitFor(() -> screen.get().findViewById(R.id.load_progress_layout).getVisibility() != View.VISIBLE);
	}

	private ExpandableListAdapter list() {
		return ((ExpandableListView) screen.get().findViewById(R.id.app_update_listview)).getExpandableListAdapter();
	}

	private String row(int group, int child) {
		AppInfo app = (AppInfo) list().getChild(group, child);
		// As the expected rows show, these getters yield the app label, the installed version name
		// and the market's version, for example filekeeper v15 -> 1.7.
		return app.getPackageName() + " " + app.getTitle() + " -> " + app.getIconUrl();
	}

	private int visibility(int id) {
		return screen.get().findViewById(id).getVisibility();
	}

	@Test
	public void updateCheckListsNewerVersionsGroupedByUseAndStoresThem() throws Exception {
		market(context, server.baseUrl());
		signIn(context, "token-1");
		AppUpdateManagerActivity activity = open(true);
		assertEquals(2, list().getGroupCount());
		assertEquals("Often used", ((AppUpdateGroup) list().getGroup(0)).getTitle(activity));
		assertEquals("filekeeper v15 -> 1.7", row(0, 0));
		assertEquals("To be updated", ((AppUpdateGroup) list().getGroup(1)).getTitle(activity));
		assertEquals("chatcircle v10 -> 1.3", row(1, 0));
		// A successful check hides the provisioning pane.
		assertEquals(View.GONE, visibility(R.id.google_provision_layout));
		// The stored map holds only chatcircle and filekeeper, so qrreader is not offered an
		// update.
		Map<String, ?> stored = UpdateAppDao.getInstance(context).queryMap(null);
		assertEquals(new TreeSet<String>(Arrays.asList("com.stubstore.chatcircle", "com.stubstore.filekeeper")), stored.keySet());
	}

	@Test
	public void withoutAccountTokenOrNetworkTheMatchingPaneShows() throws Exception {
		market(context, server.baseUrl());
		open(true);
		// no account: Google Play is opened to add one
		assertEquals(View.VISIBLE, visibility(R.id.google_provision_layout));
		assertEquals("com.android.vending", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
		close();
		// An account without a market token still leaves the provisioning pane showing and the
		// list empty.
		signIn(context, null);
		open(true);
		assertEquals(View.VISIBLE, visibility(R.id.google_provision_layout));
		assertEquals(0, list().getGroupCount());
		close();
		// With no active network, the screen shows the no-network pane on opening, without any
		// check being pressed.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(false);
		assertEquals(View.VISIBLE, visibility(R.id.no_network_layout));
	}

	@Test
	public void updateOpensTheStorePageAndIgnoreKeepsTheAppOut() throws Exception {
		market(context, server.baseUrl());
		signIn(context, "token-1");
		open(true);
		// getChildView with no recycled view and no parent builds a fresh row for chatcircle, the
		// only child of group 1.
		View chat = list().getChildView(1, 0, true, null, null);
		chat.findViewById(R.id.app_update_btn).performClick();
		// The update button opens a store page whose intent URI names the package.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().toUri(0).contains("com.stubstore.chatcircle"));
		// Ignoring stores the skipped version 1.3 for chatcircle, drops its group so only Often
		// used is left, and removes it from the updatable map.
		chat.findViewById(R.id.ignore_update_btn_layout).performClick();
		assertEquals(1, list().getGroupCount());
		List<LocalAppAttribute> ignored = LocalAppAttributeDao.getInstance(context).query(null);
		assertEquals("com.stubstore.chatcircle", ignored.get(0).getPackageName());
		assertEquals("1.3", ignored.get(0).getIgnoreVersionName());
		assertEquals(new TreeSet<String>(Arrays.asList("com.stubstore.filekeeper")),
				AppUpdateDataLoadManager.getUpdatableAppsMap(context).keySet());
		close();
		// Reopening without a check loads the stored updates, and the ignored version keeps
		// chatcircle out.
		open(false);
		waitFor(() -> list().getGroupCount() > 0);
		assertEquals(1, list().getGroupCount());
		assertEquals("filekeeper v15 -> 1.7", row(0, 0));
	}

	@Test
	public void refreshAsksTheMarketForDetailsStillMissing() throws Exception {
		// A private data directory holds a copy of the store catalogue and a modified apps.json,
		// so the market file can change during the test without touching the shared server's data.
		File data = Files.createTempDirectory("market").toFile();
		File apps = new File(data, "market/apps.json");
		apps.getParentFile().mkdirs();
		new File(data, "store").mkdirs();
		Files.copy(new File(server.server().dataDir(), "store/catalogue.json").toPath(), new File(data, "store/catalogue.json").toPath());
		String full = server.server().readData("market/apps.json");
		// the market has not published the version names and change notes yet
		Files.write(apps.toPath(), full.replaceAll("\"versionString\"", "\"later\"").getBytes(StandardCharsets.UTF_8));
		// A second server serves this directory; the finally block stops it even if an assertion
		// fails.
		StubServer market = StubServer.start(data);
		try {
			market(context, market.baseUrl());
			signIn(context, "token-1");
			open(true);
			// With the version names missing, the screen offers the refresh pane.
			assertEquals(View.VISIBLE, visibility(R.id.refresh_data_layout));
			// The full file is restored before refresh is pressed, so the refresh fetches the
			// missing details and both groups and the change notes then show.
			Files.write(apps.toPath(), full.getBytes(StandardCharsets.UTF_8));
			click(R.id.app_update_refresh_btn);
			assertEquals(2, list().getGroupCount());
			assertEquals("filekeeper v15 -> 1.7", row(0, 0));
			TextView notes = (TextView) list().getChildView(0, 0, true, null, null).findViewById(R.id.update_description_content_textview);
			assertEquals("Folders sync faster.\nA dark theme.", notes.getText().toString());
		} finally {
			market.stop();
		}
	}
}
