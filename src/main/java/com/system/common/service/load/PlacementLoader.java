/*
 * Holds one LoadConfig's shared settings and queues every load step on config.taskExecutor, so
 * loadAd and reloadAd return at once and the work runs on the executor's threads. Both entry
 * points wrap the request in a DispatchTask, and runSyncTask and runLocalTask let the tasks that
 * follow reuse the same executor. The loader is itself a LoadListener: as the store a
 * LocalLoadTask reports to, it passes each fetched response to AdDataManager.syncAdData and only
 * logs failures.
 */
package com.system.common.service.load;

import android.content.Context;

import com.system.common.service.AdDataManager;

import static com.system.common.service.util.LoggerHolder.logger;

/**
 * Runs the load tasks of one LoadConfig. reloadAd asks the server for a placement's ad to show
 * (SyncTask, load/1002); loadAd fetches the placement's ads into the local store (LocalLoadTask,
 * load/1003) and then tells its listener, which builds the ad from the store.
 */
public class PlacementLoader implements LoadListener {

    final LoadConfig config;
    final AdDataManager dataManager;
    final String postUrl;
    final String postParams;
    final Context context;

    public PlacementLoader(LoadConfig config, AdDataManager dataManager) {
        this.config = config;
        this.dataManager = dataManager;
        this.postUrl = config.apiUrl;
        // postParams is taken from config.cacheDir and handed to HttpApi.requestLoad as its params
        // argument by LocalLoadTask.
        this.postParams = config.cacheDir;
        this.context = config.context;
    }

    public void loadAd(String placeId, LoadListener listener) {
        // Differs from reloadAd only in the false flag given to DispatchTask; both pass 0 as the
        // fourth argument.
        config.taskExecutor.execute(new DispatchTask(this, false, placeId, 0, listener));
    }

    public void reloadAd(String placeId, LoadListener listener) {
        config.taskExecutor.execute(new DispatchTask(this, true, placeId, 0, listener));
    }

    void runSyncTask(SyncTask task) {
        config.taskExecutor.execute(task);
    }

    void runLocalTask(LocalLoadTask task) {
        config.taskExecutor.execute(task);
    }

    /**
     * A fetched placement response goes into the local store.
     */
    @Override
    public void onLoadSuccess(String placeId, String response) {
        dataManager.syncAdData(response);
    }

    @Override
    public void onLoadFailed(String placeId, String error) {
        logger.log("Local", "load failed:" + placeId + " " + error);
    }
}
