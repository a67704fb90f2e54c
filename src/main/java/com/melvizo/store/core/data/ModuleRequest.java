/*
 * Sends moduleId and page as query values to the "/modules" path of the stored server, through the
 * shared request builder, and hands the raw answer to the callback.
 */
package com.melvizo.store.core.data;

import android.content.Context;

import com.melvizo.store.core.api.ApiResponseParser;
import com.melvizo.utils.net.HttpCallback;

/**
 * Requests a module page: the module and its child modules under "datas", keyed by module id.
 */
public class ModuleRequest {

    public static void request(Context context, int moduleId, int page, HttpCallback callback) {
        ApiResponseParser.request(context, "/modules").param("moduleId", moduleId).param("page", page)
                .execute(callback);
    }
}
