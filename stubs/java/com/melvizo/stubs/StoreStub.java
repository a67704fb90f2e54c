/*
 * Stand-in for the store's own back end (module pages, rank and category lists, search, hot words,
 * wallpapers, the store's self-update check and wallpaper reports), at <server>/store/. Every
 * answer is computed from stubs/data/store/catalogue.json: module pages are built from the module
 * tree, lists are filtered from the app catalogue, sorted and cut into pages. Paths that start with
 * /files/ in the data are answered as absolute URLs of this server. The wallpaper reports it accepts
 * are listed at GET /store/wallpaper/reports.
 */
package com.melvizo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoreStub implements HttpHandler {
    /** Keys of a catalogue module that tell this server how to fill it; they are not sent. */
    private static final String[] OWN_KEYS = {"childmodules", "filter", "sort", "count"};

    private final StubServer server;
    private final JSONObject catalogue;
    private final Map<Integer, JSONObject> modules = new HashMap<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();

    StoreStub(StubServer server) throws IOException {
        this.server = server;
        try {
            catalogue = new JSONObject(server.readData("store/catalogue.json"));
            JSONArray list = catalogue.getJSONArray("modules");
            for (int i = 0; i < list.length(); i++) {
                modules.put(list.getJSONObject(i).getInt("moduleId"), list.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/store".length());
        String query = "POST".equals(ex.getRequestMethod())
                ? new String(StubServer.body(ex), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
        Map<String, String> params = params(query);
        try {
            JSONObject answer;
            switch (path) {
                case "/modules": answer = modulePage(intParam(params, "moduleId")); break;
                case "/trendings": answer = trendings(intParam(params, "moduleId"), intParam(params, "page")); break;
                case "/search": answer = search(params.get("keyword"), intParam(params, "page")); break;
                case "/hotwords": answer = ok().put("datas", catalogue.getJSONObject("hotwords")); break;
                case "/wallpapers": answer = wallpapers(intParam(params, "page")); break;
                case "/selfupdate": answer = ok().put("datas", catalogue.getJSONObject("selfupdate")); break;
                case "/wallpaper/report": answer = report(intParam(params, "mapid"), params.get("email"), params.get("content")); break;
                case "/wallpaper/reports": answer = ok().put("reports", new JSONArray(reports)); break;
                default:
                    StubServer.send(ex, 404, "text/plain", "no such store call".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            StubServer.sendJson(ex, answer.toString().replace("\"\\/files\\/", "\"" + server.baseUrl() + "/files/")
                    .replace("\"/files/", "\"" + server.baseUrl() + "/files/"));
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The module, its child modules, and the contents of each child that is shown as a card. */
    private JSONObject modulePage(int moduleId) throws JSONException {
        JSONObject module = modules.get(moduleId);
        if (module == null) {
            return failure(404, "unknown module " + moduleId);
        }
        JSONObject datas = new JSONObject();
        JSONObject top = sent(module);
        JSONArray children = module.optJSONArray("childmodules");
        if (children != null) {
            JSONArray infos = new JSONArray();
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = modules.get(children.getInt(i));
                infos.put(new JSONObject().put("moduleId", child.getInt("moduleId"))
                        .put("moduleName", child.getString("moduleName")).put("icon", child.optString("icon"))
                        .put("banner", child.optString("banner")).put("serialNum", String.valueOf(i + 1)));
                JSONObject data = sent(child);
                if (child.has("layout") && child.has("filter")) {
                    JSONArray contents = new JSONArray();
                    for (JSONObject app : select(child, 0, child.optInt("count", Integer.MAX_VALUE))) {
                        contents.put(new JSONObject().put("contentInfo", app));
                    }
                    data.put("contents", contents);
                }
                if (child.has("layout")) {
                    data.put("dataType", 2);
                }
                datas.put(String.valueOf(child.getInt("moduleId")), data);
            }
            top.put("childmodules", infos);
        }
        datas.put(String.valueOf(moduleId), top);
        return ok().put("datas", datas);
    }

    /** One page (from 1) of a list module; past the last page the answer has no "trendings". */
    private JSONObject trendings(int moduleId, int page) throws JSONException {
        JSONObject module = modules.get(moduleId);
        if (module == null || !module.has("filter")) {
            return failure(404, "no list module " + moduleId);
        }
        int size = catalogue.getInt("pageSize");
        List<JSONObject> apps = select(module, (Math.max(page, 1) - 1) * size, size);
        JSONObject answer = ok();
        if (!apps.isEmpty()) {
            JSONArray list = new JSONArray();
            for (JSONObject app : apps) {
                list.put(new JSONObject().put("rankingchange", app.optInt("rankingchange")).put("contentInfo", app));
            }
            answer.put("trendings", list);
        }
        return answer;
    }

    /** Apps whose name, package or category holds the keyword, one page (from 1) at a time. */
    private JSONObject search(String keyword, int page) throws JSONException {
        String word = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        JSONArray apps = catalogue.getJSONArray("apps");
        for (int i = 0; i < apps.length() && !word.isEmpty(); i++) {
            JSONObject app = apps.getJSONObject(i);
            String text = (app.getString("name") + " " + app.getString("pkgname") + " " + app.getString("category"))
                    .toLowerCase(Locale.ROOT);
            if (text.contains(word)) {
                found.add(app);
            }
        }
        int size = catalogue.getInt("pageSize");
        page = Math.max(page, 1);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.put(new JSONObject().put("sqid", word + "-" + (i + 1)).put("sequence", i + 1)
                    .put("contentInfo", found.get(i)));
        }
        return ok().put("datas", new JSONObject().put("totalNum", found.size()).put("pageid", page)
                .put("pages", (found.size() + size - 1) / size).put("searchList", list));
    }

    /** One page (from 1) of wallpapers; this answer has no result envelope. */
    private JSONObject wallpapers(int page) throws JSONException {
        JSONArray all = catalogue.getJSONArray("wallpapers");
        int size = catalogue.getInt("wallpaperPageSize");
        JSONArray list = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < Math.min(all.length(), Math.max(page, 1) * size); i++) {
            list.put(new JSONObject().put("wallpaperinfo", all.getJSONObject(i)));
        }
        return new JSONObject().put("types", new JSONObject().put("64545", new JSONObject().put("appdata", list)));
    }

    private JSONObject report(int mapId, String email, String content) throws JSONException {
        JSONArray all = catalogue.getJSONArray("wallpapers");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("mapid") == mapId && content != null && !content.trim().isEmpty()) {
                reports.add(mapId + " " + email + " " + content);
                return ok();
            }
        }
        return failure(400, "no such wallpaper or empty report");
    }

    /** The catalogue apps a list module names, sorted (download count unless it says "score"), cut. */
    private List<JSONObject> select(JSONObject module, int from, int count) throws JSONException {
        JSONObject filter = module.getJSONObject("filter");
        List<JSONObject> apps = new ArrayList<>();
        JSONArray all = catalogue.getJSONArray("apps");
        for (int i = 0; i < all.length(); i++) {
            JSONObject app = all.getJSONObject(i);
            boolean match = true;
            for (Iterator<String> keys = filter.keys(); keys.hasNext(); ) {
                String key = keys.next();
                match &= filter.getString(key).equals(app.optString(key));
            }
            if (match) {
                apps.add(app);
            }
        }
        boolean byScore = "score".equals(module.optString("sort"));
        apps.sort((a, b) -> byScore ? Double.compare(b.optDouble("score"), a.optDouble("score"))
                : Long.compare(b.optLong("downloadCount"), a.optLong("downloadCount")));
        return new ArrayList<>(apps.subList(Math.min(from, apps.size()),
                (int) Math.min(apps.size(), (long) from + count)));
    }

    private static JSONObject sent(JSONObject module) throws JSONException {
        JSONObject copy = new JSONObject(module.toString());
        for (String key : OWN_KEYS) {
            copy.remove(key);
        }
        return copy;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", new JSONObject().put("status", 1));
    }

    private static JSONObject failure(int code, String msg) throws JSONException {
        return new JSONObject().put("result", new JSONObject().put("status", 0).put("errorcode", code).put("msg", msg));
    }

    private static int intParam(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
