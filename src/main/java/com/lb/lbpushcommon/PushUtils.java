/*
 * Static helpers shared across the SDK. Most are thin reads and writes of one private
 * SharedPreferences file, reached through the application context so every caller sees the same
 * values. parsePushInfo turns push JSON into PushInfo. The time-window methods store a quiet
 * period as milliseconds after local midnight and test the current time against it. setAlarm
 * schedules the next config broadcast, and report posts outcomes to the server asynchronously.
 * Writes use apply, so they return before reaching disk, but later reads in this process already
 * see them.
 */
package com.lb.lbpushcommon;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.xender.melvizo.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push SDK's settings (one preference file), the push JSON, the push server address and its
 * reports, and the device checks the SDK makes.
 */
public class PushUtils {
	private static final String TAG = "PushUtils";
	private static final String PREFS = "lbpush";
	/**
	 * 86,400,000 ms, the unit for the day numbers and times of day below.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Created on the first report and reused afterwards; report is synchronized, so only one
	 * client is ever built.
	 */
	private static OkHttpClient client;
	/** True in any host but the push app itself. */
	static boolean sdkMode = true;

	private static SharedPreferences prefs(Context context) {
		// Going through the application context gives the same file whether an activity, service
		// or receiver context is passed in.
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Reads a push; anything without a pushId (a config, say) is not one and gives null.
	 */
	public static PushInfo parsePushInfo(String json) {
		// Null or empty input gives null without calling the JSON parser.
		if (json == null || json.length() == 0)
			return null;
		try {
			JSONObject obj = new JSONObject(json);
			if (!obj.has("pushId"))
				return null;
			PushInfo info = new PushInfo();
			info.json = json;
			// getLong throws when pushId is not a number, and the catch below turns that into
			// null. Every other key is optional and defaults to 0 or the empty string.
			info.pushId = obj.getLong("pushId");
			info.pushTime = obj.optLong("pushTime");
			info.expireTime = obj.optLong("expireTime");
			info.priority = obj.optInt("priority");
			info.pushType = obj.optInt("pushType");
			info.system = obj.optInt("system");
			info.targetType = obj.optInt("targetType");
			info.packageName = obj.optString("packageName");
			info.onlyWifi = obj.optInt("onlyWifi");
			info.templateName = obj.optString("templateName");
			info.mediaFile = obj.optString("mediaFile");
			info.mediaType = obj.optInt("mediaType");
			info.downloadType = obj.optInt("downloadType");
			// The event is built only together with a notification, and its playMode is copied
			// from delayIdle, so both screen-off rules come from one field.
			JSONObject noti = obj.optJSONObject("notification");
			if (noti != null) {
				info.notification = new PushNotification();
				info.notification.type = noti.optInt("type");
				info.notification.title = noti.optString("title");
				info.notification.content = noti.optString("content");
				info.notification.delayIdle = noti.optInt("delayIdle");
				info.event = new PushEvent();
				info.event.playMode = info.notification.delayIdle;
				info.event.content = parseContent(noti);
			}
			JSONObject app = obj.optJSONObject("pushApp");
			if (app != null) {
				info.pushApp = new PushAlert();
				info.pushApp.type = app.optInt("type");
				info.pushApp.title = app.optString("title");
				info.pushApp.content = parseContent(app);
				info.appJson = app.toString();
			}
			return info;
		} catch (JSONException e) {
			log(TAG, "not a push: " + e.getMessage());
			return null;
		}
	}

	/** Null without links. */
	private static PushContent parseContent(JSONObject part) {
		JSONArray links = part.optJSONArray("links");
		if (links == null || links.length() == 0)
			return null;
		PushContent content = new PushContent();
		for (int i = 0; i < links.length(); i++) {
			PushLink link = new PushLink();
			// Each link adds its url, or the empty string when it has none.
			link.url = links.optJSONObject(i).optString("url");
			content.links.add(link);
		}
		return content;
	}

	/** The push server's base address: the stored one, else the push_server_url resource. */
	public static String getServerUrl(Context context) {
		// A stored address wins; the resource is used only when none has been set.
		return prefs(context).getString("server_url", context.getString(R.string.push_server_url));
	}

	public static void setServerUrl(Context context, String url) {
		prefs(context).edit().putString("server_url", url).apply();
	}

	/** The GCM token; "" before registration. */
	public static String getRegistrationToken(Context context) {
		return prefs(context).getString("token", "");
	}

	public static void setRegistrationToken(Context context, String token) {
		prefs(context).edit().putString("token", token).apply();
	}

	/** This install's id at the push server, made once. */
	public static String getClientId(Context context) {
		SharedPreferences sp = prefs(context);
		// An empty stored id counts as missing. A random UUID is then made and saved, so the id
		// stays fixed until the app's data is cleared.
		String id = sp.getString("client_id", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("client_id", id).apply();
		}
		return id;
	}

	public static boolean isTokenUploaded(Context context) {
		// The flag is stored as a string, so only the exact value "true" counts; any other string
		// reads as not uploaded.
		return "true".equals(prefs(context).getString("token_uploaded", "false"));
	}

	public static void setTokenUploaded(Context context, String uploaded) {
		prefs(context).edit().putString("token_uploaded", uploaded).apply();
	}

	/** The refreshed token has reached the server. */
	public static void onTokenUploaded(Context context) {
		// Clearing token_refreshed lets needsRegister become false, provided need_register is also
		// cleared and a token exists.
		setTokenRefreshed(context, false);
	}

	public static void setTokenRefreshed(Context context, boolean refreshed) {
		prefs(context).edit().putBoolean("token_refreshed", refreshed).apply();
	}

	/** No token yet, or a refreshed one not yet uploaded. */
	public static boolean needsRegister(Context context) {
		SharedPreferences sp = prefs(context);
		// need_register defaults to true, so a fresh install needs registration until
		// setNeedRegister(false) is called. A token made only of spaces counts as none.
		return sp.getBoolean("need_register", true) || sp.getBoolean("token_refreshed", false)
				|| getRegistrationToken(context).trim().length() == 0;
	}

	public static void setNeedRegister(Context context, boolean need) {
		prefs(context).edit().putBoolean("need_register", need).apply();
	}

	/** Set by the server's forbid message: the push service stays stopped. */
	public static boolean isPushForbidden(Context context) {
		return prefs(context).getBoolean("forbid", false);
	}

	public static void setPushForbidden(Context context, boolean forbid) {
		prefs(context).edit().putBoolean("forbid", forbid).apply();
	}

	/** The user lets this app post notifications. */
	public static boolean isPushAllowed(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/** Pushes of the host are muted when it may not post notifications. */
	public static boolean isAppMuted(Context context, String packageName) {
		// Only the host's own package can be muted here; for any other package the result is
		// false, whatever its notification settings.
		return context.getPackageName().equals(packageName) && !isPushAllowed(context);
	}

	public static void setSdkMode(boolean sdk) {
		sdkMode = sdk;
	}

	/** The package that keeps the pushes of the host itself: the host. */
	public static String getCurrentPackage(Context context) {
		return context.getPackageName();
	}

	public static void setPushAppPackage(Context context, String packageName) {
		prefs(context).edit().putString("push_app", packageName).apply();
	}

	/** The push app, which downloads media for others. */
	public static String getMediaAppName(Context context) {
		return prefs(context).getString("push_app", "");
	}

	public static String getTargetPackage(PushInfo info) {
		return info.getPackageName();
	}

	/** The app that downloads a push's app part: its target. */
	public static String getDownloadPackageName(PushInfo info) {
		return info.getPackageName();
	}

	public static boolean isValidPushType(int type) {
		// Accepts exactly the two types getPushType documents; 0, the value of a missing key, is
		// rejected.
		return type == 1 || type == 2;
	}

	public static boolean checkPackageName(PushInfo info) {
		// A push without a packageName key parses to the empty string, which fails this check.
		return info.getPackageName() != null && info.getPackageName().length() > 0;
	}

	/**
	 * Update pushes go to the push app's own update service; this build has none (and an SDK
	 * host never has one), so every push is kept.
	 */
	public static boolean openUpdateService(Context context, PushInfo info, String packageName) {
		return false;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInForeground(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which the loop condition treats as no match.
		for (int i = 0; processes != null && i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo p = processes.get(i);
			// Matches on process name, so it finds the app's main process, whose name equals the
			// package by default. It returns true only while that process is in the foreground
			// importance class.
			if (packageName.equals(p.processName)
					&& p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the active network is checked, so a connected Wi-Fi that is not the active network
		// gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The push's expiry, kept as is: milliseconds since the epoch. */
	public static long convertTime(long time) {
		return time;
	}

	/** Below 0 when t1 lies on an earlier local day than t2, 0 on the same day. */
	public static int compareDays(long t1, long t2) {
		// Compares local day numbers. For example, 23:00 and 01:00 the next night give -1 in that
		// order, though they are only two hours apart.
		return Long.signum(localDay(t1) - localDay(t2));
	}

	private static long localDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Adding the zone and DST offsets in force at that instant turns UTC milliseconds into
		// local wall-clock milliseconds, so the day boundary falls at local midnight.
		return (time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / DAY;
	}

	private static long timeOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// The remainder is milliseconds since local midnight; for example, 07:30 local gives
		// 27,000,000.
		return (time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) % DAY;
	}

	public static String getVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A missing versionName and a failed lookup both give the empty string.
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isInitDone(Context context) {
		return prefs(context).getBoolean("init_done", false);
	}

	public static void markInitDone(Context context) {
		prefs(context).edit().putBoolean("init_done", true).apply();
	}

	/**
	 * Stores {"startTime":"HH:mm","endTime":"HH:mm"}, the daily window without pushes. A config
	 * from the server (fromServer) also stamps the fetch time.
	 */
	public static boolean saveTimeConfig(JSONObject timeConfig, Context context, boolean fromServer) {
		if (timeConfig == null)
			return false;
		// optString gives the empty string for a missing key, which parseTimeOfDay rejects with
		// -1, so both times must be present.
		long start = parseTimeOfDay(timeConfig.optString("startTime"));
		long end = parseTimeOfDay(timeConfig.optString("endTime"));
		if (start < 0 || end < 0)
			return false;
		// Both bounds are written in one edit; a rejected config leaves the old window as it was.
		SharedPreferences.Editor editor = prefs(context).edit().putLong("time_start", start).putLong("time_end", end);
		if (fromServer)
			editor.putLong("time_update", System.currentTimeMillis());
		editor.apply();
		return true;
	}

	private static long parseTimeOfDay(String hhmm) {
		// For example, "22:30" splits into two parts and gives (22*60+30)*60000 = 81,000,000 ms;
		// "7" has one part and gives -1.
		String[] parts = hhmm.split(":");
		try {
			return parts.length != 2 ? -1 : (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 60000L;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static TimeConfig loadConfig(Context context) {
		SharedPreferences sp = prefs(context);
		TimeConfig config = new TimeConfig();
		// With no saved config both bounds are 0, an empty window, so nothing is blocked.
		config.startTime = sp.getLong("time_start", 0);
		config.endTime = sp.getLong("time_end", 0);
		config.updateTime = sp.getLong("time_update", 0);
		return config;
	}

	/** Inside the daily window without pushes; an empty window (start = end) never is. */
	public static boolean isNoShowTime(long now, TimeConfig config) {
		long t = timeOfDay(now);
		// start <= end means the window lies within one day; otherwise it wraps past midnight. For
		// 22:00 to 07:00, at 23:00 t >= start holds, at 06:00 t < end holds, and at 12:00 neither
		// does.
		if (config.startTime <= config.endTime)
			return t >= config.startTime && t < config.endTime;
		return t >= config.startTime || t < config.endTime;
	}

	/** Server pushes are shown only outside the window without pushes. */
	public static boolean canShowPush(Context context) {
		// The saved window is read on every call, so a config stored moments earlier takes effect
		// at once.
		return !isNoShowTime(System.currentTimeMillis(), loadConfig(context));
	}

	/** Arms com.lb.lbpush.CONFIG for the next time the clock reaches the given time of day. */
	public static void setAlarm(Context context, long timeOfDay) {
		long now = System.currentTimeMillis();
		// The alarm time is today's local midnight plus the wanted offset, moved one day on if
		// that is not after now. At 10:00 with 07:00 asked, the alarm is tomorrow at 07:00; at
		// 06:00 it is today.
		long at = now - timeOfDay(now) + timeOfDay;
		if (at <= now)
			at += DAY;
		Intent intent = new Intent("com.lb.lbpush.CONFIG").setPackage(context.getPackageName());
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
		// the config alarm armed before instead of adding another. On newer releases the system
		// may defer set, so the time is not exact.
		am.set(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(context, 0, intent, flags));
		log(TAG, "config alarm at " + at);
	}

	/**
	 * Reports what became of a push to the push server: B received, D shown, E dropped (1 over the
	 * cap, 2 invalid), G expired, H rich media shown, I link opened, C clicked.
	 */
	public static void sendReport(Context context, PushInfo info, String code, int reason) {
		// A null push is not reported, and notiId is always 0 on this path.
		if (info != null)
			report(context, info.getPushId(), 0, code, reason);
	}

	public static void reportClick(Context context, long pushId, long notiId) {
		report(context, pushId, notiId, "C", 0);
	}

	/**
	 * Synchronized on the class so the lazy client creation cannot race. The network call itself
	 * is enqueued, so the method returns at once.
	 */
	private static synchronized void report(Context context, long pushId, long notiId, String code, int reason) {
		JSONObject body = new JSONObject();
		try {
			body.put("pushId", pushId).put("notiId", notiId).put("code", code).put("reason", reason)
					.put("clientId", getClientId(context)).put("application", context.getPackageName());
		} catch (JSONException e) {
			return;
		}
		if (client == null)
			client = new OkHttpClient();
		// The body carries the push and notification ids, the outcome code and reason, this
		// install's client id and the host package.
		Request request = new Request.Builder().url(getServerUrl(context) + "/api/report")
				.post(RequestBody.create(JSON, body.toString())).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failed report is only logged and never retried.
				log(TAG, "report failed: " + e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				// Closing the response releases its connection; the body is never read.
				response.close();
			}
		});
	}
}
