/*
 * Stand-in for the store's statistics server, at <server>/store/stats: a POST (form fields
 * "method", "code" and repeated "field") is kept; a GET answers the kept events in order, as a JSON
 * array of {"method", "code", "fields"}.
 */
package com.melvizo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportStub implements HttpHandler {
    private final JSONArray events = new JSONArray();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            synchronized (events) {
                StubServer.sendJson(ex, events.toString());
            }
            return;
        }
        JSONObject event = new JSONObject();
        JSONArray fields = new JSONArray();
        try {
            for (String pair : new String(StubServer.body(ex), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                if ("field".equals(kv[0])) {
                    fields.put(value);
                } else {
                    event.put(kv[0], value);
                }
            }
            event.put("fields", fields);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        synchronized (events) {
            events.put(event);
        }
        StubServer.sendJson(ex, "{\"result\":{\"status\":1}}");
    }
}
