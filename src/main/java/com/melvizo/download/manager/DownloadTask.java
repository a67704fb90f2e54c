/*
 * Downloads one URL into info.filePath on whatever thread calls run(), resuming from
 * info.downloadedBytes with an HTTP Range request when the server answers 206 and the local file
 * length still matches the recorded count. The task's own DownloadListener methods are its
 * internal event sink: each sets info's status, may update or delete the DownloadInfoTable row,
 * and hands a listener-facing Runnable to the DownloadManager through dispatch. pause() and
 * cancel() set flags under stateLock, and run() checks them before starting and before each read.
 * onResume, onStop, onComplete and onStatusChange, like pause() and cancel(), also remove the task
 * from the dispatcher.
 */
package com.melvizo.download.manager;

import com.melvizo.db.DBHelper;
import com.melvizo.store.common.apps.FileHelper;
import com.melvizo.store.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class DownloadTask implements DownloadListener, Runnable {

    /**
     * Shared mutable record: run() rewrites downloadedBytes and fileSize in place, and the
     * dispatched runnables read the same object.
     */
    DownloadInfo info;
    /**
     * A new list filled from the constructor argument, so later changes to the caller's list don't
     * reach this task; every runnable here touches it only under listLock, and the AndClear
     * runnables empty it.
     */
    List<DownloadListener> listeners = new LinkedList<>();
    Object listLock = new Object();
    /**
     * Guards paused and cancelled so the writes in pause() and cancel() are seen by run(), which
     * reads them under the same lock.
     */
    private Object stateLock = new Object();
    private volatile boolean running = false;
    private boolean paused = false;
    private boolean cancelled = false;

    /**
     * Minimum gain in the downloaded fraction between onProgress calls in the read loop; 0.01
     * limits a run to roughly one hundred progress events.
     */
    private float progressStep = 0.01f;

    private DBHelper dbHelper;

    DownloadManager dispatcher;

    public DownloadTask(DownloadInfo downloadInfo, List<DownloadListener> downloadListeners, DBHelper dbHelper, DownloadManager dispatcher) {
        this.info = downloadInfo;
        listeners.addAll(downloadListeners);
        this.dbHelper = dbHelper;
        this.dispatcher = dispatcher;
    }

    public long getTaskId() {
        return info.id;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    /**
     * Setting the flag under stateLock makes a running loop stop before its next read, and a task
     * not yet started returns at once; listeners get notifyComplete through CancelAndClearRunnable
     * and are then dropped.
     */
    public void cancel() {
        synchronized (stateLock) {
            cancelled = true;
        }
        dispatcher.dispatch(new CancelAndClearRunnable(this));
        if (dispatcher != null) dispatcher.removeTask(this);
    }

    /**
     * Same sequence as cancel(), but the loop's exit reaches onStop and the listeners are told
     * through notifyStop before being cleared.
     */
    public void pause() {
        synchronized (stateLock) {
            paused = true;
        }
        dispatcher.dispatch(new PauseAndClearRunnable(this));

        if (dispatcher != null) dispatcher.removeTask(this);
    }

    @Override
    public void run() {
        // A task paused or cancelled before it was picked up does no work and sends no events.
        synchronized (stateLock) {
            if (paused || cancelled) {
                return;
            }
        }
        running = true;
        // Notify listeners before the transfer begins
        onPause(info.id, info);
        // false: rewrite the temp file, true: append the temp file
        boolean append = info.downloadedBytes > 0;
        // A null result or a path that isn't a regular file ends the run through onStatusChange
        // with code 1.
        File downloadingFile = FileHelper.prepareFile(info.filePath, append);
        if (downloadingFile == null || !(downloadingFile.exists() && downloadingFile.isFile())) {
            onStatusChange(info.id, 1, info);
            running = false;
            return;
        }
        
        // The recorded count is trusted only if it equals the file length; e.g. downloadedBytes
        // 5000 with a 3000-byte file resets the count to 0 and rewrites the file empty, so the
        // download restarts from zero.
        if (downloadingFile.length() != info.downloadedBytes) {
            info.downloadedBytes = 0;
            if (0 != downloadingFile.length()) {
                downloadingFile = FileHelper.prepareFile(info.filePath, false);
            }
        }
        // Already done, just complete
        if (info.downloadedBytes == info.fileSize && info.downloadedBytes > 0) {
            onProgress(info.id, 1, info);
            onResume(info.id, info);
            running = false;
            return;
        } else {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL url = new URL(info.url);
                HttpURLConnection conn = openConnection(url);
                // Math.max keeps a negative stored count out of the header; a fresh download sends
                // bytes=0-, to which a server may reply 206 with the whole body.
                long start = Math.max(0, info.downloadedBytes);
                conn.setRequestProperty("Range", "bytes=" + start + "-");
                int responseCode = conn.getResponseCode();
                // Any reply other than 206 or 200 fails with onStatusChange code 3 and no body is
                // read.
                if (responseCode != HttpURLConnection.HTTP_PARTIAL &&
                        responseCode != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    onStatusChange(info.id, 3, info);
                    running = false;
                    return;
                } else {
                    long realResponseLength = 0;
                    boolean supportResume = false;
                    if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                        supportResume = true;
                    } else if (responseCode == HttpURLConnection.HTTP_OK) {
                        // reopen a connection to get the content length
                        conn.disconnect();
                        // The new connection carries no Range header, so its length is the whole
                        // file and writing later restarts at byte 0.
                        conn = openConnection(url);
                        conn.getResponseCode();
                        supportResume = false;
                    }
                    // getContentLength gives -1 when the server sends no length; both that and 0
                    // fail with code 3, so bodies of unknown length are not downloaded.
                    realResponseLength = conn.getContentLength();
                    if (realResponseLength <= 0) {
                        onStatusChange(info.id, 3, info);
                        running = false;
                        return;
                    } else {
                        if (supportResume) {
                            // Resume is kept only for a fresh start or a matching total: fileSize
                            // 10000, downloadedBytes 4000 and a 6000-byte body continue, while a
                            // 5000-byte body empties the file and repeats the request from byte 0.
                            if (info.downloadedBytes == 0 || info.fileSize == info.downloadedBytes + realResponseLength) {
                                // The partial response continues the existing file
                            } else {
                                info.downloadedBytes = 0;
                                if (0 != downloadingFile.length()) {
                                    downloadingFile = FileHelper.prepareFile(info.filePath, false);
                                }
                                conn = openConnection(url);
                                conn.setRequestProperty("Range", "bytes=" + Math.max(0, info.downloadedBytes) + "-");
                                conn.getResponseCode();
                                realResponseLength = conn.getContentLength();
                            }
                        } else {
                            // A 200 reply carries the whole file, so the local copy is deleted and
                            // recreated empty and the count reset before writing.
                            info.downloadedBytes = 0;
                            downloadingFile.delete();
                            downloadingFile.createNewFile();
                        }
                        // Recomputed from the reply so getProgress divides by the real total; e.g.
                        // 4000 already stored plus a 6000-byte body gives 10000.
                        info.fileSize = info.downloadedBytes + realResponseLength;
                        Logger.info("download", String.format("DownloadTask:run<>mDownloadedBytes:%d<>mFileSize:%d", info.downloadedBytes, info.fileSize));
                        inputStream = conn.getInputStream();
                        // The append flag follows supportResume: after a 206 the bytes go after
                        // the existing data, after a 200 they overwrite.
                        outputStream = new FileOutputStream(downloadingFile, supportResume);

                        byte[] buf = new byte[1024];
                        // Fraction already on disk; it is what gets reported if the loop stops
                        // before its first read.
                        float nProgress = info.downloadedBytes * 1.0f / info.fileSize;
                        float lastProgress = -1f;
                        int length;

                        while (true) {
                            // Checked before each 1024-byte read, so pause or cancel takes effect
                            // between reads, though a blocked read can wait up to the 60-second
                            // read timeout.
                            synchronized (stateLock) {
                                if (paused || cancelled) {
                                    break;
                                }
                            }
                            length = inputStream.read(buf);
                            if (-1 == length) {
                                break;
                            }
                            outputStream.write(buf, 0, length);
                            info.downloadedBytes += length;
                            nProgress = info.getProgress();
                            // Nothing is reported at or below 0.01, and after a report at 0.25 the
                            // next comes only once progress passes 0.26.
                            if (nProgress > progressStep && nProgress > lastProgress + progressStep) {
                                lastProgress = nProgress;
                                onProgress(info.id, nProgress, info);
                            }
                        }
                        outputStream.flush();
                        outputStream.close();
                        outputStream = null;
                        // The flag that broke the loop picks the final event, paused taking
                        // precedence: onStop for pause, onComplete for cancel, and at end of
                        // stream progress 1 followed by onResume.
                        if (paused) {
                            onProgress(info.id, nProgress, info);
                            onStop(info.id, info);
                        } else if (cancelled) {
                            onProgress(info.id, nProgress, info);
                            onComplete(info.id, info);
                        } else {
                            nProgress = 1;
                            onProgress(info.id, nProgress, info);
                            onResume(info.id, info);
                        }
                    }
                }
            } catch (IOException e) {
                // Any failure, from a malformed URL to a broken read, ends with onStatusChange
                // code 3; the partial file stays on disk for a later run to check against
                // downloadedBytes.
                e.printStackTrace();
                onStatusChange(info.id, 3, info);
            } catch (Exception e) {
                e.printStackTrace();
                onStatusChange(info.id, 3, info);
            } finally {
                // Closes only the streams still open because an exception skipped the explicit
                // close; close errors are ignored once the outcome has been reported.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                // Reset in finally so every network path, failures included, ends with running
                // false.
                running = false;
            }
        }
    }

    /**
     * Gives every connection run() opens the same headers and 60-second connect and read timeouts;
     * callers add Range before the first getResponseCode, since HttpURLConnection rejects new
     * headers once connected.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestProperty("Connection", "Keep-Alive");
        urlConnection.setConnectTimeout(60 * 1000);
        urlConnection.setReadTimeout(60 * 1000);
        urlConnection.setAllowUserInteraction(true);
        return urlConnection;
    }

    @Override
    public DownloadListener next() {
        return null;
    }

    @Override
    public void onStart(long taskId, DownloadInfo info) {
    }

    @Override
    public void onPause(long taskId, DownloadInfo info) {
        // Called by run() itself before the transfer, not by pause(): it sets status 2 and
        // dispatches StartRunnable, which passes the listeners to notifyPause.
        info.setStatus(2);
        dispatcher.dispatch(new StartRunnable(this));
    }

    @Override
    public void onResume(long taskId, DownloadInfo info) {
        // Reached when the file is fully written: status 3, the row is updated, and listeners hear
        // notifyResume through CompleteRunnable.
        info.setStatus(3);
        DownloadInfoTable.update(dbHelper, this.info);
        dispatcher.dispatch(new CompleteRunnable(this));
        if (dispatcher != null)
            dispatcher.removeTask(this);

    }

    @Override
    public void onStop(long taskId, DownloadInfo info) {
        // End of a paused transfer: status 4 and the row is updated with the current info, and
        // PauseRunnable passes the listeners to notifyStop.
        info.setStatus(4);
        DownloadInfoTable.update(dbHelper,this.info);
        dispatcher.dispatch(new PauseRunnable(this));
        if (dispatcher != null)
            dispatcher.removeTask(this);
    }

    @Override
    public void onComplete(long taskId, DownloadInfo info) {
        // End of a cancelled transfer: status -1 and the row is deleted rather than updated; the
        // file on disk is left as it is.
        info.setStatus(-1);
        DownloadInfoTable.deleteById(dbHelper, this.info.id);
        dispatcher.dispatch(new CancelRunnable(this));

        if (dispatcher != null) dispatcher.removeTask(this);
    }

    @Override
    public void onStatusChange(long taskId, int status, DownloadInfo info) {
        // The status argument is only the code handed to listeners through ErrorRunnable; the
        // stored status is always 4, the same as a paused stop.
        info.setStatus(4);
        DownloadInfoTable.update(dbHelper,this.info);
        dispatcher.dispatch(new ErrorRunnable(this,status));
        if (dispatcher != null) dispatcher.removeTask(this);

    }

    /**
     * One reusable event whose value is overwritten before each dispatch, so a queued run reports
     * the latest fraction set, not necessarily the one it was dispatched with.
     */
    private ProgressRunnable progressRunnable;

    @Override
    public void onProgress(long taskId, float nProgress, DownloadInfo info) {
        if (progressRunnable == null) {
            progressRunnable = new ProgressRunnable(this, nProgress);
        } else {
            progressRunnable.setProgress(nProgress);
        }
        dispatcher.dispatch(progressRunnable);
    }
}
