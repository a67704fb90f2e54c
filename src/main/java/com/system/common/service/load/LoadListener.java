package com.system.common.service.load;

/**
 * Result callback for one load; each call carries the placement id it belongs to.
 */
public interface LoadListener {

    /**
     * 加载成功后回调
     *
     * @param placeId id
     * @param response json
     */
    void onLoadSuccess(String placeId,String response);

    /**
     * 加载失败后回调
     *
     * @param placeId id
     * @param error message
     */
    void onLoadFailed(String placeId,String error);
}
