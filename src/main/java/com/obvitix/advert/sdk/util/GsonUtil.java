package com.obvitix.advert.sdk.util;

import com.google.gson.aa;
import com.google.gson.ac;
import com.google.gson.b.a_2;
import com.google.gson.e;
import com.google.gson.n;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonUtil {

    public GsonUtil() {
    }

    public static e getStringGson() {
        return (new n()).a((ac) (new NullStringToEmptyAdapterFactory())).a().b();
    }

    public static e getIntegerGson() {
        return (new n()).a((ac) (new NullIntegerToEmptyAdapterFactory())).b();
    }

    public static class NullIntegerToEmptyAdapterFactory<T> implements ac {

        public <T> aa<T> create(e gson, a_2<T> type) {
            Class<? super T> rawType = type.getRawType();
            if (rawType != Integer.class) {
                return null;
            } else {
                aa<Integer> adapter = new GsonUtil.IntegerAdapter();
                return (aa<T>) adapter;
            }
        }
    }

    public static class NullStringToEmptyAdapterFactory<T> implements ac {

        public <T> aa<T> create(e gson, a_2<T> type) {
            Class<? super T> rawType = type.getRawType();
            if (rawType != String.class) {
                return null;
            } else {
                aa<String> adapter = new GsonUtil.StringAdapter();
                return (aa<T>) adapter;
            }
        }
    }

    public static class StringAdapter extends aa<String> {

        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            } else {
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

    public static class IntegerAdapter extends aa<Integer> {

        public Integer read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0;
            } else {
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
