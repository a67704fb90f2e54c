/*
 * Keeps a process-wide singleton that, when created, posts a background LoadAppsTask to fill
 * appInfos with the installed packages. On request it posts an AppSizeLoader, whose per-package
 * PackageSizeObserver callbacks fill appSizes. Static helpers build a comma-separated list of the
 * first 50 non-system packages, sort it newest-installed first and cache it until
 * resetInstalledPackageNames empties it; they also keep a five-entry recent-package list.
 * downloadApk remembers the id returned for each package in a static map, so a later call for the
 * same package passes that download's id back to createDownloadWithId.
 */
package com.melvizo.store.core.main.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.download.manager.DownloadInfo;
import com.melvizo.download.service.DownloadTaskManager;
import com.melvizo.download.service.helper.DownloadHelper;
import com.melvizo.store.common.apps.ValueUtils;
import com.melvizo.store.core.selfupdate.ApkDownloader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App管理业务处理类。
 */
public class AppManager
{

    /**
     * 单例对象。
     */
    private static AppManager                             instance;

    /**
     * 上下文。
     */
    Context                                               context;

    /**
     * 已安装的app集合。
     */
    List<AppInfo>                                         appInfos;

    /**
     * 应用包管理器。
     */
    private PackageManager                                packageManager;

    /** 下载服务. */
    private DownloadTaskManager                           downloadService;

    /** sdcard路径. */
    private static final String                           externalStorageDir = Environment
                                                                                     .getExternalStorageDirectory()
                                                                                     .getPath();

    /** 下载路径. */
    private static final String                           downloadDir        = externalStorageDir + File.separator
                                                                                     + "ds/";

    /** 最近安装的包 */
    private static List<String>                           recentPackages     = new ArrayList<String>();

    /**
     * Cached result of buildPackageNameList; an empty string means not built yet, so a build that
     * yields an empty string is redone on every getInstalledPackageNames call.
     */
    private static String                                 installedPackageNames = "";

    /** 保存下载id */
    private static final Map<String, Long>                downloadIds           = new HashMap<String, Long>();

    /** 应用大小映射 */
    HashMap<String, Long>                                 appSizes;

    /**
     * Runs only through getInstance; the load posted at the end runs on a background thread, so
     * appInfos stays null until LoadAppsTask starts.
     */
    private AppManager(Context context)
    {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.downloadService = new DownloadTaskManager(context);
        loadApps(true);
    }

    public synchronized static AppManager getInstance(Context context)
    {
        if (instance == null)
        {
            // The context from the first call is kept for the life of the singleton, and contexts
            // passed on later calls are ignored.
            instance = new AppManager(context);
        }

        return instance;
    }

    /**
     * 加载安装应用列表。
     * 
     * @param refresh 是否重新刷新
     */
    private void loadApps(boolean refresh)
    {
        AsyncRunner.postBackground(new LoadAppsTask(this, refresh));
    }

    /**
     * 获取应用大小。
     * 
     * @param packageName 包名
     * @return 应用大小。
     */
    public Long getAppSize(String packageName)
    {
        // Null before loadAppSizes has created the map, and also for any package whose size
        // callback has not arrived yet.
        return appSizes != null ? appSizes.get(packageName) : null;
    }
    
    /**
     * 开始加载应用大小。
     */
    public void loadAppSizes()
    {
        // Sizes arrive asynchronously, so getAppSize can keep returning null for a while after
        // this returns.
        AsyncRunner.postBackground(new AppSizeLoader(this));
    }

    /**
     * 获取应用大小。
     * 
     * @param pm 应用包管理器。
     * @param packageName 应用包名。
     */
    @SuppressWarnings("rawtypes")
    final void fetchPackageSize(PackageManager pm, String packageName)
    {
        try
        {
            // getPackageSizeInfo(String, IPackageStatsObserver) is looked up by reflection; if the
            // lookup or the call throws, the exception is printed and no size is recorded for the
            // package.
            Method getPackageSizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", new Class[] { String.class,
                                              IPackageStatsObserver.class });
            // The result arrives later at a new PackageSizeObserver bound to this package name,
            // which writes into appSizes; that map must already exist, and AppSizeLoader creates
            // it before calling here.
            getPackageSizeInfo.invoke(pm, packageName, new PackageSizeObserver(this, packageName));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 清空安装列表。
     */
    public void clearAppInfos()
    {
        if (this.appInfos != null)
        {
            this.appInfos.clear();
        }
    }

    /**
     * 保存最近安装的包名，最多保留5个。
     * 
     * @param packName 包名
     */
    public static void saveRecentPackage(String packName)
    {
        // Empty names and names already in the list are ignored, so a repeated package is not
        // moved to the front.
        if (!TextUtils.isEmpty(packName) && !recentPackages.contains(packName))
        {
            // Evicts the oldest entry at the tail before inserting at index 0; for example, adding
            // f to [e, d, c, b, a] drops a and gives [f, e, d, c, b].
            if (recentPackages.size() >= 5)
            {
                recentPackages.remove(recentPackages.size() - 1);
            }
            recentPackages.add(0, packName);
        }

        // Logs the list on every call, including calls that added nothing.
        com.melvizo.store.common.log.Logger.debug("AppCenter", "saveInstalledPkg(" + recentPackages + ")");
    }

    /**
     * Get package names.
     * 
     * @param context Context
     * @return The package names.
     */
    public static String getInstalledPackageNames(Context context)
    {
        if (TextUtils.isEmpty(installedPackageNames))
        {
            installedPackageNames = buildPackageNameList(context);
        }

        return installedPackageNames;
    }

    /**
     * reset installed package names
     */
    public static void resetInstalledPackageNames()
    {
        // The next getInstalledPackageNames call rebuilds the list from the package manager.
        installedPackageNames = "";
    }

    /**
     * 导出包名：
     * <ul>
     * <li>导出前50个非系统应用</li>
     * <li>按安装时间排序</li>
     * <li>包名之间用逗号分隔</li>
     * </ul>
     *
     * @param context 上下文
     * @return 生成的包名。
     */
    private static String buildPackageNameList(Context context)
    {
        StringBuffer sb = new StringBuffer();
        PackageManager pm = context.getPackageManager();

        // 获取非系统应用
        ArrayList<PackageInfo> tmpLst = getNonSystemPackages(context);
        ArrayList<PackageInfo> lst = new ArrayList<PackageInfo>();
        // Keeps the first 50 entries in the order getInstalledPackages returned them; the
        // install-time sort runs afterwards and orders only those 50.
        for (int i = 0; i < tmpLst.size(); i++)
        {
            // 只返回50个
            if (i < 50)
            {
                lst.add(tmpLst.get(i));
            }
        }

        // 按安装时间排序
        if (Build.VERSION.SDK_INT >= 9)
        {
            // firstInstallTime exists only from API level 9, so on older systems the list keeps
            // its original order.
            Collections.sort(lst, new InstallTimeComparator(pm));
        }

        for (PackageInfo info : lst)
        {
            if (info != null)
            {
                sb.append(info.packageName).append(",");
            }
        }
        try
        {
            // Removes the trailing comma; for an empty buffer lastIndexOf returns -1, deleteCharAt
            // throws, the exception is printed and an empty string is returned.
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 获取非系统应用。
     *
     * @param context 上下文
     * @return 非系统应用集合
     */
    private static ArrayList<PackageInfo> getNonSystemPackages(Context context)
    {
        ArrayList<PackageInfo> retLst = new ArrayList<PackageInfo>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packInfos = pm.getInstalledPackages(0);

        for (int i = 0; i < packInfos.size(); i++)
        {
            PackageInfo info = packInfos.get(i);
            // Keeps only packages whose application flags lack FLAG_SYSTEM.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                retLst.add(info);
            }
        }

        return retLst;
    }

    /**
     * 下载应用apk。
     * 
     * @param packageName 包名。
     */
    public void downloadApk(String packageName)
    {
        if (TextUtils.isEmpty(packageName))
        {
            return;
        }

        Long downloadId = downloadIds.get(packageName);
        // A package with no remembered download yields id 0, which is then looked up like any
        // other id.
        downloadId = downloadId == null ? 0 : downloadId;
        DownloadInfo downloadInfo = downloadService.getDownloadInfo(downloadId);
        // If the download service has no record for the remembered id, 0 is passed as the previous
        // id instead.
        Long oldId = downloadInfo != null ? downloadInfo.id : 0;
        String fileName = ApkDownloader.getApkFileName(packageName);
        Long id = downloadService.createDownloadWithId(oldId, packageName, downloadDir + fileName, fileName,
                      DownloadHelper.class.getName(), DownloadHelper.buildExtras(null));
        // Stores whatever createDownloadWithId returned, so the next call for this package refers
        // to this download.
        downloadIds.put(packageName, id);
    }

    /**
     * 将PackageInfo对象转换为AppInfo对象。
     * 
     * @param packageInfo PackageInfo对象。
     * @return AppInfo对象。
     */
    AppInfo toAppInfo(PackageInfo packageInfo)
    {
        AppInfo appInfo = null;
        // Returns null when the package info or its applicationInfo is missing; LoadAppsTask skips
        // null results.
        if (packageInfo != null && packageInfo.applicationInfo != null)
        {
            appInfo = new AppInfo();
            // getLaunchIntentForPackage returns null for packages without a launcher entry, so
            // launchIntent can be null.
            appInfo.setLaunchIntent(packageManager.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName));
            appInfo.setPackageName(packageInfo.packageName);
            appInfo.setVersionCode(packageInfo.versionCode);
            appInfo.setVersionName(packageInfo.versionName);
            appInfo.setLabel(ValueUtils.trimToString(packageInfo.applicationInfo.loadLabel(packageManager)));
            appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
        }

        // systemApp keeps its default false here; LoadAppsTask sets it after conversion.
        return appInfo;
    }
}
