/*
 * Shows one wallpaper's details and drives its download. onCreate binds views, then initData looks
 * up the bean by the intent's "key" extra through the shared WallpaperManager, fills the screen in
 * refreshUi and registers click, network and download-failure listeners. Progress reaches the
 * screen as message 274 on progressHandler, sent by startDownload, refreshUi and
 * DownloadProgressCallback. The view fields, downloading and lastProgress are package-visible so
 * the helper classes in this package can update them. onDestroy detaches the manager, network and
 * broadcast listeners.
 */
package com.melvizo.store.core.main.beauty.wallpaper;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.view.ClickThrottle;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.bean.BaseWallpaperInfoBean;
import com.melvizo.store.core.broadcast.AppCenterDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.NetworkStateListener;
import com.melvizo.store.core.main.manager.wallpaper.WallpaperCallback;
import com.melvizo.store.core.main.manager.wallpaper.WallpaperFiles;
import com.melvizo.store.core.main.manager.wallpaper.WallpaperManager;

import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperDetailActivity extends AppCenterBaseActivity implements NetworkStateListener,
        WallpaperCallback
{
	ImageView previewImage;
	private TextView realSizeText;
	private TextView uploaderText;
	private TextView uploadTimeText;
	Button applyButton;
	private TextView totalDownloadText;
	private RatingBar scoreBar;
	private TextView reportText;
	private ImageView backButton;
	ProgressBar downloadProgressBar;
	TextView loadingText;
	Dialog reportDialog;
	EditText userEmailInput;
	EditText userReportInput;
	private WallpaperDetailActivity$WallpaperReceiver wallpaperReceiver;
	/**
	 * Set only from onActivityResult; refreshUi and startDownload read it, and refreshUi treats
	 * 100 as a finished download.
	 */
	private long progress;

	/**
	 * Created with the activity, on the thread that builds it, so its messages are handled there;
	 * it turns message 274 into progress UI.
	 */
	Handler progressHandler = new WallpaperDetailHandler(this);
	String localPath;
	ClickThrottle loadingView;

	WallpaperManager wallpaperManager;
	BaseWallpaperInfoBean wallpaperInfo;
	AsyncImageLoader imageLoader;
	boolean downloading = false;
	String downloadUrl;
	int mapId;
	long lastProgress;
	/**
	 * Grows by one id each time refreshUi finds no local file; onDownloadsCleared empties it.
	 */
	private ArrayList<Integer> pendingMapIds;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appcenter_wallpaper_detail);
		// Views are bound first because initData ends in refreshUi, which writes to them.
		bindViews();
		initData();

	}

	public void bindViews()
	{
		previewImage = (ImageView) findViewById(R.id.wallpaper_show);
		realSizeText = (TextView) findViewById(R.id.wallpaper_realsize);
		uploaderText = (TextView) findViewById(R.id.wallpaper_uploaderreal);
		uploadTimeText = (TextView) findViewById(R.id.wallpaper_upload_time_real);
		applyButton = (Button) findViewById(R.id.wallpaper_apply);
		totalDownloadText = (TextView) findViewById(R.id.wallpaper_totaldownload);
		scoreBar = (RatingBar) findViewById(R.id.wallpaper_score);
		reportText = (TextView) findViewById(R.id.wallpaper_report);
		backButton = (ImageView) findViewById(R.id.wallpaper_back);
		downloadProgressBar = (ProgressBar) findViewById(R.id.down_progress);
		loadingText = (TextView) findViewById(R.id.wallpaper_text_loading);
	}

	public void initData()
	{
		// This placeholder stays if findWallpaperInfo throws, so after the toast the screen is
		// filled from an empty bean.
		if (wallpaperInfo == null)
		{
			wallpaperInfo = new BaseWallpaperInfoBean();
		}

		wallpaperManager = WallpaperManager.getInstance(this);
		wallpaperManager.setListener(this);

		imageLoader = AsyncImageLoader.getInstance(this);
		Intent intent = getIntent();
		int key = intent.getIntExtra("key", 0);
		try
		{
			wallpaperInfo = wallpaperManager.findWallpaperInfo(key);

		}
		catch (Exception e)
		{
			Toast.makeText(this, R.string.appcenter_request_fail, Toast.LENGTH_SHORT).show();
		}

		// Reached only when findWallpaperInfo returned null; no receiver is registered then, which
		// is why onDestroy checks wallpaperReceiver for null.
		if (wallpaperInfo == null)
		{
			Toast.makeText(this, R.string.appcenter_request_fail, Toast.LENGTH_SHORT).show();
			Logger.error("AppCenter", "WallpaperDetailFragment#initManagerData: mData = null!");
		}
		else
		{
			loadingView = new ClickThrottle();
			refreshUi();
			// mapId was just set by refreshUi; a download already running for it is reattached
			// with a new progress callback.
			if (wallpaperManager.isDownloading(mapId))
			{
				startDownload(-1);
			}

			applyButton.setOnClickListener(new WallpaperDetailClickListener(this));
			reportText.setOnClickListener(new WallpaperDetailClickListener(this));
			backButton.setOnClickListener(new WallpaperDetailClickListener(this));
			previewImage.setOnClickListener(new WallpaperDetailClickListener(this));

			AppCenterDynamicBroadcastReceiver.addListener(this);
			wallpaperReceiver = new WallpaperDetailActivity$WallpaperReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("action.com.zz.store.wallpaper.download");
			registerReceiver(wallpaperReceiver, filter);
		}
	}

	public void setMapId(int id)
	{
		mapId = id;
	}

	public void refreshUi()
	{
		previewImage.setImageBitmap(null);
		mapId = wallpaperInfo.getMapId();
		setMapId(mapId);
		// The load is posted rather than run at once, so PreviewLoader reads the preview's height
		// on a later pass of the handler's loop.
		if (wallpaperInfo != null)
			progressHandler.post(new PreviewLoader(this));

		localPath = WallpaperFiles.getFileNameForUrl(wallpaperInfo.getDownUrl());
		// A stored map id alone is not enough: the file at localPath must also exist before the
		// button offers to apply it.
		if (wallpaperManager.containsMapId(mapId) && WallpaperFiles.fileExists(localPath))
		{
			applyButton.setText(R.string.appcenter_wallpaper_apply);
			downloadProgressBar.setVisibility(4);
			totalDownloadText.setVisibility(4);
		}
		else
		{
			if (wallpaperManager.isDownloading(mapId))
			{
				Message msg = Message.obtain();
				msg.what = 274;
				msg.arg1 = mapId;
				progressHandler.sendMessage(msg);
			}
			else if (progress == 100)
			{
				applyButton.setText(R.string.appcenter_wallpaper_apply);
			}
			else
			{
				applyButton.setText(R.string.appcenter_wallpaper_download);
			}
		}

		// With no file on disk the id joins pendingMapIds and the whole list is passed to
		// deleteByIds, so ids from earlier refreshes are sent again until onDownloadsCleared
		// empties it.
		if (!WallpaperFiles.fileExists(localPath))
		{
			if (pendingMapIds == null)
			{
				pendingMapIds = new ArrayList<Integer>();
			}
			pendingMapIds.add(mapId);
			wallpaperManager.deleteByIds(pendingMapIds);
		}
		// text loading begin
		realSizeText.setText(wallpaperInfo.getSize());
		uploaderText.setText(wallpaperInfo.getUploader());
		// An empty or null upload time leaves uploadTimeText as it was.
		if (!TextUtils.isEmpty(wallpaperInfo.getUploadTime()))
		{
			// show at most the first 10 characters (the date part)
			uploadTimeText.setText(wallpaperInfo.getUploadTime().substring(0,
					wallpaperInfo.getUploadTime().length() <= 10 ? wallpaperInfo.getUploadTime().length() : 10));
		}
		downloadUrl = wallpaperInfo.getDownUrl();
		totalDownloadText.setText(String.valueOf(wallpaperInfo.getDCount()));
		// Float.parseFloat throws NumberFormatException if the score text is not a number.
		scoreBar.setRating(Float.parseFloat(wallpaperInfo.getScore()));
	}

	public void setApplyButtonText(String text)
	{
		applyButton.setText(text);
		if (text.equals(getResources().getString(R.string.appcenter_wallpaper_apply)))
		{
			downloadProgressBar.setVisibility(4);
			loadingText.setVisibility(4);
		}
	}

	public boolean isInProgress()
	{

		return wallpaperManager != null ? wallpaperManager.isDownloading(mapId) : false;
	}

	/**
	 * Both callers pass -1 as cacheProgress. The progress message is sent first so the bar shows
	 * the stored value at once; then the loader is asked for downloadUrl under the "download" tag
	 * with map_id and down_source extras, and DownloadProgressCallback carries later values.
	 */
	public void startDownload(int cacheProgress)
	{
		wallpaperManager.markDownloading(mapId, cacheProgress);
		Message msg = Message.obtain();
		msg.what = 274;
		msg.arg1 = (int) progress;
		progressHandler.sendMessage(msg);
		HashMap<String, Object> extra = new HashMap<String, Object>();
		extra.put("map_id", mapId);
		extra.put("down_source", wallpaperManager.getDownloadSource(mapId));
		this.imageLoader.display(downloadUrl, "download", extra, new DownloadProgressCallback(this));
	}

	/**
	 * The email and report inputs are kept in fields, and send and cancel each get a fresh
	 * WallpaperDetailClickListener.
	 */
	public void showReportDialog()
	{
		reportDialog = new Dialog(this, R.style.appcenter_Dialog);
		reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		reportDialog.setContentView(R.layout.appcenter_wallpaper_report);
		reportDialog.setTitle("Test Report");

		reportDialog.show();
		Button send = (Button) reportDialog.findViewById(R.id.send);
		userEmailInput = (EditText) reportDialog.findViewById(R.id.useremail);
		userReportInput = (EditText) reportDialog.findViewById(R.id.userreport);
		Button cancel = (Button) reportDialog.findViewById(R.id.cancel);
		send.setOnClickListener(new WallpaperDetailClickListener(this));
		cancel.setOnClickListener(new WallpaperDetailClickListener(this));
	}

	/**
	 * Starts a new ReportSubmitThread on each call, so the report is sent off the calling thread.
	 */
	public void submitReport(String useremail, String userIdea)
	{
		new ReportSubmitThread(this, useremail, userIdea).start();
	}

	@Override
	public void onWallpapersLoaded()
	{
	}

	@Override
	public void onWallpapersRefreshed()
	{
	}

	/**
	 * Part of WallpaperCallback, registered with the manager in initData; empties the ids
	 * collected by refreshUi.
	 */
	@Override
	public void onDownloadsCleared()
	{
		pendingMapIds.clear();
	}

	@Override
	public void onNetworkStateChanged(boolean available)
	{
		if (!available)
		{
			Toast.makeText(getApplicationContext(), R.string.appcenter_no_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a result Intent is handled; a missing currentProgress extra
        // defaults to 100 and so counts as finished.
        if (data != null && requestCode == 1) {

            progress = data.getIntExtra("currentProgress", 100);
            if (isInProgress()) {
                startDownload(-1);
            }
            if (progress == 100) {
                setApplyButtonText(getResources().getString(R.string.appcenter_wallpaper_apply));
            }

        }
    }

	@Override
	protected void onDestroy()
	{
		// Detaches from the broadcast hub and the manager first, so neither calls back into the
		// destroyed activity.
		AppCenterDynamicBroadcastReceiver.removeListener(this);
		wallpaperManager.clearListener();

		// Any exception from unregistering is printed, not rethrown, so super.onDestroy still
		// runs.
		try
		{
			if (wallpaperReceiver != null)
			{
				unregisterReceiver(wallpaperReceiver);
				wallpaperReceiver = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
