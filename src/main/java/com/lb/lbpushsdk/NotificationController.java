/*
 * Keeps per-app push bookkeeping both in memory and in a SQLite database: a ShowInfo table of show
 * limits and daily show counts, and a notification table of cached pushes. start stores the
 * context and config, opens the database, applies the bundled config.json once, then starts two
 * tasks that are handed this controller. Cached pushes are grouped by app name in cachedPushes,
 * while pushes not yet downloaded are queued as PushInfo objects in pushInfos, which
 * getNextPushInfo polls and onDownloadFinished updates. Every database access locks on the
 * database object, and most methods that change cachedPushes or pushInfos are synchronized on the
 * controller.
 */
package com.lb.lbpushsdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.lb.lbpushcommon.AppShowInfo;
import com.lb.lbpushcommon.CachedPush;
import com.lb.lbpushcommon.PushConfig;
import com.lb.lbpushcommon.PushEvent;
import com.lb.lbpushcommon.PushInfo;
import com.lb.lbpushcommon.PushNotification;
import com.lb.lbpushcommon.PushUtils;
import com.lb.lbpushcommon.storage.FileCopier;
import com.lb.lbpushsdk.db.DBOpeningHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationController
{
	private static final String TAG = "NotificationController";

	/**
	 * App name to that app's cached pushes; each list is sorted with PushItemComparator, and
	 * addCachedPush treats its last element as the oldest, the one dropped when a limit is
	 * reached.
	 */
	private ArrayMap<String, ArrayList<CachedPush>> cachedPushes = new ArrayMap<String, ArrayList<CachedPush>>();
	private LinkedList<PushInfo> pendingPushInfos = new LinkedList<PushInfo>();
	private LinkedList<PushInfo> expiredPushInfos = new LinkedList<PushInfo>();

	/**
	 * Download queue of pushes not yet downloaded; it is re-sorted with PushInfoComparator after
	 * each insertion, and pollNextPush scans it from the front.
	 */
	private LinkedList<PushInfo> pushInfos = new LinkedList<PushInfo>();
	private Context context;
	private HashMap<String, Integer> appCounts = new HashMap<String, Integer>();

	/**
	 * App name to its show limits and show count, mirrored from the ShowInfo table; saveShowInfo
	 * puts an entry only after its row is written.
	 */
	private ArrayMap<String, AppShowInfo> showInfos = new ArrayMap<String, AppShowInfo>();
	PushConfig config = null;

	/**
	 * Set by initialize and also used as the lock around every query, insert, update and delete,
	 * so start must run before any method that touches it.
	 */
	SQLiteDatabase database = null;

	/**
	 * Package-private, so outside code reaches the instance through getInstance, which returns the
	 * one held by ServiceHolder.
	 */
	NotificationController()
	{
	}

	public static NotificationController getInstance()
	{
		return ServiceHolder.instance;
	}

	/**
	 * Context and config must be set before initialize, since initDefaultConfig reads assets and
	 * init state through the context.
	 */
	public void start(Context context, PushConfig config)
	{
		this.context = context;
		this.config = config;
		initialize();
	}

	/**
	 * onCreate is invoked directly on the opened database on every start, not only when the file
	 * is new; the config.json rows are written before either task is started.
	 */
	private void initialize()
	{
		DBOpeningHelper helper = new DBOpeningHelper(context);
		database = helper.getReadableDatabase();
		helper.onCreate(database);
		initDefaultConfig();
		loadShowInfoAsync();
		loadCachedPushAsync();
	}

	private void loadShowInfoAsync()
	{
		ServiceInitTask task = new ServiceInitTask(this);
		task.execute(null, null, null);
	}

	/**
	 * Reads every ShowInfo row into showInfos keyed by appname, overwriting entries with the same
	 * name; an exception is logged and ends the load, keeping rows already read.
	 */
	final void loadShowInfo()
	{
		synchronized (database)
		{
			Cursor cursor = null;

			try
			{
				cursor = database.query("ShowInfo", null, null, null, null, null, null);

				if (cursor != null)
				{
					PushUtils.log(TAG, "show cnt = " + cursor.getCount());
					// On an empty result moveToFirst leaves the cursor after the last row, so the
					// loop body never runs.
					cursor.moveToFirst();

					while (!cursor.isAfterLast())
					{
						AppShowInfo item = new AppShowInfo();
						item.clear();
						item.mMaxShowTimes = cursor.getInt(cursor.getColumnIndex("maxtimes"));
						item.mShowTimes = cursor.getInt(cursor.getColumnIndex("showtimes"));
						item.mStrApp = cursor.getString(cursor.getColumnIndex("appname"));
						item.mDatetime = cursor.getLong(cursor.getColumnIndex("dt"));
						item.mCacheTimes = cursor.getInt(cursor.getColumnIndex("cachetimes"));
						showInfos.put(item.mStrApp, item);
						cursor.moveToNext();
					}
				}
			}
			catch (Exception ex)
			{
				Log.e(TAG, ex.toString());
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
	}

	/**
	 * Runs only until PushUtils reports init done; the done mark is set once config.json yields
	 * non-empty text, whatever saveConfig returns, so empty asset text leaves the next start to
	 * try again.
	 */
	private void initDefaultConfig()
	{
		boolean binit = PushUtils.isInitDone(context);
		PushUtils.log(TAG, "initDefaultConfig binit=" + binit);

		if (!binit)
		{
			AssetManager asset = null;

			if ((asset = context.getAssets()) != null)
			{
				String strConfig = FileCopier.readAssetText(asset, "config.json");

				if (strConfig.length() > 0)
				{
					saveConfig(strConfig, false);
					PushUtils.markInitDone(context);
				}
			}
		}
	}

	public void sortPushInfos()
	{
		Collections.sort(pushInfos, new PushInfoComparator(this));
	}

	/**
	 * Expects an object whose config member holds an appconfig array; each entry with a non-empty
	 * appname becomes an AppShowInfo with show count 0, limits from showtimes and cachetimes (0
	 * when absent) and the current time. The result is true only when a timeconfig member exists
	 * and PushUtils.saveTimeConfig accepts it; a JSON error, such as a missing appconfig, ends
	 * processing, keeps entries already saved and returns false.
	 */
	public synchronized boolean saveConfig(String content, boolean bCache)
	{
		// load app 配置信息 ,包含 缓存 可显示的 app名以及 最大显示条目
		boolean bSaved = false;

		do
		{
			try
			{
				JSONObject jsonObj = new JSONObject(content);

				if (jsonObj != null)
				{
					JSONObject jsonConf = jsonObj.getJSONObject("config");
					JSONArray array = (JSONArray) jsonConf.get("appconfig");

					for (int i = 0; array != null && i < array.length(); i++)
					{
						JSONObject item = (JSONObject) array.get(i);
						AppShowInfo info = new AppShowInfo();
						info.clear();
						info.mStrApp = item.getString("appname");
						info.mShowTimes = 0;
						info.mMaxShowTimes = item.optInt("showtimes", 0);
						info.mCacheTimes = item.optInt("cachetimes", 0);
						info.mDatetime = System.currentTimeMillis();
						PushUtils.log(TAG, "item.mCacheTimes=" + info.mCacheTimes + ",item.mDatetime=" + info.mDatetime + ",,item.mMaxShowTimes=" + info.mMaxShowTimes);

						if (info.mStrApp != null && info.mStrApp.length() != 0)
						{
							// bCache is passed as saveShowInfo's update flag: when true, an
							// existing row keeps its stored date and show count and only the
							// limits change.
							saveShowInfo(info, bCache);
						}
						else
						{
							Log.w(TAG, "invalid config info ignore it");
						}
					}

					// 获取 定时配置
					if (jsonConf.has("timeconfig"))
					{
						JSONObject jsonTimeConfig = jsonConf.optJSONObject("timeconfig");
						PushUtils.log(TAG, "timeConfig=" + jsonTimeConfig);
						bSaved = PushUtils.saveTimeConfig(jsonTimeConfig, context, bCache);
					}
				}
			}
			catch (JSONException ex)
			{
				Log.e(TAG, "ex=" + ex.toString());
				ex.printStackTrace();
			}
		}
		while (false);

		Log.i(TAG, "saveConfig bSaved=" + bSaved);

		return bSaved;
	}

	/**
	 * 加载 后台缓存的推送消息
	 */
	final synchronized void loadCachedPush()
	{
		long curTime;
		long curDat;

		// curDat is the current time in whole minutes; a row is expired when its validtime plus
		// one minute, in whole minutes, is below that. Example: validtime 120000 gives
		// (120000+60000)/60000 = 3, so it is dropped once curDat reaches 4, from 240000 ms on.
		curTime = System.currentTimeMillis();
		curDat = curTime / (1000 * 60);

		synchronized (database)
		{
			Cursor cursor = null;

			try
			{
				// Ordering by appname first brings each app's rows together, which the bApp logic
				// below relies on to store one list per app.
				cursor = database.query("notification", null, null, null, null, null,
						"appname,sendtime,validtime");

				if (cursor != null)
				{
					PushUtils.log(TAG, "cache cnt = " + cursor.getCount());
					cursor.moveToFirst();

					String lastApp = null;

					boolean bApp = false;

					while (!cursor.isAfterLast())
					{
						CachedPush item = new CachedPush();
						item.clear();

						item.mId = cursor.getInt(cursor.getColumnIndex("_id"));
						item.mValidTime = cursor.getLong(cursor.getColumnIndex("validtime"));
						item.mMessageId = cursor.getLong(cursor.getColumnIndex("push_id"));
						item.mContent = cursor.getString(cursor.getColumnIndex("content"));

						// 由于时间精度变化 , DB中的时间是精确到毫秒的 ,现在换算为分钟 ,过期误差
						if ((item.mValidTime + 60000L) / 60000L < curDat)

						{
							// Expired rows are reported with code G and deleted from the table;
							// they never enter cachedPushes or pushInfos.
							PushInfo info = PushUtils.parsePushInfo(item.mContent);
							// 已过期没必要缓存了
							Log.w(TAG, "item.messageId =" + item.mMessageId + ",has expired");
							PushUtils.sendReport(context, info, "G", 0);
							// delete it
							deleteCachedPush(item);
						}
						else
						{
							item.mStrApp = cursor.getString(cursor.getColumnIndex("appname"));
							item.mShowNotification = cursor.getInt(cursor.getColumnIndex("mshow_notification"));
							item.mSendTime = cursor.getLong(cursor.getColumnIndex("sendtime"));
							item.mDownloaded = cursor.getInt(cursor.getColumnIndex("downloaded"));
							item.mShowState = cursor.getInt(cursor.getColumnIndex("showstate"));
							item.mDownloadCount = cursor.getLong(cursor.getColumnIndex("download_cnt"));

							long lDownloadTime = cursor.getLong(cursor.getColumnIndex("download_time"));

							// bApp marks the first row of a new app name: only then is the list
							// sorted and put into cachedPushes, and later rows of the same app are
							// appended to the list already stored there.
							if (lastApp == null || (lastApp != null && !lastApp.equals(item.mStrApp)))
							{
								lastApp = item.mStrApp;
								bApp = true;
							}
							// Only pushes not yet downloaded are queued; the stored download count
							// carries over when the last attempt was on today's date, otherwise it
							// restarts at 0 with now as its time, and the chosen values are copied
							// into the cached item.
							if (item.mDownloaded == 0)
							{
								// 变换一次DownLoad 时间,
								PushInfo info = PushUtils.parsePushInfo(item.mContent);
								info.setCacheKey(item.mStrApp);

								// 隔天 重置 下载次数
								if (PushUtils.compareDays(lDownloadTime, curTime) == 0)
								{
									info.setDownloadCount(item.mDownloadCount);
									info.setDownloadTime(lDownloadTime);
								}
								else
								{
									info.setDownloadCount(0);
									info.setDownloadTime(curTime);
								}

								item.mDownloadTime = info.getDownloadTime();
								item.mDownloadCount = info.getDownloadCount();

								pushInfos.addFirst(info);
								Collections.sort(pushInfos, new PushInfoComparator(this));
							}
							// 依然维护一个cache表
							ArrayList<CachedPush> items = cachedPushes.get(item.mStrApp);
							if (items == null)
							{
								items = new ArrayList<CachedPush>();
							}

							items.add(item);
							// 对缓存消息排序
							if (bApp)
							{
								if (items.size() >= 2)
									Collections.sort(items, new PushItemComparator(this));
								this.cachedPushes.put(item.mStrApp, items);
								bApp = false;
							}
						}
						cursor.moveToNext();
					}
				}
			}
			catch (Exception ex)
			{
				Log.e(TAG, ex.toString());
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
	}

	/**
	 * Returns the live map itself, so callers see and share later changes.
	 */
	public ArrayMap<String, ArrayList<CachedPush>> getCachedPushes()
	{
		return this.cachedPushes;
	}

	/**
	 * Hands this controller to a ServiceStartTask and executes it with no arguments.
	 */
	private void loadCachedPushAsync()
	{
		ServiceStartTask task = new ServiceStartTask(this);
		task.execute(null, null, null);
	}

	/**
	 * Logging only: writes the app and validtime of every cached push.
	 */
	final void dumpCachedPush()
	{
		int nCnt = this.cachedPushes.size();
		PushUtils.log(TAG, "dumpCachedPush n=" + nCnt);
		for (int i = 0; i < nCnt; i++)
		{
			ArrayList<CachedPush> items = this.cachedPushes.valueAt(i);

			for (CachedPush item : items)
			{
				PushUtils.log(TAG, "item app =" + item.mStrApp + ",validTime=" + item.mValidTime);
			}
		}
	}

	final void dumpShowInfo()
	{
		int nCnt = this.showInfos.size();
		for (int i = 0; i < nCnt; i++)
		{
			AppShowInfo item = this.showInfos.valueAt(i);
			PushUtils.log(TAG, "app=" + item.mStrApp + ",showtime=" + item.mShowTimes + ",max times=" + item.mMaxShowTimes + ",datetime=" + item.mDatetime);
		}
	}

	/**
	 * Deletes the row whose _id equals item.mId and, only when a row was removed, drops the item
	 * from its app's list; the app's map entry stays even if its list becomes empty, and an
	 * exception leaves memory unchanged.
	 */
	public synchronized void deleteCachedPush(CachedPush item)
	{
		String strWhere = "_id=" + item.mId;
		int nCnt = 0;
		synchronized (database)
		{
			try
			{
				nCnt = database.delete("notification", strWhere, null);
				if (nCnt > 0)
				{
					ArrayList<CachedPush> items = cachedPushes.get(item.mStrApp);

					if (items != null)
						items.remove(item);
				}
				PushUtils.log(TAG, "deleteCachePush cnt=" + nCnt + ",item.id=" + item.mId);
			}
			catch (Exception ex)
			{
				Log.e(TAG, ex.toString());
			}
		}
	}

	/**
	 * Drops every cached push of an app, its rows included; bQueue also takes them off the
	 * download queue.
	 */
	public synchronized void removePushes(String strApp, boolean bQueue)
	{
		ArrayList<CachedPush> items = cachedPushes.get(strApp);
		if (items == null)
			return;
		// Iterates a copy because deleteCachedPush removes items from the live list during the
		// loop.
		for (CachedPush item : new ArrayList<CachedPush>(items))
		{
			deleteCachedPush(item);
			// Runs backwards so removals do not shift indices still to be visited; with bQueue
			// false the condition ends the loop at once.
			for (int i = pushInfos.size() - 1; bQueue && i >= 0; i--)
			{
				if (pushInfos.get(i).getPushId() == item.mMessageId)
					pushInfos.remove(i);
			}
		}
		// The map entry is removed whether or not each row delete succeeded.
		cachedPushes.remove(strApp);
	}

	/**
	 * A push without a notification part is valid; a notification needs a title or a text.
	 */
	public boolean isNotificationValid(PushNotification notification)
	{
		// Example: title "" with content "Hi" is valid; both null or empty is not.
		return notification == null || (notification.getTitle() != null && notification.getTitle().length() > 0)
				|| (notification.getContent() != null && notification.getContent().length() > 0);
	}

	/**
	 * Accepts every event without acting on it.
	 */
	public boolean onEvent(PushEvent event)
	{
		return true;
	}

	/**
	 * Writes every field except _id and returns the new row id, or -1 when the insert fails or
	 * throws; callers treat only positive ids as stored.
	 */
	private long saveCachedPush(CachedPush item)
	{
		long dbId = -1;
		synchronized (database)
		{
			try
			{
				ContentValues values = new ContentValues();
				values.put("appname", item.mStrApp);
				values.put("validtime", item.mValidTime);
				values.put("content", item.mContent);

				values.put("sendtime", item.mSendTime);
				values.put("push_id", item.mMessageId);
				values.put("mshow_notification", item.mShowNotification);
				values.put("downloaded", item.mDownloaded);
				values.put("showstate", item.mShowState);
				values.put("download_cnt", item.mDownloadCount);
				values.put("download_time", item.mDownloadTime);
				dbId = database.insert("notification", "appname", values);
				PushUtils.log(TAG, "saveCachedPush dbId=" + dbId);
			}
			catch (Exception ex)
			{
				Log.e(TAG, "saveCachedPush=" + ex.toString());
			}
		}
		return dbId;
	}

	/**
	 * Rewrites only the download and show-state columns of rows matching push_id and returns the
	 * count of rows changed, 0 when none match and -1 when an exception is caught.
	 */
	private long updateCachePushDb(CachedPush item)
	{
		long dbId = -1;
		synchronized (database)
		{
			try
			{
				ContentValues values = new ContentValues();
				values.put("downloaded", item.mDownloaded);
				values.put("showstate", item.mShowState);
				values.put("download_cnt", item.mDownloadCount);
				values.put("download_time", item.mDownloadTime);

				dbId = database.update("notification", values, "push_id=?",
						new String[]
				{ Long.toString(item.mMessageId) });
				PushUtils.log(TAG, "updateCachePush dbId=" + dbId);
			}
			catch (Exception ex)
			{
				Log.e(TAG, "updateCachePushDb =" + ex.toString());
			}
		}
		return dbId;
	}

	/**
	 * An app without a ShowInfo entry is never full; otherwise it is full when its list holds at
	 * least mCacheTimes items. Example: cachetimes 3 with 3 cached gives true, and cachetimes 0 is
	 * full even with nothing cached.
	 */
	public synchronized boolean isCacheFull(String strApp)
	{
		boolean bFull = false;
		AppShowInfo info;

		int nCacheTimes = -1;
		int nCacheSize = 0;

		synchronized (showInfos)
		{
			info = showInfos.get(strApp);
		}
		if (info != null)
		{
			nCacheTimes = info.mCacheTimes;
			PushUtils.log(TAG, "nCacheTimes2=" + nCacheTimes);
		}
		synchronized (cachedPushes)
		{
			ArrayList<CachedPush> items = cachedPushes.get(strApp);

			if (items != null)
				nCacheSize = items.size();

			if (nCacheTimes != -1 && nCacheSize >= nCacheTimes)
				bFull = true;
		}
		return bFull;
	}

	/**
	 * The host package is never limited, and neither is an app without ShowInfo or with a limit of
	 * -1. Otherwise today's show count (only if mDatetime falls on today) plus the cached count is
	 * compared with the limit. Example: limit 5, 3 shown today, 2 cached gives 5 >= 5, so true; if
	 * those 3 shows were yesterday the sum is 2, so false.
	 */
	public synchronized boolean isMaxShowReached(String strApp)
	{
		boolean bFull = false;

		do
		{
			if (strApp != null && strApp.equals(PushUtils.getCurrentPackage(context)))
			{
				// 宿主的消息不做限制
				break;
			}
			AppShowInfo info;

			int nMaxTimes = -1;
			int nHaveShowTimes = 0;
			int nCacheSize = 0;

			synchronized (showInfos)
			{
				info = showInfos.get(strApp);
			}

			if (info != null)
			{
				nMaxTimes = info.mMaxShowTimes;

				if (PushUtils.compareDays(System.currentTimeMillis(), info.mDatetime) == 0)
					nHaveShowTimes = info.mShowTimes;
			}

			synchronized (cachedPushes)
			{
				ArrayList<CachedPush> items = cachedPushes.get(strApp);

				if (items != null)
					nCacheSize = items.size();
			}

			if (nMaxTimes != -1)
			{
				Log.i(TAG, "app:" + strApp + ",Maxshowtimes = " + nMaxTimes + ",cacheSize=" + nCacheSize + ",nHaveShowTimes=" + nHaveShowTimes);
				if (nCacheSize + nHaveShowTimes >= nMaxTimes)
					bFull = true;
			}
		}
		while (false);

		return bFull;
	}

	/**
	 * Makes room, then stores item in the table and its app's list. Checks run in order: show
	 * limit, then expired items removed if the cache is full, then the cache limit again. Each
	 * limit drops the last (oldest) item only when item was sent no earlier; otherwise false is
	 * returned and nothing is stored.
	 */
	public synchronized boolean addCachedPush(CachedPush item, PushInfo info, boolean bInService)
	{
		ArrayList<CachedPush> items = cachedPushes.get(item.mStrApp);
		boolean bFind = false;
		PushUtils.log(TAG, "item.mStrApp=" + item.mStrApp);

		if (isMaxShowReached(item.mStrApp))
		{
			// 超过 app 最大显示数量
			if (items != null && items.size() > 0)
			{
				int nCnt = items.size();

				// items is the same list object stored in cachedPushes, so deleteCachedPush
				// shrinks it here too.
				CachedPush tailItem = items.get(nCnt - 1);

				PushUtils.log(TAG, "cacheSize=" + nCnt);
				// 以最新的为准
				if (tailItem.mSendTime > item.mSendTime)
				{
					Log.i(TAG, "cached item send time=" + tailItem.mSendTime + ",received send time =" + item.mSendTime);
					return false;
				}
				Log.i(TAG, "app:" + item.mStrApp + ",has reached max show items,delete the oldest one");
				// 超出上限 删除最旧的 ,最后一个
				deleteCachedPush(tailItem);
			}
		}
		if (isCacheFull(item.mStrApp))
		{
			if (items != null)
			{
				// 在看看 是否有过期的
				for (int nIndex = items.size() - 1; nIndex >= 0; nIndex--)
				{
					if (items.get(nIndex).mValidTime < System.currentTimeMillis())
					{
						// 过期不再展示
						deleteCachedPush(items.get(nIndex));
					}
				}
			}
		}

		if (isCacheFull(item.mStrApp))
		{
			if (items != null)
			{
				int nCnt = items.size();
				if (nCnt > 0)
				{
					CachedPush tailItem = items.get(nCnt - 1);
					PushUtils.log(TAG, "cacheSize=" + nCnt);
					// 以最新的为准
					if (tailItem.mSendTime > item.mSendTime)
					{
						Log.i(TAG, "cached item send time=" + tailItem.mSendTime + ",received send time =" + item.mSendTime);
						return false;
					}
					Log.i(TAG, "app:" + item.mStrApp + ",has reached max show items,delete the oldest one");
					// 超出上限 删除最旧的 ,最后一个
					deleteCachedPush(tailItem);
				}
			}
		}

		// A fresh list must be put into the map at the end; an existing list is already referenced
		// there.
		if (items == null)
		{
			items = new ArrayList<CachedPush>();
			bFind = true;
		}

		// Only a positive row id records the id in mId and adds the item to the list.
		long dbId = saveCachedPush(item);
		if (dbId > 0)
		{
			item.mId = dbId;
			items.add(item);
		}

		if (items.size() >= 2)
			Collections.sort(items, new PushItemComparator(this));

		if (bFind)
			cachedPushes.put(item.mStrApp, items);

		// bInService also queues info for download, at the front before the sort.
		if (bInService)
		{
			pushInfos.addFirst(info);
			Collections.sort(pushInfos, new PushInfoComparator(this));
		}
		return true;
	}

	/**
	 * Returns the live list, or null when the app has no entry.
	 */
	public ArrayList<CachedPush> getAppCachedPushes(String packageName)
	{
		return cachedPushes.get(packageName);
	}

	/**
	 * Counts one show now: an existing count restarts at 0 before the increment when the stored
	 * date is another day, so 4 shows yesterday and one now gives 1. A new app starts at 1 with
	 * the commonshowtimes entry's limit, or -1, which isMaxShowReached treats as no limit.
	 */
	public void recordShow(String strApp)
	{
		AppShowInfo info;

		info = showInfos.get(strApp);

		if (info != null)
		{
			if (PushUtils.compareDays(System.currentTimeMillis(), info.mDatetime) != 0)
				info.mShowTimes = 0;
			info.mDatetime = System.currentTimeMillis();
			info.mShowTimes = info.mShowTimes + 1;
			saveShowInfo(info, false);
		}
		else
		{
			info = new AppShowInfo();

			info.clear();
			info.mShowTimes = 1;
			AppShowInfo commonInfo = showInfos.get("commonshowtimes");

			if (commonInfo != null)
				info.mMaxShowTimes = commonInfo.mMaxShowTimes;
			else
				info.mMaxShowTimes = -1;

			info.mDatetime = System.currentTimeMillis();
			info.mStrApp = strApp;
			saveShowInfo(info, false);
		}
	}

	/**
	 * Inserts or updates by appname, locking showInfos before database. With a row present,
	 * bUpdate false writes the item's date, show count and cache limit; bUpdate true keeps the
	 * stored date and show count, copies them back into item and writes only the limits. showInfos
	 * changes only after the write reports a row, so memory follows the table.
	 */
	public void saveShowInfo(AppShowInfo item, boolean bUpdate)
	{
		synchronized (showInfos)
		{
			synchronized (database)
			{
				Cursor cursor = null;

				try
				{
					cursor = database.query("ShowInfo", null, "appname=?", new String[]
					{ item.mStrApp }, null, null, null);

					if (cursor.getCount() > 0)
					{
						// 更新

						ContentValues values = new ContentValues();
						if (!bUpdate)
						{
							values.put("dt", item.mDatetime);
							values.put("showtimes", item.mShowTimes);
							values.put("cachetimes", item.mCacheTimes);
						}
						else
						{
							cursor.moveToFirst();
							// 将之前的showInfo取出更新
							long oldDateTime = cursor.getLong(cursor.getColumnIndex("dt"));
							int oldShowTimes = cursor.getInt(cursor.getColumnIndex("showtimes"));
							values.put("dt", oldDateTime);
							values.put("showtimes", oldShowTimes);
							values.put("cachetimes", item.mCacheTimes);

							// 为了更新 showInfos集合 能及时刷新 对应APP的 缓存也刷新 同时showtimes是原值
							item.mShowTimes = oldShowTimes;
							item.mDatetime = oldDateTime;
						}

						values.put("maxtimes", item.mMaxShowTimes);
						int cnt = 0;
						cnt = database.update("ShowInfo", values, "appname=?",
								new String[]
						{ item.mStrApp });

						if (cnt >= 1)
						{
							// 重新更新
							showInfos.put(item.mStrApp, item);
						}
						Log.i(TAG, "updateShowInfo  update show info app=" + item.mStrApp + ",mMaxShowTimes=" + item.mMaxShowTimes + ",item.mShowTimes="
								+ item.mShowTimes);
					}
					else
					{
						// 插入
						ContentValues values = new ContentValues();
						values.put("appname", item.mStrApp);
						// A zero date on insert is replaced with now, so the first day's show
						// count is tied to today.
						if (item.mDatetime == 0)
							item.mDatetime = System.currentTimeMillis();
						values.put("dt", item.mDatetime);
						values.put("maxtimes", item.mMaxShowTimes);
						values.put("showtimes", item.mShowTimes);
						values.put("cachetimes", item.mCacheTimes);

						long dbID = database.insert("ShowInfo", null, values);
						// 最后确保 提交了
						if (dbID > 0)
						{
							showInfos.put(item.mStrApp, item);
						}
						Log.i(TAG, "updateShowInfo  insert show info app=" + item.mStrApp + ",mMaxShowTimes=" + item.mMaxShowTimes + ",item.mShowTimes="
								+ item.mShowTimes);
					}
				}
				catch (Exception ex)
				{
					Log.e(TAG, "updateShowInfo ex=" + ex.toString());
				}
				finally
				{
					if (cursor != null)
						cursor.close();
				}
			}
		}
	}

	/**
	 * Removes info from the queue, then updates the cached item with messageId; an unknown app
	 * leaves even the queue untouched, and no match leaves info off the queue. Success marks it
	 * downloaded with show state 0. Failure adds one attempt if the last was today (2 becomes 3),
	 * else restarts at 1, and re-queues info at the tail. Either way the item takes info's count
	 * and time and its row is rewritten.
	 */
	private synchronized void updateCachedPush(LinkedList<PushInfo> pushList, String strPkg, long messageId, PushInfo info, boolean success)
	{
		ArrayList<CachedPush> pushCache = cachedPushes.get(strPkg);
		if (pushCache != null)
		{
			long nowTime = System.currentTimeMillis();
			int nSize = pushCache.size();
			PushUtils.log(TAG, "before cnt =" + nSize);

			pushList.remove(info);
			for (int i = 0; i < nSize; i++)
			{
				CachedPush item = pushCache.get(i);
				if (item.mMessageId == messageId)
				{
					// 成功 或者 失败 都更新 DownLoadTime DownLoadCnt
					if (success)
					{
						item.mDownloaded = 1;
						item.mShowState = 0;
					}
					else
					{
						// 同一天的下载时间
						//用户的本地时间
						if (PushUtils.compareDays(nowTime, info.getDownloadTime()) == 0)
						{
							info.setDownloadCount(info.getDownloadCount() + 1);
							info.setDownloadTime(nowTime);
						}
						else
						{
							info.setDownloadCount(1);
							info.setDownloadTime(nowTime);
						}
						pushList.addLast(info);
					}
					item.mDownloadCount = info.getDownloadCount();
					item.mDownloadTime = info.getDownloadTime();

					pushCache.set(i, item);
					updateCachePushDb(item);
					break;
				}
			}
			PushUtils.log(TAG, "after cnt2 =" + pushCache.size());
		}
	}

	/**
	 * Used when the caller already holds the queued PushInfo.
	 */
	public void onDownloadFinished(String strPkg, long messageId, PushInfo info, boolean bSuccess)
	{
		PushUtils.log(TAG, "updateServicePushCacheAfterDownload id=" + messageId + ",strApp=" + strPkg + ",success=" + bSuccess);
		updateCachedPush(pushInfos, strPkg, messageId, info, bSuccess);
	}

	private void updateAppCache(String strPkg, long messageId, PushInfo info, boolean bSuccess)
	{
		PushUtils.log(TAG, "updateAppPushAfterDownload id=" + messageId + ",strApp=" + strPkg + ",success=" + bSuccess);

		updateCachedPush(pushInfos, strPkg, messageId, info, bSuccess);
	}

	/**
	 * Looks up the first queued PushInfo with messageId; nothing happens when the push is not in
	 * the queue.
	 */
	public synchronized void onDownloadFinished(String pushPkg, long messageId, boolean bSuccess)
	{
		PushInfo findInfo = null;

		for (PushInfo item : pushInfos)
		{
			if (messageId == item.getPushId())
			{
				findInfo = item;
				break;
			}
		}
		if (findInfo != null)
		{
			PushUtils.log(TAG, "findInfo=" + findInfo.getPushId());
			updateAppCache(pushPkg, messageId, findInfo, bSuccess);
		}
	}

	public PushInfo getNextPushInfo()
	{
		return pollNextPush(pushInfos);
	}

	/**
	 * Returns, without removing it, the first queued push that has not expired and had fewer than
	 * 5 attempts today; a last attempt on another day always qualifies, so 7 attempts yesterday
	 * passes while 5 today does not. Type 1 pushes also need PushUtils.canShowPush. Scanning stops
	 * at the first expired push, which alone is removed; null is returned if it comes before any
	 * eligible push.
	 */
	private synchronized PushInfo pollNextPush(LinkedList<PushInfo> pushInfos)
	{
		PushInfo pushInfo = null;

		if (pushInfos.size() > 0)
		{
			// Expiry and attempt times are compared against this local clock value in
			// milliseconds.
			long nowTime = System.currentTimeMillis();//本地时间
			ArrayList<PushInfo> removeList = new ArrayList<>();
			for (PushInfo item : pushInfos)
			{
				//非服务端的不需要考虑用户定时展示
				if (item.getExpireTime() >= nowTime)
				{
					if (item.getPushType() == 1)
					{
						//可以展示的前提为时间不同天或者次数小于5并且时间同天
						if (PushUtils.canShowPush(context))
						{
							//只有准入时段才能进入服务端推送的检查
							if ((PushUtils.compareDays(item.getDownloadTime(), nowTime) != 0)
									|| (item.getDownloadCount() < 5L
									&& PushUtils.compareDays(item.getDownloadTime(), nowTime) == 0))
							{
								pushInfo = item;
								break;
							}
						}
					}
					else
					{
						if ((PushUtils.compareDays(item.getDownloadTime(), nowTime) != 0)
								|| (item.getDownloadCount() < 5L
								&& PushUtils.compareDays(item.getDownloadTime(), nowTime) == 0))
						{
							pushInfo = item;
							break;
						}
					}
				}
				else
				{
					// 遇到过期的推送即停止查找
					removeList.add(item);
					break;
				}
			}
			for (int i = 0; i < removeList.size(); i++)
			{
				pushInfos.remove(removeList.get(i));
			}
		}
		PushUtils.log(TAG, "findpushinfo=" + pushInfo);
		return pushInfo;
	}
}
