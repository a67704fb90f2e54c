/*
 * Full-screen preview of one wallpaper with an apply/download button. The intent supplies
 * imageName, downUrl, mapid and isDownloaded; a non-empty imageName is shown from local storage,
 * and an empty one starts a download through AsyncImageLoader. While open, the activity listens
 * for network changes and for download broadcasts, and onDestroy removes both listeners. Back
 * returns the current progress to the caller.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xender.melvizo.R;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.image.AsyncImageLoader;
import com.melvizo.store.core.AppCenterBaseActivity;
import com.melvizo.store.core.broadcast.AppCenterDynamicBroadcastReceiver;
import com.melvizo.store.core.broadcast.NetworkStateListener;
import com.melvizo.store.core.utils.AppCenterPathManager;

import java.io.File;
import java.util.HashMap;

public class LocalWallpaperRevealActivity extends AppCenterBaseActivity implements NetworkStateListener {

	AsyncImageLoader downloader;
	WallpaperManager wallpaperManager;
	Button applyButton;
	TextView loadingText;
	ProgressBar progressBar;
	/**
	 * downloadWallpaper replaces this with the name derived from downUrl, minus a .png or .jpg
	 * suffix.
	 */
	String imageName;
	String downUrl;
	private boolean downloaded;
	/**
	 * Set to 17 when a download starts and to 16 when a local image is loaded.
	 */
	int downloadState;
	private ImageView previewView;
	private TextView backView;
	int mapId;
	private final String suffix = ".png";
	/**
	 * Screen height in pixels, 0 until computeScaledWidth assigns it.
	 */
	int screenHeight;
	int progress = 0;
	Handler handler = new RevealProgressHandler(this);
	private LocalWallpaperRevealActivity$WallpaperReceiver wallpaperReceiver;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.appcenter_localwallpaper_reveal_view);
		initViews();
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), R.string.appcenter_no_network, Toast.LENGTH_SHORT).show();
		}
	}

	public void initViews() {
		this.applyButton = ((Button) findViewById(R.id.local_wallpaper_apply));
		this.backView = ((TextView) findViewById(R.id.wallpaper_reveal_back));
		this.progressBar = ((ProgressBar) findViewById(R.id.reveal_down_progress));
		this.loadingText = ((TextView) findViewById(R.id.reveal_wallpaper_text_loading));
		this.previewView = ((ImageView) findViewById(R.id.wallpaper_reveal));
		imageName = getIntent().getStringExtra("imageName");
		downUrl = getIntent().getStringExtra("downUrl");
		mapId = getIntent().getIntExtra("mapid", 0);
		downloaded = getIntent().getBooleanExtra("isDownloaded", false);
		applyButton.setOnClickListener(new RevealToolbarClickListener(this));
		backView.setOnClickListener(new RevealToolbarClickListener(this));
		setupData();
	}

	public void setupData() {
		wallpaperManager = WallpaperManager.getInstance(this);
		this.downloader = AsyncImageLoader.getInstance(getApplicationContext());
		// A non-empty name means a stored file to show; an empty one means the image must be
		// fetched from downUrl.
		if (!imageName.equals("")) {
			loadLocalImage();
		} else if (imageName.equals("")) {
			downloadWallpaper();
		}
		AppCenterDynamicBroadcastReceiver.addListener(this);
		wallpaperReceiver = new LocalWallpaperRevealActivity$WallpaperReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.com.zz.store.wallpaper.download");
		this.registerReceiver(wallpaperReceiver, intentFilter);
	}

	/**
	 * A bitmap shorter than screenHeight gets the full screen height and a width from
	 * computeScaledWidth; otherwise the view takes the bitmap's own size. A null bitmap leaves the
	 * view unchanged.
	 */
	void setWallpaperButtonImage(Bitmap bmp) {
		if (bmp != null) {
			FrameLayout.LayoutParams params = null;
			if (bmp.getHeight() < screenHeight) {
				int scaleWidth = computeScaledWidth(bmp.getWidth(), screenHeight);
				params = new FrameLayout.LayoutParams(scaleWidth, screenHeight);
			} else {
				params = new FrameLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			}
			previewView.setLayoutParams(params);
			previewView.setImageBitmap(bmp);
		}
	}

	public void downloadWallpaper() {
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), R.string.appcenter_no_network, Toast.LENGTH_SHORT).show();
		} else {
			downloadState = 17;
			this.imageName = WallpaperFiles.getFileNameForUrl(this.downUrl);
			// A file already in the download directory whose map id is neither recorded nor in
			// progress is treated as stale and deleted before fetching again.
			if ((WallpaperFiles.isFileInDownloads(this.imageName)) && (!wallpaperManager.containsMapId(mapId)) && (!wallpaperManager.isDownloading(mapId))) {
				File file = new File(AppCenterPathManager.paths.get("download") + this.imageName);
				if (file.exists()) {
					file.delete();
				} else {
					Log.i("ZH", "file not exists" + this.imageName);
				}
			}
			if ((this.imageName.endsWith(".png")) || (this.imageName.endsWith(".jpg"))) {
				this.imageName = this.imageName.substring(0, this.imageName.length() - 4);
			}
			// Only a map id not yet recorded gets the progress message (what 273, arg1 0) and is
			// marked in progress with source 2; a recorded one just gets the apply label.
			if (!wallpaperManager.containsMapId(mapId)) {
				Message message = Message.obtain();
				message.what = 273;
				message.arg1 = 0;
				handler.sendMessage(message);
				wallpaperManager.markDownloading(mapId, 2);
			} else {
				applyButton.setText(R.string.appcenter_wallpaper_apply);
			}
			// map_id and down_source are the keys WallpaperManager's receiver reads from its
			// result map. down_source is whatever is stored for this id, or null.
			HashMap<String,Object> extras = new HashMap<String,Object>();
			extras.put("map_id", Integer.valueOf(mapId));
			extras.put("down_source", wallpaperManager.getDownloadSource(mapId));
			this.downloader.display(downUrl, "download", extras, new RevealTapCallback(this),new RevealTransferListener(this));
		}
	}

	public void loadLocalImage() {
		this.downloadState = 16;
		// Loads by name from the download directory, passing -1 in place of the extras map and no
		// transfer listener.
		downloader.display(imageName, "download", Integer.valueOf(-1), new RevealLongPressCallback(this), null);
		this.applyButton.setText(R.string.appcenter_wallpaper_apply);
	}

	/**
	 * Stores the display height in screenHeight and scales origWidth by screenHeight /
	 * targetHeight. With a 1920-pixel screen, targetHeight 960 and origWidth 540, it returns 1080;
	 * the final cast truncates any fraction.
	 */
	public int computeScaledWidth(int origWidth, int targetHeight) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		return (int) ((float) screenHeight / targetHeight * origWidth);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back so the caller always gets RESULT_OK with the currentProgress
		// extra.
		Intent intent = new Intent();
		intent.putExtra("currentProgress", progress);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public void onNetworkStateChanged(boolean isNetworkAvailable) {
		if(!isNetworkAvailable){
			Toast.makeText(getApplicationContext(), R.string.appcenter_no_network, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Removes both listeners that setupData added.
	 */
	@Override
	protected void onDestroy() {
		AppCenterDynamicBroadcastReceiver.removeListener(this);
		unregisterReceiver(wallpaperReceiver);
		super.onDestroy();
	}
}
