/*
 * Reads a list's saved data, parses it, and posts both the result and a follow-up page request
 * through AsyncRunner. The saved text comes from the tabIndex cache file. When that is empty, it
 * comes from the built-in raw resource of the same name instead, and the refresh time is set to
 * -1. A parsed module is delivered by DeliverDataTask, and ReloadTask follows in every case, even
 * when nothing was read or parsing failed.
 */
package com.melvizo.store.core.main;

import android.text.TextUtils;

import com.melvizo.concurrent.AsyncRunner;
import com.melvizo.store.common.apps.CacheFileUtils;
import com.melvizo.store.core.bean.BaseModuleDataItemBean;
import com.melvizo.store.core.data.RefreshTimeStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取本地缓存中的数据。
 * 加载完后再加载远程数据。
 */
class LoadDataTask implements Runnable {

    final BaseListView owner;

    LoadDataTask(BaseListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String data = CacheFileUtils.readTextFile(String.valueOf(owner.tabIndex), true);
        if (TextUtils.isEmpty(data)) {
            data = CacheFileUtils.readRawResource(owner.context, String.valueOf(owner.tabIndex));
            //使用内置数据时，将刷新时间标记为-1
            RefreshTimeStore.setRefreshTime(owner.context, String.valueOf(owner.tabIndex), -1L);
        }
        if (!TextUtils.isEmpty(data)) {
            JSONObject objResult;
            try {
                objResult = new JSONObject(data);
                JSONObject subResult = objResult.getJSONObject("result");
                // 成功
                if (1 == subResult.getInt("status")) {
                    JSONObject dataResult = objResult.getJSONObject("datas");
                    JSONObject module = dataResult.optJSONObject(String.valueOf(owner.tabIndex));
                    BaseModuleDataItemBean item = new BaseModuleDataItemBean();
                    item.parseJsonObject(module, dataResult);
                    // Set here, before delivery, so loadInitial and onVisible stop asking for a
                    // first load.
                    owner.loaded = true;

                    AsyncRunner.postMain(new DeliverDataTask(this, item));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Posted in every case. After a successful delivery, loadCached is reached twice; when the
        // first call sends a request, the loading flag it sets turns the second call away.
        AsyncRunner.postMain(new ReloadTask(this));
    }

}
