/*
 * Stand-in for the push server, under <base>/push: POST /api/token records a client's
 * GCM token, /api/getconfig answers the config in data/push/config.json, /api/report records what
 * became of a push. Pushes themselves arrive by GCM, not from here; the media they name are
 * served from /files/push/.
 */
package com.melvizo.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushStub {
    /** The push server of the stand-in started last, so a test can see what the app sent. */
    public static volatile PushStub last;
    /** clientId -> token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** "pushId:code:reason", in arrival order. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final StubServer server;

    PushStub(StubServer server) {
        this.server = server;
        server.handle("/push/api/token", this::token);
        server.handle("/push/api/getconfig", this::config);
        server.handle("/push/api/report", this::report);
        last = this;
    }

    private static JsonObject request(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject obj, String key) {
        return obj.has(key) ? obj.get(key).getAsString() : "";
    }

    private void token(HttpExchange ex) throws IOException {
        JsonObject req = request(ex);
        String token = text(req, "token");
        String clientId = text(req, "clientId");
        if (token.isEmpty() || clientId.isEmpty() || text(req, "application").isEmpty()) {
            StubServer.sendJson(ex, "{\"code\":400,\"msg\":\"token, clientId and application required\"}");
            return;
        }
        tokens.put(clientId, token);
        StubServer.sendJson(ex, "{\"code\":200}");
    }

    private void config(HttpExchange ex) throws IOException {
        request(ex);
        JsonObject file = JsonParser.parseString(server.readData("push/config.json")).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("config", file);
        data.add("timeconfig", file.getAsJsonObject("config").get("timeconfig"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", data);
        StubServer.sendJson(ex, answer.toString());
    }

    private void report(HttpExchange ex) throws IOException {
        JsonObject req = request(ex);
        reports.add(text(req, "pushId") + ":" + text(req, "code") + ":" + text(req, "reason"));
        StubServer.sendJson(ex, "{\"code\":200}");
    }
}
