/*
 * Gson factory, registered by GsonFactory, that supplies NullSafeStringAdapter for String and
 * nothing else.
 */
package com.system.common.service.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

//GSON适配器
public class StringAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        if (rawType != String.class) {
            // Null tells Gson this factory does not handle the type, so Gson falls back to its
            // other adapters.
            return null;
        }
        return (TypeAdapter<T>) new NullSafeStringAdapter();
    }
}
