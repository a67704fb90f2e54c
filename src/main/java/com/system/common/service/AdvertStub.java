/*
 * Serves the binder interface that clients call to read ad data and to report ad events. The read
 * methods, getAppOutgivingInfo and getPlaceJson, work on the calling thread: they pull cached
 * records through the helper singletons and the handler's AdDataManager, then return the result as
 * Gson JSON. The request and report methods do no work here. They pack their arguments into a
 * Bundle and post a Message to AdMessageHandler, which handles them on its own thread. The
 * callback list, the per-place rotation counters and the response cache are static fields of
 * AdvertIntentService, shared with code outside this class.
 */
package com.system.common.service;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.system.common.service.dao.AdDataEntryHelper;
import com.system.common.service.dao.AdDataResponse;
import com.system.common.service.dao.AdDataResponseHelper;
import com.system.common.service.dao.AppInfoEntry;
import com.system.common.service.dao.AppInfoHelper;
import com.system.common.service.entry.AdViewDataEntry;
import com.system.common.service.remote.AdCallback;
import com.system.common.service.remote.AdvertBinder;
import com.system.common.service.util.GsonFactory;
import com.system.common.service.util.LoggerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AdvertStub extends AdvertBinder {

	private final AdMessageHandler handler;
	private final AdDataManager dataManager;

	public AdvertStub(AdMessageHandler _handler) {
		handler = _handler;
		// Reads the data manager from the handler, so both use one instance; _handler must not be
		// null.
		dataManager = _handler.dataManager;
	}

	@Override
	public boolean registerCallback(AdCallback callback) {
		// A null callback is refused with false; otherwise the shared list's register result is
		// returned as is.
		return null != callback ? AdvertIntentService.callbackList
				.register(callback) : false;
	}

	@Override
	public boolean unregisterCallback(AdCallback callback) {
		return null != callback ? AdvertIntentService.callbackList
				.unregister(callback) : false;
	}
	@Override
	public String getAppOutgivingInfo(List<String> placeIdList, int localCount) {
		LoggerHolder.logger.debug("AdvertService","AppInfo-->getAppOutgivingInfo----------------");
		String responseJson = null;
		List<AppInfoEntry> result = new ArrayList<AppInfoEntry>();
		result.clear();


		if(null!=placeIdList){
			int placesNum=placeIdList.size();
			LoggerHolder.logger.debug("AdvertService","placeIdList->size:"+placesNum);
			if(placesNum >= 1){
				for(int i = 0;i<placesNum;i++){
					LoggerHolder.logger.debug("AdvertService","for  ------- begin");
					String placeId = placeIdList.get(i);
					// A new place id starts its counter at 0; the counter holds the next index to
					// return.
					if(!AdvertIntentService.retryCounts.containsKey(placeId)){
						AdvertIntentService.retryCounts.put(placeId,0);
					}
					boolean hasData = AdDataEntryHelper.getInstance().hasPlacedIdKey(placeId);
					boolean hasApp = AppInfoHelper.getInstance().hasPlaceIdKey(placeId);
					LoggerHolder.logger.debug("AdvertService","placeId:"+placeId);
					LoggerHolder.logger.debug("AdvertService","getAppOutgivingInfo----->hasData:"+hasData+"||"+hasApp);
					// When neither store knows the place, a message carrying placeId goes to the
					// handler instead, and this place adds nothing to the current answer.
					if(!hasData&&!hasApp){
						Message msg = new Message();
						msg.what = 88888;
						Bundle bundle = new Bundle();
						bundle.putString("placeId", placeId);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}else{
						LoggerHolder.logger.debug("AdvertService","AppInfo-->placeId:"+placeId);
						//取app展点数据
						String targetType = "";
						AdDataResponse rsp = AdDataResponseHelper.getInstance().getDataById(
								placeId);
						if (null != rsp) {
							targetType = rsp.getPlaceType();
						}
						List<AdViewDataEntry.DataEntry> datas = dataManager.buildAdViewData(placeId, targetType);

						// Unfinished app infos come first, and converted ad-view entries are
						// appended after them, which sets the order the rotation walks.
						List<AppInfoEntry>appInfoEntries = dataManager.getUnfinishedAppInfos(placeId,localCount);

						if(null!= datas){
							int dataSize = datas.size();
							LoggerHolder.logger.debug("AdvertService","AppInfo-->dataEntries.size:"+dataSize);
							if(dataSize > 0){
								//转换
								List<AppInfoEntry>convertList = dataManager.convertToAppInfos(datas);
								appInfoEntries.addAll(convertList);

							}
						}
						if(null!= appInfoEntries){
							int emptySize = appInfoEntries.size();
							LoggerHolder.logger.debug("AdvertService","AppInfo-->appInfoEntries.size:"+emptySize);
							if(emptySize > 0){
								// Example: with 3 entries and a stored counter of 3, the index
								// resets to 0, entry 0 is returned and the counter becomes 1, so
								// the next call returns entry 1.
								int index = AdvertIntentService.retryCounts.get(placeId);
								if(index > emptySize-1){
									index = 0;
								}
								LoggerHolder.logger.debug("AdvertService","AppInfo-->index:"+index);
								result.add(appInfoEntries.get(index));
								AdvertIntentService.retryCounts.put(placeId, index+1);
							}
						}

						LoggerHolder.logger.debug("AdvertService","AppInfo-->getData----------------end");
					}
					LoggerHolder.logger.debug("AdvertService","for  ------- end");
				}
				LoggerHolder.logger.debug("AdvertService","AppInfo-->for end");
				// An empty result yields null rather than an empty JSON array.
				if(result.size() > 0){
					responseJson = GsonFactory.createGson().toJson(result);
				}else{
					responseJson = null;
				}

				LoggerHolder.logger.debug("AdvertService","AppInfo-->responseJson:"+responseJson);
			}
		}
		return responseJson;
	}

	@Override
	public String getPlacesAds(List<String> placeIdList) {
		return null;
	}

	@Override
	public String getPlaceData(String rspId) {
		return null;
	}

	@Override
	public String getPlaceJson(String placeId) {
		String jsonResponse = null;
		LoggerHolder.logger.debug("AdvertService", "placeId:" + placeId);
		if (TextUtils.isEmpty(placeId)) {
			return jsonResponse;
		} else {
			String targetType = "";
			AdDataResponse adRsp = null;
			adRsp = AdDataResponseHelper.getInstance().getDataById(placeId);
			if (null != adRsp) {
				targetType = adRsp.getPlaceType();
			}

			List<AdViewDataEntry.DataEntry> datas = dataManager
					.buildAdViewData(placeId, targetType);

			// app信息
			List<AppInfoEntry> appInfoEntries = dataManager
					.getUnfinishedAppInfos(placeId,
							7);

			// The fixed 7 is passed as the count argument of getUnfinishedAppInfos, and its
			// converted entries join the ad-view list.
			if (null != appInfoEntries && appInfoEntries.size() > 0) {
				// AppInfo转换
				List<AdViewDataEntry.DataEntry> dataEntries = dataManager.convertToDataEntries(appInfoEntries);
				datas.addAll(dataEntries);
			}

			// 按 level 排序
			Collections.sort(datas, AdViewComparators.levelComparator);
			// 按本地展现次数排序
			Collections.sort(datas, AdViewComparators.localImpComparator);

			// Collections.sort is stable, so the local-impression sort decides the final order and
			// ties keep the order from the level sort before it.
			AdViewDataEntry adData = new AdViewDataEntry(placeId);
			adData.setPlaceType(targetType);
			// With no entries the local list stays unset, and the JSON holds only the place id and
			// type.
			if (null != datas && datas.size() > 0) {
				adData.setLocalDataEntries(datas);
			}
			jsonResponse = GsonFactory.createGson().toJson(adData);
			LoggerHolder.logger.debug("AdvertService", "jsonResponse:"
					+ jsonResponse);
		}
		return jsonResponse;
	}

	@Override
	public Map getConfig() {
		// Returns the handler's cached map directly; callers see whatever the handler holds.
		return handler.getCachedData();
	}

	@Override
	public String getStatusInfo(int statusCode, String errMsg, String expendInfo) {
		return null;
	}

	@Override
	public void reportPixel(String url) {
		// Posts the URL under the key pixelImp; the request itself is made by the handler.
		Message msg = new Message();
		msg.what = 77777;
		Bundle bundle = new Bundle();
		bundle.putString("pixelImp", url);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void reportDownload(String rsp_id) {
		// Each report method posts its own what code with the response id under uniqueId, and the
		// handler dispatches on that code.
		Message msg = new Message();
		msg.what = 22222;
		Bundle bundle = new Bundle();
		bundle.putString("uniqueId", rsp_id);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void requestAds(String placeId, int localCount) {
		Message msg = new Message();
		msg.what = 11111;
		Bundle bundle = new Bundle();
		bundle.putString("placeId", placeId);
		bundle.putInt("adNum", localCount);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void reportInstall(String rsp_id) {
		Message msg = new Message();
		msg.what = 55555;
		Bundle bundle = new Bundle();
		bundle.putString("uniqueId", rsp_id);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void reportOpen(String rsp_id) {
		Message msg = new Message();
		msg.what = 44444;
		Bundle bundle = new Bundle();
		bundle.putString("uniqueId", rsp_id);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void reportImpression(String rsp_id,int position) {
		// The position is carried under the key imp, next to the response id.
		Message msg = new Message();
		msg.what = 66666;
		Bundle bundle = new Bundle();
		bundle.putString("uniqueId", rsp_id);
		bundle.putInt("imp", position);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void reportClick(String rsp_id,int position) {
		Message msg = new Message();
		msg.what = 33333;
		Bundle bundle = new Bundle();
		bundle.putString("uniqueId", rsp_id);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void updateConfig(int msgId, Map data) {
		// Only msgId 100 does anything: it replaces the shared response cache with the given map.
		// Other ids are ignored.
		switch (msgId) {
		case 100:
			AdvertIntentService.responseCache = data;
			break;
		default:
			break;
		}
	}
}
