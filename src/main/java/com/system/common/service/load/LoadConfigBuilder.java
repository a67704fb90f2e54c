/*
 * Collects loader settings and fills gaps when build runs. Unset executors each get their own
 * TaskExecutors executor with the same thread counts and queue type, unset API and report URLs
 * both fall back to LoadConstants.API_HOST, and cacheDir is taken from DeviceInfo. Only context,
 * apiUrl and reportUrl are set from outside here.
 */
package com.system.common.service.load;

import android.content.Context;

import com.system.common.service.info.DeviceInfo;

import java.util.concurrent.Executor;

/**
 * 描述:核心配置构建
 */
@SuppressWarnings("all")
public final class LoadConfigBuilder {

    public static final QueueProcessingType DEFAULT_QUEUE_TYPE = QueueProcessingType.FIFO;

    Executor taskExecutor = null;
    Executor imageTaskExecutor = null;
    /**
     * Both thread counts default to 3 and have no setter here, so defaults always use 3 and 3.
     */
    int maxThreads = 3;
    int minThreads = 3;
    QueueProcessingType queueType = DEFAULT_QUEUE_TYPE;
    Context context;
    String apiUrl;
    String reportUrl;
    String cacheDir;

    public LoadConfigBuilder(Context context){
        this.context = context;
    }

    public LoadConfigBuilder setApiUrl(String url) {

        apiUrl = url;
        return this;
    }

    public LoadConfigBuilder setReportUrl(String url) {
        reportUrl = url;
        return this;
    }

    public LoadConfig build() {
        // Defaults must be filled before the LoadConfig constructor copies the fields.
        applyDefaults();
        return new LoadConfig(this);
    }

    private void applyDefaults() {
        if (taskExecutor == null) {
            taskExecutor = TaskExecutors.createExecutor(maxThreads, minThreads, queueType);
        }
        if (imageTaskExecutor == null) {
            imageTaskExecutor = TaskExecutors.createExecutor(maxThreads, minThreads, queueType);
        }
        if (apiUrl == null) {
            apiUrl = LoadConstants.API_HOST;
        }
        if (reportUrl == null) {
            reportUrl = LoadConstants.API_HOST;
        }
        if (cacheDir == null) {
            cacheDir = DeviceInfo.getUserAgent(context);
        }
    }
}
