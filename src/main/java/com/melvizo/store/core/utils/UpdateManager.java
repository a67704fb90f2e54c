/*
 * Coordinates an in-app upgrade through the upgrade service client as a process-wide singleton.
 * bindToService must be called first: it stores the activity and package name and binds to the
 * service. UpdateServiceConnection then fills in the checker, installer and downloader and starts
 * a version check, whose result reaches UpgradeCallback. The listeners created in field
 * initializers all share this instance's fields, so dialog flags, download status, retry counters
 * and the binding change from several callbacks.
 */
package com.melvizo.store.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvitix.upgrade.UpgradeBinding;
import com.obvitix.upgrade.UpgradeManager;
import com.obvitix.ua.client.DownloadListener;
import com.obvitix.ua.client.DownloadStateNotifier;
import com.obvitix.ua.client.InstallListener;
import com.obvitix.ua.client.InstallStateNotifier;
import com.obvitix.ua.client.UpgradeInfoNotifier;
import com.obvitix.ua.client.UpgradeListener;
import com.obvitix.ua.entity.UpgradeInfo;
import com.xender.melvizo.R;

public class UpdateManager {

	/**
	 * Created on first use by getInstance, with no locking.
	 */
	static UpdateManager instance = null;
	/**
	 * Built by showProgressNotification; DownloadCallback checks it for null to decide whether to
	 * build the notification.
	 */
	public NotificationCompat.Builder notificationBuilder;
	/**
	 * Static and assigned only in showProgressNotification, so it stays null until the first
	 * progress notification; UpgradeCallback.onMessage checks for that case.
	 */
	public static NotificationManager notificationManager;
	public UpgradeManager upgradeApi;
	public UpgradeInfoNotifier versionChecker;
	public InstallStateNotifier installer;
	public DownloadStateNotifier downloader;
	// the object obtain the reference of communication with service
	public UpgradeBinding connection;

	public UpgradeInfo upgradeInfo;
	/**
	 * Kept so that callbacks can check isShowing before opening another install dialog.
	 */
	AlertDialog installDialog;
	/**
	 * Set by bindToService and cleared on the unbind paths; the dialog methods and the receiver
	 * return early while it is null.
	 */
	Activity activity;
	/**
	 * Reset by bindToService; while it is true, DownloadCallback stops reposting progress.
	 */
	public boolean isNotificationHidden;
	public String packageName;

	/**
	 * When isStopped is true, UpgradeCallback skips its result toasts; the two dialog flags track
	 * whether each dialog is open and are cleared by the dismiss listeners.
	 */
	boolean isStopped, updateDialogShowing,installDialogShowing;
	/**
	 * Last status reported to DownloadCallback.onUpdate; 0 until the first report
	 * arrives.
	 */
	int downloadStatus;

	/**
	 * @description Singleton mode to get an instance
	 * @return UpdateManager
	 */
	public static UpdateManager getInstance() {
		// Not synchronized, so only calls from a single thread guarantee a single instance.
		if (instance == null)
			instance = new UpdateManager();
		return instance;
	}

	// create callback
	ServiceConnection serviceConnection = new UpdateServiceConnection(this);

	/**
	 * Bind to Server-side asynchronously with clients, and implement call of
	 * each method in SDK.
	 * 
	 * @param activity
	 */
	public void bindToService(Activity activity) {
		// The activity is the context for dialogs, preferences, notifications and receiver
		// registration until an unbind path clears it.
		this.activity = activity;
		packageName = activity.getPackageName();
		upgradeApi = UpgradeManager.getInstance();
		connection = upgradeApi.bindUpgradeService(activity, serviceConnection);
		// Each bind clears the error flag that UpdateNowListener and NetworkChangeReceiver
		// consult.
		isOnError=false;
		isNotificationHidden=false;
		Log.i("zl", "bindToService-->" + connection);
	}

	/**
	 * These callbacks and the receiver below capture this during construction, so each sees the
	 * same instance's fields.
	 */
	public UpgradeListener upgradeCallback = new UpgradeCallback(this);
	DownloadListener downloadCallback = new DownloadCallback(this);
	InstallListener installCallback = new InstallCallback(this);

	/**
	 * Time of the last acted-on connectivity change, in elapsedRealtime milliseconds, used for the
	 * five-second spacing in NetworkChangeReceiver.
	 */
	long lastCheckTime = 0;
	ConnectivityManager connectivityManager = null;
	NetworkInfo networkInfo = null;
	/**
	 * Counts download restarts made by NetworkChangeReceiver; restarts stop above 5, and a later
	 * disconnect then reports failure. bindToService does not reset it.
	 */
	int retryCount = 0;
	/**
	 * Set when Wi-Fi is seen while the status is 2 and cleared on mobile data;
	 * DownloadCallback.onFail restarts the download while it is true.
	 */
	boolean isWifiPending = false;
	/**
	 * Set by DownloadCallback.onFail.
	 */
	boolean isOnError=false;
	public BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	@SuppressLint("NewApi")
	public void showUpdateDialog(String messageString) {
		// Refuses without an activity or while an update dialog is already open, so repeated calls
		// do not stack dialogs.
		if (activity == null || updateDialogShowing)
			return;
		
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.more_version_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(activity.getString(R.string.new_version_title));
		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		message.setText(messageString);
		TextView btn_no = (TextView) view.findViewById(R.id.dialog_no);
		btn_no.setText(activity.getString(R.string.update_later));
		btn_no.setOnClickListener(new UpdateLaterListener(this,dialog));
		TextView btn_yes = (TextView) view.findViewById(R.id.dialog_yes);
		btn_yes.setText(activity.getString(R.string.update_now));
		btn_yes.setOnClickListener(new UpdateNowListener(this,dialog));
		dialog.setCanceledOnTouchOutside(false);
		// A finishing activity cannot host the dialog, so the dialog is not shown and the flag
		// stays false.
		if(!activity.isFinishing()){
			dialog.show();
			updateDialogShowing=true;
		}
		
		dialog.setOnDismissListener(new UpdateDismissListener(this));
		// Set after show so that it replaces the layout AlertDialog installs when it is first
		// shown.
		dialog.getWindow().setContentView(view);
	}

	public void showInstallDialog() {
		// Same guard as for the update dialog; some callers also check installDialog.isShowing.
		if (activity == null || installDialogShowing)
			return;
		installDialog = new AlertDialog.Builder(activity)
				.create();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.more_version_dialog, null);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(activity.getString(R.string.install_apk_title));
		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		message.setText(activity.getString(R.string.install_message_string));
		TextView btn_no = (TextView) view.findViewById(R.id.dialog_no);
		btn_no.setText(activity.getString(R.string.dialog_no));
		btn_no.setOnClickListener(new InstallLaterListener(this));
		TextView btn_yes = (TextView) view.findViewById(R.id.dialog_yes);
		btn_yes.setText(activity.getString(R.string.dialog_yes));
		btn_yes.setOnClickListener(new InstallNowListener(this));
		installDialog.setCanceledOnTouchOutside(false);
		// A system alert window type, which Android allows only for apps holding the system alert
		// window permission.
		installDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		installDialog.show();
		installDialogShowing=true;
		installDialog.setOnDismissListener(new InstallDismissListener(this));
		installDialog.getWindow().setContentView(view);

	}

	DownloadToast downloadToast = null;
	/**
	 * A Handler built without a looper argument binds to the looper of the constructing thread, so
	 * getInstance must first run on a thread that has a looper.
	 */
	Handler handler = new UpdateHandler(this);

	@SuppressLint("NewApi")
	public void showProgressNotification(int progress) {
		// Without an activity nothing is built and notificationBuilder keeps its previous value.
		if (activity == null)
			return;
		// Stored statically so the callbacks can later cancel id 1.
		notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(activity);
		notificationBuilder.setSmallIcon(R.drawable.appcenter_icon);
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(activity
				.getResources(), R.drawable.appcenter_icon));
		notificationBuilder.setAutoCancel(false);
		notificationBuilder.setOnlyAlertOnce(true);
		// Ongoing and not auto-cancelled, so the notification stays until code cancels id 1: at
		// 100 percent, on failure, or on error.
		notificationBuilder.setOngoing(true);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentTitle(activity.getString(R.string.appcenter_app_name));
		notificationBuilder.setContentText(activity.getString(R.string.download_in));
		notificationBuilder.setProgress(100, progress, false);
		notificationBuilder.setContentInfo(progress + "%");
		notificationBuilder.setOnlyAlertOnce(true);
		Notification notification = notificationBuilder.build();
		// Id 1 is the id DownloadCallback reposts and every cancel call targets.
		notificationManager.notify(1, notification);
	}

	public void showToast(String message) {
		// One toast is reused, so a new message replaces the text of any toast still showing; the
		// toast keeps the activity it was first built with.
		if (downloadToast == null) {
			downloadToast = new DownloadToast(this,activity);
			downloadToast.setMessage(message);
			downloadToast.show();
		} else {
			downloadToast.setMessage(message);
			downloadToast.show();
		}
	}

	public boolean getBooleanPreference(String key) {
		// Reads from the private update preference file, returning false when the key is absent;
		// the activity must be set.
		SharedPreferences preferences = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, false);
	}

	public void setBooleanPreference(String key, Boolean value) {
		SharedPreferences preferences = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread; its result is ignored.
		preferences.edit().putBoolean(key, value).commit();
	}

}
