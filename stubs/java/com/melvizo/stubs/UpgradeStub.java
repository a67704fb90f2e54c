/*
 * Stand-in for the upgrade SDK's server, at <server>/store/upgrade?pkg=&versioncode=: tells whether
 * a newer version of the package exists, from stubs/data/upgrade/apps.json, with the md5 and the
 * /files/ address of the APK it names, and its patches from the given versions.
 */
package com.melvizo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UpgradeStub implements HttpHandler {
    private final StubServer server;

    /** Registers this at /store/upgrade, the statistics server and the ad redirects. */
    UpgradeStub(StubServer server) {
        this.server = server;
        server.handle("/store/upgrade", this);
        server.handle("/store/stats", new ReportStub());
        server.handle("/store/go/", new RedirectStub(server));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        try {
            int versionCode = Integer.parseInt(params.get("versioncode"));
            JSONArray apps = new JSONObject(server.readData("upgrade/apps.json")).getJSONArray("apps");
            JSONArray updates = new JSONArray();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                if (app.getString("package").equals(params.get("pkg")) && app.getInt("versioncode") > versionCode) {
                    JSONArray patches = new JSONArray();
                    JSONArray given = app.getJSONArray("patches");
                    for (int j = 0; j < given.length(); j++) {
                        patches.put(new JSONObject().put("version", given.getJSONObject(j).getInt("version"))
                                .put("url", server.baseUrl() + "/files/" + given.getJSONObject(j).getString("file")));
                    }
                    updates.put(new JSONObject().put("versioncode", app.getInt("versioncode"))
                            .put("MD5", md5(new File(server.dataDir(), app.getString("apk"))))
                            .put("url", server.baseUrl() + "/files/" + app.getString("apk"))
                            .put("patchlist", patches));
                }
            }
            StubServer.sendJson(ex, new JSONObject().put("result", new JSONObject().put("updateapps", updates)).toString());
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
