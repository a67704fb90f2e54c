package com.melvizo.store.core.main.manager;

import static com.melvizo.store.core.main.manager.ManagerDevice.clearAppDatabase;
import static com.melvizo.store.core.main.manager.ManagerDevice.install;
import static com.melvizo.store.core.main.manager.ManagerDevice.market;
import static com.melvizo.store.core.main.manager.ManagerDevice.signIn;
import static com.melvizo.store.core.main.manager.ManagerDevice.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.melvizo.store.common.market.MarketUpdateCallback;
import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.core.database.dao.UpdateAppDao;
import com.melvizo.stubs.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void updateCheckKeepsAndStoresTheNewerVersionsWithTheirNotes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		clearAppDatabase(context);
		install(context, "com.stubstore.filekeeper", 15);
		install(context, "com.stubstore.qrreader", 19);
		market(context, server.baseUrl());
		signIn(context, "token-1");
		final List<String> events = new ArrayList<String>();
		UpdateManager updates = UpdateManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		updates.loadUpdates(true, new MarketUpdateCallback() {
			public void onStarted() {
			}

			public void onTokenReceived(String authToken) {
				events.add("token " + authToken);
			}

			public void onProgress(int current, int total) {
				events.add(current + "/" + total);
			}

			public void onUpdatesLoaded(int status, List<AppInfo> apps) {
				AppInfo app = apps.get(0);
				events.add(status + " " + apps.size() + " " + app.getVersionName() + " " + app.getIconUrl() + " " + app.getDownloadUrl());
			}

			public void onDetailsLoaded(int status, List<AppInfo> apps) {
			}
		});
		waitFor(() -> events.size() == 3);
		updates.release();
		assertEquals("[token token-1, 1/1, 16 1 com.stubstore.filekeeper 1.7 Folders sync faster.<br>A dark theme.]", events.toString());
		assertEquals(Integer.valueOf(17), UpdateAppDao.getInstance(context).queryMap(null).get("com.stubstore.filekeeper").getVersionCode());
	}
}
