/*
 * Stand-in for the market (app details) service that GoogleMarketController asks: bulkDetails and
 * details, answered in the protobuf wire form from the versions in stubs/data/market/apps.json.
 * Requests without a GoogleLogin token are refused, as the market does.
 */
package com.melvizo.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MarketStub {
    private final StubServer server;

    MarketStub(StubServer server) {
        this.server = server;
        server.handle("/fdfe/", this::answer);
    }

    private void answer(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("GoogleLogin auth=") || auth.length() == "GoogleLogin auth=".length()) {
            StubServer.send(ex, 401, "text/plain", new byte[0]);
            return;
        }
        Map<String, JsonObject> apps = new HashMap<>();
        for (JsonElement app : JsonParser.parseString(server.readData("market/apps.json")).getAsJsonArray()) {
            apps.put(app.getAsJsonObject().get("packageName").getAsString(), app.getAsJsonObject());
        }
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/bulkDetails")) {
            // BulkDetailsRequest: docid (1, repeated); the answer has one entry per docid, in order
            List<String> docids = new ArrayList<>();
            CodedInputStream in = CodedInputStream.newInstance(StubServer.body(ex));
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag >>> 3 == 1) {
                    docids.add(in.readString());
                } else {
                    in.skipField(tag);
                }
            }
            ByteArrayOutputStream entries = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(entries);
            for (String docid : docids) {
                JsonObject app = apps.get(docid);
                out.writeByteArray(1, app == null ? new byte[0] : message(1, doc(app, false)));
            }
            out.flush();
            StubServer.send(ex, 200, "application/x-protobuf", message(1, message(19, entries.toByteArray())));
        } else if (path.endsWith("/details")) {
            String query = ex.getRequestURI().getQuery();
            JsonObject app = query != null && query.startsWith("doc=") ? apps.get(query.substring(4)) : null;
            if (app == null) {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
            } else {
                StubServer.send(ex, 200, "application/x-protobuf", message(1, message(2, message(4, doc(app, true)))));
            }
        } else {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * DocV2: title (5), details (13) with appDetails (1), detailsUrl (16). The bulk answer's
     * appDetails hold the package and version code only; details add versionString and
     * recentChangesHtml where the catalogue has them.
     */
    private static byte[] doc(JsonObject app, boolean full) throws IOException {
        byte[] appDetails = message(3, app.get("versionCode").getAsInt(), 14, app.get("packageName").getAsString(),
                4, full && app.has("versionString") ? app.get("versionString").getAsString() : null,
                15, full && app.has("recentChangesHtml") ? app.get("recentChangesHtml").getAsString() : null);
        return message(5, app.get("title").getAsString(), 13, message(1, appDetails),
                16, "details?doc=" + app.get("packageName").getAsString());
    }

    /** A message from pairs of field number and value (Integer, String or a message's bytes); null values are left out. */
    private static byte[] message(Object... fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (int i = 0; i < fields.length; i += 2) {
            int number = (Integer) fields[i];
            if (fields[i + 1] instanceof Integer) {
                out.writeInt32(number, (Integer) fields[i + 1]);
            } else if (fields[i + 1] instanceof String) {
                out.writeString(number, (String) fields[i + 1]);
            } else if (fields[i + 1] instanceof byte[]) {
                out.writeByteArray(number, (byte[]) fields[i + 1]);
            }
        }
        out.flush();
        return bytes.toByteArray();
    }
}
