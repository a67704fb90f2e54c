/*
 * Receives the server's reply to an upgrade query and reports it to the client's
 * UpgradeInfoCallBack. A successful reply is parsed as JSON. An empty result.updateapps list
 * reports null; otherwise the first app entry becomes an UpgradeInfo, using either a patch
 * matching the client's versionCode or the full package url. A parse failure or a request error
 * calls onUpgradeMessage instead, with the HTTP status code as text when there is a response and
 * null otherwise.
 */
package com.obvitix.ua.service;

import android.os.RemoteException;
import android.util.Log;

import com.obvitix.upgrade.Tools.StoragePaths;
import com.obvitix.upgrade.Tools.UpgradeStatus;
import com.obvitix.upgrade.UpgradeInfoCallBack;
import com.obvitix.ua.entity.UpgradeInfo;
import com.obvitix.ua.okhttp.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class UpgradeResponseCallback extends StringCallback {
    final UpgradeInfoCallBack callback;
    final int versionCode;
    final String packageName;
    final UpgradeBinder stub;
    UpgradeResponseCallback(UpgradeBinder stub, UpgradeInfoCallBack cb, int versionCode, String pgName){
        super();
        this.stub = stub;
        this.callback = cb;
        this.versionCode = versionCode;
        this.packageName = pgName;
    }
    @Override
    public void onResponse(boolean isFromCache, String o, Request request,
                           Response response) {
        parseResponse(isFromCache, (String)o, request, response);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        super.onError(isFromCache, call, response, e);
        String message = null;
        try {
            if(response != null){
                // For example, status 404 is sent as "404"; with no response at all, message stays
                // null.
                message = (response.code() + "");
            }
            Log.d("devuser","onerror" + response);
            callback.onUpgradeMessage(message);
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    public void parseResponse(boolean isFromCache, String json, Request request, Response response){
        try {
            JSONObject ver = new JSONObject(json);
            Log.d("devuser","json: "+json);
            JSONObject versionInfo = ver.optJSONObject("result");
            // A missing "result" object or "updateapps" array throws here and ends in
            // onUpgradeMessage(null) below.
            JSONArray updateApps = versionInfo.getJSONArray("updateapps");
            if(updateApps.length() == 0){
                callback.onUpgradeInfo(null);
            }else{
                JSONObject appInfo = updateApps.optJSONObject(0);
                int curVersionCode = appInfo.optInt("versioncode");
                String downUrl = "";
                String md5 = appInfo.optString("MD5");
                boolean isPatchUpdate = false;
                // A url is chosen only when the server's version is newer; otherwise downUrl stays
                // "" and an UpgradeInfo with an empty url and isPatchUpdate false is still
                // reported.
                if(curVersionCode > versionCode){
                    JSONArray patchList = appInfo.getJSONArray("patchlist");
                    for(int i = 0;i < patchList.length();i++){
                        // The patch whose "version" equals the installed versionCode is picked,
                        // and if several match the last one wins. For example, installed 12 with
                        // patches for 10 and 12 gives the url of the 12 entry as a patch update.
                        if(patchList.optJSONObject(i).optInt("version")==versionCode){
                            downUrl = patchList.optJSONObject(i).optString("url");
                            isPatchUpdate = true;
                        }
                    }
                    // With no matching patch, the full package url is used.
                    if(downUrl.equals("")){
                        downUrl = appInfo.optString("url");
                        isPatchUpdate = false;
                    }
                }
                // The save path is the application's download directory, which
                // UpgradeTaskService.startDownload later requires the target file to lie inside.
                String savePath = StoragePaths.getDownloadDir(stub.service.getApplication()).getAbsolutePath();
                Log.d("devuser","json: " + packageName + " serVersionCode:" + curVersionCode + " downUrl:" + downUrl + " path: " + savePath);
                UpgradeStatus upgradeStatus = new UpgradeStatus();
                upgradeStatus.setPackageName(packageName);
                upgradeStatus.setServerVersionCode(curVersionCode);

                upgradeStatus.setFullUpdate(isPatchUpdate ? false : true);
                UpgradeInfo upgradeInfo = new UpgradeInfo(packageName, curVersionCode, md5, downUrl, isPatchUpdate, savePath, false);
                upgradeStatus.setLocalVersionCode(versionCode);
                callback.onUpgradeInfo(upgradeInfo);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                callback.onUpgradeMessage(null);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }
}
