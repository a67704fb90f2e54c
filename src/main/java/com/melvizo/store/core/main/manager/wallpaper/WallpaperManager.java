/*
 * Singleton that keeps the list of downloaded wallpapers loaded from WallpaperDownloadDao, a map
 * of in-progress map ids to their download source, and wallpaper infos set by other code. Its
 * receiver adds newly downloaded wallpapers to both the database and the list; deletes go to the
 * database by map id. One WallpaperCallback at a time is told, synchronously, of loads, stored
 * downloads and successful deletes.
 */
package com.melvizo.store.core.main.manager.wallpaper;

import android.content.Context;
import android.content.IntentFilter;

import com.melvizo.store.core.bean.BaseWallpaperInfoBean;
import com.melvizo.store.core.database.dao.WallpaperDownloadDao;
import com.melvizo.store.core.database.bean.WallpaperDownload;

import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperManager {
    private static WallpaperManager instance;
    Context context;
    /**
     * Map id of the latest download broadcast, or -1 when it carried none; written by the
     * receiver.
     */
    int currentMapId;
    private WallpaperManager$WallpaperReceiver receiver;
    private WallpaperCallback listener = null;
    BaseWallpaperInfoBean currentInfo;
    /**
     * Map id to download source for downloads in progress; null until the first markDownloading
     * call.
     */
    private HashMap<Integer,Integer> downloadSources;
    ArrayList<WallpaperDownload> wallpapers;
    ArrayList<BaseWallpaperInfoBean> wallpaperInfos;


    private WallpaperManager(Context context) {
        // The application context, so the receiver outlives the activity that asked first.
        this.context = context.getApplicationContext();
        this.receiver = new WallpaperManager$WallpaperReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.zz.store.wallpaper.download");
        this.context.registerReceiver(this.receiver, intentFilter);
        // listener is still null here, so the load in reload() calls back nobody.
        setListener(listener);
        reload();
    }

    /**
     * Only the first caller's context is used, converted to the application context; later
     * contexts are ignored.
     */
    public static synchronized WallpaperManager getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperManager(context);
        }
        return instance;
    }

    public void reload() {
        if (wallpapers == null) {
            wallpapers = new ArrayList<WallpaperDownload>();
        }
        wallpapers.clear();
        loadFromDatabase();
    }

    public WallpaperDownload getWallpaper(int position) {
        if ((wallpapers != null)&&(wallpapers.size()> position)) {
            return wallpapers.get(position);
        }
        return null;
    }

    /**
     * Returns -1 rather than 0 when there is no list, which happens if the query returned null;
     * isEmpty treats that case as empty.
     */
    public int getCount() {
        if(wallpapers != null){
            return wallpapers.size();
        }
        return -1;
    }

    public boolean isEmpty() {
        if ((wallpapers == null) || (wallpapers.size() == 0)) {
            return true;
        }
        return false;
    }

    public boolean containsMapId(int mapId) {
        if (wallpapers != null) {
            int count = wallpapers.size();
            for (int i = 0; i < count; i++) {
                if ((wallpapers.get(i)).getMapId() == mapId) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public int getMapIdAt(int index) {
        if ((wallpapers != null)&&(wallpapers.size()>index)) {
            return (wallpapers.get(index)).getMapId();
        }
        return -1;
    }

    public void removeAt(int index) {
        if (wallpapers != null) {
            wallpapers.remove(index);
        }
    }

    public void removeWallpaper(WallpaperDownload wallpaper) {
        if (wallpapers != null) {
            wallpapers.remove(wallpaper);
        }
    }

    public Integer getDownloadSource(int mapId) {
        if ((downloadSources != null) && (downloadSources.containsKey(Integer.valueOf(mapId)))) {
            return downloadSources.get(Integer.valueOf(mapId));
        }
        return null;
    }

    public boolean isDownloading(int mapId) {
        return (downloadSources != null) && (downloadSources.containsKey(Integer.valueOf(mapId)));
    }

    /**
     * The first call only creates the map and stores the entry, skipping the duplicate and -1
     * checks. Later calls keep an existing entry for the id and ignore a source of -1.
     */
    public void markDownloading(int mapId, int downloadSource) {
        if (downloadSources == null) {
            downloadSources = new HashMap<Integer,Integer>();
        } else if ((downloadSources.containsKey(Integer.valueOf(mapId))) || (downloadSource == -1)) {
            return;
        }
        downloadSources.put(Integer.valueOf(mapId), downloadSource);
    }

    public void unmarkDownloading(int mapId) {
        if ((downloadSources != null) && (downloadSources.containsKey(Integer.valueOf(mapId)))) {
            downloadSources.remove(Integer.valueOf(mapId));
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setListener(WallpaperCallback listener) {
        this.listener = listener;
    }

    public void setWallpaperInfos(ArrayList<BaseWallpaperInfoBean> wallpaperInfos) {
        this.wallpaperInfos = wallpaperInfos;
    }

    public ArrayList<BaseWallpaperInfoBean> getWallpaperInfos() {
        return wallpaperInfos;
    }

    /**
     * Linear search that returns the first info with this map id, or null.
     */
    public BaseWallpaperInfoBean findWallpaperInfo(int mapid) {
        if ((wallpaperInfos != null)&&(wallpaperInfos.size()>=0)) {
            int count = wallpaperInfos.size();
            for (int i = 0; i < count; i++) {
                if (wallpaperInfos.get(i).getMapId() == mapid) {
                    return wallpaperInfos.get(i);
                }
            }
            return null;
        }
        return null;
    }

    public boolean hasWallpaperInfos() {
        return (wallpaperInfos != null) && (wallpaperInfos.size() > 0);
    }

    public void loadFromDatabase() {
        // The query result replaces the list; the listener hears of it only when the result is
        // non-null.
        wallpapers = (ArrayList<WallpaperDownload>) WallpaperDownloadDao.getInstance(context).query(null);
        if (wallpapers != null) {
            notifyLoaded();
        }
    }

    public void deleteByIds(ArrayList<Integer> mapIds) {
        // The listener is told only when the DAO reports that the delete succeeded.
        boolean deleted = WallpaperDownloadDao.getInstance(this.context).delete(mapIds);
        if (deleted) {
            notifyDeleted();
        }
    }

    private void notifyLoaded() {
        if (this.listener != null) {
            this.listener.onWallpapersLoaded();
        }
    }

    protected void notifyDownloaded() {
        if (this.listener != null) {
            this.listener.onWallpapersRefreshed();
        }
    }

    protected void notifyDeleted() {
        if (this.listener != null) {
            this.listener.onDownloadsCleared();
        }
    }

}
