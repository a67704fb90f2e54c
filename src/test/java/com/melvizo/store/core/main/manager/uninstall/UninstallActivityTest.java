/*
 * Checks the uninstall screen against apps installed through ManagerDevice and usage rows written
 * to AppStatisticDao. The list groups user apps by recent use and shows their sizes. Checked rows
 * are uninstalled through system intents with package URIs, and the list follows an app coming to
 * the foreground and a package being removed. rows renders the adapter as a string, and each step
 * waits for that string.
 */
package com.melvizo.store.core.main.manager.uninstall;

import static com.melvizo.store.core.main.manager.ManagerDevice.dropSingletons;
import static com.melvizo.store.core.main.manager.ManagerDevice.install;
import static com.melvizo.stubs.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvizo.start.Host;
import com.melvizo.store.core.broadcast.AppChangedDynamicBroadcastReceiver;
import com.melvizo.store.core.database.dao.AppStatisticDao;
import com.melvizo.store.core.service.AppCenterServiceStarter;
import com.xender.melvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {

	/**
	 * Renders each item by its type: 0 as its group title, 3 as a dash separator, and any other
	 * type as label plus size text, giving for example [Commonly used, filekeeper 15 MB].
	 */
	private static String rows(ListAdapter list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			AppItem item = (AppItem) list.getItem(i);
			rows.add(item.type == 0 ? item.title : item.type == 3 ? "-" : item.label + " " + item.sizeText);
		}
		return rows.toString();
	}

	@Test
	public void listsUserAppsByUseWithSizesUninstallsTheCheckedOnesAndFollowsUseAndRemovals() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resets the singletons before installing, so the usage rows go into a fresh database.
		dropSingletons();
		install(context, "com.stubstore.filekeeper", 15);
		install(context, "com.stubstore.chatcircle", 10);
		install(context, "com.stubstore.qrreader", 19);
		long now = System.currentTimeMillis();
		// filekeeper was used now; chatcircle was last used 40 days ago, past the 30 days in the
		// group title; qrreader has no usage row and does not appear in the expected list.
		AppStatisticDao.getInstance(context).insert("com.stubstore.filekeeper", 9, now, 600000L);
		AppStatisticDao.getInstance(context).insert("com.stubstore.chatcircle", 1, now - 40L * 24 * 3600 * 1000, 60000L);

		UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.uninstall_list);
		// The sizes come from install's code size, so formatting 10 << 20 and 15 << 20 with the
		// platform formatter matches the screen's text in any locale.
		final String expected = "[Rarely used (not opened for 30 days), chatcircle " + Formatter.formatFileSize(context, 10 << 20)
				+ ", -, Commonly used, filekeeper " + Formatter.formatFileSize(context, 15 << 20) + "]";
		// The list fills asynchronously; comparing the whole string rather than a count also
		// checks the order of the groups.
		waitFor(() -> expected.equals(rows(list.getAdapter())));
		assertEquals(expected, rows(list.getAdapter()));

		// Positions 1 and 4 are the chatcircle and filekeeper rows; getView builds a fresh row
		// whose check button acts on the adapter's items.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_operation).performClick();
		list.getAdapter().getView(4, null, list).findViewById(R.id.tv_operation).performClick();
		activity.findViewById(R.id.uninstall_bt).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// One uninstall request is started per checked package; comparing the two as sets makes
		// their order irrelevant.
		assertEquals(new HashSet<Uri>(Arrays.asList(Uri.parse("package:com.stubstore.chatcircle"), Uri.parse("package:com.stubstore.filekeeper"))),
				new HashSet<Uri>(Arrays.asList(app.getNextStartedActivity().getData(), app.getNextStartedActivity().getData())));

		// chatcircle comes to the front: the usage monitor counts the opening and the list moves it
		ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo("com.stubstore.chatcircle", 1,
				new String[] { "com.stubstore.chatcircle" });
		front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		// Reporting chatcircle as the foreground process is what the usage monitor counts as an
		// opening.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(front));
		// the usage monitor, started as the main screen starts it
		AppCenterServiceStarter.requestBackgroundWork(context);
		// startServices runs the queued services; chatcircle then moves behind filekeeper under
		// Commonly used, and the Rarely used group disappears.
		List<Service> started = Host.startServices(RuntimeEnvironment.getApplication());
		final String moved = "[-, Commonly used, filekeeper " + Formatter.formatFileSize(context, 15 << 20) + ", chatcircle "
				+ Formatter.formatFileSize(context, 10 << 20) + "]";
		waitFor(() -> moved.equals(rows(list.getAdapter())));
		// The first started service is destroyed before the final check, and the order must still
		// hold after that.
		started.get(0).onDestroy();
		assertEquals(moved, rows(list.getAdapter()));

		// The package is removed from the package manager first, then the removal broadcast is
		// delivered straight to the receiver.
		shadowOf(context.getPackageManager()).deletePackage("com.stubstore.chatcircle");
		new AppChangedDynamicBroadcastReceiver().onReceive(context,
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.stubstore.chatcircle")));
		// The chatcircle row leaves the list, taking the count from 4 to 3.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("[-, Commonly used, filekeeper " + Formatter.formatFileSize(context, 15 << 20) + "]", rows(list.getAdapter()));
	}
}
