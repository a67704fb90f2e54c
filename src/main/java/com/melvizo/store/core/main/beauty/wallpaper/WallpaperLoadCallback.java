package com.melvizo.store.core.main.beauty.wallpaper;

import android.os.Message;

import com.melvizo.store.core.bean.BaseWallpaperInfoBean;
import com.melvizo.utils.net.HttpCallback;
import com.melvizo.utils.net.request.HttpRequest;
import com.melvizo.utils.net.response.HttpResponseBody;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the wallpaper response into 273 messages for the activity's handler.
 */
class WallpaperLoadCallback implements HttpCallback {
	final WallpaperLoadTask loadTask;
	WallpaperLoadCallback(WallpaperLoadTask loadTask){
		this.loadTask = loadTask;
	}
	@Override
	public void onStart(HttpRequest request) {
		// the first page loading and a later page loading are shown as different states
		if (WallpaperMainActivity.pageNumber == 1) {
			// arg1 is 0 for the first page and 4 for later pages.
			Message msg = loadTask.activity.handler.obtainMessage();
			msg.what = 273;
			msg.arg1 = 0;
			loadTask.activity.handler.sendMessage(msg);
		} else {
			Message msg = loadTask.activity.handler.obtainMessage();
			msg.what = 273;
			msg.arg1 = 4;
			loadTask.activity.handler.sendMessage(msg);
		}
	}
	@Override
	public void onSuccess(HttpRequest request, HttpResponseBody response) {
		// Cleared here on success; the failure paths clear it in sendStateMessage.
		loadTask.activity.loadingRequested = false;
		if(response!=null && response.getData()!=null && response.getData() instanceof JSONObject){
			try { 
				// Expects data.types["64545"].appdata; a missing "types" or "64545" object throws
				// JSONException and ends in sendStateMessage.
				JSONObject appTypeObj = ((JSONObject) response.getData()).getJSONObject("types").getJSONObject("64545");			
				JSONArray array = new JSONArray();
				ArrayList<BaseWallpaperInfoBean> wallpaperList = (ArrayList<BaseWallpaperInfoBean>) BaseWallpaperInfoBean.parseJsonArray(appTypeObj.optJSONArray("appdata"));
				if (loadTask.activity.wallpapers == null) {
					loadTask.activity.wallpapers = new ArrayList<BaseWallpaperInfoBean>();			
				}
				// Pages accumulate: each success appends to the same list, and the handler passes
				// the whole list to the adapter. An empty page (past the last) parses as null and adds
				// nothing.
				if (wallpaperList != null) {
					loadTask.activity.wallpapers.addAll(wallpaperList);
				}
				if (loadTask.activity.handler != null) {				
					Message msg = loadTask.activity.handler.obtainMessage();
					msg.what = 273;
					msg.arg1 = 1;
					loadTask.activity.handler.sendMessage(msg);
				}			
			} catch (JSONException e) {
				loadTask.activity.sendStateMessage();
			}			
		} else {
			loadTask.activity.sendStateMessage();
		}
	}
	@Override
	public void onHttpError(HttpRequest request, HttpResponse response, int statusCode){
		loadTask.activity.sendStateMessage();
	}
	@Override
	public void onError(HttpRequest request, int errorCode) {
		loadTask.activity.sendStateMessage();
	}
}
