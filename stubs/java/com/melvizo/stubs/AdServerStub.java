/*
 * Stand-in for the ad server, which is not rebuilt: the endpoints the ad SDK calls under /adapi/.
 * load/1002 and load/1003 answer a placement's ads from stubs/data/ads/placements.json ("{server}"
 * in a URL becomes this server's address); collect, adfinish, fileUpload and the pixel GETs are
 * accepted and noted, one line each, in the report log that GET /adapi/log returns.
 */
package com.melvizo.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class AdServerStub {
    private final StubServer server;
    private final List<String> log = new CopyOnWriteArrayList<>();

    AdServerStub(StubServer server) {
        this.server = server;
        server.handle("/adapi/", this::answer);
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/adapi/".length());
        String body = new String(StubServer.body(ex), StandardCharsets.UTF_8);
        if (path.startsWith("load/")) {
            StubServer.sendJson(ex, placement(JsonParser.parseString(body).getAsJsonObject().get("placeId").getAsString()));
            return;
        }
        if (path.equals("log")) {
            StubServer.send(ex, 200, "text/plain", String.join("\n", log).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("collect")) {
            JsonObject report = JsonParser.parseString(body).getAsJsonObject();
            log.add("collect " + report.get("actionType").getAsString() + " " + report.get("uniqueId").getAsString()
                    + " ver=" + report.get("ver").getAsString() + " finish=" + report.get("finish").getAsString());
        } else if (path.equals("adfinish")) {
            log.add("adfinish " + body);
        } else if (path.equals("fileUpload")) {
            log.add("fileUpload " + body.length());
        } else if (path.startsWith("pixel/")) {
            log.add(path + "?" + ex.getRequestURI().getRawQuery());
        } else {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.sendJson(ex, "{\"result\":\"success\"}");
    }

    /**
     * A placement's answer; a placement the data file does not list has status "0" and no ads.
     */
    private String placement(String placeId) throws IOException {
        JsonObject all = JsonParser.parseString(server.readData("ads/placements.json").replace("{server}", server.baseUrl()))
                .getAsJsonObject();
        JsonObject answer = all.has(placeId) ? all.getAsJsonObject(placeId) : new JsonObject();
        JsonArray ads = answer.has("ads") ? (JsonArray) answer.remove("ads") : new JsonArray();
        answer.addProperty("placeId", placeId);
        answer.addProperty("status", ads.size() > 0 ? "1" : "0");
        answer.addProperty("result", ads.size() > 0 ? "success" : "no ads");
        answer.add("adInfos", ads);
        answer.add("appInfos", new JsonArray());
        return answer.toString();
    }
}
