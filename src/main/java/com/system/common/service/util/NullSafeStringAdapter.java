/*
 * Gson adapter for String values: a JSON null is read as "0", and other tokens go through
 * nextString, which also returns numbers as text. Writing keeps a Java null as a JSON null, so a
 * value read and written back turns null into "0".
 */
package com.system.common.service.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 如果从服务器json中获取的 String 变量为null，则默认为0
 */
public class NullSafeStringAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader moves past it before returning.
            in.nextNull();
            return "0";
        }
        return in.nextString();
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value);
    }

}
