/*
 * Loads images from an in-memory cache, from files under named save folders, from bundled
 * resources, from content URIs or from the network, and reports either bitmaps or image sizes to
 * callbacks. Most load and display methods first check the folder name against
 * AppCenterPathManager.paths and derive a file key, a hash for remote URLs. On a memory-cache miss
 * they hand the work to one of two KeyedTaskPool instances, one for decoding files and one for
 * network downloads. Downloads are tracked in the ImageDownloadMark table, with state 0 once a
 * download starts and 1 after it succeeds, and display uses that state to decide whether a saved
 * file can be measured or must be fetched again. Results this class delivers itself reach callers
 * synchronously when they are already on the main thread, and are otherwise posted through
 * mainHandler.
 */
package com.melvizo.store.common.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvizo.concurrent.KeyedTaskPool;
import com.melvizo.store.common.apps.FileHelper;
import com.melvizo.store.common.apps.HashUtils;
import com.melvizo.store.common.apps.HttpUtils;
import com.melvizo.store.common.apps.ImageLoader;
import com.melvizo.store.common.apps.NetworkUtils;
import com.melvizo.store.common.apps.StorageUtils;
import com.melvizo.store.common.device.MemoryTier;
import com.melvizo.store.common.log.Logger;
import com.melvizo.store.common.download.DownloadCallback;
import com.melvizo.store.common.image.ProgressInputStream;
import com.melvizo.store.common.image.cache.DiskImageCache;
import com.melvizo.store.common.image.cache.ImageCache;
import com.melvizo.store.core.database.DataBaseHelper;
import com.melvizo.store.core.utils.AppCenterPathManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;

/**
 * getInstance keeps one shared loader; the constructor is public, so other instances are not
 * prevented.
 */
public class AsyncImageLoader {

	/**
	 * The context given to the constructor; with getInstance it is the context of the first call,
	 * and the connectivity receiver is registered on it.
	 */
	Context context;
	private DataBaseHelper dbHelper;
	/**
	 * Set lazily by initInstance and cleared by release, so a later getInstance builds a fresh
	 * loader with new pools and a new receiver.
	 */
	private static AsyncImageLoader instance = null;

	/**
	 * Pool for decode tasks; every load method queues its disk work here, and display queues
	 * downloads on networkLoadPool instead.
	 */
	private KeyedTaskPool sdLoadPool = null;
	KeyedTaskPool networkLoadPool = null;

	/**
	 * Memory cache sized by getMemoryCacheSize, looked up by file key through getCachedBitmap.
	 */
	ImageCache imageCache = null;

	/**
	 * Monitor guarding loadingTasks while callbacks are added, flushed or cleared.
	 */
	byte[] mapLock = new byte[0];
	/**
	 * Monitor guarding pendingSizeTasks in addSizeCallback, separate from mapLock so the two maps
	 * never block each other.
	 */
	byte[] listLock = new byte[0];

	/**
	 * Bound to the main looper, so every Runnable passed to post runs on the main thread.
	 */
	private Handler mainHandler;

	/**
	 * Bitmap callbacks waiting on each file key, collected by addBitmapCallback and flushed in
	 * loadAnyImage when the pool is shut down.
	 */
	ConcurrentHashMap<String, CallbackHolder> loadingTasks;

	/**
	 * Serialises every read and write of the ImageDownloadMark table, so a state check and the
	 * following insert or update see one consistent row.
	 */
	private byte[] markLock = new byte[0];

	/**
	 * Size and progress listeners waiting on each file key for downloads started by display.
	 */
	ConcurrentHashMap<String, RequestHolder> pendingSizeTasks;

	/**
	 * Receives connectivity broadcasts for this loader; it must be unregistered in release on the
	 * same context it was registered on.
	 */
	private NetworkStateReceiver connectivityReceiver;

	/**
	 * Synchronized with initInstance, so two threads calling at once still create only one loader.
	 */
	public static synchronized AsyncImageLoader getInstance(Context context) {
		initInstance(context);
		return instance;
	}

	/**
	 * Creates the loader only on the first call; later calls ignore their context argument.
	 */
	public static synchronized void initInstance(Context ct) {
		if (instance == null) {
			instance = new AsyncImageLoader(ct);
		}
	}


	/**
	 * Builds both pools, the cache and the receiver; the network pool starts paused when no
	 * network is available at construction time.
	 */
	public AsyncImageLoader(Context context) {
		super();
		this.context = context;
		this.dbHelper = DataBaseHelper.getInstance(context);
		// The cache budget is fixed here; changing the memory tier later does not resize it.
		int cacheSize = getMemoryCacheSize();
		imageCache = new DiskImageCache(cacheSize);

		// Each pool is created under a name and then fetched by that same name, so the two string
		// literals in each pair must stay identical.
		KeyedTaskPool.create("load_image_from_network_thread_pool_manager_name",
				2, getNetworkThreadCount(), 20, TimeUnit.SECONDS, false);
		networkLoadPool = KeyedTaskPool
				.getInstance("load_image_from_network_thread_pool_manager_name");

		KeyedTaskPool.create("load_image_from_sd_thread_pool_manager_name", 2,
				getSdThreadCount(), 20, TimeUnit.SECONDS, false);
		sdLoadPool = KeyedTaskPool.getInstance("load_image_from_sd_thread_pool_manager_name");

		// Created before any load can run, because deliverBitmap and deliverSize post through it.
		mainHandler = new Handler(Looper.getMainLooper());

		loadingTasks = new ConcurrentHashMap<String, CallbackHolder>();
		pendingSizeTasks = new ConcurrentHashMap<String, RequestHolder>();

		// A pool created while offline starts paused; the receiver registered below is handed this
		// loader.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			networkLoadPool.pause();
		}
		connectivityReceiver = new NetworkStateReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectivityReceiver, intentFilter);
	}

	/**
	 * Tier 1 gets 16 MB, tier 2 gets 10 MB and any other tier keeps the 5 MB default; on SDK 10 or
	 * lower the tier is forced to 3, so those devices always get 5 MB.
	 */
	private int getMemoryCacheSize() {
		int cacheSize = 5 * 1024 * 1024;
		int memoryTier = MemoryTier.getMemoryTier();
		if (Build.VERSION.SDK_INT <= 10) {
			memoryTier = 3;
		}
		switch (memoryTier) {
		  case 1:
			cacheSize = 16 * 1024 * 1024;
			break;
		  case 2:
			cacheSize = 10 * 1024 * 1024;
			break;
		  default:
			break;
		}
		return cacheSize;
	}

	/**
	 * Tier 1 gets 4 threads, tier 3 gets 2 and any other tier keeps 3; SDK 10 or lower is forced
	 * to tier 3, giving 2.
	 */
	private int getSdThreadCount() {
		int count = 3;
		int memoryTier = MemoryTier.getMemoryTier();
		if (Build.VERSION.SDK_INT <= 10) {
			memoryTier = 3;
		}
		switch (memoryTier) {
		 case 1:
			count = 4;
			break;
		 case 3:
			count = 2;
			break;
		 default:
			break;
		}
		return count;
	}


	/**
	 * Picks the network pool size from the network type first and the memory tier second; for
	 * example network type 3 with memory tier 1 gives 5, and an unlisted network type gives 3
	 * whatever the tier.
	 */
	private int getNetworkThreadCount() {
		int count = 4;
		int networkTier = NetworkUtils.getNetworkType(context);
		int memoryTier = MemoryTier.getMemoryTier();
		if (Build.VERSION.SDK_INT <= 10) {
			memoryTier = 3;
		}
		switch (networkTier) {
		 case 1:
			switch (memoryTier) {
			 case 1:
				count = 6;
				break;
			 case 2:
				count = 5;
				break;
			 case 3:
				count = 4;
				break;
			 default:
				count = 5;
			}
			break;

		 // Network type 2 gives 2 threads on every memory tier.
		 case 2:
			switch (memoryTier) {
			 case 1:
				count = 2;
				break;
			 case 2:
				count = 2;
				break;
			 case 3:
				count = 2;
				break;
			 default:
				count = 2;
			}
			break;
		 case 3:
			switch (memoryTier) {
			 case 1:
				count = 5;
				break;
			 case 3:
				count = 3;
				break;
			 default:
				count = 4;
			}
			break;
		 case 4:
			switch (memoryTier) {
			 case 1:
				count = 6;
				break;
			 case 2:
				count = 5;
				break;
			 case 3:
				count = 4;
				break;
			 default:
				count = 5;
			}
			break;
		 default:
			count = 3;
			break;
		}
		return count;
	}

	/**
	 * Queues r on the main thread; it runs after the current main-thread work even when called
	 * from the main thread.
	 */
	void post(Runnable r) {
		mainHandler.post(r);
	}

	/**
	 * Returns the stored state for imgName, or -1 when there is no row or the query throws, so
	 * callers treat a failed query like a missing mark.
	 */
	private int getDownloadState(String imgName) {
		int state = -1;

		synchronized (markLock) {
			Cursor c = null;
			try {
				c = dbHelper.query("ImageDownloadMark", null,
						"imagename=?", new String[] { imgName }, null, null,
						null);
				// Only the first matching row is read if duplicates exist.
				if (c.moveToFirst()) {
					state = c.getInt((c.getColumnIndex("state")));
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}

			}
			return state;
		}
	}

	/**
	 * Writes a row with state 0; downloadImage calls it only after seeing state -1, and display
	 * deletes any old mark before re-downloading.
	 */
	private void insertDownloadMark(String imgName) {
		ContentValues values = new ContentValues();
		values.put("imagename", imgName);
		values.put("state", 0);
		synchronized (markLock) {
			dbHelper.insert("ImageDownloadMark", values);
		}
	}

	private void deleteDownloadMark(String imgName) {
		synchronized (markLock) {
			dbHelper.delete("ImageDownloadMark", "imagename=?", new String[] {
					imgName});
		}
	}

	/**
	 * Sets state 1 on the existing row; if no row exists the update changes nothing.
	 */
	private void markDownloaded(String imgName) {
		synchronized (markLock) {
			ContentValues values = new ContentValues();
			values.put("state", 1);
			dbHelper.update("ImageDownloadMark", values, "imagename=?",
					new String[] { imgName });
		}
	}

	/**
	 * Remote URLs become a hashed key; when HashUtils returns empty the decimal String.hashCode is
	 * used, so the key is never empty for a non-null URL.
	 */
	private String toFileKey(String url) {
		String fileKey = HashUtils.hash(url);

		if (TextUtils.isEmpty(fileKey)) {
			fileKey = Integer.toString(url.hashCode());
		}

		return fileKey;
	}

	/**
	 * The saved file name is always the key plus .png, whatever format the download actually had.
	 */
	private String toPngName(String fileKey) {
		return fileKey + ".png";
	}

	/**
	 * An empty or null key skips the cache and returns null, the same as a miss.
	 */
	private Bitmap getCachedBitmap(String fileKey) {
		if (!TextUtils.isEmpty(fileKey)) {
			return imageCache.get(fileKey);
		}
		return null;
	}

	/**
	 * Decodes in two passes: a bounds-only pass reads the image size, then a real decode uses a
	 * sample size derived from the target. Returns null when the file is null or absent.
	 */
	private Bitmap decodeFileSampled(File imgFile, int desWidth, int desHeight,
			boolean fixing) {
		Bitmap fileBmp = null;

		if (imgFile != null && imgFile.exists()) {
			BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
			factoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgFile.getAbsolutePath(),
					factoryOptions);
			// For an 800x600 image and a 200x200 target, heightScale is 3.0 and widthScale is 4.0.
			float heightScale = factoryOptions.outHeight
					/ (float) desHeight;
			float widthScale = factoryOptions.outWidth / (float) desWidth;
			// With fixing the smaller ratio wins, round(3.0) = 3, keeping the result at least as
			// large as the target on one side; without it the larger wins, giving 4 so both sides
			// fit.
			factoryOptions.inSampleSize = fixing ? Math.round(Math.min(
					heightScale, widthScale)) : Math.round(Math.max(
					heightScale, widthScale));

			// Must be reset, otherwise the second decode would again return only bounds and a null
			// bitmap.
			factoryOptions.inJustDecodeBounds = false;
			boolean needRetry = false;
			try {
				fileBmp = BitmapFactory.decodeFile(
						imgFile.getAbsolutePath(), factoryOptions);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				needRetry = true;
			}

			// Only an OutOfMemoryError leads here: each retry raises the sample size by one until
			// a decode stops throwing. A null result without an error is returned as is.
			while (fileBmp == null && needRetry) {
				needRetry = false;
				factoryOptions.inSampleSize++;

				try {
					fileBmp = BitmapFactory.decodeFile(
							imgFile.getAbsolutePath(), factoryOptions);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					needRetry = true;
				}
			}
		}
		return fileBmp;
	}

	/**
	 * Same two-pass, retry-on-memory-error decode as decodeFileSampled, but for a packaged
	 * resource; a null Resources or id 0 returns null without decoding.
	 */
	public static Bitmap decodeResourceSampled(Resources res, int resId,
											   int desWidth, int desHeight, boolean fixing) {
		Bitmap resBmp = null;

		if (res != null && resId != 0) {
			BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
			factoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, factoryOptions);
			float heightScale = factoryOptions.outHeight
					/ (float) desHeight;
			float widthScale = factoryOptions.outWidth / (float) desWidth;
			factoryOptions.inSampleSize = fixing ? Math.round(Math.min(
					heightScale, widthScale)) : Math.round(Math.max(
					heightScale, widthScale));
			factoryOptions.inJustDecodeBounds = false;
			boolean needRetry = false;
			try {
				resBmp = BitmapFactory.decodeResource(res, resId,
						factoryOptions);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				needRetry = true;
			}

			while (resBmp == null && needRetry) {
				needRetry = false;
				factoryOptions.inSampleSize++;

				try {
					resBmp = BitmapFactory.decodeResource(res, resId,
							factoryOptions);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					needRetry = true;
				}
			}
		}

		return resBmp;
	}

	/**
	 * Returns null when the SD card is unavailable, the file at dirPath plus imgName is absent, or
	 * decoding throws; dirPath must end with a separator because the two strings are joined
	 * directly.
	 */
	Bitmap loadLocalBitmap(String dirPath, String imgName, int desWidth,
			int desHeight, boolean fixing) {
		Bitmap localBitmap = null;
		try {
			if (StorageUtils.isSdCardAvailable()) {
				File file = new File(dirPath + imgName);
				if (file.exists()) {
					localBitmap = decodeFileSampled(file, desWidth, desHeight,
							fixing);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localBitmap;
	}

	/**
	 * Fetches url with HttpUtils and streams the body through ProgressInputStream into dir plus
	 * fileName, returning the result of saveToFile or false on any failure.
	 */
	private boolean downloadViaHttpClient(String dir, String fileName, String url,
			DownloadCallback progressCallback) {
		boolean result = false;

		HttpResponse httpResponse;
		InputStream inputStream = null;
		try {
			httpResponse = HttpUtils.executeGet(url);
			// Only status 200 or 203 with a non-null entity is saved; any other response returns
			// false without touching the file.
			if (httpResponse != null && httpResponse.getStatusLine() != null
					&& (httpResponse.getStatusLine().getStatusCode() == 200 || httpResponse.getStatusLine().getStatusCode() == 203)
					&& httpResponse.getEntity() != null) {
				inputStream = httpResponse.getEntity().getContent();
				long length = httpResponse.getEntity().getContentLength();
				// The entity length is passed on so the callback can report progress; a negative
				// length means the server did not give one.
				ProgressInputStream progressStream = new ProgressInputStream(inputStream, length,
						progressCallback);

				if (inputStream != null) {
					result = FileHelper.saveToFile(progressStream, dir + fileName);
				}
			}
		} catch (IOException e) {
			Logger.warn(AsyncImageLoader.class.getName(),
					"AsyncImageManager--saveImagFromHttpClient++IOException");
			e.printStackTrace();
		} catch (Exception e) {
			Logger.warn(AsyncImageLoader.class.getName(),
					"AsyncImageManager--saveImagFromHttpClient++Exception");
			e.printStackTrace();
		} finally {
			// Closes the raw entity stream, which also underlies progressStream.
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (Exception e) {
					Logger.warn(AsyncImageLoader.class.getName(),
							"AsyncImageManager--saveImagFromHttpClient++InputStreamCloseException");
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Network type 2 gets 60 s, type 3 gets 45 s and any other type 30 s; it is read on every
	 * connection, so a network change affects later downloads.
	 */
	private int getReadTimeout() {
		int networkTier = NetworkUtils.getNetworkType(context);
		int timeout = 30 * 1000;
		switch (networkTier) {
		 case 2:
			timeout = 60 * 1000;
			break;
		 case 3:
			timeout = 45 * 1000;
			break;
		 default:
			break;
		}
		return timeout;
	}

	/**
	 * Only sets timeouts; the connection is not opened until the caller reads from it, and the
	 * caller must disconnect it.
	 */
	public HttpURLConnection openConnection(String urlPath) throws IOException {
		URL url = new URL(urlPath);
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		httpConnection.setConnectTimeout(10 * 1000);
		httpConnection.setReadTimeout(getReadTimeout());
		return httpConnection;
	}

	/**
	 * Saves url to dir plus fileName and returns true only when the file was written. With
	 * isUseDownloadMark the mark is created as state 0 first and raised to 1 only on success, so a
	 * failed download leaves state 0 and display fetches it again.
	 */
	boolean downloadImage(String dir, String fileName, String url, boolean isUseDownloadMark, DownloadCallback progressCallback) {
		boolean isSuccess = false;
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		// The state check and the insert take markLock separately, so two threads may both see -1
		// here.
		if (isUseDownloadMark && getDownloadState(fileName) == -1) {
			insertDownloadMark(fileName);
		}
		// SDK 8 or lower always uses the HttpClient path; later versions use HttpURLConnection.
		if(Build.VERSION.SDK_INT <= 8) {
			isSuccess = downloadViaHttpClient(dir, fileName, url, progressCallback);
		} else {
			try {
				connection = openConnection(url);
				inputStream = (InputStream) connection.getContent();
				long length = connection.getContentLength();
				ProgressInputStream progressStream = new ProgressInputStream(inputStream, length,
						progressCallback);
				if (progressStream != null) {
					isSuccess = FileHelper.saveToFile(progressStream, dir + fileName);
				} else {
					isSuccess = false;
				}
			} catch (OutOfMemoryError e) {
				Logger.warn(AsyncImageLoader.class.getName(),
						"AsyncImageManager--saveImgFromNetwork++OutOfMemoryError");
			} catch (SocketTimeoutException e) {
				Logger.warn(AsyncImageLoader.class.getName(),
						"AsyncImageManager--saveImgFromNetwork++SocketTimeoutException");
			} catch (SSLHandshakeException e) {
				isSuccess = downloadViaHttpClient(dir, fileName, url, progressCallback);
				if(!isSuccess) {
					Logger.warn(AsyncImageLoader.class.getName(),
							"AsyncImageManager--saveImgFromNetwork++SSLHandshakeException");
					e.printStackTrace();
				}
			} catch (Exception e) {
				Logger.warn(AsyncImageLoader.class.getName(),
						"AsyncImageManager--saveImgFromNetwork++Exception");
				e.printStackTrace();
			} finally {
				if (null != inputStream) {
					try {
						inputStream.close();
					} catch (Exception e) {
						Logger.warn(AsyncImageLoader.class.getName(),
								"AsyncImageManager--saveImgFromNetwork++InputStreamCloseException");
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		// The mark is raised only after the file write reported success, which is what lets
		// display trust state 1.
		if (isUseDownloadMark && isSuccess) {
			markDownloaded(fileName);
		}
		return isSuccess;
	}

	/**
	 * Always posts, even from the main thread, so the callback runs after the caller returns.
	 */
	void deliverBitmap(Bitmap downloadedBitmap, String url,
			boolean isLoadedFromMemory, int styleId, BitmapCallback bitmapCallback) {
		post(new BitmapDeliveryTask(this, downloadedBitmap, url,
				isLoadedFromMemory, styleId, bitmapCallback));
	}

	/**
	 * Posts a SizeDeliveryTask; callers on the main thread run the task directly instead to get
	 * the answer synchronously.
	 */
	void deliverSize(float wid, float hei, String url, boolean suc,
			int styleId, SizeCallback sizeCallback) {
		post(new SizeDeliveryTask(this, wid, hei, url, suc, styleId, sizeCallback));
	}

	/**
	 * Same as the five-argument display with no size callback.
	 */
	public void display(String url, String saveFolder,
			Object extraData, DownloadCallback progressCallback) {
		display(url, saveFolder, extraData, null, progressCallback);
	}

	/**
	 * Callbacks for the same key are collected in one CallbackHolder. putIfAbsent inside mapLock
	 * guarantees a single task per key even if two threads arrive together.
	 */
	private void addBitmapCallback(String key, BitmapCallback bitmapCallback,
			SizeCallback sizeCallback,
			final DownloadCallback progressCallback) {
		synchronized (mapLock) {
			CallbackHolder loadingTask = loadingTasks.get(key);
			if(loadingTask == null) {
				CallbackHolder putLoadingTask = new CallbackHolder(this);
				loadingTask = loadingTasks.putIfAbsent(key, putLoadingTask);
				if (loadingTask == null) {
					loadingTask = putLoadingTask;
				}
			}
			if (loadingTask != null) {
				if(progressCallback!=null){
					loadingTask.addProgressListener(progressCallback);
				}
				if(sizeCallback!=null){
					loadingTask.addSizeListener(sizeCallback);
				}
				if (bitmapCallback != null) {
					loadingTask.addCallback(bitmapCallback);
				}
			}
		}
	}

	/**
	 * Reuses the holder for key or creates one with putIfAbsent under listLock, then passes any
	 * non-null listener to it.
	 */
	private void addSizeCallback(String key, SizeCallback sizeCallback, final DownloadCallback progressCallback) {
		synchronized (listLock) {
			RequestHolder sizeTask = pendingSizeTasks.get(key);
			if(sizeTask == null) {
				RequestHolder putSizeTask = new RequestHolder(this);
				sizeTask = pendingSizeTasks.putIfAbsent(key, putSizeTask);
				if (sizeTask == null) {
					sizeTask = putSizeTask;
				}
			}
			if (sizeTask != null) {
				if(progressCallback != null){
					sizeTask.setProgressListener(progressCallback);
				}
				if (sizeCallback != null) {
					sizeTask.setSizeListener(sizeCallback);
				}
			}
		}
	}

	/**
	 * Queues a download task on networkLoadPool; the key and URL are each passed to the task
	 * twice.
	 */
	private void enqueueDownload(String url, String dir, String key, String pngName, String saveDir, Object extraData, SizeCallback sizeCallback) {
		WallpaperDownloadTask downloadTask = new WallpaperDownloadTask(this, saveDir, key, url,
				null, dir, pngName, url, key, extraData);
		networkLoadPool.executeTask(downloadTask);
	}
	public void display(String url, String saveFolder, Object extraData, SizeCallback sizeCallback, DownloadCallback progressCallback) {
		// sizeCallback and progressCallback may be null. Invalid input reports size
		// -1 x -1 with code 1, and a shut-down network pool reports code 2.
		if (url == null || saveFolder == null || !AppCenterPathManager.paths.containsKey(saveFolder)) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				new SizeDeliveryTask(this, -1, -1, url, false, 1, sizeCallback).run();
			} else {
				deliverSize(-1, -1, url, false,
						1, sizeCallback);
			}
			return;
		}
		// The scheme group is optional, so a leading :// alone also counts as remote; anything
		// else is treated as a local name.
		boolean isRemotePicture = Pattern.compile(
				"^((https|http|ftp)?://).*").matcher(url).find();

		// Local names keep their own text as the key, so the file checked is dir plus name plus
		// .png.
		String fileKey = url;
		if (isRemotePicture) {
			fileKey = toFileKey(fileKey);
		}
		String dir = AppCenterPathManager.paths.get(saveFolder);
		String fileName = toPngName(fileKey); // file save name

		File imgFile = null;

		try {
			// Without an SD card imgFile stays null, and every branch then treats the file as
			// missing.
			if (StorageUtils.isSdCardAvailable()) {
				imgFile = new File(dir+fileName);
			}
			if (isRemotePicture) {
				if (networkLoadPool != null && !networkLoadPool.isShutdown()) {
					// A task already queued for this key is joined rather than duplicated: only
					// the listeners are added.
					if (networkLoadPool.containsTask(fileKey)) {
						this.addSizeCallback(fileKey, sizeCallback,
								progressCallback);
					} else {
						// State 1 means a previous download completed and marked the file, so the
						// size can be read from disk without fetching.
						boolean imgReady = getDownloadState(fileName) == 1;
						if (imgReady) {
							// The mark says done but the file is gone, so the stale mark is
							// removed and the image downloaded again.
							if (imgFile == null || !imgFile.exists()) {
								this.addSizeCallback(fileKey, sizeCallback,
										progressCallback);
								this.deleteDownloadMark(fileName);
								this.enqueueDownload(url, dir, fileKey,
										fileName, saveFolder, extraData,
										sizeCallback);
								return;
							}

							// Only bounds are decoded, so no pixel memory is used; width and
							// height are then reported in that order with code 1.
							BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
							factoryOptions.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imgFile.getAbsolutePath(),
									factoryOptions);
							float heightScale = factoryOptions.outHeight;
							float widthScale = factoryOptions.outWidth;
							// On the main thread the size and a progress of 100 are delivered
							// before display returns.
							if (Looper.myLooper() == Looper.getMainLooper()) {
								new SizeDeliveryTask(this, widthScale, heightScale, url, true, 1, sizeCallback).run();
								new ProgressDeliveryTask(this, 100L, progressCallback).run();
							} else {
								deliverSize(widthScale, heightScale, url, true,
										1,
										sizeCallback);
								post(new ProgressDeliveryTask(this, 100L,
												progressCallback));
							}
							return;
						}
						// Any state other than 1, including a leftover 0 from a failed download,
						// drops the mark and starts a fresh download.
						this.addSizeCallback(fileKey, sizeCallback,
								progressCallback);
						this.deleteDownloadMark(fileName);
						this.enqueueDownload(url, dir, fileKey, fileName, saveFolder, extraData, sizeCallback);
					}
				} else {
					// A missing or shut-down network pool reports failure with code 2.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						new SizeDeliveryTask(this, -1, -1, url, false, 2, sizeCallback).run();
					} else {
						deliverSize(-1, -1, url, false,
								2, sizeCallback);
					}
				}
			} else {
				// A local name with no saved file fails with code 1.
				if (imgFile == null || !imgFile.exists()) {
					if (Looper.myLooper() == Looper.getMainLooper()) {
						new SizeDeliveryTask(this, -1, -1, url, false, 1, sizeCallback).run();
					} else {
						deliverSize(-1, -1, url, false,
								1, sizeCallback);
					}
					return;
				}

				BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
				factoryOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgFile.getAbsolutePath(), factoryOptions);
				float heightScale = factoryOptions.outHeight;
				float widthScale = factoryOptions.outWidth;
				if (Looper.myLooper() == Looper.getMainLooper()) {
					new SizeDeliveryTask(this, widthScale, heightScale, url, true, 1, sizeCallback).run();
				} else {
					deliverSize(widthScale, heightScale, url, true,
							1, sizeCallback);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Always queues a decode on sdLoadPool without checking the memory cache; urlOrPath must be
	 * non-null because it is matched before any check.
	 */
	public void loadImageToCache(String urlOrPath, String saveFolder,
		 int desWidth, int desHeight, boolean fixing, BitmapTransformer loadOptions,
		 BitmapCallback bitmapCallback) {
		boolean isRemotePicture = Pattern.compile("^((https|http|ftp)?://).*").matcher(urlOrPath).find();
		String fileKey = urlOrPath;
		if(isRemotePicture) {
			fileKey = toFileKey(fileKey);
		}
		String fileName = toPngName(fileKey); // file save name
		// When the pool is shut down the callback gets a null bitmap with code 1.
		if(sdLoadPool != null && !sdLoadPool.isShutdown()) {
			String dir = AppCenterPathManager.paths.get(saveFolder);
			BitmapDecodeTask localImageTask = new BitmapDecodeTask(this,
					saveFolder, fileKey, urlOrPath, bitmapCallback, dir,
					fileName, desWidth, desHeight, fixing, urlOrPath,
					bitmapCallback);
			sdLoadPool.addTask(localImageTask);
		} else {
			if(Looper.myLooper() == Looper.getMainLooper()) {
				bitmapCallback.onBitmapLoaded(null, urlOrPath, false,
						1);
			} else {
				deliverBitmap(null, urlOrPath,
						false, 1, bitmapCallback);
			}
		}
	}

	/**
	 * Unlike the other loaders, fileName is used unhashed as the memory cache key, and the file
	 * read is dir plus fileName plus .png.
	 */
	public void loadImageByUrl(String url, String fileName, String saveFolder,
		 int desWidth, int desHeight, boolean fixing, BitmapTransformer loadOptions,
		 BitmapCallback bitmapCallback) {
		if(fileName == null || saveFolder == null || !AppCenterPathManager.paths.containsKey(saveFolder)) {
			if(Looper.myLooper() == Looper.getMainLooper()) {
				bitmapCallback.onBitmapLoaded(null, fileName, false,
						1);
			} else {
				deliverBitmap(null, fileName, false,
						1, bitmapCallback);
			}
			return;
		}
		String dir = AppCenterPathManager.paths.get(saveFolder);
		String picName = toPngName(fileName); // file save name

		// load from memory cache.
		Bitmap localBitmap = getCachedBitmap(fileName);
		// A miss queues a decode with replaceTask; a hit is reported with isLoadedFromMemory true
		// and code 1.
		if(localBitmap == null) {
			// load from SD
			if(sdLoadPool != null && !sdLoadPool.isShutdown()) {
				CachingBitmapDecodeTask sdTask = new CachingBitmapDecodeTask(this, saveFolder, url,
						fileName, bitmapCallback, dir, picName, desWidth,
						desHeight, fixing, fileName, bitmapCallback);
				sdLoadPool.replaceTask(sdTask);
			} else {
				if(Looper.myLooper() == Looper.getMainLooper()) {
					bitmapCallback.onBitmapLoaded(localBitmap, fileName, false,
							1);
				} else {
					deliverBitmap(localBitmap, fileName, false,
							1, bitmapCallback);
				}
			}
		} else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				bitmapCallback.onBitmapLoaded(localBitmap, fileName, true,
						1);
			} else {
				deliverBitmap(localBitmap, fileName, true,
						1, bitmapCallback);
			}
		}
	}

	/**
	 * Tries, in order, a bundled resource for the appcenter:/res/ prefix, a content URI, the
	 * memory cache, then a queued load task. Invalid arguments report null with code 0.
	 */
	public void loadAnyImage(String urlOrPath, String saveFolder,
							 int desWidth, int desHeight, boolean fixing, BitmapTransformer loadOptions, BitmapCallback bitmapCallback) {

		if(urlOrPath==null || saveFolder==null || !AppCenterPathManager.paths.containsKey(saveFolder)) {
			if(Looper.myLooper() == Looper.getMainLooper()) {
				bitmapCallback.onBitmapLoaded(null, urlOrPath, false,
						0);
			} else {
				deliverBitmap(null, urlOrPath, false,
						0, bitmapCallback);
			}
			return;
		}
		Bitmap localBitmap = null;
		// A resource that fails to load falls through to the later steps instead of failing here.
		if(!TextUtils.isEmpty(urlOrPath) && urlOrPath.startsWith("appcenter:/res/")) {
			localBitmap =  ImageLoader.loadBitmap(context, urlOrPath.substring("appcenter:/res/".length()));
			if (localBitmap != null) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					bitmapCallback.onBitmapLoaded(localBitmap, urlOrPath, true,
							0);
				} else {
					deliverBitmap(localBitmap, urlOrPath, true,
							0, bitmapCallback);
				}
				return;
			}
		}
		// Decodes the content URI on the calling thread at full size; a null result falls through
		// to the cache and task path.
		if(!TextUtils.isEmpty(urlOrPath) && urlOrPath.startsWith("content://")) {
			Logger.debug("AppStore", "content url");
			ContentResolver resolver = context.getContentResolver();
			InputStream contentStream = null;
			try {
				contentStream = resolver.openInputStream(Uri.parse(urlOrPath));
				localBitmap = BitmapFactory.decodeStream(contentStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (contentStream != null) {
					try {
						contentStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (localBitmap != null) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					bitmapCallback.onBitmapLoaded(localBitmap, urlOrPath, true,
							0);
				} else {
					deliverBitmap(localBitmap, urlOrPath, true,
							1, bitmapCallback);
				}
				return;
			}
		}
		// The key is always hashed here, even for local paths, unlike display and
		// loadImageToCache.
		String fileKey = toFileKey(urlOrPath);
		String dir = AppCenterPathManager.paths.get(saveFolder);
		// load from memory cache.
		localBitmap = getCachedBitmap(fileKey);

		// The callback is registered in loadingTasks before the task is queued, so a result for
		// this key can reach it.
		if (localBitmap == null) {
			// add bitmap callback to list
			this.addBitmapCallback(fileKey, bitmapCallback, null, null);
			if(sdLoadPool != null && !sdLoadPool.isShutdown()) {
				LoadBitmapTask networkTask = new LoadBitmapTask(this,
						saveFolder, fileKey, urlOrPath, bitmapCallback, dir,
						fileKey, desWidth, desHeight, fixing, urlOrPath,
						saveFolder, bitmapCallback, loadOptions);
				sdLoadPool.addTask(networkTask);
			} else {
				// With no decode pool, every callback waiting on this key gets a null bitmap with
				// code 1, then the holder is emptied but left in the map.
				synchronized(mapLock) {
					if(loadingTasks.get(fileKey) != null) {
						for(BitmapCallback callback : loadingTasks.get(fileKey).getCallbacks()) {
							if(Looper.myLooper() == Looper.getMainLooper()) {
								callback.onBitmapLoaded(localBitmap, urlOrPath, false,
										1);
							} else {
								deliverBitmap(localBitmap, urlOrPath, false,
										1, callback);
							}
						}
					}
					if (loadingTasks.get(fileKey) != null) {
						loadingTasks.get(fileKey).clear();
					}
				}
			}
		} else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				bitmapCallback.onBitmapLoaded(localBitmap, urlOrPath, true,
						0);
			} else {
				deliverBitmap(localBitmap, urlOrPath, true,
						0, bitmapCallback);
			}
        }
    }

	/**
	 * Uses one size for both dimensions with fixing set, so the bitmap covers a square of that
	 * side.
	 */
	public void loadImageWithOptions(String urlOrPath,
			String picFileName, String saveFolder, int desWidthOrDefaultSize,
			BitmapTransformer loadOptions, BitmapCallback bitmapCallback) {
		loadImageForDisplay(urlOrPath, picFileName, saveFolder,
				desWidthOrDefaultSize, desWidthOrDefaultSize, true, loadOptions,
				bitmapCallback);
	}

	/**
	 * Keys the cache by the hashed pictureFileName and queues a load with replaceTask on a miss; a
	 * hit reports code 0 and a shut-down pool reports null with code 1.
	 */
	public void loadImageForDisplay(String urlOrPath, String pictureFileName,
		 String saveFolder, int desWidth, int desHeight, boolean fixing,
		 BitmapTransformer loadOptions, BitmapCallback bitmapCallback) {
		if(pictureFileName == null || saveFolder == null || !AppCenterPathManager.paths.containsKey(saveFolder)) {
			if(Looper.myLooper() == Looper.getMainLooper()) {
				bitmapCallback.onBitmapLoaded(null, pictureFileName, false,
						0);
			} else {
				deliverBitmap(null, pictureFileName, false,
						0, bitmapCallback);
			}
			return;
		}
		String fileKey = toFileKey(pictureFileName);
		String dir = AppCenterPathManager.paths.get(saveFolder);
		Bitmap localBitmap = getCachedBitmap(fileKey);
		if(localBitmap == null) {
			if(sdLoadPool != null && !sdLoadPool.isShutdown()) {
				NetworkBitmapLoadTask task = new NetworkBitmapLoadTask(this, saveFolder,
						urlOrPath, pictureFileName, bitmapCallback, dir,
						fileKey, desWidth, desHeight, fixing, bitmapCallback,
						pictureFileName, saveFolder, urlOrPath, loadOptions);
				sdLoadPool.replaceTask(task);
			} else {
				if(Looper.myLooper() == Looper.getMainLooper()) {
					bitmapCallback.onBitmapLoaded(localBitmap, pictureFileName, false,
							1);
				} else {
					deliverBitmap(localBitmap, pictureFileName, false,
							1, bitmapCallback);
				}
			}
		} else {
			if(Looper.myLooper() == Looper.getMainLooper()) {
				bitmapCallback.onBitmapLoaded(localBitmap, pictureFileName, true,
						0);
			} else {
				deliverBitmap(localBitmap, pictureFileName, true,
						0, bitmapCallback);
			}
		}
	}

	/**
	 * Clears only memory; files and download marks on disk stay, so later loads can decode them
	 * again.
	 */
	public void clearMemoryCache() {
		if (imageCache != null) {
			imageCache.clear();
		}
	}

	/**
	 * Shuts down both pools; afterwards every isShutdown check in the load methods takes its
	 * failure branch.
	 */
	private void stopPools() {
		sdLoadPool.shutdown();
		networkLoadPool.shutdown();
	}

	/**
	 * Calls a static method on KeyedTaskPool, so the tag is not tied to either pool of this
	 * loader.
	 */
	public void cancelTask(String tag) {
		KeyedTaskPool.setActiveKey(tag);
	}

	/**
	 * Clears the tag on both pools, disk first and network second.
	 */
	public void cancelLoading(String tag) {
		sdLoadPool.clearKey(tag);
		networkLoadPool.clearKey(tag);
	}

	/**
	 * After release both pools are shut down and the receiver is gone; the next getInstance makes
	 * a new loader.
	 */
	public void release() {
		// Pools stop before the cache and callback map are cleared, so queued work is stopped
		// before its shared state is emptied.
		stopPools();
		clearMemoryCache();
		loadingTasks.clear();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so a second release still reaches the line that clears the instance.
			context.unregisterReceiver(connectivityReceiver);
		} catch (IllegalArgumentException e) {
			// already unregistered with the activity it was registered on
		}
		instance = null;
	}

}
