/*
 * Receives download progress, completion and failure, mostly on the notifier's Handler thread.
 */
package com.obvitix.ua.client;

import com.obvitix.ua.entity.DownloadState;

public interface DownloadListener {

    void onUpdate(DownloadState downloadState);

    void onFinish(DownloadState downloadState);

    void onFail(DownloadState downloadState);
}
