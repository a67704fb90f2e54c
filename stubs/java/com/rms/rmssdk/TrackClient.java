/*
 * Stand-in for TrackClient of the third-party "rms" statistics SDK (not served by any registry):
 * keeps each committed record, its values under "<group>:<key>", in memory, and sends nothing.
 */
package com.rms.rmssdk;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackClient {
    /** The committed records, oldest first. */
    public static final List<Map<String, Object>> committed = new CopyOnWriteArrayList<>();

    private final Map<String, Object> values = new LinkedHashMap<>();

    public TrackClient(Context context) {
    }

    public void connect(Context context) {
    }

    public void addValue(String key, String group, Object value) {
        values.put(group + ":" + key, String.valueOf(value));
    }

    public void commit() {
        committed.add(new LinkedHashMap<>(values));
        values.clear();
    }
}
