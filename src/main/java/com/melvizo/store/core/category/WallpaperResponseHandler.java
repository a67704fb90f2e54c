/*
 * Receives the wallpaper response and feeds it into the ModuleAdapter reached through its task.
 * Only onSuccess acts: it parses the wallpaper array, appends it to the adapter's list, hands the
 * list to the WallpaperManager, picks recommendations and updates the grid card if one exists; the
 * other callbacks leave the adapter unchanged.
 */
package com.melvizo.store.core.category;

import com.melvizo.store.core.bean.BaseWallpaperInfoBean;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WallpaperResponseHandler implements HttpCallback {
    final WallpaperRequestTask task;

    WallpaperResponseHandler(WallpaperRequestTask tsk) {
        this.task = tsk;
    }

    @Override
    public void onStart(HttpRequest httpRequest) {

    }

    @Override
    public void onHttpError(HttpRequest httpRequest, HttpResponse httpResponse, int size) {

    }

    @Override
    public void onError(HttpRequest httpRequest, int progress) {

    }

    @Override
    public void onSuccess(HttpRequest httpRequest, HttpResponseBody httpResponse2) {
        // Only a JSONObject payload is handled; any other body is ignored.
        if (httpResponse2 != null && httpResponse2.getData() != null && httpResponse2.getData() instanceof JSONObject) {
            try {


                JSONObject jObj = (JSONObject) httpResponse2.getData();
                // getJSONObject throws JSONException when either key is missing, caught below, so
                // a malformed body leaves the adapter untouched.
                JSONObject jobj = jObj.getJSONObject("types").getJSONObject("64545");
                JSONArray jmodules = new JSONArray();

                ArrayList<BaseWallpaperInfoBean> wallpaperinfos = (ArrayList<BaseWallpaperInfoBean>) BaseWallpaperInfoBean
                        .parseJsonArray(jobj.optJSONArray("appdata"));
                if (task.adapter.wallpapers == null) {
                    task.adapter.wallpapers = new ArrayList<BaseWallpaperInfoBean>();
                }
                // Appends rather than replaces, so repeated successful requests accumulate
                // wallpapers.
                task.adapter.wallpapers.addAll(wallpaperinfos);

                // The id map is reset to empty here and filled nowhere in this handler.
                if (task.adapter.wallpaperById == null) {
                    task.adapter.wallpaperById = new HashMap<Integer, BaseWallpaperInfoBean>();
                } else {
                    task.adapter.wallpaperById.clear();
                }

                // Order matters: pickRecommended reads wallpapers, which must be filled first, and
                // the card is updated only after picks exist.
                task.adapter.requestWallpapers();
                task.adapter.pickRecommended();
                if (task.adapter.wallpaperCardView != null) {
                    task.adapter.wallpaperCardView.setWallpapers(task.adapter.recommendList);
                }
            } catch (JSONException exp) {
            }
        }
    }
}
