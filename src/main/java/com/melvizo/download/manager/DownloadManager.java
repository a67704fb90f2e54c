/*
 * Tracks running downloads. request and restart create a DownloadTask backed by a database row,
 * register it, notify listeners, and hand it to a thread pool. pause and stop look the task up by
 * id. Queries merge live task state with stored rows. The package-private removeTask drops a task
 * from the list, and dispatch runs notifier runnables. Database writes and list changes happen
 * under lock; notification, pool submission and task control happen after the lock is released.
 */
package com.melvizo.download.manager;

import android.os.Handler;

import com.melvizo.concurrent.ThreadPoolManager;
import com.melvizo.db.DBHelper;
import com.melvizo.store.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps live DownloadTasks in memory on top of the database table. The tasks list is only touched
 * while holding lock.
 */
public class DownloadManager {
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so construction must happen
     * on a thread that has one.
     */
    protected Handler handler = new Handler();
    
    /**
     * Fetched by name once per manager. releaseAll calls removeAll on it before it touches the
     * tasks.
     */
    private ThreadPoolManager pool = ThreadPoolManager.getPool("DownloadManager");
    /**
     * Live tasks in insertion order. findTask returns the first one whose id matches.
     */
    private List<DownloadTask> tasks;
    /**
     * A private monitor rather than this, so outside code cannot hold the lock that the list
     * depends on.
     */
    private Object lock;
    /**
     * Shared with every task created here, and read directly for stored rows.
     */
    private DBHelper dbHelper;
    /**
     * Nothing in this class sets this true, so dispatch runs notifications synchronously on the
     * calling thread.
     */
    private boolean useHandler = false;
    
    public DownloadManager(DBHelper dbHelper) {
        tasks = new ArrayList<DownloadTask>();
        lock = new Object();
        this.dbHelper = dbHelper;
    }
    
    /**
     * Clears the pool, then pauses and drops every tracked task. Afterwards, pause or stop by id
     * returns false.
     */
    public void releaseAll() {
        // Called before the lock is taken, so the pool call never waits on list users.
        pool.removeAll();
        synchronized(lock) {
            for(DownloadTask task : tasks) {
                // Each task is paused while the lock is still held, so no new task can be added
                // until every existing one is paused and the list is cleared.
                task.pause();
            }
            tasks.clear();
        }
    }
    
    public int getTaskCount() {
        synchronized(lock) {
            return tasks.size();
        }
    }

    
    /**
     * Live task info takes priority. Otherwise falls back to the stored row, or null.
     */
    public DownloadInfo getDownloadInfo(long id) {
        DownloadInfo info = null;
        // The lock covers only the lookup. The task's info is read after the lock is released.
        DownloadTask task = findTaskSynchronized(id);
        if (task!=null) {
            info = task.getInfo();
        } else {
            info = DownloadInfoTable.queryById(dbHelper, id);
        }

        return info;
    }
    
    public List<DownloadInfo> getAllDownloadInfos() {
        List<DownloadInfo> infoFromTasks = new ArrayList<DownloadInfo>();
        synchronized(lock) {
            for (DownloadTask task : tasks) {
                infoFromTasks.add(task.getInfo());
            }
        }
        
        // Read outside the lock. A task added in the meantime can therefore appear here only as a
        // stored row.
        List<DownloadInfo> total = DownloadInfoTable.queryAll(dbHelper);
        // Drops stored rows whose id matches a live task, so each download appears once with its
        // live info. The i-- offsets the shift that remove causes.
        for (int i=0; i<total.size(); i++) {
            DownloadInfo rec = total.get(i);
            for (DownloadInfo source : infoFromTasks) {
                if (rec!=null && rec.equals(source)) {
                    // Example: with live infos [A] and stored rows [A, B, C] as equals sees them,
                    // row A is removed at i=0. i drops to -1 and then returns to 0, B and C stay,
                    // and the result is [A, B, C] with A carrying its live info.
                    total.remove(i);
                    i--;
                    break;
                }
            }
        }
        
        // Live infos come first in the result, followed by rows that exist only in storage.
        infoFromTasks.addAll(total);
        return infoFromTasks;
    }
    
    public long requestDownload(String url, String filePath, List<DownloadListener> listeners, String name) {
        Logger.debug("download", String.format("DwonloadManager:requestDownload=enter=<>name:%s", name));
        // -1 is the rejection value the caller sees.
        long result = -1;
        DownloadTask task = null;
        // A null url or filePath returns -1 without touching the database.
        if (url!=null && filePath!=null) {
            synchronized(lock) {
                // A new row starts with both numeric fields at 0.
                DownloadInfo info = new DownloadInfo(url, filePath, 0, 0, name);
                // Insert and list add share one lock, so the task is findable before start is
                // announced. A failed insert leaves the task with id -1.
                info.id = DownloadInfoTable.insert(dbHelper, info);
                task = new DownloadTask(info, listeners, dbHelper, this);
                tasks.add(task);
            }
            // Start listeners are notified before the task is handed to the pool.
            dispatch(new StartNotifier(this, task, listeners));
            pool.execute(task);
            // Read from the task after execute, so it equals the id the inserted row received.
            result = task.getTaskId();
            Logger.debug("download", String.format("DwonloadManager:requestDownload=exit=<>name:%s<>id:%d", name, task.getTaskId()));
        }
        return result;
    }
    
    public long restartDownload(long id, String url, String filePath, List<DownloadListener> listeners, String name) {
        Logger.debug("download", String.format("DwonloadManager:restartDownload=enter=<>id:%d<>name:%s", id, name));
        long result = -1;
        DownloadTask task = null;
        if (url!=null && filePath!=null) {
            synchronized(lock) {
                // The same lock covers the lookup, the database read and the list add, so two
                // restarts of one id cannot both create a task.
                DownloadTask ongoing = findTask(id);
                // An id that is already tracked returns at once, with no new task and no
                // notification.
                if (ongoing!=null) return id;
                // Reuses the stored row, including its byte counts, when one exists. Otherwise
                // inserts a fresh row, and the returned id differs from the one requested.
                DownloadInfo info = DownloadInfoTable.queryById(dbHelper, id);
                if (info==null) {
                    info = new DownloadInfo(url, filePath, 0, 0, name);
                    info.id = DownloadInfoTable.insert(dbHelper, info);
                }
                // Example: restarting id 7 with no stored row 7 inserts a new row, say 12, and
                // returns 12. With row 7 stored, it returns 7.
                task = new DownloadTask(info, listeners, dbHelper, this);
                tasks.add(task);
            }
            // Restart listeners receive a RestartNotifier instead of the StartNotifier used for
            // new requests.
            dispatch(new RestartNotifier(this, task, listeners));
            pool.execute(task);
            Logger.debug("download", String.format("DwonloadManager:restartDownload=exit=<>id:%d<>name:%s<>newid:%d", id, name, task.getTaskId()));
            result = task.getTaskId();
        }
        return result;
    }
    
    public boolean pauseDownload(long id) {
        Logger.debug("download", String.format("DwonloadManager:pauseDownload<>id:%s", id));
        DownloadTask task;
        synchronized(lock) {
            task = findTask(id);
        }
        // Returns false when the id is not tracked. Pause runs after the lock is released.
        if (task!=null) {
            task.pause();
            return true;
        }
        return false;
    }
    
    public boolean stopDownload(long id) {
        Logger.debug("download", String.format("DwonloadManager:stopDownload<>id:%s", id));
        DownloadTask task;
        synchronized(lock) {
            task = findTask(id);
        }
        // Returns false when the id is not tracked. Cancel runs after the lock is released.
        if (task!=null) {
            task.cancel();
            return true;
        }
        return false;
    }
    
    public List<DownloadInfo> requestDownloads(List<DownloadInfo> infos, List<List<DownloadListener>> listeners) {
        // Both lists must be non-null and the same length, or null is returned. Each info's id is
        // overwritten with the result, which is -1 when rejected.
        if (infos!=null && listeners!=null && infos.size()==listeners.size()) {
            for (int i=0; i<infos.size(); i++) {
                DownloadInfo info = infos.get(i);
                // Entries are requested in list order, and listeners.get(i) pairs with
                // infos.get(i). One rejection does not stop the rest.
                info.id = requestDownload(info.url, info.filePath, listeners.get(i), info.name);
            }
            // Returns the list it was given, with the ids filled in, not a copy.
            return infos;
        }
        return null;
    }
    
    public List<DownloadInfo> restartDownloads(List<DownloadInfo> infos, List<List<DownloadListener>> listeners) {
        // Same rules as requestDownloads. Each id is replaced by whatever restartDownload returns.
        if (infos!=null && listeners!=null && infos.size()==listeners.size()) {
            for (int i=0; i<infos.size(); i++) {
                DownloadInfo info = infos.get(i);
                // The returned id can differ from the stored one when no row existed, so callers
                // must read ids back from the list.
                info.id = restartDownload(info.id, info.url, info.filePath, listeners.get(i), info.name);
            }
            return infos;
        }
        return null;
    }
    
    /**
     * ids must not be null. Each id is paused independently.
     */
    public void pauseDownloads(List<Long> ids) {
        for(Long id : ids) {
            // A null element throws NullPointerException when it is unboxed, and the remaining ids
            // are skipped.
            pauseDownload(id);
        }
    }
    
    /**
     * ids must not be null. Each id is stopped independently.
     */
    public void stopDownloads(List<Long> ids) {
        for(Long id : ids) {
            // A null element throws NullPointerException when it is unboxed, and the remaining ids
            // are skipped.
            stopDownload(id);
        }
    }
    
    /**
     * The caller must hold lock. Linear scan by task id.
     */
    private DownloadTask findTask(long id) {
        for (DownloadTask task : tasks) {
            // If ids were ever duplicated, only the earliest task would be found.
            if (id==task.getTaskId()) return task;
        }
        return null;
    }
    
    private DownloadTask findTaskSynchronized(long id) {
        synchronized(lock) {
            return findTask(id);
        }
    }
    
    /**
     * Removal happens under lock. Afterwards, lookups by this task's id no longer find it.
     */
    void removeTask(DownloadTask task) {
        synchronized(lock) {
            // Uses the task's equals. Removing a task that is not tracked changes nothing.
            tasks.remove(task);
        }
    }
    
    void dispatch(Runnable run) {
        // When useHandler is true, the runnable is posted to the handler's Looper and runs later.
        // Otherwise it finishes before dispatch returns.
        if (useHandler) handler.post(run);
        else run.run();
    }

    /**
     * Unlike getDownloadInfo, this checks only live tasks and never reads the database.
     */
    public DownloadInfo findDownloadInfo(Long id) {
        // A null id throws NullPointerException when it is unboxed for the lookup.
        DownloadTask task = findTaskSynchronized(id);
        return task!=null ? task.getInfo() : null;
    }

}
