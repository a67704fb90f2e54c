/*
 * Turns a parsed push into a system notification whose tap sends a broadcast back into this
 * package. showNotification and showAppPush choose the channel, text and action, then share
 * notify. notify packs the push id and the full JSON into the intent, adds the downloaded picture
 * when it exists, and posts under an id taken from the push id. openNotification and
 * launchComponent run later, after the tap, reading that JSON back out of the extras.
 */
package com.lb.lbpushcommon;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.lb.lbpushcommon.richmedia.RichMediaUtils;
import com.notify.channel.NotificationChannels;

/**
 * Shows pushes as system notifications. Tapping one sends the com.lb.lbpush.* broadcast that the
 * push service's ScreenReceiver handles: ORDINARY for a notification, APPPUSH for an app push,
 * playvideo for a push with a rich-media template.
 */
public class ExternalNotifier {
	protected final Context context;

	public ExternalNotifier(Context context) {
		this.context = context;
	}

	public void showNotification(PushInfo info) {
		PushNotification n = info.getNotification();
		if (n == null)
			return;
		Intent intent;
		// A push that names a template opens the rich-media player, so the extras name the
		// activity in this package that the receiver should start.
		if (!TextUtils.isEmpty(info.getTemplateName())) {
			intent = new Intent("com.lb.lbpush.playvideo");
			intent.putExtra("compkgname", context.getPackageName());
			intent.putExtra("comclsname", "com.lb.lbpushcommon.ui.PushMainActivity");
		} else {
			intent = new Intent("com.lb.lbpush.intent.ORDINARY");
		}
		notify(info, NotificationChannels.CHANNEL_ONE, n.getTitle(), n.getContent(), intent);
	}

	public void showAppPush(PushInfo info) {
		PushAlert app = info.getPushApp();
		if (app == null)
			return;
		// An app push borrows its text from the notification part; without one the body is empty.
		String text = info.getNotification() != null ? info.getNotification().getContent() : "";
		notify(info, NotificationChannels.CHANNEL_TWO, app.getTitle(), text, new Intent("com.lb.lbpush.APPPUSH"));
	}

	private void notify(PushInfo info, String channel, String title, String text, Intent intent) {
		// The push id, narrowed to int, is both the notification id and the PendingIntent request
		// code. A second post with the same id therefore replaces the first notification, and
		// FLAG_UPDATE_CURRENT swaps in the new extras.
		int id = (int) info.getPushId();
		// Limiting the broadcast to this package keeps it inside the app's own receiver.
		intent.setPackage(context.getPackageName());
		intent.putExtra("pushid", info.getPushId());
		intent.putExtra("notiid", (long) id);
		intent.putExtra("mediaurl", info.getMediaFile());
		// The raw JSON travels with the tap, so openNotification can rebuild the push without any
		// cache.
		intent.putExtra("push_json", info.json);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, id, intent, flags));
		// When the file is missing, decodeFile returns null and the notification stays plain text.
		Bitmap picture = loadMedia(info);
		if (picture != null)
			builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
		Notification notification = builder.build();
		NotificationManagerCompat.from(context).notify(id, notification);
		PushUtils.log("ExternalNotifier", "shown push " + info.getPushId());
	}

	/** The push's downloaded picture, if it names one. */
	private Bitmap loadMedia(PushInfo info) {
		String url = info.getMediaFile();
		if (TextUtils.isEmpty(url))
			return null;
		// The file name is everything after the last slash of the URL, the same name
		// DownloadRunnable saves under. For example, .../img/a.jpg gives a.jpg.
		String path = RichMediaUtils.getNotificationPath(context, info.getPackageName(), url,
				url.substring(url.lastIndexOf('/') + 1));
		return BitmapFactory.decodeFile(path);
	}

	public void recordMediaClick(long pushId, String mediaUrl) {
		PushUtils.log("ExternalNotifier", "clicked push " + pushId + ", media " + mediaUrl);
	}

	/** Opens the push's first link, else the app it names. */
	public void openNotification(Context ctx, Bundle bundle) {
		PushInfo info = PushUtils.parsePushInfo(bundle.getString("push_json"));
		if (info == null || RichMediaUtils.openUrl(null, info, ctx))
			return;
		// A package that is not installed, or has no launcher activity, gives null, and the tap
		// then does nothing.
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(PushUtils.getTargetPackage(info));
		if (launch != null) {
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
			// activity, such as a receiver.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(launch);
		}
	}

	/** Starts the rich-media player; an SDK host has it in its own package. */
	public void launchComponent(String packageName, String className, String pushJson, boolean isSdk) {
		Intent intent = new Intent("START_VIDEO_ACTIVITY");
		intent.setComponent(new ComponentName(isSdk ? context.getPackageName() : packageName, className));
		intent.putExtra("push_json", pushJson);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
