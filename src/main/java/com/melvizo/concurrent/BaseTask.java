/*
 * Abstract Runnable base that stores an id, url, title and BitmapCallback for a task; subclasses
 * supply run, and only id and url are exposed.
 */
package com.melvizo.concurrent;

import com.melvizo.store.common.image.BitmapCallback;

public abstract class BaseTask implements Runnable {
    private String id;
    private String url;
    private String title;
    private BitmapCallback callback;
    
    public BaseTask(String id, String url, String title, BitmapCallback callback) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.callback = callback;
    }
    
    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

}
