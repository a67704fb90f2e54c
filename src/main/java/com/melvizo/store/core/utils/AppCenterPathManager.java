/*
 * Builds the storage directory layout for a channel: a root folder under external storage chosen
 * from the channel id, with log, runtime and image subfolders, and a static map from short keys to
 * per-section image folders. init must run before getInstance returns anything but null.
 * getImageDirKey turns a tab and category index into one of those keys, so callers can look the
 * folder up in paths.
 */
package com.melvizo.store.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class AppCenterPathManager {

    private static AppCenterPathManager instance;

    // 统一的路径规则
    private static final String externalRoot = Environment.getExternalStorageDirectory().getPath();
    /**
     * Ends with a slash, e.g. the external root plus "/AppCenter/log/" for the default channel.
     */
    private String logDir;
    private String runtimeDir;

    private Context context;
    /**
     * Static and shared by all instances; each constructor call overwrites the same keys with
     * paths for its own channel, so the latest init wins.
     */
    public static HashMap<String, String> paths = new HashMap<String, String>();


    public AppCenterPathManager(Context context, String channelID) {
        this.context = context;
        // Channels "1" and "2" get their own root names, e.g. "2" gives the external root plus
        // "/ZeroAppCenter"; "3" and any other id, including null, use "/AppCenter".
        String appRootDirName = "/AppCenter";
        if ("1".equals(channelID)) {
            appRootDirName = "/GOLauncherAppCenter";
        } else if ("2".equals(channelID)) {
            appRootDirName = "/ZeroAppCenter";
        }
        if ("3".equals(channelID)) {
            appRootDirName = "/AppCenter";
        }
        String rootPath = externalRoot + appRootDirName;

        File rootFile = new File(rootPath);
        // A plain file occupying the root name is deleted so the path can serve as a directory; no
        // directories are created here.
        if (rootFile.exists() && rootFile.isFile()) {
            rootFile.delete();
        }
        logDir = rootPath + "/log/";
        runtimeDir = rootPath + "/runtime/";
        String imagePath = rootPath + "/image/";
        String featurePath = imagePath + "/featrue/";
        String gamesRecommedPath = imagePath + "gamesrecommed/";
        String gamesCategoryPath = imagePath + "gamescategory/";
        String gamesTopPath = imagePath + "gamestop/";
        String appsRecommedPath = imagePath + "appsrecommed/";
        String appsCategoryPath = imagePath + "appscategory/";
        String appsTopPath = imagePath + "appstop/";
        String beautyRecommedPath = imagePath + "beautyrecommed/";
        String beautyTopPath = imagePath + "beautytop/";
        String personlizationPath = imagePath + "personlization/";
        String wallpaperPath = imagePath + "wallpaper/";
        String previewPath = imagePath + "preview/";
        String downloadPath = imagePath + "download/";
        String searchPath = imagePath + "search/";

        // These keys are the same strings getImageDirKey returns.
        paths.put("featrue", featurePath);
        paths.put("gamesrecommed", gamesRecommedPath);
        paths.put("gamescategory", gamesCategoryPath);
        paths.put("gamestop", gamesTopPath);
        paths.put("appsrecommed", appsRecommedPath);
        paths.put("appscategory", appsCategoryPath);
        paths.put("appstop", appsTopPath);
        paths.put("beautyrecommed", beautyRecommedPath);
        paths.put("beautytop", beautyTopPath);
        paths.put("personlization", personlizationPath);
        paths.put("wallpaper", wallpaperPath);
        paths.put("preview", previewPath);
        paths.put("download", downloadPath);
        paths.put("search", searchPath);

    }

    /**
     * Replaces any earlier instance and rewrites the shared paths map; the Context is kept for the
     * instance's lifetime.
     */
    public static void init(Context context, String channelID) {
        instance = new AppCenterPathManager(context, channelID);
    }

    /**
     * Null until init has been called.
     */
    public static AppCenterPathManager getInstance() {
        return instance;
    }

    public String getLogDir() {
        return logDir;
    }


    /**
     * Tab 0 or any unknown tab gives "featrue"; tabs 1 and 2 map category 0, 1 and 2 to their
     * recommended, category and top keys, and tab 3 maps 0 and 1 to recommended and top. An
     * unmatched category falls back to that tab's recommended key, e.g. tab 1, category 5 gives
     * "gamesrecommed".
     */
    public static String getImageDirKey(int tab, int category) {
        String directKey = "featrue";
        switch (tab) {
            case 0: {
                directKey = "featrue";
                break;
            }
            case 1: {
                switch (category) {
                    case 0: {
                        directKey = "gamesrecommed";
                        break;
                    }
                    case 1: {
                        directKey = "gamescategory";
                        break;
                    }
                    case 2: {
                        directKey = "gamestop";
                        break;
                    }
                    default:
                        directKey = "gamesrecommed";// 默认情况下放在此目录
                }
                break;
            }
            case 2: {
                switch (category) {
                    case 0: {
                        directKey = "appsrecommed";
                        break;
                    }
                    case 1: {
                        directKey = "appscategory";
                        break;
                    }
                    case 2: {
                        directKey = "appstop";
                        break;
                    }
                    default:
                        directKey = "appsrecommed";// 默认情况下放在此目录
                }
                break;
            }
            case 3: {
                switch (category) {
                    case 0: {
                        directKey = "beautyrecommed";
                        break;
                    }
                    case 1: {
                        directKey = "beautytop";
                        break;
                    }
                    default:
                        directKey = "beautyrecommed";
                }
                break;
            }
        }

        return directKey;
    }

}
