/*
 * Runs one placement fetch on a load thread: run checks the placement id, asks AdReporter for the
 * request body and posts it through HttpApi with itself as the HTTP callback. Each outcome goes to
 * two receivers in a fixed order, the store first and then the optional listener, so a listener
 * told of success knows the response has already been passed to the store. The setters must be
 * called before the task is executed, because run reads placeId and adType straight from the
 * fields.
 */
package com.system.common.service.load;

import android.text.TextUtils;

import com.system.common.service.http.callback.HttpCallback;
import com.system.common.service.info.AdReporter;
import com.system.common.service.util.HttpApi;

import okhttp3.Call;

/**
 * Fetches a placement's ads (load/1003), hands the response to the store, then tells the listener,
 * if one was set.
 */
class LocalLoadTask extends HttpCallback implements Runnable {

    private final PlacementLoader loader;
    private final LoadListener store;
    /**
     * Set after construction through setPlaceId; empty or null ends run with an error instead of a
     * request.
     */
    private String placeId;
    private int adType;
    private LoadListener listener;

    LocalLoadTask(PlacementLoader loader, LoadListener store) {
        this.loader = loader;
        this.store = store;
    }

    void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * True when there is a listener to tell.
     */
    boolean setListener(LoadListener listener) {
        this.listener = listener;
        return listener != null;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(placeId)) {
            // An empty id never reaches the network; onError is given a null Call, so the failure
            // still reaches the store and then the listener like any HTTP error.
            onError(null, new IllegalArgumentException("PlacementId is null"), 0);
            return;
        }
        String params = AdReporter.getInstance(loader.context).postAdRequest(placeId, adType);
        HttpApi.requestLoad(params, loader.postUrl, loader.postParams, this);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The error text is e.toString(), the exception's class name followed by its message when
        // there is one.
        store.onLoadFailed(placeId, e.toString());
        if (null != listener) {
            listener.onLoadFailed(placeId, e.toString());
        }
    }

    @Override
    public void onResponse(String response, int id) {
        store.onLoadSuccess(placeId, response);
        if (null != listener) {
            listener.onLoadSuccess(placeId, response);
        }
    }
}
