/*
 * Stand-in for the ad trackers that an ad's address passes through before it reaches its store
 * page, at <server>/store/go/...: each path of stubs/data/upgrade/redirects.json answers 302 to the
 * address it names.
 */
package com.melvizo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

final class RedirectStub implements HttpHandler {
    private final StubServer server;

    RedirectStub(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String target = new JSONObject(server.readData("upgrade/redirects.json"))
                    .optString(ex.getRequestURI().getPath(), null);
            if (target == null) {
                StubServer.send(ex, 404, "text/plain", "no such redirect".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("Location", target);
            StubServer.send(ex, 302, "text/plain", new byte[0]);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
