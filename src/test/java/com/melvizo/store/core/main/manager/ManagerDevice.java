/*
 * Sets up the device state that the app manager tests need, through Robolectric shadows. install
 * registers a launchable user app with a package size, market adds the Play Store package and
 * writes the market address into preferences, and signIn adds a Google account with an optional
 * market token. dropSingletons resets the app's static singletons by reflection. The tests call it
 * before installing apps or writing usage rows, so that DAOs and preferences start from a fresh
 * database.
 */
package com.melvizo.store.core.main.manager;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;

import com.melvizo.store.common.market.GoogleMarketController;
import com.melvizo.store.common.preference.PreferenceStore;
import com.melvizo.store.core.database.DataBaseHelper;
import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.database.dao.AppUsedTimeDao;
import com.melvizo.store.core.database.dao.LocalAppAttributeDao;
import com.melvizo.store.core.database.dao.UpdateAppDao;
import com.melvizo.store.core.main.manager.update.AppUpdateDataLoadManager;
import com.melvizo.store.core.schedule.AlarmScheduler;
import com.obvitix.upgrade.UpgradeManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * What the app manager's tests set up on the device: installed apps, Google Play, a Google account
 * with its market token, and the market address pointed at the stand-in server.
 */
public class ManagerDevice {

	/**
	 * Installs a launchable user app: label = the last part of its name, version "v" + code, and
	 * as many MB of code as its version code.
	 */
	public static void install(Context context, String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = "v" + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The label is the text after the last dot, so a.b.filekeeper gives filekeeper; a name
		// with no dot gives the whole name, since lastIndexOf returns -1 and the substring starts
		// at 0.
		info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
		PackageStats stats = new PackageStats(packageName);
		// Shifting by 20 multiplies by 1,048,576, so version code 15 gives a code size of 15 MB
		// (15,728,640 bytes); version codes of 2048 or more overflow the int.
		stats.codeSize = versionCode << 20;
		// installPackage makes the package visible to package queries, and addPackage with the
		// stats also supplies its size.
		shadowOf(context.getPackageManager()).installPackage(info);
		shadowOf(context.getPackageManager()).addPackage(info, stats);
		// An activity that answers MAIN with the LAUNCHER category makes the app count as
		// launchable.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** Google Play on the device, and the market address pointed at the stand-in server. */
	public static void market(Context context, String serverUrl) {
		// Version code 1 is enough to make the Play Store package present; the address gets /fdfe/
		// appended, and commit stores it synchronously before the screen reads it.
		install(context, "com.android.vending", 1);
		context.getSharedPreferences("appcenter_server", Context.MODE_PRIVATE).edit()
				.putString("market_server_url", serverUrl + "/fdfe/").commit();
	}

	/** A Google account and, when not null, its "androidmarket" token. */
	public static void signIn(Context context, String token) {
		Account account = new Account("user@example.com", "com.google");
		AccountManager accounts = AccountManager.get(context);
		shadowOf(accounts).addAccount(account);
		// With a null token the account exists but has no market token, which the update test uses
		// to keep the provisioning pane showing.
		if (token != null) {
			accounts.setAuthToken(account, "androidmarket", token);
		}
	}

	/**
	 * Drops the app database, its DAOs, the preferences and the app manager's, update check's,
	 * self-update's, upgrade SDK's, market client's and daily alarm's state, process-wide singletons
	 * that Robolectric would carry into the next test with an earlier test's files (a test that
	 * opened the main screen leaves the latter).
	 */
	public static void dropSingletons() throws Exception {
		for (Class<?> singleton : new Class<?>[] { DataBaseHelper.class, UpdateAppDao.class, LocalAppAttributeDao.class,
				AppStatisticDao.class, AppUsedTimeDao.class, PreferenceStore.class, AppUpdateDataLoadManager.class,
				AppManager.class, UpdateManager.class, GoogleMarketController.class, AlarmScheduler.class,
				com.melvizo.store.core.utils.UpdateManager.class }) {
			// Each listed class must hold its singleton in a static field named instance; nulling
			// it makes the next getInstance create a new object.
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// the upgrade SDK's manager keeps the notifiers of the first service it connected to
		Field upgrade = Class.forName("com.obvitix.upgrade.ManagerHolder").getDeclaredField("manager");
		upgrade.setAccessible(true);
		// The holder's field gets a new manager built through its non-public no-argument
		// constructor instead of being nulled.
		Constructor<UpgradeManager> fresh = UpgradeManager.class.getDeclaredConstructor();
		fresh.setAccessible(true);
		upgrade.set(null, fresh.newInstance());
	}
}
