/*
 * Stand-in for the download library that the upgrade SDK bundles under com.obvitix.ua.okhttp
 * (no registry serves it): URL-keyed download tasks over OkHttp, resumed with Range requests from
 * the bytes already saved.
 */
package com.obvitix.ua.okhttp.okhttpserver.download;

import com.obvitix.ua.okhttp.okhttpserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private static final String NETWORK_ERROR = "网络异常";
    private static final String FILE_ERROR = "文件读写异常";

    private final Map<String, DownloadInfo> tasks = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final OkHttpClient client = new OkHttpClient();
    private String targetPath;

    /** The file that the next new task saves to. */
    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /** Starts a new task, or resumes the URL's paused, stopped or failed one with this listener. */
    public synchronized void addTask(String url, DownloadListener listener) {
        DownloadInfo info = tasks.get(url);
        if (info == null) {
            info = new DownloadInfo(url, targetPath);
            new File(info.targetPath).delete();
            tasks.put(url, info);
        }
        info.listener = listener;
        if (info.state == FINISH) {
            if (listener != null) {
                listener.onFinish(info);
            }
        } else if (info.state != WAITING && info.state != DOWNLOADING) {
            start(info);
        }
    }

    public DownloadInfo getTaskByUrl(String url) {
        return tasks.get(url);
    }

    public void pauseTask(String url) {
        halt(tasks.get(url), PAUSE);
    }

    public void stopTask(String url) {
        halt(tasks.get(url), NONE);
    }

    /** Forgets the task; its file stays. */
    public void removeTask(String url) {
        DownloadInfo info = tasks.remove(url);
        if (info != null) {
            info.state = NONE;
        }
    }

    /** Downloads the URL again from its first byte. */
    public synchronized void restartTask(String url) {
        DownloadInfo info = tasks.get(url);
        if (info != null) {
            info.state = NONE;
            new File(info.targetPath).delete();
            start(info);
        }
    }

    private void halt(DownloadInfo info, int state) {
        if (info != null && (info.state == WAITING || info.state == DOWNLOADING)) {
            info.state = state;
            if (info.listener != null) {
                info.listener.onProgress(info);
            }
        }
    }

    private void start(final DownloadInfo info) {
        info.state = WAITING;
        if (info.listener != null) {
            info.listener.onProgress(info);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(DownloadInfo info) {
        if (info.state != WAITING) {
            return;
        }
        File file = new File(info.targetPath);
        long saved = file.length();
        Request.Builder request = new Request.Builder().url(info.url);
        if (saved > 0) {
            request.header("Range", "bytes=" + saved + "-");
        }
        String failure = NETWORK_ERROR;
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = response.code() == 206;
            long length = response.body().contentLength();
            info.downloadLength = append ? saved : 0;
            info.totalLength = length < 0 ? -1 : info.downloadLength + length;
            info.state = DOWNLOADING;
            InputStream in = response.body().byteStream();
            failure = FILE_ERROR;
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long reported = 0;
                while (true) {
                    failure = NETWORK_ERROR;
                    int n = in.read(buffer);
                    if (n < 0 || info.state != DOWNLOADING) {
                        break;
                    }
                    failure = FILE_ERROR;
                    out.write(buffer, 0, n);
                    info.downloadLength += n;
                    long now = System.currentTimeMillis();
                    if (now - reported >= 200 && info.listener != null) {
                        reported = now;
                        info.listener.onProgress(info);
                    }
                }
            }
            if (info.state == DOWNLOADING) {
                info.state = FINISH;
                if (info.listener != null) {
                    info.listener.onFinish(info);
                }
            }
        } catch (IOException e) {
            if (info.state == WAITING || info.state == DOWNLOADING) {
                info.state = ERROR;
                if (info.listener != null) {
                    info.listener.onError(info, failure, e);
                }
            }
        }
    }
}
