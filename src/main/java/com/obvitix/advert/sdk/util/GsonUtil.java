/*
 * Builds Gson instances that turn JSON nulls into defaults when reading. getStringGson makes every
 * String read from null become "", and getIntegerGson makes every boxed Integer read from null
 * become 0. Each getter builds a new Gson with one factory registered. That factory answers only
 * for its exact raw type and returns null for anything else, so Gson falls back to its built-in
 * adapters for all other types. Writing is unchanged: a null value is still written as JSON null,
 * so reading a null and writing it back gives "" or 0, not null.
 */
package com.obvitix.advert.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonUtil {

    public GsonUtil() {
    }

    public static Gson getStringGson() {
        return (new GsonBuilder()).registerTypeAdapterFactory((TypeAdapterFactory) (new NullStringToEmptyAdapterFactory())).disableHtmlEscaping().create();
    }

    public static Gson getIntegerGson() {
        return (new GsonBuilder()).registerTypeAdapterFactory((TypeAdapterFactory) (new NullIntegerToEmptyAdapterFactory())).create();
    }

    public static class NullIntegerToEmptyAdapterFactory<T> implements TypeAdapterFactory {

        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            // The raw type is compared exactly, so a primitive int field (raw type int.class)
            // still uses Gson's built-in handling and a JSON null there is not turned into 0.
            if (rawType != Integer.class) {
                return null;
            } else {
                TypeAdapter<Integer> adapter = new GsonUtil.IntegerAdapter();
                return (TypeAdapter<T>) adapter;
            }
        }
    }

    public static class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            if (rawType != String.class) {
                return null;
            } else {
                TypeAdapter<String> adapter = new GsonUtil.StringAdapter();
                return (TypeAdapter<T>) adapter;
            }
        }
    }

    public static class StringAdapter extends TypeAdapter<String> {

        public String read(JsonReader reader) throws IOException {
            // Peeking first is needed because the null token has to be consumed with nextNull
            // before a value can be returned.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            } else {
                // nextString also accepts a number token and returns its text, e.g. 42 reads as
                // "42"; other tokens such as booleans throw.
                return reader.nextString();
            }
        }

        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }

        }
    }

    public static class IntegerAdapter extends TypeAdapter<Integer> {

        public Integer read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0;
            } else {
                // nextInt also parses a quoted number such as "7"; a fractional or non-numeric
                // value throws.
                return reader.nextInt();
            }
        }

        public void write(JsonWriter writer, Integer value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }

        }
    }
}
