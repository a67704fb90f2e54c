/*
 * Fixed set of loader settings; the constructor copies every field from a LoadConfigBuilder as it
 * stands.
 */
package com.system.common.service.load;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * 描述:核心配置
 */
public final class LoadConfig {

    final Executor taskExecutor;
    final Executor imageTaskExecutor;
    final int maxThreads;
    final int minThreads;
    final QueueProcessingType queueType;
    final Context context;
    final String apiUrl;
    final String reportUrl;
    final String cacheDir;

    /**
     * Package-private, so outside code gets a LoadConfig only from LoadConfigBuilder.build, which
     * fills defaults first.
     */
    LoadConfig(LoadConfigBuilder builder) {
        taskExecutor = builder.taskExecutor;
        imageTaskExecutor = builder.imageTaskExecutor;
        maxThreads = builder.maxThreads;
        minThreads = builder.minThreads;
        queueType = builder.queueType;
        context = builder.context;
        apiUrl = builder.apiUrl;
        reportUrl = builder.reportUrl;
        cacheDir = builder.cacheDir;
    }
}
