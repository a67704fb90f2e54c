/*
 * Fetches a push's files synchronously on whatever thread runs it: first the template, then the
 * media, each skipped when its name is empty. An I/O or bad-URL failure stops the remaining
 * fetches and sets status 1. The listener is called once in either case.
 */
package com.lb.lbpushcommon.download;

import android.content.Context;
import android.text.TextUtils;

import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.richmedia.RichMediaUtils;
import com.lb.lbpushcommon.storage.FileCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a push's template into lbpush/template and its media into
 * lbpush/<package>/<name>/notification, then tells the listener.
 */
public class DownloadRunnable implements Runnable {
	/**
	 * One client shared by all downloads, so they reuse its connection pool.
	 */
	private static final OkHttpClient client = new OkHttpClient();
	private final Context context;
	private final PushInfo info;
	private final String app;
	private final DownloadDoneListener listener;

	public DownloadRunnable(Context context, PushInfo info, String app, DownloadDoneListener listener) {
		this.context = context;
		this.info = info;
		this.app = app;
		this.listener = listener;
	}

	@Override
	public void run() {
		int status = 0;
		try {
			String template = info.getTemplateName();
			if (!TextUtils.isEmpty(template))
				fetch(template, RichMediaUtils.getTemplatePath(context, info.getPackageName(), template)
						+ File.separator + fileName(template));
			String media = info.getMediaFile();
			if (!TextUtils.isEmpty(media))
				fetch(media, RichMediaUtils.getNotificationPath(context, info.getPackageName(), media, fileName(media)));
		} catch (IOException | IllegalArgumentException e) {
			PushUtils.log("DownloadRunnable", "download of push " + info.getPushId() + " failed: " + e);
			status = 1;
		}
		listener.onDownloadDone(app, info.getPushId(), info, status);
	}

	private static String fileName(String url) {
		// For example, .../v/a.mp4 gives a.mp4; a URL without a slash is used whole.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private void fetch(String url, String path) throws IOException {
		File file = new File(path);
		// Creates any missing folders first, because FileOutputStream does not create them.
		file.getParentFile().mkdirs();
		Response response = client.newCall(new Request.Builder().url(url).build()).execute();
		try {
			// A non-2xx status becomes an IOException, so run reports status 1 and no file is
			// created.
			if (!response.isSuccessful())
				throw new IOException("HTTP " + response.code() + " for " + url);
			FileCopier.copy(response.body().byteStream(), new FileOutputStream(file));
		} finally {
			// The response is closed whether the copy succeeds or throws.
			response.close();
		}
	}
}
