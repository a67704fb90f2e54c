/*
 * Builds a Gson that reads JSON null strings as "0" through StringAdapterFactory and writes
 * characters such as < and > without HTML escaping.
 */
package com.system.common.service.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

//初始化GSON
public class GsonFactory {

    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory())
                .disableHtmlEscaping().create();
    }

}
