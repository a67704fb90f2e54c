package com.melvizo.store.common.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.melvizo.store.common.market.model.AppInfo;
import com.melvizo.store.common.prefs.PreferenceStore;
import com.melvizo.stubs.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleMarketControllerTest {
	private StubServer server;

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void newerVersionsAndTheirChangesComeFromTheMarket() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		server = StubServer.start();
		PreferenceStore.getInstance(context).putString("market_server_url", server.baseUrl() + "/fdfe/");
		install(context, "com.example.notes", 10);
		install(context, "com.example.weather", 40);
		Account account = new Account("user@example.com", "com.google");
		AccountManager accounts = AccountManager.get(context);
		shadowOf(accounts).addAccount(account);
		accounts.setAuthToken(account, "androidmarket", "token-1");

		GoogleMarketController market = GoogleMarketController.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		String token = market.getAuthToken();
		List<AppInfo> updates = new ArrayList<AppInfo>();
		assertEquals(16, market.requestUpdateAppList(token, updates));
		assertEquals(1, updates.size());
		AppInfo notes = updates.get(0);
		assertEquals("com.example.notes", notes.getVersionName());
		assertEquals("1.2.0", notes.getIconUrl());
		assertEquals(Integer.valueOf(10), notes.getSize());
		assertTrue(market.requestAppDetails(token, notes));
		assertEquals("Notes sync faster.<br>A dark theme.", notes.getDownloadUrl());
		market.release();
	}

	static void install(Context context, String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = "v" + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
		shadowOf(context.getPackageManager()).installPackage(info);
	}
}
