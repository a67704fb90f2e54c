package com.melvizo.store.common.market;

import static com.melvizo.store.core.main.manager.ManagerDevice.install;
import static com.melvizo.store.core.main.manager.ManagerDevice.market;
import static com.melvizo.store.core.main.manager.ManagerDevice.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.melvizo.store.common.market.model.AppInfo;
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
public class GoogleMarketControllerTest {
	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void bulkDetailsGiveTheNewerVersionsAndDetailsTheirNotes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		market(context, server.baseUrl());
		signIn(context, "token-1");
		install(context, "com.stubstore.filekeeper", 15);
		install(context, "com.stubstore.qrreader", 19);
		GoogleMarketController market = GoogleMarketController.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		String token = market.getAuthToken();
		List<AppInfo> updates = new ArrayList<AppInfo>();
		assertEquals(16, market.requestUpdateAppList(token, updates));
		assertEquals(1, updates.size());
		AppInfo keeper = updates.get(0);
		assertEquals("com.stubstore.filekeeper", keeper.getVersionName());
		assertEquals(Integer.valueOf(17), keeper.getVersionCode());
		assertEquals(Integer.valueOf(15), keeper.getSize());
		assertNull(keeper.getIconUrl());
		assertTrue(market.requestAppDetails(token, keeper));
		assertEquals("1.7", keeper.getIconUrl());
		assertEquals("Folders sync faster.<br>A dark theme.", keeper.getDownloadUrl());
		// the market refuses a request without a token
		assertEquals(19, market.requestUpdateAppList(" ", updates));
		market.release();
	}
}
