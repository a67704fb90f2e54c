/*
 * Holds the single PlacementLoader for the process and forwards load and reload requests to it.
 * init must be given a non-null config before loadAd or reloadAd is called, because loader is
 * assigned only there.
 */
package com.system.common.service;

import com.system.common.service.load.PlacementLoader;
import com.system.common.service.load.LoadConfig;
import com.system.common.service.load.LoadListener;

/**
 * 广告加载 管理<br>
 * 功能：将加载管理和回调结合
 *
 */
public class AdLoaderManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdLoaderManager instance;

    public static AdLoaderManager getInstance() {
        if (instance == null) {
            synchronized (AdLoaderManager.class) {
                if (instance == null) {
                    instance = new AdLoaderManager();
                }
            }
        }
        return instance;
    }

    private PlacementLoader loader;

    public synchronized void init(LoadConfig config,
                                  AdDataManager manager) {
        // A null config leaves any loader from an earlier init in place.
        if (config != null) {
            loader = new PlacementLoader(config, manager);
        }
    }

    public void loadAd(String placeId, LoadListener callback) {
        loader.loadAd(placeId, callback);
    }

    public void reloadAd(String placeId, LoadListener callback) {
        loader.reloadAd(placeId, callback);
    }
}
