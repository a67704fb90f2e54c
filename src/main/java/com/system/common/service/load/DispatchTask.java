/*
 * Runs one placement load on a worker: with useSync it builds a SyncTask and always hands it to
 * the loader; otherwise it builds a LocalLoadTask.
 */
package com.system.common.service.load;

class DispatchTask implements Runnable {

    final PlacementLoader loader;
    final String url;//placeId
    final int pageNum;//adType
    final boolean useSync;
    final LoadListener callback;

    DispatchTask(PlacementLoader loader, boolean useSync, String url,
                 int pageNum, LoadListener callback) {
        this.loader = loader;
        this.useSync = useSync;
        this.url = url;
        this.pageNum = pageNum;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (useSync){
            SyncTask task = new SyncTask(loader);
            task.setPlaceId(url);
            task.setAdType(pageNum);
            task.setListener(callback);
            loader.runSyncTask(task);
        }
        else {
            LocalLoadTask task = new LocalLoadTask(loader,loader);
            task.setPlaceId(url);
            task.setAdType(pageNum);
            if (null == callback) {
                loader.runLocalTask(task);
            }
            else{//有回调时，只有设置成功才执行
                // If setListener returns false, the task is never run and the callback is never
                // invoked.
                boolean hasCallback = task.setListener(callback);
                if (hasCallback)
                    loader.runLocalTask(task);
            }
        }
    }
}
